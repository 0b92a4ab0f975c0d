/*
 * Represents a theme built into the app, whose images sit in the app's own resources under a
 * version prefix. The Theme constructor calls loadInfo, which picks version 1 or 2 from the URL
 * suffix and fetches the title string and a 250x450 first preview. loadPreview later hands all
 * previews to a listener from a worker thread through DefaultPreviewLoader. loadBitmap serves both
 * steps and depends on themeVersion and resources, so loadInfo must set those first.
 */
package com.caldalin.thememanager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.HandlerThread;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

import java.util.HashMap;

public class DefaultTheme extends Theme {

	/**
	 * Set from the app's own Context in loadInfo; loadBitmap reads it, so it is null until
	 * loadInfo has run.
	 */
	private Resources resources;
	/**
	 * Each instance keeps its own version. Set by loadInfo, which runs before field initializers,
	 * so it has none.
	 */
	private int themeVersion;

	public DefaultTheme(Context context, String url) {
		super(context, url);
	}

	/**
	 * A URL with neither suffix leaves the version at 0.
	 */
	private void detectVersion() {
		if (mUrl.endsWith(".theme.default.1")) {
			themeVersion = 1;
		} 
		if (mUrl.endsWith(".theme.default.2")) {
			themeVersion = 2;
		}
	}

	/**
	 * Filled once by the static block below; several keys share one value, e.g. three calendar
	 * names all map to com_android_apple_calendar_launchactivity.
	 */
	private static HashMap aliasMap = new HashMap();

	static {
		// 桌面
		addAlias("workspace_seekpoint_highlight", "indicator_focus");
		addAlias("workspace_seekpoint_normal", "indicator_unfocus");
		addAlias("hotseat_background", "dock_bg");
		addAlias("com_rili_android_client_calendarstartpage",
				"com_android_apple_calendar_launchactivity");
		addAlias("caldalin_android_calendar_launchactivity",
				"com_android_apple_calendar_launchactivity");
		addAlias("com_android_calendar_launchactivity",
				"com_android_apple_calendar_launchactivity");
		addAlias("com_android_calendar_allinoneactivity",
				"com_android_apple_calendar_launchactivity");
		addAlias("com_android_calculator2_calculator",
				"com_caldalin_calculator2_calculator");
		addAlias("com_android_mms_ui_conversationlist",
				"com_caldalin_mms_ui_conversationlist");
		addAlias("com_caldalin_mms_ui_bootactivity",
				"com_caldalin_mms_ui_conversationlist");
		addAlias("com_youba_weatherforecast_weatherforecastactivity",
				"com_caldalin_weather_easyweatheractivity");
		addAlias("com_android_contacts_activities_peopleactivity",
				"com_android_contacts_dialtactscontactsentryactivity");
		addAlias("com_android_contacts_activities_dialtactsactivity",
				"com_android_contacts_dialtactsactivity");
		addAlias("com_android_contacts_contactslistactivity",
				"com_android_contacts_dialtactscontactsentryactivity");
		addAlias("com_android_gallery3d_app_gallery",
				"com_android_camera_gallerypicker");

		addAlias("com_android_music_musicbrowseractivity",
				"com_caldalin_music_musicbrowseractivity");
		addAlias("com_android_vending_assetbrowseractivity",
				"theme_iphone4_appstore");
		addAlias("com_android_mms_ui_conversationcomposer",
				"com_caldalin_mms_ui_conversationlist");
		addAlias("com_sec_android_app_videoplayer_activity_maintab",
				"com_caldalin_music_videolist");

		addAlias("com_autonavi_xmgd_navigator_phone_samsung_gt_i9220_start",
				"com_baidu_baidumap_baidumap");
		addAlias("com_sec_android_app_clockpackage_clockpackage",
				"com_caldalin_clock_clock");

	}

	/**
	 * Plain put, so a repeated key keeps the last value given.
	 */
	private static void addAlias(String k, String v) {
		aliasMap.put(k, v);
	}

	/**
	 * folder is ignored; the name gets the version prefix and is looked up as a drawable in the
	 * app's own package, e.g. with themeVersion 2, preview_icons_3 becomes
	 * default_theme2_preview_icons_3. The drawable is cast to BitmapDrawable; a missing name
	 * returns null.
	 */
	public Bitmap loadBitmap(String folder, String name) {
		Bitmap base = null;
		name = ThemeUtils.prefixName(themeVersion, name);
		int resid = resources.getIdentifier(name, "drawable",
				mContext.getPackageName());
		if (resid != 0) {
			base = ((BitmapDrawable) resources.getDrawable(resid)).getBitmap();
		}
		return base;
	}

	/**
	 * Loads previews on a new background thread, which the loader quits when done, so the listener
	 * is called on that thread, not the UI thread.
	 */
	@Override
	public void loadPreview(PreviewListener listener) {
		// Stored before posting so the loader finds it when it calls theme.listener.
		this.listener = listener;
		HandlerThread thread = new HandlerThread("theme_parse");
		thread.start();
		// A Handler on the new thread's Looper makes the posted loader run on that thread.
		Handler workHandler = new Handler(thread.getLooper());
		workHandler.post(new DefaultPreviewLoader(this));
	}

	@Override
	public void loadInfo() {
		// The version must be known before any lookup, because loadBitmap prefixes names with it.
		detectVersion();
		resources = mContext.getResources();
		
		// Versions other than 1 and 2 leave title null.
		if(themeVersion == 1){
			title = resources.getString(R.string.default_theme1_title);
		}else if(themeVersion == 2){
			title = resources.getString(R.string.default_theme2_title);
		}
		// At this stage only preview_icons_0 goes into previews; if it is missing, preview stays
		// null and previews stays empty.
		preview = scalePreview(loadBitmap(null, "preview_icons_0"));
		if (preview != null)
			previews.add(preview);
	}

	/**
	 * Scales to a fixed 250x450 without filtering, not keeping the source aspect ratio; null stays
	 * null.
	 */
	public Bitmap scalePreview(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, 250, 450, false);
	}

	/**
	 * Same as scalePreview but to 360x640, the size the preview loader hands to the listener.
	 */
	public Bitmap scaleToFullSize(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, 360, 640, false);
	}

}
