package com.hi.tools.studio.imusic.coverflow;

/**
 * Listener for cover flow state, selection and position changes.
 */
public interface CoverFlowListener {

	public abstract boolean onStateChanged( boolean flag);

	public abstract boolean onPositionSelected( int i);

	public abstract boolean onPositionChanged( int i);
}
