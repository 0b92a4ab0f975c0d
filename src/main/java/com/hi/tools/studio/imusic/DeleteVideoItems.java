/*
 * Confirmation dialog for deleting one video. It shows the caller's description and keeps the
 * video id and MIME type from the launching intent. The delete and cancel buttons go to listener
 * objects built with this activity, and videoId is package-visible.
 */
package com.hi.tools.studio.imusic;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

public class DeleteVideoItems extends Activity {
	
    private TextView  promptView;
    private Button    deleteButton;
    private String mMimeType;
    long videoId;
	
    private View.OnClickListener deleteClickListener = new DeleteVideoClickListener(this);
    
    @Override
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
	        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_delete);
        getWindow().setLayout(
        		WindowManager.LayoutParams.FILL_PARENT,
        		WindowManager.LayoutParams.WRAP_CONTENT);
        promptView = (TextView) findViewById(R.id.prompt);
        deleteButton = (Button) findViewById(R.id.delete);
        deleteButton.setOnClickListener(deleteClickListener);
        
        Button cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new DeleteVideoCancelListener(this));
        
		// As with the item dialog, the launching intent must carry extras, because getExtras
		// returns null without them.
		Bundle b = getIntent().getExtras();
		String desc = b.getString("description");
        
        // getLong gives 0 when "videoid" is missing, so the caller has to supply it.
        videoId = b.getLong("videoid");
        mMimeType = b.getString("mimetype");
        
		promptView.setText(desc);
    }
    
}
