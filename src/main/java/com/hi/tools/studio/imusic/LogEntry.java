/*
 * Records an object with the time it was created and later prints both, printing a full stack
 * trace when the object is an exception.
 */
package com.hi.tools.studio.imusic;

import java.io.PrintWriter;

class LogEntry {
    Object item; // Object to log
    /**
     * Creation time in milliseconds since the epoch.
     */
    long time;

    LogEntry(Object o_) {
        item = o_;
        time = System.currentTimeMillis();
    }

    void dump(PrintWriter out_) {
        MusicUtils.sTime.set( time );
        out_.print(MusicUtils.sTime.toString() + " : ");
        
        if (item instanceof Exception) {
            ((Exception) item).printStackTrace(out_);
        } else {
            out_.println(item);
        }
    }
}
