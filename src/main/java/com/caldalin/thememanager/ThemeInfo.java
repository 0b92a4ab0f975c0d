/*
 * Detail screen for one installed theme at a time, stepped through a list of theme urls passed in
 * the starting intent. refresh builds the Theme for the current position, starts its preview load,
 * and gives the gallery a new adapter. Previews come back through onPreviewLoaded into bitmaps,
 * which onDestroy recycles. The buttons install the theme on a worker thread behind a progress
 * dialog, ask before uninstalling, step left or right through the urls, or close. Back leaves the
 * fullscreen preview before it closes the screen.
 */
package com.caldalin.thememanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

import java.util.ArrayList;
import java.util.Iterator;

public class ThemeInfo extends Activity implements View.OnClickListener,PreviewListener{	
	private TextView titleView;
	private Button deleteButton;
	 private ImageButton btnLeft;
	 private ImageButton btnRight;
	private Button backButton;
	ThemeGallery gallery;
	private ArrayList thumbnails = new ArrayList();
	private ArrayList urlList = new ArrayList();
	private ArrayList pendingList = new ArrayList();
	ThemeGalleryAdapter adapter;
	int index=0;
	Handler mHandler = new Handler();
	Theme theme;
	RelativeLayout rootLayout;
	ThemeGallery previewGallery;
	boolean installPending;
	/**
	 * Index into urlList of the theme being shown; only the left and right buttons change it after
	 * onCreate.
	 */
	private int mPosition;
	PageIndicator pageIndicator;  // 页面指示器

