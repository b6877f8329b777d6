package com.melnetro.activty;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import d.b.k.j;
import d.s.e_2;

import e.b.b.a.a.n;

public class AdsApplication extends Application {
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs after the base context is attached, so this application already has a context here.
		e_2.f(this);
	}
	
    @Override
    public void onCreate() {
		super.onCreate();
        n.n(this);
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
        { 
			j.l(true); 
		}
	}
}
