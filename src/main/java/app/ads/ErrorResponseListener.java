package app.ads;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs a failed startup request; the app goes on without it.
 */
public class ErrorResponseListener implements Response.ErrorListener {

    public ErrorResponseListener(AppHelper helper) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("ErrorResponseListener", "Request failed: " + AppHelper.baseUrl, error);
    }
}
