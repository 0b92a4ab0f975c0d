/*
 * List screen of week counts that saves the tapped row as an int preference and then redraws. The
 * title bar's back button closes the screen.
 */
package com.hi.tools.studio.imusic;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks how many weeks back the "recently added" playlist reaches. Row i stands for i + 1 weeks
 * and is stored under "numweeks".
 */
public class WeekSelector extends ListActivity {
    private WeekSelectorAdapter adapter;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.week_selector);

        TextView titleBarView = (TextView) findViewById(R.id.titlebar);
        titleBarView.setText(R.string.weekpicker_title);
        findViewById(R.id.currentplayingbutton).setVisibility(View.GONE);
        Button backButton = (Button) findViewById(R.id.title_buttonleft);
        backButton.setText(R.string.titlebarback);
        backButton.setOnClickListener(new WeekSelectorBackListener(this));

        List<String> weeks = new ArrayList<String>();
        // Builds twelve rows for 1 to 12 weeks. The plural string receives i twice: once to pick
        // the plural form and once as the format argument.
        for (int i = 1; i <= 12; i++) {
            weeks.add(getResources().getQuantityString(R.plurals.weekpicker_weeks, i, i));
        }
        adapter = new WeekSelectorAdapter(this, weeks);
        setListAdapter(adapter);
        getListView().setDivider(null);

        // The theme is applied after the title bar and list are set up.
        MusicUtils.applyTheme(this, this);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Rows are 0-based, so tapping the third row (position 2) stores 3.
        MusicUtils.setIntPref(this, "numweeks", position + 1);
        // Redraws the list after the preference is written; the screen stays open until back is
        // pressed.
        adapter.notifyDataSetChanged();
    }
}
