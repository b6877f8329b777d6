/*
 * A link listener whose intent views this app's store details entry, built from the market scheme
 * and the running package name, so it follows whatever application id the app is installed under.
 */
package app.listener;

import android.content.Intent;

import com.melnetro.idealkilohesaplama.MainActivity;

/**
 * Opens this app's store page.
 */
public class RateAppClickListener extends LinkClickListener {

    public RateAppClickListener(MainActivity activity) {
        super(activity);
    }

    @Override
    protected Intent createIntent() {
        return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + activity.getPackageName()));
    }
}
