/*
 * Controls a "new" badge tied to the installed versionCode. A badge shows when the installed
 * version equals the target and the version stored under a preference key differs from it.
 * markVersionSeen stores the current version under that key, which hides the badge on the next
 * update.
 */
package com.hi.tools.studio.imusic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

public class VersionBadge {
	/**
	 * Returns 0 when the package lookup fails, so no real target version matches.
	 */
	public static int getVersionCode(Context context) {
		int version = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	public static void updateBadge(ImageView badge, Context context, int targetVersion ) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"music.sharedpreferences", Context.MODE_PRIVATE);
		
		// Either key can show the badge. Example: installed 42, target 42, is_unread_eq stored 0,
		// so the badge is shown; it is hidden only after both keys hold 42.
		boolean showIcon = (getVersionCode(context) == targetVersion && sharedPreferences.getInt("is_unread_eq", 0) != getVersionCode(context))
						|| (getVersionCode(context) == targetVersion && sharedPreferences.getInt("is_unread_thememanager", 0) != getVersionCode(context));
		
		if (showIcon) {
			badge.setVisibility(View.VISIBLE);
		} else {
			badge.setVisibility(View.GONE);
		}
	}
	
	public static void updateBadgeForKey(ImageView badge, Context context, String key, int targetVersion) {	
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"music.sharedpreferences", Context.MODE_PRIVATE);
		
		// Same rule for one caller-chosen key; a missing key reads as 0.
		boolean showIcon = (getVersionCode(context) == targetVersion && sharedPreferences.getInt(key, 0) != getVersionCode(context));
		
		if (showIcon) {
			badge.setVisibility(View.VISIBLE);
		} else {
			badge.setVisibility(View.GONE);
		}
	}
	
	public static void markVersionSeen(Context context, String key, boolean showIcon) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"music.sharedpreferences", Context.MODE_PRIVATE);
		// Writes only when showIcon is false; commit saves synchronously before returning.
		if (!showIcon) {
			SharedPreferences.Editor e = sharedPreferences.edit();
			e.putInt(key, getVersionCode(context));
			e.commit();
		}
	}
}
