package com.hi.tools.studio.imusic.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtils {
	public static boolean isNetworkAvailable(Context context) { 
		   return isWifiConnected(context) || isMobileConnected(context); 
	} 

	public static boolean isMobileConnected(Context context) { 
		   ConnectivityManager manager = (ConnectivityManager) context 
		     .getSystemService(Context.CONNECTIVITY_SERVICE); 
		   boolean connect = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected(); 
		   return connect; 
		} 

		public static boolean isWifiConnected(Context context) { 
		   ConnectivityManager manager = (ConnectivityManager) context 
		     .getSystemService(Context.CONNECTIVITY_SERVICE); 
		   boolean connect = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected(); 
		   return connect; 
		} 
}
