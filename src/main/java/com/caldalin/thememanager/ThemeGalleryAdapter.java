/*
 * Feeds themeInfo's bitmap list to an adapter view, with themeInfo serving as the Context. In
 * gallery mode each item is a bare ImageView stretched to fill the item. Otherwise it inflates
 * theme_info_item and crops the bitmap to fill its image view. Views are recycled through a
 * ThemeItemViewHolder kept as the view's tag.
 */
package com.caldalin.thememanager;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

public class ThemeGalleryAdapter extends BaseAdapter {

	final ThemeInfo themeInfo;
	private Theme theme;
	private boolean gallery;

	/**
	 * Leaves gallery false, so items use the inflated layout.
	 */
	public ThemeGalleryAdapter(ThemeInfo themeInfo, Theme theme) {
		this.themeInfo = themeInfo;
		this.theme = theme;
	}

	public ThemeGalleryAdapter(ThemeInfo themeInfo, boolean gallery) {
		this.themeInfo = themeInfo;
		this.gallery = gallery;
	}

	/**
	 * Count and items come straight from themeInfo.bitmaps, so positions index that list.
	 */
	public int getCount() {
		return themeInfo.bitmaps.size();
	}

	public Object getItem(int i) {
		return themeInfo.bitmaps.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {

		ThemeItemViewHolder holder;
		// A recycled view comes from this same adapter and mode, so its tag holder gives back the
		// ImageView without another findViewById.
		if (view == null) {
			holder = new ThemeItemViewHolder();
			if (gallery) {
				holder.previewImage = new ImageView(this.themeInfo);
				view = holder.previewImage;
			} else {
				view = LayoutInflater.from(this.themeInfo).inflate(
						R.layout.theme_info_item, null);
				holder.previewImage = (ImageView) view
						.findViewById(R.id.preview_imageview);
			}
			view.setTag(holder);
		} else {
			holder = (ThemeItemViewHolder) view.getTag();
		}
		if (gallery) {
			// Set on every bind, so recycled views get it too.
			holder.previewImage.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			holder.previewImage.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
			holder.previewImage.setImageBitmap((Bitmap) this.themeInfo.bitmaps
					.get(i));
		} else {
			holder.previewImage
			.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
			holder.previewImage
					.setImageBitmap((Bitmap) themeInfo.bitmaps.get(i));
		}

		return view;
	}

}
