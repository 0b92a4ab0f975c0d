/*
 * Holds one cover's list position and bitmap together with the renderer it belongs to. The
 * renderer reference is fixed, while position and bitmap can change.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.graphics.Bitmap;

class CoverItem {
    int position;
    Bitmap bitmap;
    final CoverFlowSceneRender renderer;
    public CoverItem(CoverFlowSceneRender renderer, int position, Bitmap bitmap)
    {
        this.renderer = renderer;
        this.position = position;
        this.bitmap = bitmap;
    }
}
