/*
 * Builds a banner as wide as the display. The constructor stores the activity in a static field,
 * and loadBanner creates the AdView from it, so the constructor must run first. Each loadBanner
 * call adds a new banner to the given layout, and bannerView keeps only the latest one.
 */
package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner as wide as the display into the ads layout and asks it to load.
 */
public class AdBannerLoader {

    public static final String BANNER_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

    public static AdView bannerView;

    public static Activity activity;

    public AdBannerLoader(Activity activity) {
        AdBannerLoader.activity = activity;
    }

    public static void loadBanner(LinearLayout layout, Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Dividing pixels by density gives dp: a 1080 px display at density 2.625 gives 411 dp,
        // which is used with a fixed height of 50 dp.
        int widthDp = (int) (metrics.widthPixels / metrics.density);

        bannerView = new AdView(activity);
        bannerView.setAdSize(new AdSize(widthDp, 50));
        bannerView.setAdUnitId(BANNER_UNIT_ID);
        layout.addView(bannerView);
        bannerView.loadAd(new AdRequest.Builder().build());
    }
}
