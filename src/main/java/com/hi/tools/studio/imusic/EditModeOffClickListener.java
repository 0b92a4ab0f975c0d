package com.hi.tools.studio.imusic;

import android.view.View;
import android.widget.LinearLayout;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

/**
 * Leaves edit mode. This reverses EditModeOnClickListener's layout switch and drops the current
 * selection.
 */
class EditModeOffClickListener implements View.OnClickListener {
    final TrackBrowserActivity activity;

    final View rowView;

    EditModeOffClickListener(TrackBrowserActivity owner, View view) {
        activity =  owner;
        this.rowView = view;
    }

    @Override
    public void onClick(View v) {
        activity.editMode = false;

        LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.layout1);
        layout.setVisibility(View.GONE);

        layout = (LinearLayout) rowView.findViewById(R.id.layout2);
        layout.setVisibility(View.VISIBLE);

        // selectedItems is static and shared by all instances. It is cleared so the next edit
        // session starts with nothing selected.
        TrackBrowserActivity.selectedItems.clear();
        activity.trackAdapter.notifyDataSetChanged();
        activity.setListAdapter(activity.trackAdapter);
    }
}
