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
import android.util.Log;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import c.a.b.b.g.j;

import com.google.android.material.navigation.NavigationView;

import d.b.k.k;
import d.b.k.s;
import d.b.k.v;
import d.i.d.m;
import d.t.i;
import d.t.j$a;
import d.t.v.c_2;

import e.a.b.o;
import e.a.b.v.h;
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

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Set;

/**
 * Single activity holding the drawer, the navigation host, the toolbar, a startup request that
 * sends the app signature digest, and the banner and interstitial ads.
 */
public class MainActivity extends AppCompatActivity {
	public NavController navController;
	public DrawerLayout drawerLayout;
	public  c_2 appBarConfiguration;
	public static CoordinatorLayout rootLayout;
	/**
	 * Set to the latest created instance in onCreate. The interstitial loader is built from it.
	 */
	public static Activity activeActivity;

	public static AppHelper helper;

	public String adPrefsName = "MainActivity_ads";
	public LinearLayout adsLayout;
	public LinearLayout adsTmpLayout;
	public AdBannerLoader adManager;
	
	public Dialog infoDialog = null;

    /**
     * Acts on a drawer menu id. nav_app does nothing else. Every branch except nav_cikis, which
     * ends the process, reaches the drawerLayout call at the end.
     */
    public static void handleMenuItem(MainActivity mainActivity, int menuItemId) {
		switch (menuItemId)
        {
            case R.id.nav_app:
                break;

            case R.id.nav_info:
                mainActivity.infoDialog = new Dialog(mainActivity, R.style.GameDialogTheme2);
                mainActivity.infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                mainActivity.infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                mainActivity.infoDialog.setContentView(R.layout.dialog_hakkinda);

                Button btn_close = (Button) mainActivity.infoDialog.getWindow().findViewById(R.id.close_button);
                TextView tv_dialogtitle = (TextView) mainActivity.infoDialog.getWindow().findViewById(R.id.title);
                tv_dialogtitle.setText(mainActivity.getResources().getString(R.string.menu_hakkinda));

                ImageView img_yildiz = (ImageView) mainActivity.infoDialog.getWindow().findViewById(R.id.img_yildiz); //star
                ImageView img_plus = (ImageView) mainActivity.infoDialog.findViewById(R.id.img_plus);
                ImageView img_facebook = (ImageView) mainActivity.infoDialog.findViewById(R.id.img_facebook);
                ImageView img_inst = (ImageView) mainActivity.infoDialog.findViewById(R.id.img_inst);
                Button img_store = (Button) mainActivity.infoDialog.getWindow().findViewById(R.id.img_store);
                TextView title = mainActivity.infoDialog.getWindow().findViewById(R.id.txt_about);
                TextView version = mainActivity.infoDialog.getWindow().findViewById(R.id.txt_version);
                TextView copyright = mainActivity.infoDialog.getWindow().findViewById(R.id.txt_copy);


                ImageView appIcon = mainActivity.infoDialog.findViewById(R.id.img_aboutIcon);
                appIcon.setImageDrawable(mainActivity.getBaseContext().getPackageManager().getApplicationIcon(mainActivity.getBaseContext().getApplicationInfo()));

                copyright.setText("2015 - SampleApps");

                Context context = mainActivity.getBaseContext().getApplicationContext();
                PackageManager localPackageManager = context.getPackageManager();
                // If the package lookup fails, the version text keeps its layout value.
                try
                {
                    PackageInfo localPackageInfo = localPackageManager.getPackageInfo(mainActivity.getBaseContext().getPackageName(), 0);
                    String s = localPackageInfo.versionName;
                    version.setText("Version " + s);

                }
                catch (PackageManager.NameNotFoundException localNameNotFoundException) {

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
                // The shared text ends with a store listing address built from this package name,
                // so it follows the applicationId.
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

                // A toast is shown only when tryStartActivity reports false.
                if (!AppHelper.tryStartActivity(mainActivity, shareIntent)){
                    Toast.makeText(mainActivity, mainActivity.getResources()
                            .getString(R.string.intent_mesaj), Toast.LENGTH_LONG)
                            .show();
                }
                break;

            case R.id.nav_cikis:
                System.exit(0);
                break;
        }
		
		mainActivity.drawerLayout.e(false);
	}


	@Override
	public void onBackPressed() {
		if (drawerLayout.o(Gravity.START)) { 
			drawerLayout.c(Gravity.START);
		} else {
			System.exit(0);
			f_3.b();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		try {
			// setStatusBarColor exists from API 21 and only takes effect with
			// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. Errors here are ignored and the default bar
			// stays.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) { // 21
				
				Window window = this.getWindow();

				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

				window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));

			}
			
		}
		catch (Exception exd) {
		}
		
		
		activeActivity = this;
		helper = new AppHelper();

