// Stand-in for the com.sweet.rangermob ad SDK (not a served package): no network, does nothing.
package com.sweet.rangermob;

import android.app.Activity;
import android.content.Context;

public class RangerNew {
	public static void addActivity(Activity activity) {
	}

	public static void start(Context context) {
	}
}
