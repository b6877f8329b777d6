package app.listener;

import android.content.Intent;
import android.net.Uri;

import com.melnetro.idealkilohesaplama.MainActivity;
import com.melnetro.idealkilohesaplama.R;

/**
 * Writes a feedback mail to the maker, with the app name as its subject.
 */
public class FeedbackEmailClickListener extends LinkClickListener {

    public FeedbackEmailClickListener(MainActivity activity) {
        super(activity);
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.mail_geri_bildirim)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        return intent;
    }
}
