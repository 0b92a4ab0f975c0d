/*
 * Confirmation dialog for deleting a set of items. It shows the caller's description and keeps the
 * item ids from the launching intent. The delete and cancel buttons go to separate listener
 * objects built with this activity.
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

public class DeleteItems extends Activity {
	
   private TextView  promptView;
   private Button    deleteButton;
   /**
    * Ids taken from the "items" extra; unlike the views, this field is package-visible.
    */
   long[]           itemIds;
    
    private View.OnClickListener deleteClickListener = new DeleteConfirmListener(this);
    
    @Override
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
	        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_delete);
        // Full width, with the height the content needs.
        getWindow().setLayout(
        		WindowManager.LayoutParams.FILL_PARENT,
        		WindowManager.LayoutParams.WRAP_CONTENT);
        promptView = (TextView) findViewById(R.id.prompt);
        deleteButton = (Button) findViewById(R.id.delete);
        deleteButton.setOnClickListener(deleteClickListener);
        
        Button cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new DeleteCancelListener(this));
        
		// The launching intent must carry extras with "description" and "items", because getExtras
		// returns null when there are none.
		Bundle b = getIntent().getExtras();
		String desc = b.getString("description");
        
        itemIds = b.getLongArray("items");      
      
		promptView.setText(desc);
    }
}
