package com.hi.tools.studio.imusic;

import android.text.Editable;
import android.text.TextWatcher;

class QueryBrowserTextWatcher implements TextWatcher {
    final QueryBrowserActivity activity;

    QueryBrowserTextWatcher(QueryBrowserActivity querybrowseractivity) {
        activity = querybrowseractivity;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    /**
     * Every change of the typed text runs the search again.
     */
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        activity.getQueryCursor(activity.adapter.getQueryHandler(), charsequence.toString());
    }
}
