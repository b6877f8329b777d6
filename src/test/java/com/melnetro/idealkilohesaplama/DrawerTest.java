/*
 * Exercises the navigation drawer. Its about item opens a dialog whose buttons each start an
 * intent. The share item sends this package's store address, or shows the intent_mesaj toast when
 * nothing can take it. Back closes the drawer that the first start leaves open. Because the drawer
 * slides by its scroller, settleDrawer steps frames by hand before the open state is read.
 */
package com.melnetro.idealkilohesaplama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DrawerTest extends AppTest {

    private void tapDrawerItem(int id) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item as a tap would, which reaches the activity's item
        // listener.
        navigationView.getMenu().performIdentifierAction(id, 0);
        settleDrawer();
    }

    /** Runs the drawer's slide, which moves on as it is drawn. */
    private boolean settleDrawer() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Sixty 16 ms frames come to about a second; each computeScroll call moves the drawer one
        // step, work that drawing would do on a device, so the slide ends only if it is called.
        for (int frame = 0; frame < 60; frame++) {
            idle(16);
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.START);
    }

    private Intent clickAndTakeIntent(View dialogView, int id) {
        dialogView.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each click reads only its own
        // intent, and null means nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutDialogShowsTheAppAndOpensEachLink() {
        launch();
        tapDrawerItem(R.id.nav_info);
        View dialog = activity.infoDialog.getWindow().getDecorView();
        assertTrue(activity.infoDialog.isShowing());
        assertEquals(activity.getString(R.string.app_name), ((TextView) dialog.findViewById(R.id.txt_about)).getText().toString());
        assertEquals("Version 1.0", ((TextView) dialog.findViewById(R.id.txt_version)).getText().toString());
        assertEquals("2015 - SampleApps", ((TextView) dialog.findViewById(R.id.txt_copy)).getText().toString());
        // Choosing the about item also closes the drawer.
        assertFalse(settleDrawer());

        // Each image button's intent is checked by action and data; the rate intent carries this
        // app's package name.
        Intent rate = clickAndTakeIntent(dialog, R.id.img_yildiz);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.melnetro.idealkilohesaplama", rate.getDataString());

        Intent mail = clickAndTakeIntent(dialog, R.id.img_plus);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.mail_geri_bildirim), mail.getDataString());
        assertEquals(activity.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        assertEquals(activity.getString(R.string.url_facebook), clickAndTakeIntent(dialog, R.id.img_facebook).getDataString());
        assertEquals(activity.getString(R.string.url_instagram), clickAndTakeIntent(dialog, R.id.img_inst).getDataString());
        assertEquals(activity.getString(R.string.url_market), clickAndTakeIntent(dialog, R.id.img_store).getDataString());

        // close_button dismisses the dialog through DismissClickListener.
        dialog.findViewById(R.id.close_button).performClick();
        assertFalse(activity.infoDialog.isShowing());
    }

    @Test
    public void shareSendsTheStoreAddressOfThisPackage() {
        launch();
        tapDrawerItem(R.id.nav_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.paylas_uygulama), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text starts with paylas_uygulama_yazi and ends with the store details query
        // for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.paylas_uygulama_yazi)));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.melnetro.idealkilohesaplama"));
    }

    @Test
    public void shareWithNothingToTakeItShowsTheMessage() {
        launch();
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when no
        // activity resolves the intent, which is what leads to the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        tapDrawerItem(R.id.nav_share);
        assertEquals(activity.getString(R.string.intent_mesaj), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheOpenDrawer() {
        launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is already open because this is the first start.
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        activity.onBackPressed();
        assertFalse(settleDrawer());
        // Back only closes the drawer; the activity does not finish.
        assertFalse(activity.isFinishing());
    }
}
