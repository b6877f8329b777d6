/*
 * Checks first-start behaviour across a restart within one test, where stored preferences survive.
 * The drawer opens by itself once and records this as the "menu" flag. The chosen page index and
 * its toolbar title come back on the next start.
 */
package com.melnetro.idealkilohesaplama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

public class AppStartTest extends AppTest {

    private boolean drawerOpen() {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START);
    }

    @Test
    public void drawerOpensByItselfOnTheFirstStartOnly() {
        launch();
        assertTrue(drawerOpen());
        assertTrue(prefs("com.melnetro.util").getBoolean("menu", false));
        assertEquals(activity.getString(R.string.tab0), title());

        // The second start finds the menu flag already set, so the drawer stays shut.
        restart();
        assertFalse(drawerOpen());
    }

    @Test
    public void chosenPageIsStoredWithItsTitleAndComesBack() {
        launch();
        // Selecting page 2 stores its index under IdealKiloHesapTab in com.melnetro.util and sets
        // the title to tab2.
        page(2);
        assertEquals(2, prefs("com.melnetro.util").getInt("IdealKiloHesapTab", -1));
        assertEquals(activity.getString(R.string.tab2), title());

        restart();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(activity.getString(R.string.tab2), title());
    }
}
