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
            int i = ((Integer)message.obj).intValue();
            owner.coverFlow.cacheAlbumArt(i);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
	}

	final WorkerThread owner;
}
