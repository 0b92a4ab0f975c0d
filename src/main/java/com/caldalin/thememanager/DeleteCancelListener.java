/*
 * Dialog button handler whose click only dismisses the dialog; the ThemeInfo it holds is not
 * touched.
 */
package com.caldalin.thememanager;

import android.content.DialogInterface;

class DeleteCancelListener implements
		android.content.DialogInterface.OnClickListener {

	final ThemeInfo themeInfo;

	DeleteCancelListener(ThemeInfo themeInfo) {
		super();
		this.themeInfo = themeInfo;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
