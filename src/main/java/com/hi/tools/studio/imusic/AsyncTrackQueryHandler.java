/*
 * Runs track queries for TrackListAdapter, either at once on the calling thread or in two
 * background steps. The async path first fetches at most 100 rows so the list fills quickly. If
 * that page comes back full, the query is repeated without the limit under token 1. Each result
 * goes to the activity's onQueryResult, flagged true only for the limited first page, which
 * carries a cookie.
 */
package com.hi.tools.studio.imusic;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

class AsyncTrackQueryHandler extends AsyncQueryHandler
{

    final TrackListAdapter browser;

    AsyncTrackQueryHandler(TrackListAdapter tracklistloader, ContentResolver contentresolver)
    {
        super(contentresolver);
        browser = tracklistloader;
    }

    public Cursor query(Uri uri, String projection[], String selection, String selectionArgs[], String orderBy, boolean async)
    {
        if(async)
        {
            // the first query is limited to 100 rows; the full query follows in onQueryComplete
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("limit", "100");
            Uri limitedUri = builder.build();
            // The unlimited query is kept as the cookie so onQueryComplete can run it again in
            // full.
            QueryArgs queryrequest = new QueryArgs(this);
            queryrequest.uri = uri;
            queryrequest.projection = projection;
            queryrequest.selection = selection;
            queryrequest.selectionArgs = selectionArgs;
            queryrequest.orderBy = orderBy;
            startQuery(0, queryrequest, limitedUri, projection, selection, selectionArgs, orderBy);
            return null;
        } else
        {
            return MusicUtils.query(browser.browserActivity, uri, projection, selection, selectionArgs, orderBy);
        }
    }

    protected void onQueryComplete(int token, Object cookie, Cursor cursor)
    {
        browser.browserActivity.onQueryResult(cursor, cookie != null);
        // A full page of 100 rows means the limit may have cut the list short. For example, 250
        // tracks return 100 rows first, then 250.
        if(token == 0 && cookie != null && cursor != null && cursor.getCount() >= 100)
        {
            QueryArgs queryrequest = (QueryArgs)cookie;
            startQuery(1, null, queryrequest.uri, queryrequest.projection, queryrequest.selection, queryrequest.selectionArgs, queryrequest.orderBy);
        }
    }
}
