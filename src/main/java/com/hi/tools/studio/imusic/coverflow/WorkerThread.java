/*
 * Background thread with its own Looper that serves CoverFlow's worker handler.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.os.Looper;

class WorkerThread extends Thread {
    final CoverFlow coverFlow;

    WorkerThread(CoverFlow coverFlow) {
        super();
        this.coverFlow = coverFlow;
    }

    @Override
    public void run() {
        Looper.prepare();

        // Created after Looper.prepare, so the handler binds to this thread's looper.
        coverFlow.workerHandler = new CoverFlowHandler(this);

        synchronized(coverFlow.workerLock) {
            try {
                // Blocks until onAlbumsLoaded calls notifyAll; messages sent before then stay in
                // the queue.
                coverFlow.workerLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Looper.loop();
    }
}
