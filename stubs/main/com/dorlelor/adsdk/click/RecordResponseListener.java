// Stand-in for the dorlelor ad SDK's RecordResponseListener (SDK not served): the click record's reply is
// only logged.
package com.dorlelor.adsdk.click;

import android.util.Log;

import com.android.volley.Response;

class RecordResponseListener implements Response.Listener<String> {

    final NativeAdData ad;

    RecordResponseListener(NativeAdData ad) {
        this.ad = ad;
    }

    @Override
    public void onResponse(String response) {
        Log.d("NativeAdData", "click recorded for " + ad.packageName);
    }
}
