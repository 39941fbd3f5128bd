/*
 * Application entry point with multidex support; on start it forces the non-night (light)
 * AppCompat theme mode for the whole app.
 */
package com.dornenor.miriego.app;

import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

public class MyApplication extends MultiDexApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
	}

}
