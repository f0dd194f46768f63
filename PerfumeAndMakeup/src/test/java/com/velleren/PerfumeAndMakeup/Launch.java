/*
 * Builds the launcher's MainActivity on a fixed screen size with native graphics and waits until
 * the latest list has rows. It then runs the main looper for a while, draws the decor view into a
 * bitmap, writes that bitmap out as a PNG, and walks the view tree with print.
 */
package com.velleren.PerfumeAndMakeup;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velleren.PerfumeAndMakeup.activities.MainActivity;
import com.velleren.ProSolver.R;
import com.velleren.stubs.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start example: opens the storefront as the launcher would, against the stand-in (started here
 * unless one already listens on 8080), saves the window as target/launch.png and prints its texts.
 * Run from the module folder: mvn -o -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        ShopServer.ensureRunning();
        StoreTestSupport.androidCallbacks();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // visible() attaches and lays out the window, so the decor view has the width and height
        // that the bitmap below needs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        RecyclerView latest = main.findViewById(R.id.place_autocomplete_separator);
        StoreTestSupport.waitFor(() -> latest.getAdapter() != null && latest.getChildCount() > 0);
        for (int i = 0; i < 30; i++) { // lets the images come in
            // Thirty rounds of 50 ms, about 1.5 s in all. Each round sleeps, then runs whatever
            // the main looper has queued.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = main.getWindow().getDecorView();
        // The bitmap is the decor view's size, with full ARGB colour.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 does not change the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        print(root);
    }

    /**
     * Depth-first in child order. A hidden view is skipped together with everything under it, and
     * empty texts print nothing.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
