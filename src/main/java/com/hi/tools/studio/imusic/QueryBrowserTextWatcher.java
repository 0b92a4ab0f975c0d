/*
 * Starts a new asynchronous search every time the search box's text changes.
 */
package com.hi.tools.studio.imusic;

import android.text.Editable;
import android.text.TextWatcher;

class QueryBrowserTextWatcher implements TextWatcher {
    final QueryBrowserActivity activity;

    QueryBrowserTextWatcher(QueryBrowserActivity querybrowseractivity) {
        activity = querybrowseractivity;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Every change of the typed text runs the search again.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Passes the full current text, never null, so clearing the box searches "%%" rather than
        // rereading it.
        activity.getQueryCursor(activity.adapter.getQueryHandler(), s.toString());
    }
}
