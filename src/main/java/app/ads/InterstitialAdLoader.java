/*
 * Requests a full-screen ad and shows it as soon as it arrives; the static interstitialAd field
 * holds the most recently requested ad.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Asks for an interstitial and shows it once it has loaded.
 */
public class InterstitialAdLoader {

    public static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    public static InterstitialAd interstitialAd;

    private final Activity activity;

    public InterstitialAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadInterstitial() {
        final InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId(INTERSTITIAL_UNIT_ID);
        // The listener is set before loadAd so the loaded event is not missed; the local is final
        // so the anonymous class can call show on it.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad.show();
            }
        });
        interstitialAd = ad;
        ad.loadAd(new AdRequest.Builder().build());
    }
}
