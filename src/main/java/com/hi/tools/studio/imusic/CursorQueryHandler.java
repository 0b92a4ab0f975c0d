/*
 * Loads track rows for the album adapter, either synchronously through MusicUtils.query or in the
 * background through AsyncQueryHandler. The background path first asks for at most 100 rows with
 * token 0 so the list fills quickly. onQueryComplete then hands each cursor to the adapter, and if
 * that first page came back full, it starts a second, unlimited query with token 1.
 */
package com.hi.tools.studio.imusic;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

class CursorQueryHandler extends AsyncQueryHandler {
    final OneAlbumBrowserAdapter owner;

    CursorQueryHandler(OneAlbumBrowserAdapter adapter, ContentResolver res) {
        super(res);
        owner = adapter;
    }
    
    /**
     * Returns a cursor only on the synchronous path; the async path returns null and delivers its
     * result later through onQueryComplete.
     */
    public Cursor queryTracks(Uri uri, String [] projection, String selection,String[] selectionArgs, String orderBy, boolean async) {
        Cursor cursor = null;
        if (async) {
            Uri limituri = uri.buildUpon().appendQueryParameter("limit", "100").build();
            // The cookie keeps the unlimited uri and the query arguments for the follow-up query.
            QueryArgs request = new QueryArgs(this);
            request.uri = uri;
            request.projection = projection;
            request.selection = selection;
            request.selectionArgs = selectionArgs;
            request.orderBy = orderBy;
            startQuery(0, request, limituri, projection, selection, selectionArgs, orderBy);
        } else {
            cursor = MusicUtils.query(owner.albumList.mContext, uri, projection, selection, selectionArgs, orderBy);
        }
        return cursor;
    }
    
    @Override
    protected void onQueryComplete(int token, Object reqobj, Cursor cursor) {
        // The cursor is handed over only while the list view exists; otherwise it is closed.
        if (owner.albumList.listView != null) {
            owner.changeCursor(cursor);
        } else if (cursor != null) {
            cursor.close();
        }
        // A full first page means there may be more rows: run the query again without the limit
        if (token == 0 && reqobj != null && cursor != null && cursor.getCount() >= 100) {
            QueryArgs req = (QueryArgs)reqobj;
            startQuery(1, null, req.uri, req.projection, req.selection, req.selectionArgs, req.orderBy);
        }
    }
    
}
