/*
 * Builds a popup with OK and Cancel buttons from the playlist menu layout. The OK caption comes
 * from the caller and Cancel dismisses the popup. The caller attaches the OK action through
 * setOkClickListener.
 */
package com.hi.tools.studio.imusic.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

public class PlaylistMenuPopup extends PopupWindow{
    private View contentView;

    private Button okButton;
    private Button cancelButton;

    public PlaylistMenuPopup(Activity activity, String okTitle) {
        super(activity);
        contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ezui_playlist_menu, null);
        this.okButton = (Button) contentView.findViewById(R.id.btn_ok);
        this.okButton.setText(okTitle);
        this.cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(new DismissClickListener(this));
        this.setContentView(this.contentView);
        // Full width, with the height fitted to the layout.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Takes focus and touch input, while touches outside the popup are not delivered to it.
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setTouchable(true);
        // A fully transparent colour: the window gets a background drawable that draws nothing.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Only sets the OK action; the popup stays open unless the listener dismisses it.
     */
    public void setOkClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }
}
