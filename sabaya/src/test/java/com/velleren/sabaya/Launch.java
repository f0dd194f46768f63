/*
 * Renders the home screen to a PNG and prints every visible text, with no assertions. It starts
 * the server, launches the home screen with a launcher intent and waits for the latest list. It
 * then draws the window's decor view into a bitmap, writes it under target, and walks the view
 * tree printing texts.
 */
package com.velleren.sabaya;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts sabaya as the launcher would, against the stand-in shop (started here unless one already
 * listens on 127.0.0.1:8080), saves the home screen to target/sabaya-home.png and prints its texts.
 * Run: mvn -o -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Launch {
    @Test
    public void start() throws Exception {
        StoreTestSupport.server();
        // Same action, category and component a launcher sends, so the screen receives the intent
        // it would get from the home screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.velleren.ProSolver", MainActivity.class.getName());
        // visible() attaches the window, so the decor view is measured and laid out and has a size
        // to draw.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().visible().get();
        RecyclerView latest = main.findViewById(R.id.place_autocomplete_separator);
        StoreTestSupport.waitFor(() -> latest.getAdapter() != null && latest.getAdapter().getItemCount() > 0);
        StoreTestSupport.settle(2000); // lets Glide bring the pictures
        View decor = main.getWindow().getDecorView();
        // The qualifiers give a 411 by 891 dp screen at xxhdpi's 3x scale, so a full-screen decor
        // view makes a 1233 by 2673 pixel bitmap. NATIVE graphics mode makes the drawing produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/sabaya-home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        print(decor);
    }

    private static void print(View v) {
        // Any view that is not VISIBLE, whether INVISIBLE or GONE, is skipped together with its
        // whole subtree. Empty texts are not printed, and children print depth first, in child
        // order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
