/*
 * Lets a caller remove the item at a given list position.
 */
package com.hi.tools.studio.imusic;

public interface Removable {
    public void remove(int position); 
}
