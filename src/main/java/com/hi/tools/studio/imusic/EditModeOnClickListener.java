/*
 * Enters edit mode for the track list: it sets the activity's editMode flag, shows layout1 and
 * hides layout2 inside the given row view, then refreshes the list.
 */
package com.hi.tools.studio.imusic;

import android.view.View;
import android.widget.LinearLayout;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

class EditModeOnClickListener implements View.OnClickListener {
    final TrackBrowserActivity activity;

    final View rowView;

    EditModeOnClickListener(TrackBrowserActivity owner, View view) {
        activity = owner;
        this.rowView = view;
    }

    @Override
    public void onClick(View v) {
        activity.editMode = true;

        LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.layout1);
        layout.setVisibility(View.VISIBLE);

        layout = (LinearLayout) rowView.findViewById(R.id.layout2);
        layout.setVisibility(View.GONE);

        // Notifying and then re-attaching the same adapter makes the ListView rebuild every
        // visible row under the new editMode value.
        activity.trackAdapter.notifyDataSetChanged();
        activity.setListAdapter(activity.trackAdapter);
    }
}
