/*
 * Base for the about dialog's link buttons. Each subclass supplies createIntent, and onClick
 * builds a fresh intent per click and starts it through AppHelper.tryStartActivity. When no
 * activity takes the intent, onClick shows the intent_mesaj toast for a long duration.
 */
package app.listener;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melnetro.idealkilohesaplama.MainActivity;
import com.melnetro.idealkilohesaplama.R;

import app.ads.AppHelper;

/**
 * Starts the intent of an about dialog link, with the intent_mesaj toast when nothing takes it.
 */
public abstract class LinkClickListener implements View.OnClickListener {

    protected final MainActivity activity;

    protected LinkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    protected abstract Intent createIntent();

    @Override
    public void onClick(View view) {
        if (!AppHelper.tryStartActivity(activity, createIntent())) {
            Toast.makeText(activity, activity.getResources()
                    .getString(R.string.intent_mesaj), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Builds an ACTION_VIEW intent for the address held in a string resource; the social and
     * market listeners share it.
     */
    protected Intent view(int urlRes) {
        return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(activity.getString(urlRes)));
    }
}
