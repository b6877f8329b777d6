/*
 * Receives the text body of the startup request and, when it holds more than whitespace, shows it
 * trimmed in an alert titled with the app name.
 */
package app.ads;

import android.app.Activity;

import com.android.volley.Response;
import com.melnetro.idealkilohesaplama.R;

/**
 * Shows a non-empty reply of the startup request to the user.
 */
public class StringResponseListener implements Response.Listener<String> {

    private final Activity activity;

    public StringResponseListener(AppHelper helper, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (response != null && response.trim().length() > 0) {
            AppHelper.showAlertDialog(activity, activity.getString(R.string.app_name), response.trim());
        }
    }
}
