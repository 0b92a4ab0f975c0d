// Stand-in for the AdBuddiz SDK's JsBridge (SDK not served): a minimal mraid object of this stand-in's own
// for the ad's page, and calls into it. The ad's close/open/playVideo go out as mraid: URLs.
package com.purplebrain.adbuddiz.sdk.mraid;

import android.webkit.WebView;

import org.json.JSONObject;

public class JsBridge {
    private static final String SCRIPT = "window.mraid=window.mraid||{state:'loading',listeners:{},"
            + "getState:function(){return this.state},"
            + "addEventListener:function(e,f){(this.listeners[e]=this.listeners[e]||[]).push(f)},"
            + "close:function(){location.href='mraid://close'},"
            + "open:function(u){location.href='mraid://open?url='+encodeURIComponent(u)},"
            + "playVideo:function(u){location.href='mraid://playVideo?url='+encodeURIComponent(u)},"
            + "_setState:function(s){this.state=s},"
            + "_setMaxSize:function(w,h){this.maxSize={width:w,height:h}},"
            + "_setScreenSize:function(w,h){this.screenSize={width:w,height:h}},"
            + "_setVisible:function(v){this.visible=v},"
            + "_setSupportFor:function(f,v){},"
            + "_fireEvent:function(e){var a=[].slice.call(arguments,1),l=this.listeners[e]||[];"
            + "for(var i=0;i<l.length;i++)l[i].apply(null,a)}};";

    private final WebView webView;

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    public static void inject(WebView webView) {
        webView.loadUrl("javascript:" + SCRIPT);
    }

    public void call(String fn, Object... args) {
        StringBuilder js = new StringBuilder("javascript:window.mraid&&mraid.").append(fn).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                js.append(',');
            }
            js.append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : String.valueOf(args[i]));
        }
        webView.loadUrl(js.append(')').toString());
    }

    public void fireEvent(BridgeEvent event, Object... args) {
        Object[] all = new Object[args.length + 1];
        all[0] = event.jsName;
        System.arraycopy(args, 0, all, 1, args.length);
        call("_fireEvent", all);
    }
}
