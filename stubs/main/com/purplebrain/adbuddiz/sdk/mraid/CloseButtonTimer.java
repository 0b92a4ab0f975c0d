// Stand-in for the AdBuddiz SDK's CloseButtonTimer (SDK not served): enables the close button once the
// configured delay has run out.
package com.purplebrain.adbuddiz.sdk.mraid;

import android.os.CountDownTimer;

import com.purplebrain.adbuddiz.sdk.layout.AdLayout;
import com.purplebrain.adbuddiz.sdk.manager.AdSettings;

public class CloseButtonTimer extends CountDownTimer {
    public boolean finished;
    private final AdLayout adLayout;

    private CloseButtonTimer(AdLayout adLayout, long delay) {
        super(delay, delay);
        this.adLayout = adLayout;
    }

    public static CloseButtonTimer create(AdLayout adLayout, ResourceMap resourceMap) {
        return new CloseButtonTimer(adLayout, AdSettings.getInstance().getConfig().closeButtonDelay);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        finished = true;
        adLayout.setCloseEnabled(true);
    }
}
