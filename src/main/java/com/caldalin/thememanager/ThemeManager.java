/*
 * Grid screen listing the installed themes. On each resume it clears the lists, reads the current
 * theme name, and asks ThemeUtils to scan. Each theme found is added to themes and themeUrls and a
 * UI update is posted to the main thread. ThemeGridAdapter draws the rows from the same themes
 * list, using itemHeight and currentThemeUrl from this activity. A row tap opens the theme's
 * detail screen, and the online button opens a store search.
 */
package com.caldalin.thememanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.util.VersionBadge;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager extends Activity implements View.OnClickListener,ThemeFoundListener {   
    private GridView gridView;
    private Button onlineButton;
    ThemeGridAdapter adapter;  
    String currentThemeUrl;

    /**
     * themes and themeUrls are kept parallel: each found theme appends to both at the same index.
     */
    List themes=new ArrayList();
    ArrayList themeUrls=new ArrayList();

	Handler mHandler = new Handler();
	int itemHeight;

    /**
     * For a 1080 px wide screen at density 3: (1080 - 42 - 30) / 3 = 336, and 336 * 1.660714286
     * gives an itemHeight of 558 px.
     */
    private int computeItemHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// a third of the width left after the margins, scaled to the item's aspect ratio
		return (int) ((metrics.widthPixels - 14 * metrics.density -10* metrics.density) / 3.f * 1.660714286);
	}
	
    @Override
    public void onThemeFound(Theme theme)
	{
    	
    	// A null result adds nothing, but the update is still posted.
    	if(theme!=null)
    	{
    		themes.add(theme);
    		themeUrls.add(theme.mUrl);
    	}
    	// Posts through mHandler so the update runs on the thread that created the activity.
    	mHandler.post(new ThemeManagerUpdater(this));
	}
    

  

	@Override
	public void onClick(View v) {

		if(v.getId()==R.id.onlinetheme)
		{
			// Any exception from startActivity is caught and dropped, so a failed launch leaves
			// the screen unchanged.
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://play.google.com/store/search?q=com.hi.tools.studio.imusic.theme&c=apps"));
				startActivity(i);
			} catch (Exception e) {
			}
		}
	}
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.theme_manager_ninebox);         
	        // Computed once here, before onResume builds the adapter that reads it.
	        itemHeight = computeItemHeight();
	        
	        
	        gridView = (GridView)findViewById(R.id.gridview);
	        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	        gridView.setOnItemClickListener(new OpenThemeInfoListener(this));
	        onlineButton=(Button)findViewById(R.id.onlinetheme);
	        onlineButton.setOnClickListener(this);
	        VersionBadge.markVersionSeen(this, "is_unread_thememanager", false);
	    
	    }

	@Override
	protected void onResume()
	{
		super.onResume();
		// Both lists are cleared on every resume so a rescan does not duplicate entries.
		themes.clear();
		themeUrls.clear();
		// getView calls equals on this, so it must be set before rows are drawn; it also sets the
		// shared id the scanner builds the theme names from.
		currentThemeUrl = ThemeUtils.getCurrentThemeName(this);
		ThemeUtils.scanThemes(this, this);
		// The adapter shares the themes list object, so entries added later by onThemeFound are
		// the ones it draws.
		adapter = new ThemeGridAdapter(this,this, themes);
		
		gridView.setAdapter(adapter);
		
		adapter.notifyDataSetChanged();
	}
	    @Override
		public void onStart()
		{
	        super.onStart();
		}

	    @Override
		public void onStop(){
	        super.onStop();
	    }
}
