// Stand-in for the dorlelor ad SDK's UrlRequest (SDK not served): a volley string request.
package com.dorlelor.adsdk.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;

public class UrlRequest extends StringRequest {
    public UrlRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    // The reply is read as UTF-8 and not cached: volley's header parser needs org.apache.http, which
    // Android 9 and later no longer carry.
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, Charset.forName("UTF-8")), null);
    }
}
