/*
 * Grid adapter that draws one row per Theme in the shared list. Rows are recycled through a
 * ThemeItemViewHolder kept as the view's tag. Each row gets the owning ThemeManager's itemHeight,
 * the theme title, its preview bitmap, and an arrow marking the theme whose url equals
 * ThemeManager.currentThemeUrl.
 */
package com.caldalin.thememanager;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

import java.util.List;

class ThemeGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List list;
	private Context mContext;
	final ThemeManager manager;

	/**
	 * The list is kept by reference, not copied, so the adapter sees whatever the caller adds to
	 * it later.
	 */
	public ThemeGridAdapter(ThemeManager themeManager,Context context,List list){
		manager=themeManager;
	
		this.list=list;
		inflater=LayoutInflater.from(context);
		mContext=context;
		
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeItemViewHolder holder = null;
		Theme theme = (Theme)list.get(position);
		
		// A new row is inflated and its child views are looked up once; recycled rows reuse the
		// lookups stored in the tag.
		if (convertView == null) {
			holder = new ThemeItemViewHolder();
			convertView = inflater.inflate( R.layout.theme_manager_ninebox_item, null);
			convertView.setTag(holder);
			holder.previewImage = (ImageView)convertView.findViewById(R.id.ItemImage);
			holder.titleText = (TextView)convertView.findViewById(R.id.ItemText);
			holder.arrowImage = (ImageView)convertView.findViewById(R.id.img_arrow);
		} else {
			holder = (ThemeItemViewHolder)convertView.getTag();
			// A recycled row still shows the previous theme's preview and arrow, so both are reset
			// before the new theme is bound.
			holder.previewImage.setBackgroundResource(R.drawable.theme_preivew_default);
			holder.arrowImage.setVisibility(View.GONE);
		}
	
		
		String title =theme.title;
		// Every row takes the height computed once by ThemeManager and the full column width.
		convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, manager.itemHeight));
		holder.titleText.setText(title);
		// equals is called on currentThemeUrl, so it must be non-null whenever rows are drawn.
		if(manager.currentThemeUrl.equals(theme.mUrl))
			holder.arrowImage.setVisibility(View.VISIBLE);
		// A new BitmapDrawable wraps the theme's preview each time the row is bound.
		holder.previewImage.setBackgroundDrawable(new BitmapDrawable(theme.getPreview()));

		return convertView;
	}
}
