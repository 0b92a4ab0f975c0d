/*
 * Lists equalizer presets under a "Close" header and applies the tapped preset to the player's
 * audio session. The chosen name is stored as "presentEQ" in shared preferences, where "Close"
 * means off, and the session id is read from "AudioSessionId" there. Tapping a preset rebuilds the
 * Equalizer only while the playback service reports that it is playing, but the choice is saved
 * either way. The header's check icon is kept in a field so that a preset tap can hide it.
 */
package com.hi.tools.studio.imusic;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.musicfx.ControlPanelEffect;
import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.sweet.rangermob.RangerNew;
import com.sweet.rangermob.ads.IntersAdsControl;

import java.util.ArrayList;

public class EqualizerActivity extends ListActivity {
    
    /**
     * The editor is created once in onCreate and reused for every commit.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    private ListView listView;
    private int audioSessionId;
    private Button backButton;
    
    ImageView mIcon;
    
    Equalizer equalizer;
    /**
     * Preset names for the adapter; list position 1 maps to index 0, because the header takes
     * position 0.
     */
    private ArrayList presets;
    EqPresetAdapter presetAdapter;
    
    // Adds the "Close" entry as the list header
    private void addCloseHeader() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View header = inflater.inflate(R.layout.eq_list_item, null ,false);
        TextView headertitle = (TextView) header.findViewById(R.id.eqPresetName);
        mIcon = (ImageView) header.findViewById(R.id.select);
        RelativeLayout headerlayout = (RelativeLayout) header.findViewById(R.id.eqItem);
        // The check mark shows only when the stored choice is "Close", which also covers the case
        // where nothing has been stored yet.
        if ("Close".equals(prefs.getString("presentEQ", "Close"))){
		    mIcon.setVisibility(View.VISIBLE);
		}else{
		    mIcon.setVisibility(View.GONE);
		}
		
        headertitle.setText(R.string.eq_close);
        headertitle.setBackgroundResource(R.drawable.easy_pref_item_top_margin9);
        // The listener sits on the title view, so header taps are handled there; onListItemClick
        // skips position 0.
        headertitle.setOnClickListener(new EqualizerOffClickListener(this));
        listView.addHeaderView(header);
        }
    
    // Creates the equalizer for the saved audio session
    private void initEqualizer() {

	    // 0 means no session was stored, and in that case no equalizer is created.
	    audioSessionId = prefs.getInt("AudioSessionId",0);
        if (audioSessionId != 0) {
        	// Priority 0, attached to the stored session.
        	equalizer = new Equalizer(0, audioSessionId);
        }
    }
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        RangerNew.addActivity(this);
        IntersAdsControl.loadAndShowIntersAd("equalizer_active");
        setContentView(R.layout.eq_activity);
        
        prefs = getSharedPreferences("music.sharedpreferences", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        TextView titleBarView = (TextView) findViewById(R.id.titlebar);
        titleBarView.setText(R.string.menu_eq_text);
        
        findViewById(R.id.currentplayingbutton).setVisibility(View.GONE);
        
        backButton = (Button) findViewById(R.id.title_buttonleft);
        backButton.setText(R.string.titlebarback);
        
        backButton.setOnClickListener(new EqualizerCloseClickListener(this));

        listView = getListView();
        // An equalizer is attached at start only when a preset was stored earlier.
        if (!"Close".equals(prefs.getString("presentEQ", "Close"))){
	        initEqualizer();
        }

        // construct EQ presets array
        presets = new ArrayList();
        presets.ensureCapacity(10);
        // Replaces the list created just above with these ten names, in this order.
        presets = new ArrayList() {{
            add("Normal");
            add("Classical");
            add("Dance");
            add("Flat");
            add("Folk");
            add("Heavy Metal");
            add("Hip Hop");
            add("Jazz");
            add("Pop");
            add("Rock");
            }};
        
        // Added before setAdapter, as ListView requires for header views on older platforms.
        addCloseHeader();

        presetAdapter = new EqPresetAdapter(this, presets);

        listView.setAdapter(presetAdapter);
        listView.setDivider(null);

        // Apply the current theme
        MusicUtils.applyTheme(this, this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, 0);
                handled = true;
                break;
            
            default:
                break;
        }
        if (handled) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
	@Override
	protected void onListItemClick(ListView l, View v, int position,
			long id) {
		super.onListItemClick(l, v, position, id);
		// Position 0 is the header. A preset at position p uses device preset p-1, so tapping
		// Dance at position 3 calls usePreset(2).
		if (position != 0){
			String eqPresetName = (String)l.getItemAtPosition(position);
			
			audioSessionId = prefs.getInt("AudioSessionId",0);
	        // This is skipped when no session is stored or nothing is playing; the choice is still
	        // saved below.
	        if (audioSessionId != 0 && MediaPlaybackService.isPlaying()) {
	        	try{
	        		// The previous preset's equalizer is released, and cleared so it is not reused.
	        		if (equalizer != null) {
	        			equalizer.release();
	        			equalizer = null;
	        		}
		        	equalizer = new Equalizer(0, audioSessionId);
		        	equalizer.setEnabled(true);
		        	equalizer.usePreset((short) (position-1));
	        	} catch(IllegalArgumentException e){
	        		e.printStackTrace();
	        	}
	        }
			
			// commit writes synchronously, so the value is stored before the list is redrawn.
			prefsEditor.putString("presentEQ", eqPresetName);
			prefsEditor.commit();
			presetAdapter.notifyDataSetChanged();
	        if (!eqPresetName.equals("Close")){
	            // Turns off the global flag in the ControlPanelEffect settings for this package
	            // and session.
	            ControlPanelEffect.setParameterBoolean(this, this.getPackageName(),
	                    audioSessionId,
	                    ControlPanelEffect.Key.global_enabled, false);
	        }
	        
	        // A preset is now selected, so the check mark on the Close header is hidden.
	        mIcon.setVisibility(View.GONE);
	        
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        MusicUtils.onActivityResume(this);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
}
