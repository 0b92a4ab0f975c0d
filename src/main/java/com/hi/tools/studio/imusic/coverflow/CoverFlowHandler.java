/*
 * Takes messages whose obj is an Integer and passes its value to the owner's
 * CoverFlow.cacheAlbumArt.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.os.Handler;
import android.os.Message;

class CoverFlowHandler extends Handler {

	CoverFlowHandler(WorkerThread workerthread) {
        this.owner = workerthread;
	}

	@Override
	public void handleMessage( Message message) {
        try
        {
            // A null or non-Integer obj throws inside the try, so the message is dropped after the
            // stack trace is printed.
            owner.coverFlow.cacheAlbumArt(((Integer)message.obj).intValue());
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
	}

	final WorkerThread owner;
}
