package com.velleren.sabaya;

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

import java.util.function.BooleanSupplier;

/**
 * Shared by sabaya's tests: the in-process stand-in server, the stored client, waiting for the
 * network replies, and following the Intents the screens start.
 */
public final class StoreTestSupport {
    public static final String FILE = "sabaya.MY_FILE";

    private StoreTestSupport() {
    }

    /**
     * Starts the stand-in shop on 127.0.0.1:8080 unless one already listens. Retrofit hands its
     * replies to the main looper only when it sees an Android VM (it picks its platform once per
     * class loader), so the VM name reads as Android while its platform is chosen.
     */
    public static void server() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, StoreTestSupport.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        ShopServer.ensureRunning();
    }

    /** The stand-in's registered customer (client 1), signed in, in the given language. */
    public static void signIn(String lang) {
        ShopServer.ensureRunning();
        prefs().edit().clear().putString("lang", lang).putString("clientId", "1").putString("name", "Mariam Ali")
                .putString("phoneNumber", "33445566").putString("password", "secret123").putBoolean("isLoggedIn", true).commit();
    }

    /**
     * Until closed, the running stand-in answers sabaya's given endpoint with this status and JSON body (an error
     * status with none, say): a more specific context on its HttpServer, which the stand-in does not let a caller set.
     */
    public static AutoCloseable answer(String endpoint, int status, String body) throws Exception {
        java.lang.reflect.Field field = ShopServer.class.getDeclaredField("http");
        field.setAccessible(true);
        com.sun.net.httpserver.HttpServer http = (com.sun.net.httpserver.HttpServer) field.get(ShopServer.ensureRunning());
        com.sun.net.httpserver.HttpContext context = http.createContext("/sabaya/" + endpoint, exchange -> {
            byte[] bytes = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        return () -> http.removeContext(context);
    }

    /** A guest in the given language. */
    public static void guest(String lang) {
        ShopServer.ensureRunning();
        prefs().edit().clear().putString("lang", lang).commit();
    }

    public static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The app's own client for the stand-in, to set up and check its data directly. */
    public static com.velleren.sabaya.api.APIService api() {
        return com.velleren.sabaya.api.RetrofitConfiguration.getClient(RuntimeEnvironment.getApplication()).create(com.velleren.sabaya.api.APIService.class);
    }

    /** Runs the main looper (where the network replies land) until the condition holds, for at most 15 s (the build machine can be slow). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the given time pass, on the main looper's clock too (for delayed posts), while replies arrive. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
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

    /** The row view of a list's item, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        list.setItemAnimator(null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
