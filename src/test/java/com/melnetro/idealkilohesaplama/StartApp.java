/*
 * Launches MainActivity once and lets the main looper run for four seconds so that delayed tasks
 * have run. It then prints the toolbar title and the pager index, draws the window into a bitmap
 * and writes it out as a PNG. NATIVE graphics mode draws with real graphics, so the saved image
 * has actual pixels.
 */
package com.melnetro.idealkilohesaplama;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here: mvn -q test -Dtest=StartApp. Prints the
 * toolbar title and the page shown, and saves the window as target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Page shown: " + pager.getCurrentItem());

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect; try-with-resources
            // closes the file when the block ends.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to target/app-start.png");
    }
}
