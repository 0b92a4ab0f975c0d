/*
 * Progress dialog with a custom layout that shows a percentage next to the bar. Calls to setMax,
 * setProgress and incrementProgressBy made before onCreate are buffered in pending fields and
 * replayed once the bar exists. After that, each change goes to the bar and sends a message, so
 * ProgressHandler refreshes the percentage text.
 */
package com.caldalin.thememanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

public class ThemeProgressDialog extends ProgressDialog {

	ProgressBar mProgressBar;
	TextView percentText;
	private int pendingMax;
	private int pendingProgress;
	private int pendingIncrement;
	private Handler progressHandler;

	public ThemeProgressDialog(Context context) {
		super(context);
	}

	private void notifyProgressChanged() {
		progressHandler.sendEmptyMessage(0);
	}

	@Override
	public int getMax() {
		if (mProgressBar != null) {
			return mProgressBar.getMax();
		}
		return pendingMax;
	}

	@Override
	public void incrementProgressBy(int diff) {
		if (null != mProgressBar) {
			mProgressBar.incrementProgressBy(diff);
			notifyProgressChanged();
		} else {
			pendingIncrement += diff;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.theme_info_dialog_item);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		percentText = (TextView) findViewById(R.id.tv_increment);
		// Created before the replay below, since the replayed setters send messages through it.
		progressHandler = new ProgressHandler(this);
		if (pendingMax > 0) {
			setMax(pendingMax);
		}
		if (pendingProgress > 0) {
			setProgress(pendingProgress);
		}
		// Replay order is max, then progress, then increment, and only values above 0 are
		// replayed. For example, setProgress(30) followed by two incrementProgressBy(5) calls
		// before showing ends at 40, shown as 40%.
		if (pendingIncrement > 0) {
			incrementProgressBy(pendingIncrement);
		}
	}

	@Override
	public void setMax(int max) {
		if (mProgressBar != null) {
			mProgressBar.setMax(max);
			notifyProgressChanged();
		} else {
			pendingMax = max;
		}
	}

	/**
	 * Before onCreate builds the bar the value is only buffered.
	 */
	public void setProgress(int progress) {
		if (mProgressBar != null) {
			mProgressBar.setProgress(progress);
			notifyProgressChanged();
		} else {
			pendingProgress = progress;
		}
	}

}
