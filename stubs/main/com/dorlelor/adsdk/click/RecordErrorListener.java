// Stand-in for the dorlelor ad SDK's RecordErrorListener (SDK not served): a failed click record is only
// logged.
package com.dorlelor.adsdk.click;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RecordErrorListener implements Response.ErrorListener {

    final NativeAdData ad;

    RecordErrorListener(NativeAdData ad) {
        this.ad = ad;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("NativeAdData", "click record failed for " + ad.packageName, error);
    }
}