		// Any failure while building or queueing the request is swallowed, so onCreate goes on
		// without it.
		try {
			o vr = d.z.b.m0(this);
			// Stays empty when the signature lookup fails, and the query then carries an empty
			// word.
			String word = "";
			try {
				PackageInfo info = getPackageManager()
										.getPackageInfo(getApplicationContext()
								 						.getPackageName(), 
							 			  PackageManager.GET_SIGNATURES);
				 
				// When there are several signatures, only the last one's digest is kept.
				for (Signature signature : info.signatures) {
					MessageDigest md=MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
						
					// A SHA-1 digest is 20 bytes, which gives 28 Base64 characters. DEFAULT adds a
					// trailing newline, which trim() removes below.
					word = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				}
				
			} catch (PackageManager.NameNotFoundException e) {}
				catch (NoSuchAlgorithmException e) {}

			 
			String fullUrlPrefix = "http://www.server.example/android/app/ikh/asp/ver.asp";  
			fullUrlPrefix = fullUrlPrefix + "?word=" + word.trim();
			
			AppHelper.baseUrl = fullUrlPrefix; 
			// AppHelper.baseUrl keeps any '+' from the digest. Only requestUrl has it escaped as
			// %2B, so a literal '+' is not decoded as a space in the query.
			AppHelper.baseUrl = AppHelper.baseUrl.replace(" ", "%20");
			String requestUrl = AppHelper.baseUrl.replace("+", "%2B");

			h request = new h(0, requestUrl, 
					 new StringResponseListener(helper, this), new ErrorResponseListener(helper));

			vr.a(request);
		}
		catch (Exception ignored) {}

		
		rootLayout = findViewById(R.id.cl_root);
		Toolbar toolbar = findViewById(R.id.toolbar);

		// use the toolbar as the support action bar
		k delegate = (k) r();
		// The exception below is not caught. A theme that already supplies a window action bar
		// makes onCreate fail here.
		if (delegate.d_4 instanceof Activity) {
			delegate.H();
			ActionBar currentActionBar = delegate.i_2;
			if (currentActionBar instanceof v) {
				throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
			}
			delegate.j_2 = null;
			if (currentActionBar != null) {
				currentActionBar.h();
			}
			if (toolbar != null) {
				Object host = delegate.d_4;
				s toolbarActionBar = new s(toolbar, host instanceof Activity ? ((Activity) host).getTitle() : delegate.k, delegate.g_2);
				delegate.i_2 = toolbarActionBar;
				delegate.f_3.setCallback(toolbarActionBar.c);
			} else {
				delegate.i_2 = null;
				delegate.f_3.setCallback(delegate.g_2);
			}
			delegate.g();
		}

		drawerLayout = this.findViewById(R.id.drawer_layout);
		NavigationView navigationView = this.findViewById(R.id.nav_view);	
		// These four ids form the top-level set that v() checks before handing up navigation to
		// the drawer layout.
		c_2.b mAppBarConfigurationBuilder = new c_2.b
																  (R.id.nav_app, 
																   R.id.nav_info,
																   R.id.nav_share,
																   R.id.nav_cikis);

		mAppBarConfigurationBuilder.b = drawerLayout;
		appBarConfiguration = new c_2(mAppBarConfigurationBuilder.a, drawerLayout, null, null);
		d.b.k.b mActionBarDrawerToggle = 
		new d.b.k.b(this, drawerLayout, toolbar, 
					R.string.navigation_drawer_open, R.string.navigation_drawer_close);

		// The listener list is created on first use. The toggle is added to it before its state is
		// set below.
		if (drawerLayout.u == null) {
			drawerLayout.u = new ArrayList<>();
		}
		drawerLayout.u.add(mActionBarDrawerToggle);

