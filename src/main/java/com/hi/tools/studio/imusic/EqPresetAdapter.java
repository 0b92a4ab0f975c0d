/*
 * Lists equalizer preset names for EqualizerActivity and reuses row views through EqItemHolder
 * tags. The preset stored under the "presentEQ" preference gets a visible check icon.
 */
package com.hi.tools.studio.imusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

import java.util.ArrayList;

class EqPresetAdapter extends BaseAdapter {
	final EqualizerActivity equalizer;
    ArrayList<String> items = new ArrayList<String>();

    public EqPresetAdapter(EqualizerActivity e,ArrayList<String> items) {
    	equalizer = e;
        this.items = items;
    }
    
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * A row's id is simply its position.
     */
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        View view;

        // A new row is inflated and tagged only when no recycled view is given. A recycled view
        // already carries its holder.
        if (convertView == null) {
            view = equalizer.getLayoutInflater().inflate(R.layout.eq_list_item, null);
            EqItemHolder holder = new EqItemHolder(equalizer);
            holder.icon = (ImageView) view.findViewById(R.id.select);
            holder.nameView = (TextView) view.findViewById(R.id.eqPresetName);
            view.setTag(holder);
        } else {
            view = convertView;
        }

        String name = (String)getItem(position);
        
        EqItemHolder holder = (EqItemHolder) view.getTag();
        if(null!=name){
        	holder.nameView.setText(name);
        }
        
        // An unset preference reads as "Close", so a preset with that name is checked by default.
        if(name!=null&&name.equals(equalizer.prefs.getString("presentEQ", "Close"))){
            holder.icon.setVisibility(View.VISIBLE);
        }else{
        	 holder.icon.setVisibility(View.GONE);
        }
        
        // Rows 0 to 8 get the center background and rows 9 onward the bottom one. With 10 presets,
        // only the last row gets the bottom background.
        if(position<9)
        	holder.nameView.setBackgroundResource(R.drawable.easy_pref_item_center);
        else
        	holder.nameView.setBackgroundResource(R.drawable.easy_pref_item_bottom_margin);
        
        return view;
    }
}
