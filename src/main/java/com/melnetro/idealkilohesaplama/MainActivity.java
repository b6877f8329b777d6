/*
 * Main screen: a drawer-driven shell around a navigation host, with banner and interstitial ads
 * below it. onCreate colours the status bar and queues a Volley GET that carries a Base64 SHA
 * digest of the app's signing certificate. It then makes the toolbar the action bar, wires the
 * drawer and NavigationUI, opens the drawer on first launch and, if a network is present,
 * schedules showAds. Drawer clicks go through handleMenuItem, which shows the about dialog, starts
 * a share intent or exits the process. Static fields expose the latest activity, root layout and
 * helper, and onResume and onDestroy forward to the static banner view.
 */
package com.melnetro.idealkilohesaplama;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.listener.DismissClickListener;
import app.listener.FacebookClickListener;
import app.listener.FeedbackEmailClickListener;
import app.listener.InstagramClickListener;
import app.listener.MarketLinkClickListener;
import app.listener.RateAppClickListener;
import app.ads.AdBannerLoader;
import app.ads.AppHelper;
import app.ads.ErrorResponseListener;
import app.ads.InterstitialAdLoader;
import app.ads.StringResponseListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends AppCompatActivity {
	public NavController navController;
	public DrawerLayout drawerLayout;
	public AppBarConfiguration appBarConfiguration;
	/**
	 * Static, so after each onCreate it points at the most recently created activity's root view.
	 */
	public static CoordinatorLayout rootLayout;
	/**
	 * Assigned in onCreate and used by showAds to build the interstitial loader.
	 */
	public static Activity activeActivity;

	/**
	 * A new instance is made in each onCreate and passed to both Volley listeners.
	 */
	public static AppHelper helper;

	/**
	 * Name of the preferences file that holds the launch counter under "count".
	 */
	public String adPrefsName = "MainActivity_ads";
	public LinearLayout adsLayout;
	public LinearLayout adsTmpLayout;
	public AdBannerLoader adManager;
	/**
	 * Created with the constructing thread's looper, which is the main thread for an activity;
	 * onDestroy clears every callback still pending on it.
	 */
	public Handler adsHandler = new Handler();
	
	/**
	 * Replaced with a new dialog each time the info item is chosen.
	 */
	public Dialog infoDialog = null;

    /**
     * Dispatches drawer item ids. nav_app and any unknown id do nothing in the switch, but still
     * reach the closeDrawers call at the end.
     */
    public static void handleMenuItem(MainActivity mainActivity, int menuItemId) {
		switch (menuItemId)
        {
            case R.id.nav_app:
                break;

            case R.id.nav_info:
                // The transparent window background leaves only the layout's own background
                // visible.
                mainActivity.infoDialog = new Dialog(mainActivity, R.style.GameDialogTheme2);
                mainActivity.infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                mainActivity.infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                mainActivity.infoDialog.setContentView(R.layout.dialog_hakkinda);

                Button btn_close = mainActivity.infoDialog.getWindow().findViewById(R.id.close_button);
                TextView tv_dialogtitle = mainActivity.infoDialog.getWindow().findViewById(R.id.title);
                tv_dialogtitle.setText(mainActivity.getResources().getString(R.string.menu_hakkinda));

                ImageView img_yildiz = mainActivity.infoDialog.getWindow().findViewById(R.id.img_yildiz); //star
                // Some views are found through the dialog and some through its window; both calls
                // search the same content view.
                ImageView img_plus = mainActivity.infoDialog.findViewById(R.id.img_plus);
                ImageView img_facebook = mainActivity.infoDialog.findViewById(R.id.img_facebook);
                ImageView img_inst = mainActivity.infoDialog.findViewById(R.id.img_inst);
                Button img_store = mainActivity.infoDialog.getWindow().findViewById(R.id.img_store);
                TextView title = mainActivity.infoDialog.getWindow().findViewById(R.id.txt_about);
                TextView version = mainActivity.infoDialog.getWindow().findViewById(R.id.txt_version);
                TextView copyright = mainActivity.infoDialog.getWindow().findViewById(R.id.txt_copy);


                ImageView appIcon = mainActivity.infoDialog.findViewById(R.id.img_aboutIcon);
                // The icon is taken from the package manager, so it matches the installed app's
                // icon.
                appIcon.setImageDrawable(mainActivity.getBaseContext().getPackageManager().getApplicationIcon(mainActivity.getBaseContext().getApplicationInfo()));

                copyright.setText("2015 - SampleApps");

                Context context = mainActivity.getBaseContext().getApplicationContext();
                PackageManager packageManager = context.getPackageManager();
                try
                {
                    // Flags 0 request only basic package info. A versionName of "1.4" shows
                    // "Version 1.4"; if the lookup fails, the text keeps its layout default.
                    PackageInfo packageInfo = packageManager.getPackageInfo(mainActivity.getBaseContext().getPackageName(), 0);
                    version.setText("Version " + packageInfo.versionName);

                }
                catch (PackageManager.NameNotFoundException e) {

                }

                title.setText(mainActivity.getBaseContext().getResources().getString(R.string.app_name));
                img_yildiz.setOnClickListener(new RateAppClickListener(mainActivity));
                img_plus.setOnClickListener(new FeedbackEmailClickListener(mainActivity));
                img_facebook.setOnClickListener(new FacebookClickListener(mainActivity));
                img_inst.setOnClickListener(new InstagramClickListener(mainActivity));
                img_store.setOnClickListener(new MarketLinkClickListener(mainActivity));
                btn_close.setOnClickListener(new DismissClickListener(mainActivity));

                mainActivity.infoDialog.show();
                break;

            case R.id.nav_share:
                // The shared text is the resource sentence, a blank line, then the store page
                // address ending with this app's package name.
                String paylasUyg = mainActivity.getResources()
                        .getString(R.string.paylas_uygulama_yazi) + "\n\nhttps://play.google.com/store/apps/details?id="
                        + mainActivity.getPackageName();

                String strUygPaylas = mainActivity.getResources()
                        .getString(R.string.paylas_uygulama);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, strUygPaylas);
                shareIntent.putExtra(Intent.EXTRA_TEXT, paylasUyg);

                // When tryStartActivity returns false, a long toast with intent_mesaj is shown
                // instead.
                if (!AppHelper.tryStartActivity(mainActivity, shareIntent)){
                    Toast.makeText(mainActivity, mainActivity.getResources()
                            .getString(R.string.intent_mesaj), Toast.LENGTH_LONG)
                            .show();
                }
                break;

            case R.id.nav_cikis:
                // Ends the process at once, so closeDrawers below is never reached for this item.
                System.exit(0);
                break;
        }
		
		mainActivity.drawerLayout.closeDrawers();
	}


	@Override
	public void onBackPressed() {
		// While the drawer is open, back only closes it; otherwise the process is terminated.
		if (drawerLayout.isDrawerOpen(Gravity.START)) { 
			drawerLayout.closeDrawer(Gravity.START);
		} else {
			System.exit(0);
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		try {
			// The status bar colour call exists only from API 21. The flag makes the window draw
			// the bar background so that the colour shows.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) { // 21
				
				Window window = this.getWindow();

				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

				window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));

			}
			
		}
		catch (Exception exd) {
		}
		
		
		// Set before the request and the ad scheduling so the response listener and showAds can
		// use them.
		activeActivity = this;
		helper = new AppHelper();

		// Any exception while building or queueing the request is swallowed, so startup continues
		// without it.
		try {
			RequestQueue vr = Volley.newRequestQueue(this);
			String word = "";
			try {
				PackageInfo info = getPackageManager()
										.getPackageInfo(getApplicationContext()
								 						.getPackageName(), 
							 			  PackageManager.GET_SIGNATURES);
				 
				// Each signature overwrites word, so with several signers only the last digest is
				// sent.
				for (Signature signature : info.signatures) {
					// "SHA" is the standard name for SHA-1. Base64.DEFAULT ends the text with a
					// newline, which trim removes when the URL is built.
					MessageDigest md=MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
						
					word = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				}
				
			} catch (PackageManager.NameNotFoundException e) {}
				catch (NoSuchAlgorithmException e) {}

			 
			String fullUrlPrefix = "http://www.server.example/android/app/ikh/asp/ver.asp";  
			fullUrlPrefix = fullUrlPrefix + "?word=" + word.trim();
			
			AppHelper.baseUrl = fullUrlPrefix; 
			// The static baseUrl keeps spaces escaped but not plus signs; only requestUrl also
			// escapes "+", so a digest "a+b" is sent as "a%2Bb" instead of being read as a space
			// in the query.
			AppHelper.baseUrl = AppHelper.baseUrl.replace(" ", "%20");
			String requestUrl = AppHelper.baseUrl.replace("+", "%2B");

			// A successful body goes to StringResponseListener with the helper and this activity;
			// failures go to ErrorResponseListener.
			StringRequest request = new StringRequest(Request.Method.GET, requestUrl, 
					 new StringResponseListener(helper, this), new ErrorResponseListener(helper));

			vr.add(request);
		}
		catch (Exception ignored) {}

		
		rootLayout = findViewById(R.id.cl_root);
		Toolbar toolbar = findViewById(R.id.toolbar);

		// use the toolbar as the support action bar
		// The exception below is not caught. A theme that already supplies a window action bar
		// makes onCreate fail here.
		setSupportActionBar(toolbar);

		drawerLayout = this.findViewById(R.id.drawer_layout);
		NavigationView navigationView = this.findViewById(R.id.nav_view);	
		// These four ids form the top-level set that onSupportNavigateUp() checks before handing up
		// navigation to the drawer layout.
		AppBarConfiguration.Builder mAppBarConfigurationBuilder = new AppBarConfiguration.Builder
																  (R.id.nav_app, 
																   R.id.nav_info,
																   R.id.nav_share,
																   R.id.nav_cikis);

		mAppBarConfigurationBuilder.setOpenableLayout(drawerLayout);
		appBarConfiguration = mAppBarConfigurationBuilder.build();
		ActionBarDrawerToggle mActionBarDrawerToggle = 
		new ActionBarDrawerToggle(this, drawerLayout, toolbar, 
					R.string.navigation_drawer_open, R.string.navigation_drawer_close);

		// The toggle listens to the drawer so the toolbar icon follows it; syncState matches the
		// icon to the drawer's current open or closed state.
		drawerLayout.addDrawerListener(mActionBarDrawerToggle);

		mActionBarDrawerToggle.syncState();
		
		// Finds the controller of the nav_host_fragment, which exists only after setContentView.
		navController = Navigation.findNavController(this, R.id.nav_host_fragment);

		NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
		// This installs NavigationUI's own item listener, but the one set below replaces it, so
		// drawer clicks reach handleMenuItem instead of navigating.
		NavigationUI.setupWithNavController(navigationView, navController);

		// open the drawer once on first launch
		boolean isMenu = getSharedPreferences("com.melnetro.util", MODE_PRIVATE).getBoolean("menu", false);
		// The "menu" flag stays false until the first launch opens the drawer; commit stores true
		// at once so later launches skip this.
		if (drawerLayout != null) {
			if(isMenu == false) {
				drawerLayout.openDrawer(Gravity.LEFT);
				SharedPreferences.Editor menuEditor = getSharedPreferences("com.melnetro.util", MODE_PRIVATE).edit();
				menuEditor.putBoolean("menu", true);
				menuEditor.commit();
			}
		}

		navigationView.setNavigationItemSelectedListener
		(new NavigationView.OnNavigationItemSelectedListener() {
	            @Override
	            public boolean onNavigationItemSelected(MenuItem item) {
                    int itemId = item.getItemId();
                        MainActivity.handleMenuItem(MainActivity.this, itemId);
						// Returning false leaves the clicked item unchecked in the navigation
						// view.
						return false;
					}

		 });
		
		
		adsLayout = findViewById(R.id.ads);
		adsTmpLayout = findViewById(R.id.ads_tmp);
		boolean showAdsLayout = false;
		
		ConnectivityManager connMgr = (ConnectivityManager)
										   getSystemService(Context.CONNECTIVITY_SERVICE);

		// A missing connectivity service is treated the same as no network.
		NetworkInfo networkInfo = connMgr != null ? connMgr.getActiveNetworkInfo() : null; 
		
		// Connected or connecting both count. With no network, no ads are scheduled and the launch
		// counter is not increased.
		showAdsLayout = (networkInfo != null && 
							 networkInfo.isConnectedOrConnecting());
		
		if (showAdsLayout) {

			// The ad views are shown 3000 ms after onCreate, unless onDestroy comes first. The work
			// is then posted again to the ads layout's queue before showAds runs.
			adsHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						adsLayout.post(new Runnable() {
						    @Override
					    	public void run() {
								
								adsLayout.setVisibility(View.VISIBLE);
								adsTmpLayout.setVisibility(View.VISIBLE);
					    		showAds(); 
							}
						});
					}
					
 			}, 3000);
		}
	}
	
	@Override
	public void onDestroy() {
		// A null token removes every pending callback, so the delayed ad task cannot run after
		// destroy.
		adsHandler.removeCallbacksAndMessages(null);
		// bannerView is static in AdBannerLoader, so this destroys whatever banner was loaded
		// last; any failure is ignored.
		try { if (AdBannerLoader.bannerView != null) { AdBannerLoader.bannerView.destroy(); } } catch (Exception e) {}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		try { if (AdBannerLoader.bannerView != null) { AdBannerLoader.bannerView.resume(); } } catch (Exception e) {}
		super.onResume();
	}
	
	
	/**
	 * Counts launches that reach this point, loads the banner into adsLayout and loads an
	 * interstitial on multiples of five. Any exception ends the method silently.
	 */
	private void showAds() {
		
		try {
			SharedPreferences prefs = getSharedPreferences(adPrefsName, MODE_PRIVATE);
			
			long adsCount = 1;
			// A missing count reads as 0, so the first counted launch stores 1; if the read
			// throws, 1 is stored.
			try { adsCount = prefs.getLong("count", 0) + 1; } 
			catch (Exception e) {}
			
			SharedPreferences.Editor ed = prefs.edit();
			ed.putLong("count", adsCount);
			ed.commit();
			
			adManager = new AdBannerLoader(this);
			Display display = getWindowManager().getDefaultDisplay();
			AdBannerLoader.loadBanner(adsLayout, display);
			
			// interstitial on every fifth launch
			if (getSharedPreferences(adPrefsName, MODE_PRIVATE).getLong("count", 1L) % 5L == 0L) {
				// Uses the static activeActivity, which is the most recently created MainActivity.
				InterstitialAdLoader ad = new InterstitialAdLoader(MainActivity.activeActivity);
				ad.loadInterstitial();
			}
		} catch (Exception e) { }
		
	}

	/**
	 * Up navigation. A top-level destination with an openable layout is passed to that layout.
	 * Otherwise the back stack or a rebuilt parent task handles it, then the configured fallback,
	 * then super.onSupportNavigateUp().
	 */
	@Override
	public boolean onSupportNavigateUp() {
		// Looks the controller up again instead of using the field; both refer to the same
		// nav_host_fragment.
		NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
		return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
	}
}
