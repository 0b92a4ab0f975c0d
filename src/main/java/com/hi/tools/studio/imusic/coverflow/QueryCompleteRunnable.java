/*
 * Posted by CursorQueryHandler once a new cursor is stored; when run, it calls onAlbumsLoaded on
 * that handler's CoverFlow.
 */
package com.hi.tools.studio.imusic.coverflow;

class QueryCompleteRunnable implements Runnable {

	QueryCompleteRunnable(CursorQueryHandler cursorqueryhandler) {
        this.queryHandler = cursorqueryhandler;
    }

	@Override
	public void run() {
		queryHandler.coverFlow.onAlbumsLoaded();
	}

	final CursorQueryHandler queryHandler;
}