	int max=100;
	ThemeProgressDialog installDialog ;
	Handler handler = new ThemeInfoHandler(this);
	/**
	 * Previews loaded for the current theme; replaced on each refresh and recycled in onDestroy.
	 */
	ArrayList bitmaps;
	boolean fullScreen;
    @Override
    public void onPreviewLoaded(Bitmap preview)
	{
    	// A null preview is not stored, but the UI update below is still posted.
    	if(preview!=null)
    	{
    		bitmaps.add(preview);
    	}
    	
		// mHandler belongs to the thread that created the activity, so ThemeInfoUpdater runs there
		// and not on the loader's thread.
		mHandler.post(new ThemeInfoUpdater(this));
	}

    
	public boolean applyTheme()
	{	
		// The theme url is stored under key "theme" in a preferences file named after the package.
		// commit writes it synchronously, so the restarted activity below reads the new value.
		SharedPreferences p=this.getSharedPreferences(getPackageName(), Context.MODE_MULTI_PROCESS );
    	Log.d("pop", "apply the theme:"+theme.mUrl+"getPackageName():"+getPackageName());
    	
    	p.edit().putString("theme", theme.mUrl).commit();
   
    	
        // Restarts the app at its launch activity in a new, cleared task so the chosen theme is
        // picked up from the start.
        Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage( getBaseContext().getPackageName() );
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        
    	return true;
	}
	/**
	 * Returns the new state, so the result is always false.
	 */
	public boolean exitFullscreen()
	{
    	if(fullScreen)
    	{
    		fullScreen=false;
        	WindowManager.LayoutParams attrs = getWindow().getAttributes();
        	attrs.flags&=~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        	getWindow().setAttributes(attrs);
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    	}		
		return fullScreen;
	}
	/**
	 * Returns the new state, so the result is always true.
	 */
	public boolean enterFullscreen()
	{
    	if(!fullScreen)
    	{
    		fullScreen=true;
        	WindowManager.LayoutParams attrs = getWindow().getAttributes();
        	attrs.flags|=WindowManager.LayoutParams.FLAG_FULLSCREEN;
        	getWindow().setAttributes(attrs);
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    	}
    	return fullScreen;
	}
	/**
	 * Must run after setContentView, because every view here is looked up from that layout.
	 */
	public void init()
	{
		rootLayout = (RelativeLayout) findViewById(R.id.layout1);
		titleView = (TextView) findViewById(R.id.tv_title);
		gallery = (ThemeGallery) findViewById(R.id.gallery);
		pageIndicator=(PageIndicator) findViewById(R.id.pageindicator);
		btnRight = (ImageButton) findViewById(R.id.btn_right);
		btnRight.setOnClickListener(this);
		btnLeft = (ImageButton) findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(this);
		
       
		deleteButton = (Button) findViewById(R.id.btn_delete);
		
		deleteButton.setOnClickListener(this);
		
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		findViewById(R.id.btn_install).setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		int id=v.getId();
		if(id==R.id.btn_install)
    	{
    		// The flag is set before the dialog and thread start, and InstallThread gets this
    		// activity to report into.
    		installPending = true;
    		// set progress bar
    		installDialog=new ThemeProgressDialog(this);
    		installDialog.setCanceledOnTouchOutside(false);
    		installDialog.setMax(100);
    		
    		installDialog.show();
			
			  new InstallThread(this).start();
    	}
    	else if(id==R.id.btn_delete)
    	{
			// The confirmation dialog does nothing itself; UninstallClickListener does the removal
			// on OK.
			new AlertDialog.Builder(this)
			.setTitle(R.string.dialog_delete_title)
			.setMessage(R.string.dialog_delete_message)
			.setNegativeButton(R.string.dialog_cancel_btn, new DeleteCancelListener(this))
			.setPositiveButton(R.string.dialog_ok_btn, new UninstallClickListener(this))
			.show();

    	}
    	else if(id==R.id.btn_back)
    	{
    		finish();
    	}
    	else 
    	{
			// Left steps back one entry; the left button is disabled at the first entry, and each
			// step back re-enables the right one.
			if(id==R.id.btn_left ){
	    		mPosition--;
	    		if(mPosition>0)
	    		{
	    			btnRight.setClickable(true);
	    			refresh();
	    		}
	    		else if(mPosition==0)
	    		{
	    			btnRight.setClickable(true);
	    			refresh();
		    		btnLeft.setClickable(false);
	    		}
	    	}
	    	else if(id==R.id.btn_right){
	    		// Right steps forward; the right button is disabled at the last url and re-enabled
	    		// on the way back, and each step forward re-enables the left one.
	    		mPosition++;
	    		// With three urls, stepping right from position 1 makes mPosition 2, the last
	    		// index, so the theme is refreshed and right is disabled.
	    		if(mPosition<urlList.size()-1)
	    		{
	    			btnLeft.setClickable(true);
	    			refresh();
	    		}
	    		else if(mPosition == urlList.size()-1){
	    			btnLeft.setClickable(true);
	    			refresh();
		    		btnRight.setClickable(false);
	    		}
	    	}
    	}
  }
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_info);

        
        
        init();
        
        // The position arrives as a String extra and is parsed here, and urlList must be read
        // before refresh, which indexes it with mPosition.
        mPosition = Integer.valueOf(getIntent().getStringExtra("position"));
		urlList = getIntent().getStringArrayListExtra("mUrlList");
		 
		// refresh also creates bitmaps, which onDestroy needs to be non-null.
		refresh();
        gallery.setOnItemClickListener(new ThemeClickListener(this));
        gallery.setOnItemSelectedListener(new ThemeSelectedListener(this));  
    }
    

    @Override
    protected void onDestroy() {
    	
    	super.onDestroy();
    	
    	// Each stored preview is recycled so its pixel memory is freed when the screen closes.
    	Iterator  i=bitmaps.iterator();
    	while(i.hasNext())
    	{
    		Bitmap temp=(Bitmap)i.next();
    		if(temp!=null) {
				temp.recycle();
			}
    	}
    	bitmaps=null;
    }
 
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean exit;
    	if(keyCode==KeyEvent.KEYCODE_BACK)
    	{
	    	// Back in fullscreen only leaves fullscreen and removes the preview gallery; returning
	    	// true keeps the activity open.
	    	if(fullScreen)
	    	{	    	   		
	    		exitFullscreen();
	    		rootLayout.removeView(previewGallery);  		
	    		exit=true;
	    	}
	    	else
	    	{
	    		exit=super.onKeyDown(keyCode,event);
			}
			return exit;
		}
		else
		{
			return super.onKeyDown(keyCode,event);
		}
	}

    @Override
    protected void onStop()
	{   
		super.onStop();	
}
    public void refresh()
    {
    	bitmaps = new ArrayList();
    	// Must run after init, because it writes to titleView, gallery and deleteButton.
    	theme = ThemeUtils.createTheme(this, (String)urlList.get(mPosition));   
    	// Passes this activity as the PreviewListener, so the results land in the new bitmaps list
    	// created just above.
    	theme.loadPreview(this);
		titleView.setText(theme.title);
		adapter = new ThemeGalleryAdapter(this, theme); 	
		gallery.setAdapter(adapter);
		gallery.setAnimationDuration(400);
		 
        // Default themes and type 7 themes cannot be deleted, so the delete button is hidden; any other
        // theme shows it again.
        if (ThemeUtils.isDefaultThemeName(theme.mUrl) || ThemeUtils.getThemeType(this, theme.mUrl)==7) {    	
        	deleteButton.setVisibility(View.GONE);
        } else {
        	deleteButton.setVisibility(View.VISIBLE);
        }
    }
}
