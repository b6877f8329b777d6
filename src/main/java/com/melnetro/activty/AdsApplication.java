/*
 * Sets up the process once it starts: MultiDex is installed as soon as the base context is
 * attached, then onCreate initializes the Mobile Ads SDK and, below API 21, lets AppCompat load
 * vector drawables from resources.
 */
package com.melnetro.activty;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;

public class AdsApplication extends Application {
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
	
    @Override
    public void onCreate() {
		super.onCreate();
        MobileAds.initialize(this);
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
        { 
			AppCompatDelegate.setCompatVectorFromResourcesEnabled(true); 
		}
	}
}
