/*
 * A mutable holder for one content query's uri, projection, selection, arguments and sort order,
 * tied to the MusicBrowserHost that created it.
 */
package com.hi.tools.studio.imusic;

import android.net.Uri;

/**
 * Holds the arguments of one content query for MusicBrowserHost. The fields are filled in after
 * construction.
 */
class BrowserQueryParams {
    final MusicBrowserHost owner;
    public Uri uri;
    public String projection[];
    public String selection;
    public String selectionArgs[];
    public String orderBy;

    BrowserQueryParams(MusicBrowserHost musicbrowserhost) {
        owner = musicbrowserhost;
    }
}
