/*
 * Reports connectivity by asking ConnectivityManager about the Wi-Fi and mobile network types
 * only; other network types never count as available.
 */
package com.hi.tools.studio.imusic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	public static boolean isNetworkAvailable(Context context) { 
		   // Wi-Fi is checked first; the mobile check runs only when Wi-Fi is not connected.
		   return isWifiConnected(context) || isMobileConnected(context); 
	} 

	public static boolean isMobileConnected(Context context) { 
		   ConnectivityManager manager = (ConnectivityManager) context 
		     .getSystemService(Context.CONNECTIVITY_SERVICE); 
		   // A device without this kind of network gives no info for it.
		   NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		   return info != null && info.isConnected(); 
		} 

		public static boolean isWifiConnected(Context context) { 
		   ConnectivityManager manager = (ConnectivityManager) context 
		     .getSystemService(Context.CONNECTIVITY_SERVICE); 
		   NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		   return info != null && info.isConnected(); 
		} 
}
