/*
 * Device stand-in: the phone's media scanner. A scan request the app makes through
 * MediaScannerConnection.scanFile reads the files' tags again into the media store stand-in.
 */
package com.hi.tools.studio.imusic.device;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

@Implements(MediaScannerConnection.class)
public class MediaScannerStandIn {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) throws IOException {
        for (String path : paths) {
            Device.scan(context, new File(path));
            if (callback != null) {
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }
}
