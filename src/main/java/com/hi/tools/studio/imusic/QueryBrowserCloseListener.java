/*
 * Click handler that finishes QueryBrowserActivity; overridePendingTransition(0, 0) closes it
 * without a transition animation.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

class QueryBrowserCloseListener implements android.view.View.OnClickListener {
    final QueryBrowserActivity activity;

    QueryBrowserCloseListener(QueryBrowserActivity querybrowseractivity) {
        activity = querybrowseractivity;
    }

    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
