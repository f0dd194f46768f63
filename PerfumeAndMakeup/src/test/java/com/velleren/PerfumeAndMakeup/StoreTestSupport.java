package com.velleren.PerfumeAndMakeup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.velleren.stubs.ShopServer;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Shared by the storefront's tests: the stand-in, the stored sign-in and language, waiting, and following intents. */
public final class StoreTestSupport {
    public static final String CLIENT = "1", NAME = "Mariam Ali", PHONE = "33445566", PASSWORD = "secret123";

    private StoreTestSupport() {
    }

    /** Starts the stand-in (unless one already listens on 8080) and stores the language and, when clientId is not null, a signed-in client. */
    public static void start(String lang, String clientId) {
        ShopServer.ensureRunning();
        androidCallbacks();
        Context c = RuntimeEnvironment.getApplication();
        android.content.SharedPreferences.Editor e = c.getSharedPreferences("sabaya.MY_FILE", 0).edit().clear().putString("lang", lang);
        if (clientId != null) {
            e.putString("clientId", clientId).putString("name", NAME).putString("phoneNumber", PHONE)
                    .putString("password", PASSWORD).putBoolean("isLoggedIn", true);
        }
        e.commit();
    }

    /** Runs the main looper and waits (at most 5 s) until the condition holds; fails otherwise. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 5 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that the given one started last, created and resumed; fails when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        if (!intent.getComponent().getClassName().equals(expected.getName()))
            throw new AssertionError("started " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The stand-in's raw JSON reply to a GET of this store's endpoint (e.g. "get-cart.php?lang=en&client_id=1"). */
    public static String shop(String endpointAndQuery) {
        try (InputStream in = new URL("http://127.0.0.1:8080/PerfumeAndMakeup/" + endpointAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Until closed, the running stand-in answers this store's given endpoint with this status and JSON body: a more
     * specific context on its HttpServer, which the stand-in does not let a caller set.
     */
    public static AutoCloseable answer(String endpoint, int status, String body) throws Exception {
        java.lang.reflect.Field field = ShopServer.class.getDeclaredField("http");
        field.setAccessible(true);
        com.sun.net.httpserver.HttpServer http = (com.sun.net.httpserver.HttpServer) field.get(ShopServer.ensureRunning());
        com.sun.net.httpserver.HttpContext context = http.createContext("/PerfumeAndMakeup/" + endpoint, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        return () -> http.removeContext(context);
    }

    /** Runs the action and returns the SMS code the stand-in printed for this phone meanwhile. */
    public static String smsCodeSentDuring(String phone, Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            action.run();
            waitFor(() -> out.toString().contains("SMS to " + phone + ": "));
        } finally {
            System.setOut(old);
        }
        String s = out.toString();
        return s.substring(s.indexOf("SMS to " + phone + ": ") + ("SMS to " + phone + ": ").length()).trim().substring(0, 4);
    }

    /** The list's row at this position once it is laid out. */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A view of the dialog shown last, once one with that view shows. */
    public static View dialogView(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * Retrofit hands replies to the main looper only when it sees an Android VM; under Robolectric it
     * would run them on OkHttp's threads, racing the UI. Its platform is chosen once per class loader.
     */
    public static void androidCallbacks() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, StoreTestSupport.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Picks a drawer item as a tap on it does. */
    public static void menu(Activity a, int itemId) {
        ((android.support.design.widget.NavigationView) a.findViewById(com.velleren.ProSolver.R.id.mr_playback_control))
                .getMenu().performIdentifierAction(itemId, 0);
    }

    /** Lets the main looper's clock run on (for the code's postDelayed steps). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The number of rows the list's adapter holds, -1 before it has one. */
    public static int rows(android.support.v7.widget.RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Waits until the activity has started another one (after a server reply). */
    public static void waitForStart(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    /** The text of a TextView in the dialog shown last; null while there is none. */
    public static String dialogText(int id) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null ? null : d.findViewById(id);
        return v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText().toString() : null;
    }
}
