/*
 * Base for the app's Robolectric tests. launch builds MainActivity through its full lifecycle and
 * runs the main looper for a second. page selects a tab and finds the fragment the pager made for
 * it, and the small helpers type into, click and read views by id. Subclasses call launch or
 * restart first, because every helper reads the activity field those two set.
 */
package com.melnetro.idealkilohesaplama;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the app as its launcher does and drives its screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Starts MainActivity and lets the restore windows of the pages close. */
    protected MainActivity launch() {
        // setup runs create, start, post-create, resume and makes the activity visible, as a
        // launcher start would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Idling for a second runs the tasks posted during setup that are due within that time;
        // with the looper idled by hand, nothing posted runs before this.
        idle(1000);
        return activity;
    }

    protected MainActivity restart() {
        // The old activity is torn down before a new one is built; shared preferences outlive it,
        // so the new start sees what the first one saved.
        controller.pause().stop().destroy();
        return launch();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Selects a tab and returns that page's view. */
    protected View page(int index) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(index).select();
        idle(1000);
        // FragmentPagerAdapter tags each fragment android:switcher:<pager id>:<position>, so this
        // finds the page the tab opened; requireView throws if that fragment has no view.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index).requireView();
    }

    protected String title() {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    protected SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    protected static void click(View page, int id) {
        page.findViewById(id).performClick();
    }

    protected static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Arguments alternate a view id and its expected text, so ids are unboxed from Integer; an odd
     * count fails with an index error at the last id.
     */
    protected static void assertTexts(View page, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            assertEquals(idsAndTexts[i + 1], text(page, (Integer) idsAndTexts[i]));
        }
    }

    protected int color(View page, int id) {
        return ((TextView) page.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Resolves a colour resource to the int that getCurrentTextColor returns, so the two can be
     * compared directly.
     */
    protected int colorRes(int colorRes) {
        return activity.getResources().getColor(colorRes);
    }
}
