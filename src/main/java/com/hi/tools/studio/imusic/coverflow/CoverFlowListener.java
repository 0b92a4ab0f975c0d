/*
 * Callbacks for flip state, selected position and current position changes; each returns a
 * boolean.
 */
package com.hi.tools.studio.imusic.coverflow;

public interface CoverFlowListener {

	public abstract boolean onStateChanged( boolean flipped);

	public abstract boolean onPositionSelected( int position);

	public abstract boolean onPositionChanged( int position);
}
