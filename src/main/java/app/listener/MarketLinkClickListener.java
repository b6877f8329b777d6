/*
 * A link listener whose intent views the address in the url_market string resource; the base class
 * starts it or shows the intent_mesaj toast if nothing takes it.
 */
package app.listener;

import android.content.Intent;

import com.melnetro.idealkilohesaplama.MainActivity;
import com.melnetro.idealkilohesaplama.R;

/**
 * Opens the maker's page in the store.
 */
public class MarketLinkClickListener extends LinkClickListener {

    public MarketLinkClickListener(MainActivity activity) {
        super(activity);
    }

    @Override
    protected Intent createIntent() {
        return view(R.string.url_market);
    }
}