		mActionBarDrawerToggle.e(mActionBarDrawerToggle.b.o(8388611) ? 1.0f : 0.0f);

		if (mActionBarDrawerToggle.e) {
			d.b.m.a.d_2 mDrawerArrowDrawable = mActionBarDrawerToggle.c;
			int res = mActionBarDrawerToggle.b.o(8388611) ? mActionBarDrawerToggle.g : mActionBarDrawerToggle.f;

			if (!mActionBarDrawerToggle.i && !mActionBarDrawerToggle.a.b())
			{
				Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
				mActionBarDrawerToggle.i = true;
			}
			mActionBarDrawerToggle.a.a(mDrawerArrowDrawable, res);
		}
		
		navController = j.D(this, R.id.nav_host_fragment);
		c_2 mAppBarConfiguration = appBarConfiguration;

		navController.a(new d.t.v.b(this, mAppBarConfiguration));
		navigationView.setNavigationItemSelectedListener(new d.t.v.d_2(navController, navigationView));
		WeakReference<NavigationView> weakReference = new WeakReference<>(navigationView);

		navController.a(new d.t.v.e_2(weakReference, navController));

		// open the drawer once on first launch
		boolean isMenu = getSharedPreferences("com.melnetro.util", MODE_PRIVATE).getBoolean("menu", false);
		// The flag is written after the first opening, so later launches leave the drawer closed.
		// commit writes it synchronously.
		if (drawerLayout != null) {
			if(isMenu == false) {
				drawerLayout.u(Gravity.LEFT);
				SharedPreferences.Editor menuEditor = getSharedPreferences("com.melnetro.util", MODE_PRIVATE).edit();
				menuEditor.putBoolean("menu", true);
				menuEditor.commit();
			}
		}

		// This replaces the listener set above, so menu taps go only to handleMenuItem. Returning
		// false leaves the tapped item unchecked.
		navigationView.setNavigationItemSelectedListener
		(new NavigationView.b() {
	            @Override
	            public boolean a(MenuItem item) {
                    int itemId = item.getItemId();
                        MainActivity.handleMenuItem(MainActivity.this, itemId);
						return false;
					}

		 });
		
		
		adsLayout = (LinearLayout) findViewById(R.id.ads);
		adsTmpLayout = (LinearLayout) findViewById(R.id.ads_tmp);
		boolean showAdsLayout = false;
		
		ConnectivityManager connMgr = (ConnectivityManager)
										   getSystemService(Context.CONNECTIVITY_SERVICE);

		// A missing connectivity service counts as offline. Connectivity is checked only once, at
		// creation, and with no network then no ad is requested for this instance.
		NetworkInfo networkInfo = connMgr != null ? connMgr.getActiveNetworkInfo() : null; 
		
		showAdsLayout = (networkInfo != null && 
							 networkInfo.isConnectedOrConnecting());
		
