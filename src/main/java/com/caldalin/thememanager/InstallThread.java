/*
 * Background worker that drives ThemeInfo's install progress: it posts progress increments to the
 * theme's handler, which applies them on the thread that owns the dialog, and then posts the
 * finish message.
 */
package com.caldalin.thememanager;

/**
 * Steps the install progress from 0 to max in tenths through the handler, then reports the end.
 */
class InstallThread extends Thread {

	final ThemeInfo themeInfo;

	InstallThread(ThemeInfo themeinfo) {
		super();
		themeInfo = themeinfo;
	}

	@Override
	public void run() {
		// Each message adds one tenth of max; for example, max 100 gives a step of 10 and ten
		// messages, which fill the bar.
		int step = themeInfo.max / 10;
		for (int progress = 0; progress < themeInfo.max; progress += step) {
			try {
				// The pause spaces out the updates so the progress can be seen; an interruption
				// just skips the wait.
				Thread.sleep(30);
			} catch (InterruptedException e) {
			}
			themeInfo.handler.sendMessage(themeInfo.handler.obtainMessage(0, step, 0));
		}
		themeInfo.handler.sendEmptyMessage(1);
	}
}
