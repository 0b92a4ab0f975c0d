// Stand-in for the AdBuddiz SDK's BaseAdDisplayer (SDK not served): builds the ad's layout around the
// content view a subclass makes, and ends the display when the ad is closed. The host sets ad.
package com.purplebrain.adbuddiz.sdk.display;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.purplebrain.adbuddiz.sdk.layout.AdLayout;
import com.purplebrain.adbuddiz.sdk.model.AdSourceInfo;
import com.purplebrain.adbuddiz.sdk.model.ad.Ad;
import com.purplebrain.adbuddiz.sdk.model.ad.AdDisplayCallback;
import com.purplebrain.adbuddiz.sdk.util.component.ComponentRegistry;

public abstract class BaseAdDisplayer {
    protected Activity activity;
    protected Ad ad;
    protected AdLayout adLayout;
    protected AdDisplayCallback displayCallback;
    protected AdSourceInfo adSourceInfo;
    private boolean showing;

    public View createView(Activity activity, Bundle savedInstanceState, AdDisplayCallback displayCallback, String adUnit) {
        this.activity = activity;
        this.displayCallback = displayCallback;
        this.adSourceInfo = ComponentRegistry.getAdSourceInfo();
        this.adLayout = createAdLayout();
        View content = createContentView();
        this.adLayout.addView(content, 0, createLayoutParams(content));
        this.showing = true;
        return this.adLayout;
    }

    public void saveInstanceState(Bundle outState) {
    }

    protected abstract View createContentView();

    protected abstract ViewGroup.LayoutParams createLayoutParams(View adView);

    protected void onHide() {
    }

    public void onDismiss() {
    }

    public void release() {
    }

    protected AdLayout createAdLayout() {
        AdLayout layout = new AdLayout(this.activity);
        layout.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        return layout;
    }

    boolean isShowing() {
        return this.showing;
    }

    boolean closesOnClick() {
        return true;
    }

    // No click reporting in the stand-in: it has no network.
    void reportClick() {
    }

    void finishDisplay() {
        if (this.showing) {
            this.showing = false;
            onHide();
            onDismiss();
        }
    }

    void closeAd() {
        finishDisplay();
    }
}