		if (showAdsLayout) {

			// The ad views are shown 3000 ms after onCreate. The work is then posted again to the
			// ads layout's queue before showAds runs.
			new Handler().postDelayed(new Runnable() {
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
		// bannerView is static and shared across instances. Any error from this call is ignored.
		try { if (AdBannerLoader.bannerView != null) { AdBannerLoader.bannerView.a(); } } catch (Exception e) {}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		try { if (AdBannerLoader.bannerView != null) { AdBannerLoader.bannerView.c(); } } catch (Exception e) {}
		super.onResume();
	}
	
	
	/**
	 * Counts calls in the "count" preference before loading the banner. Example: a stored 4
	 * becomes 5, and since 5 % 5 == 0 an interstitial is loaded. The same happens at 10, 15 and so
	 * on. The check reads back the value just committed.
	 */
	private void showAds() {
		
		try {
			SharedPreferences prefs = getSharedPreferences(adPrefsName, MODE_PRIVATE);
			
			long adsCount = 1;
			// If reading the count throws, the count restarts at 1.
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
				InterstitialAdLoader ad = new InterstitialAdLoader(MainActivity.activeActivity);
				ad.loadInterstitial();
			}
		} catch (Exception e) { }
		
	}

	/**
	 * Up navigation. A top-level destination with an openable layout is passed to that layout.
	 * Otherwise the back stack or a rebuilt parent task handles it, then the configured fallback,
	 * then super.v().
	 */
	@Override
	public boolean v() {
		NavController navController = j.D(this, R.id.nav_host_fragment);
		c_2 configuration = appBarConfiguration;
		d.k.a.e_2 openableLayout = configuration.b;
		i currentDestination = navController.d();
		Set<Integer> topLevelDestinations = configuration.a;
		boolean navigatedUp;
		if (openableLayout != null && currentDestination != null && j.p0(currentDestination, topLevelDestinations)) {
			openableLayout.a();
			navigatedUp = true;
		} else {
			boolean handled;
			if (navController.e() == 1) {
				// single entry on the back stack: rebuild the parent task through a deep link
				i destination = navController.d();
				int destinationId = destination.d_4;
				d.t.j parent = destination.c;
				while (true) {
					// Reaching a null parent leaves nothing to go up to, so handled is false and
					// the fallback is tried.
					if (parent == null) {
						handled = false;
						break;
					}
					if (parent.k != destinationId) {
						Bundle deepLinkExtras = new Bundle();
						// When the current intent carries data, that intent and any matching
						// deep-link arguments are handed on to the rebuilt task.
						Activity hostActivity = navController.b_3;
						if (hostActivity != null && hostActivity.getIntent() != null && navController.b_3.getIntent().getData() != null) {
							deepLinkExtras.putParcelable("android-support-nav:controller:deepLinkIntent",
									navController.b_3.getIntent());
							i.a match = navController.d_4.k(new d.t.h(navController.b_3.getIntent()));
							if (match != null) {
								deepLinkExtras.putAll(match.b.a(match.c));
							}
						}
						Context navContext = navController.a_4;
						Intent intent;
						if (navContext instanceof Activity) {
							intent = new Intent(navContext, navContext.getClass());
						} else {
							intent = navContext.getPackageManager().getLaunchIntentForPackage(navContext.getPackageName());
							if (intent == null) {
								intent = new Intent();
							}
						}
						intent.addFlags(268468224);
						d.t.j graph = navController.d_4;
						if (graph == null) {
							throw new IllegalStateException("You must call setGraph() before calling getGraph()");
						}
						int parentId = parent.d_4;
						ArrayDeque<i> deque = new ArrayDeque<>();
						deque.add(graph);
						i found = null;
						// Breadth-first search of the whole graph for the parent's id. If the id
						// is absent, this throws rather than returning false.
						while (!deque.isEmpty() && found == null) {
							i node = deque.poll();
							if (node.d_4 == parentId) {
								found = node;
								continue;
							}
							if (node instanceof d.t.j) {
								j$a children = new j$a((d.t.j) node);
								while (children.hasNext()) {
									deque.add((i) children.next());
								}
							}
						}
						if (found == null) {
							String destinationName = i.j(navContext, parentId);
							throw new IllegalArgumentException("Navigation destination " + destinationName
									+ " cannot be found in the navigation graph " + graph);
						}
						intent.putExtra("android-support-nav:controller:deepLinkIds", found.b());
						intent.putExtra("android-support-nav:controller:deepLinkExtras", deepLinkExtras);
						if (intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null) {
							throw new IllegalStateException("You must call setDestination() before constructing the deep link");
						}
						m taskStackBuilder = new m(navContext);
						taskStackBuilder.a(new Intent(intent));
						// Every intent in the built stack carries the deep-link intent, not only
						// the last one.
						for (int index = 0; index < taskStackBuilder.b.size(); index++) {
							taskStackBuilder.b.get(index).putExtra("android-support-nav:controller:deepLinkIntent", intent);
						}
						taskStackBuilder.h();
						Activity activityToFinish = navController.b_3;
						if (activityToFinish != null) {
							activityToFinish.finish();
						}
						handled = true;
						break;
					}
					destinationId = parent.d_4;
					parent = parent.c;
				}
			} else {
				handled = navController.h();
			}
			if (!handled) {
				c_2.c_3 fallback = configuration.c;
				navigatedUp = fallback != null ? fallback.a() : false;
			} else {
				navigatedUp = true;
			}
		}
		return navigatedUp || super.v();
	}
}
