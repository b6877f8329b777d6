/*
 * Click handler for the about dialog's close button; it dismisses MainActivity.infoDialog, which
 * must already be set when the click comes.
 */
package app.listener;

import android.view.View;

import com.melnetro.idealkilohesaplama.MainActivity;

/**
 * Closes the about dialog.
 */
public class DismissClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.infoDialog.dismiss();
    }
}
