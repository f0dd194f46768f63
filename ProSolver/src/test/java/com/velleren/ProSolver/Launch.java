/*
 * Builds MainActivity from the package's own launch Intent on a 360 by 640 dp xhdpi screen with
 * native graphics. After the latest list has rows and images have had time to load, it draws the
 * whole window into a bitmap and writes it as a PNG. It then walks the view tree depth first and
 * prints every visible non-empty text.
 */
package com.velleren.ProSolver;

import static com.velleren.ProSolver.StoreTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velleren.ProSolver.activities.MainActivity;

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
 * The start example (skipped by the normal test run): opens the storefront from its launcher against
 * the stand-in shop, saves a picture of the home screen to target/ProSolver-home.png and prints
 * the texts on it. Run: mvn -o -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    @Test
    public void launch() throws Exception {
        // There is no @BeforeClass here, so the server is started inside the test itself.
        StoreTestSupport.server();
        // The package manager supplies the launch Intent for the app's own package, so
        // MainActivity opens as the launcher would open it.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        RecyclerView latest = main.findViewById(R.id.recycler);
        waitFor(() -> latest.getAdapter() != null && latest.getChildCount() > 0);
        // Forty rounds of a 50 ms sleep followed by a main-looper idle give about two seconds for
        // image loads to post back and be drawn.
        for (int i = 0; i < 40; i++) { // lets Glide bring the pictures
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View window = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and alpha,
        // and PNG stays lossless whatever the quality value.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/ProSolver-home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved to " + file.getAbsolutePath());
        print(window);
    }

    /**
     * A view that is INVISIBLE or GONE is skipped together with all its children, so only texts on
     * screen are printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
