/*
 * Tests the app's startup: a notice request that carries the signing-key digest, and ad display.
 * The notice tests route the app's HTTP through a local VerAspServer by setting http.proxyPort,
 * and poll for the reply dialog. The ad tests count launches in shared preferences and switch
 * connectivity off to check that nothing shows.
 */
package com.melnetro.idealkilohesaplama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;


import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ads.AppHelper;
import app.ads.InterstitialAdLoader;
import app.server.VerAspServer;

public class StartupRequestAndAdsTest extends AppTest {

    private HttpServer server;

    @Before
    public void resetLoaders() {
        // The loaded interstitial is a static field, so it is cleared to keep one test's ad from
        // leaking into the next.
        InterstitialAdLoader.interstitialAd = null;
    }

    @After
    public void stopServer() {
        // Moves the proxy off this test's server port so that later tests aren't routed to it.
        System.setProperty("http.proxyPort", "9");
        if (server != null) {
            server.stop(0);
        }
    }

    /** Lets Volley's threads answer and the main looper deliver, for up to five seconds. */
    private AlertDialog awaitDialog() throws InterruptedException {
        // Each pass sleeps 50 ms for the network thread, then idles the main looper, for at most
        // 100 passes or five seconds; it stops early once a dialog exists and otherwise returns
        // null.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            idle(0);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void startSendsTheSignatureDigestAndShowsTheReply() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A fixed signing signature makes the digest the app sends predictable.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("01007369676e6174757265")};
        server = VerAspServer.start(0, "Yeni sürüm yayında");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

        launch();
        AlertDialog dialog = awaitDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals("Yeni sürüm yayında", shadowOf(dialog).getMessage().toString());
        // The word is the Base64 digest of that signature, and the server accepts it because it
        // decodes to 20 bytes.
        assertTrue(AppHelper.baseUrl.endsWith("ver.asp?word=Oe9AsrnKdJmM5K5rcTw+cdCgtHQ="));
    }

    @Test
    public void startGoesOnWithoutTheServer() throws Exception {
        launch();
        // With no server behind the proxy the request fails, no dialog appears, and the first tab
        // stays open.
        assertNull(awaitDialog());
        assertEquals(activity.getString(R.string.tab0), title());
    }

    @Test
    public void onlineTheBannerShowsAfterThreeSecondsAndEveryFifthLaunchAnInterstitial() {
        launch();
        LinearLayout ads = activity.findViewById(R.id.ads);
        assertEquals(View.GONE, ads.getVisibility());
        idle(2500);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ads_tmp).getVisibility());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // The first launch stores a count of 1 and loads no interstitial.
        assertEquals(1L, prefs(activity.adPrefsName).getLong("count", 0));
        assertNull(InterstitialAdLoader.interstitialAd);

        // Setting the count to 4 makes the restart the fifth launch, so the count reaches 5 and an
        // interstitial is loaded.
        prefs(activity.adPrefsName).edit().putLong("count", 4).commit();
        restart();
        idle(2500);
        assertNotNull(InterstitialAdLoader.interstitialAd);
    }

    @Test
    public void offlineNoAdShows() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network means offline, so even after 5000 ms both ad containers stay gone.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        idle(5000);
        assertEquals(View.GONE, activity.findViewById(R.id.ads).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ads_tmp).getVisibility());
    }
}
