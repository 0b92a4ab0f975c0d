/*
 * List adapter for the weeks choice in WeekSelector, with one row per string in the given list.
 * Each row shows its label and a check icon when the row matches the saved "numweeks" preference.
 * Its background is picked by position so the rows look like one grouped block.
 */
package com.hi.tools.studio.imusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

import java.util.ArrayList;
import java.util.List;

class WeekSelectorAdapter extends BaseAdapter {
    /**
     * The constructor replaces this list with the caller's list, and getCount and getItem read it
     * directly.
     */
    List items = new ArrayList();
    final WeekSelector selector;

    public WeekSelectorAdapter(WeekSelector weekselector, List list) {
        super();
        selector = weekselector;
        items = list;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        // Positions double as item ids.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        WeekViewHolder weekviewholder;
        // Rows are recycled: a view is inflated and its holder stored as the tag only when no old
        // view is passed in.
        if (view == null) {
            view = selector.getLayoutInflater().inflate(
                    R.layout.eq_list_item, null);
            weekviewholder = new WeekViewHolder(selector);
            weekviewholder.icon = (ImageView) view
                    .findViewById(R.id.select);
            weekviewholder.label = (TextView) view
                    .findViewById(R.id.eqPresetName);
            view.setTag(weekviewholder);
        } else {
            weekviewholder = (WeekViewHolder) view.getTag();
        }
        // Position i stands for i + 1 weeks. With no saved "numweeks", the default of 2
        // checks row 1.
        String s = (String) getItem(i);
        if (s != null)
            weekviewholder.label.setText(s);
        // the check mark marks the currently chosen number of weeks
        if (i + 1 == MusicUtils.getIntPref(selector, "numweeks", 2))
            weekviewholder.icon.setVisibility(View.VISIBLE);
        else
            weekviewholder.icon.setVisibility(View.GONE);
        // Row 0 gets the top background, rows 1 to 10 the middle one, and every row from 11 on the
        // bottom one, so in a 12-row list row 11 closes the group.
        if (i == 0)
            weekviewholder.label
                    .setBackgroundResource(R.drawable.easy_pref_item_top_margin9);
        else if (i < 11)
            weekviewholder.label
                    .setBackgroundResource(R.drawable.easy_pref_item_center);
        else
            weekviewholder.label
                    .setBackgroundResource(R.drawable.easy_pref_item_bottom_margin);
        return view;
    }
}
