/*
 * An abstract list screen; each subclass returns the view group that hosts its popup menu.
 */
package com.hi.tools.studio.imusic;

import android.app.ListActivity;
import android.view.ViewGroup;

/**
 * List screen that names the container its popup menu is shown in.
 */
public abstract class BaseListActivity extends ListActivity {
	public abstract ViewGroup getMenuContainer();
}
