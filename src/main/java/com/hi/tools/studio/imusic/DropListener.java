/*
 * Callback that a draggable list uses to report a finished reorder.
 */
package com.hi.tools.studio.imusic;

/**
 * Told when a dragged list row is dropped: it moves from one list position to another.
 */
public interface DropListener {

    void drop(int from, int to);
}
