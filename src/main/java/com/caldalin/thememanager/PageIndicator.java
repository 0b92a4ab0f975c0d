/*
 * Horizontal row of dot images marking which page of a paged view is showing. setPageCount
 * rebuilds one ImageView per page and focuses the first one. setCurrentPage then swaps the focus
 * and unfocus drawables between the old dot and the new one. The two drawables are shared by all
 * dots and are loaded from resources when the view is inflated from XML. indicatorViews and
 * currentPage must stay in step with the child views, so dots should only be added through init.
 */
package com.caldalin.thememanager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

import java.util.ArrayList;

/**
 * <p>
 * Title:自定义控件
 * </p>
 * <p>
 * Description:页面指示器
 * </p>
 * 
 */
public class PageIndicator extends LinearLayout {

	private Context mContext;
	private ArrayList indicatorViews;
	private int currentPage = 0;
	private int pageCount = 0;

	/** 选中未选中的图标 */
	private Drawable focusDrawable, unfocusDrawable;

	public PageIndicator(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Only this constructor, used when the view is inflated from XML, loads the two drawables; the
	 * one-argument constructor leaves them unset.
	 */
	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		loadDrawables();
	}

	private void loadDrawables() {
		final Resources r = mContext.getResources();

		unfocusDrawable = r
				.getDrawable(R.drawable.theme_manager_indicator_unfocus);
		focusDrawable = r
				.getDrawable(R.drawable.theme_manager_indicator_focus);
	}

	/**
	 * Clears all children and builds pageCount fresh dots; a count of zero or less leaves the row
	 * empty with an empty list.
	 */
	private void init() {
		removeAllViews();
		indicatorViews = new ArrayList();
		if (0 < pageCount) {
			for (int i = 0; i < pageCount; i++) {
				ImageView imageView = new ImageView(mContext);

				// Sizes and padding are raw pixels, so each dot is 22x22 px with 5 px of
				// horizontal padding, whatever the screen density.
				imageView.setLayoutParams(new ViewGroup.LayoutParams(22, 22));
				imageView.setPadding(5, 0, 5, 0);
				addView(imageView);
				if (i == 0) {
					imageView.setImageDrawable(focusDrawable);
					indicatorViews.add(imageView);
				} else {
					imageView.setImageDrawable(unfocusDrawable);
					indicatorViews.add(imageView);
				}
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
		}
	}

	/**
	 * 设置页数
	 */
	public void setPageCount(int count) {
		pageCount = count;
		// init focuses the first dot, so the current page starts over there.
		currentPage = 0;
		init();
	}

	/**
	 * 设置选中页
	 */
	public void setCurrentPage(int index) {
		// Out-of-range and unchanged indexes are ignored. With pageCount 3, index 3 or -1 does
		// nothing. Before setPageCount runs, pageCount is 0, so every index returns here and the
		// still-null list is never read.
		if (index >= pageCount || index < 0 || index == currentPage) {
			return;
		} else {
			((ImageView) indicatorViews.get(index))
					.setImageDrawable(focusDrawable);
			((ImageView) indicatorViews.get(currentPage))
					.setImageDrawable(unfocusDrawable);
			// Changing only the two affected dots relies on currentPage always naming the dot that
			// currently shows focusDrawable.
			currentPage = index;
		}
	}

}
