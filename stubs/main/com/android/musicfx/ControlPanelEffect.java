// Stand-in for MusicFX's com.android.musicfx.ControlPanelEffect (not a served package): only the
// members this app calls. Like MusicFX it keeps the value in the preferences named after the
// package, under the key's name; it touches no audio effect.
package com.android.musicfx;

import android.content.Context;

public class ControlPanelEffect {

    public enum Key {
        global_enabled
    }

    public static void setParameterBoolean(Context context, String packageName, int audioSession,
            Key key, boolean value) {
        context.getSharedPreferences(packageName, Context.MODE_PRIVATE).edit()
                .putBoolean(key.toString(), value).commit();
    }
}
