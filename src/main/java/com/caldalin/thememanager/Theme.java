/*
 * Base for a theme: holds its source URL, title, preview bitmaps and preview listener, and
 * declares the loading hooks that subclasses fill in. The constructor sets the shared fields and
 * calls loadInfo last. That means subclass code runs before the subclass's own constructor body
 * and field initializers.
 */
package com.caldalin.thememanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class Theme {

	protected List items;
	protected HashMap cache;
	protected PreviewListener listener;
	public String mUrl;
	protected Context mContext;
	protected List previews;
	protected Bitmap preview;
	public final String themeDir;
	public String title;

	public Theme(Context context, String url) {
		items = new ArrayList();
		previews = new ArrayList();
		preview = null;
		cache = new HashMap();
		mContext = context;
		mUrl = url;
		themeDir = (new StringBuilder()).append(mContext.getFilesDir())
				.append("/theme").toString();
		// Runs after mContext and mUrl are set, since loadInfo implementations read them.
		loadInfo();
	}

	public static void uninstallPackage(Context context, String packageName) {
		// Builds a package: URI; ACTION_DELETE with it opens the system uninstall screen for that
		// package.
		Uri packageUri = Uri.parse((new StringBuilder()).append("package:")
				.append(packageName).toString());
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
				packageUri);
		context.startActivity(uninstallIntent);
	}

	public abstract void loadPreview(PreviewListener previewlistener);

	protected abstract void loadInfo();

	public Bitmap getPreview() {
		return preview;
	}
}
