package com.velleren.ProSolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velleren.stubs.ShopServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Shared by ProSolver's tests: the in-process stand-in server, the stored client, waiting for the
 * network replies, and following the Intents the screens start.
 */
public final class StoreTestSupport {
    public static final String FILE = "sabaya.MY_FILE";

    private StoreTestSupport() {
    }

    /**
     * Starts the stand-in shop on 127.0.0.1:8080 unless one already listens. Retrofit posts its
     * callbacks to the main looper only on what it takes for Android (the VM name), as on a device.
     */
    public static void server() {
        System.setProperty("java.vm.name", "Dalvik");
        if (ShopServer.ensureRunning() == null) System.err.println("stand-in: another process listens on 8080");
    }

    /** The stand-in's registered customer (client 1), signed in, in the given language. */
    public static void signIn(String lang) {
        server(); // takes over the port when the stand-in of another test run has gone
        prefs().edit().clear().putString("lang", lang).putString("clientId", "1").putString("name", "Mariam Ali")
                .putString("phoneNumber", "33445566").putString("password", "secret123").putBoolean("isLoggedIn", true).commit();
    }

    /**
     * Until closed, the running stand-in answers ProSolver's given endpoint with this status and JSON body: a more
     * specific context on its HttpServer, which the stand-in does not let a caller set.
     */
    public static AutoCloseable answer(String endpoint, int status, String body) throws Exception {
        java.lang.reflect.Field field = ShopServer.class.getDeclaredField("http");
        field.setAccessible(true);
        com.sun.net.httpserver.HttpServer http = (com.sun.net.httpserver.HttpServer) field.get(ShopServer.ensureRunning());
        com.sun.net.httpserver.HttpContext context = http.createContext("/ProSolver/" + endpoint, exchange -> {
            byte[] bytes = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        return () -> http.removeContext(context);
    }

    /** A guest in the given language. */
    public static void guest(String lang) {
        prefs().edit().clear().putString("lang", lang).commit();
    }

    public static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Runs the main looper (where the network replies land) until the condition holds, for at most 8 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The Intent the activity started last, which must open the given screen. */
    public static Intent started(Activity from, Class<? extends Activity> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Follows the Intent the activity started last into the given screen, and shows it. */
    public static <T extends Activity> T next(Activity from, Class<T> to) {
        return Robolectric.buildActivity(to, started(from, to)).setup().get();
    }

    /** The row at the position of a list, after laying the list out as on a phone screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the screen's drawer with its menu button and picks the item, as a user taps it. */
    public static void drawer(Activity screen, int itemId) {
        screen.findViewById(com.velleren.ProSolver.R.id.open).performClick();
        ((android.support.design.widget.NavigationView) screen.findViewById(com.velleren.ProSolver.R.id.navview))
                .getMenu().performIdentifierAction(itemId, 0);
    }

    /** The stand-in's API, for setting up and checking its state around a test. */
    public static com.velleren.ProSolver.api.APIService api() {
        return com.velleren.ProSolver.api.RetrofitConfiguration.getClient(RuntimeEnvironment.getApplication())
                .create(com.velleren.ProSolver.api.APIService.class);
    }
}
