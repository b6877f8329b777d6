/*
 * A link listener whose intent views the address in the url_facebook string resource; the base
 * class starts it or shows the intent_mesaj toast.
 */
package app.listener;

import android.content.Intent;

import com.melnetro.idealkilohesaplama.MainActivity;
import com.melnetro.idealkilohesaplama.R;

/**
 * Opens the maker's Facebook page.
 */
public class FacebookClickListener extends LinkClickListener {

    public FacebookClickListener(MainActivity activity) {
        super(activity);
    }

    @Override
    protected Intent createIntent() {
        return view(R.string.url_facebook);
    }
}
