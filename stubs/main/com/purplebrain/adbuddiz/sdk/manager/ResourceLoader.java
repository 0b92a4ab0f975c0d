// Stand-in for the AdBuddiz SDK's ResourceLoader (SDK not served): opens a resolved asset from its local
// uri (file:, content: or android.resource:); nothing is downloaded.
package com.purplebrain.adbuddiz.sdk.manager;

import android.content.Context;
import android.net.Uri;

import com.purplebrain.adbuddiz.sdk.model.ad.asset.ResolvedAsset;

import java.io.IOException;
import java.io.InputStream;

public class ResourceLoader {
    public static InputStream open(Context context, ResolvedAsset asset) throws IOException {
        return context.getContentResolver().openInputStream(Uri.parse(asset.url));
    }
}
