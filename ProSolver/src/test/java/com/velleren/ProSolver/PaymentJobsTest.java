/*
 * Drives PaymentActivity under Robolectric into the credit or debit gateway screen. It then feeds
 * that screen's WebViewClient the addresses the gateway pages would load, and checks the order
 * count, the cart and any dialog shown. cart() adds one cart line for client 1 through the API and
 * keeps its id, which pay() passes on as the "buff" extra. Tests that need a paid verdict replace
 * the static ShopServer.gateway and put the earlier one back in finally, so later tests see the
 * unpaid gateway again. Server replies land on the main looper, so each check first waits with
 * waitFor or quiet.
 */
package com.velleren.ProSolver;

import static com.velleren.ProSolver.StoreTestSupport.answer;
import static com.velleren.ProSolver.StoreTestSupport.api;
import static com.velleren.ProSolver.StoreTestSupport.next;
import static com.velleren.ProSolver.StoreTestSupport.prefs;
import static com.velleren.ProSolver.StoreTestSupport.signIn;
import static com.velleren.ProSolver.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velleren.ProSolver.activities.CreditPaymentActivity;
import com.velleren.ProSolver.activities.DebitPaymentActivity;
import com.velleren.ProSolver.activities.PaymentActivity;
import com.velleren.ProSolver.api.CartResponse;
import com.velleren.stubs.ShopServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Paying by credit and by debit card, from PaymentActivity through the gateway's pages. The
 * stand-in's gateway leaves every payment unpaid, so no order is placed and the cart stays,
 * unless a test gives the gateway another verdict.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    /**
     * Cart id of the line added in cart(), set again before each test and sent to PaymentActivity
     * as "buff".
     */
    private String cartIds;

    /**
     * Starts the shared HTTP server, or reuses the running one, once for the class.
     */
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    /** A wireless keyboard (12.000, 13.200 with VAT) in the cart, to be picked up at the shop. */
    @Before
    public void cart() throws Exception {
        // signIn clears every preference, so deliver_id has to be written after it.
        signIn("en");
        prefs().edit().putString("deliver_id", "2").commit();
        // Empties client 1's cart so that the counts checked later come only from the line added
        // below.
        api().deleteAllCart("1").execute();
        CartResponse.CartModel line = new CartResponse.CartModel();
        line.setClient_id("1");
        line.setProduct_id("9");
        line.setQuantity("1");
        line.setColor_id("");
        line.setSize_id("");
        // Reads the cart id from the first product in the reply; a reply without a body or
        // products throws here, before any test runs.
        cartIds = api().addCartProduct("en", line).execute().body().getProduct().get(0).getCart_id();
    }

    /**
     * Opens PaymentActivity with flag 2, the cart id and a price of 13.200. It taps the chosen
     * payment option (way is its view id, R.id.debit or R.id.credit) and then pay, and follows the
     * queued Intent into the gateway screen; next() fails if that screen is not the gateway class.
     */
    private <T extends Activity> T pay(int way, Class<T> gateway) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("flag", 2).putExtra("buff", cartIds).putExtra("price", "13.200").putExtra("address_id", "");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, i).setup().get();
        payment.findViewById(way).performClick();
        payment.findViewById(R.id.pay).performClick();
        // peekNextStartedActivity leaves the Intent queued, so next() can still take it.
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        return next(payment, gateway);
    }

    /** Runs the main looper for a while, for replies that change nothing on screen. */
    private static void quiet() {
        // The condition depends only on time, so waitFor idles the main looper every 30 ms for 1.5
        // s; this is well under its 8 s limit, so it never fails.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Counts client 1's current orders on the server; tests compare this count before and after a
     * payment result.
     */
    private static int orders() throws Exception {
        return api().getCurrentOrders("en", "1").execute().body().getProduct().size();
    }

    /**
     * A success address alone places no order: the gateway's answer for the payment id decides, and once;
     * a refused payment record is shown.
     */
    @Test
    public void debitCardSuccessIsConfirmedOnlyOnThePaidAnswerAndOnce() throws Exception {
        // The gateway in place at the start (unpaid), kept so that finally can restore it.
        ShopServer.PaymentGateway unpaid = ShopServer.gateway;
        try {
            DebitPaymentActivity debit = pay(R.id.debit, DebitPaymentActivity.class);
            WebView page = debit.findViewById(R.id.pdf);
            WebViewClient gateway = shadowOf(page).getWebViewClient();
            // A finished page whose address carries a PaymentID stores that id in preferences, as
            // debitCardFailureIsShown checks.
            gateway.onPageFinished(page, "https://payments.example/debit_payment/pay.php?PaymentID=PID78");
            // Counted after the payment page, so that only the result addresses below can add an
            // order.
            int before = orders();
            // While the gateway is unpaid, this success address shows no dialog and leaves the
            // cart as it was.
            gateway.shouldOverrideUrlLoading(page, "https://payments.example/debit_payment/result.php?result=success&PaymentID=PID78");
            quiet();
            assertNull(ShadowDialog.getLatestDialog());
            cartStays();
            // From here on the gateway answers success 1 for any session, so a later success
            // address counts as paid.
            ShopServer.gateway = (store, client, session) -> Map.of("success", 1, "message", "", "product", List.of());
            // Until the try ends, add-payment.php answers success 0 with this message; closing
            // removes that context again.
            try (AutoCloseable refused = answer("add-payment.php", 200, "{\"success\":0,\"message\":\"Payment not recorded\"}")) {
                // The same success address is sent twice; only one order is expected from it.
                gateway.shouldOverrideUrlLoading(page, "https://payments.example/debit_payment/result.php?result=success&PaymentID=PID78");
                gateway.shouldOverrideUrlLoading(page, "https://payments.example/debit_payment/result.php?result=success&PaymentID=PID78");
                waitFor(() -> ShadowDialog.getLatestDialog() != null);
                waitFor(() -> "Payment not recorded".equals(ShadowToast.getTextOfLatestToast())); // the refusal is shown (it went unsaid)
                quiet();
            }
            // The confirmation dialog and one new order follow the paid answer, even though
            // recording the payment was refused.
            assertEquals(debit.getString(R.string.orderconfirmed),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt1)).getText().toString());
            assertEquals(before + 1, orders());
        } finally {
            ShopServer.gateway = unpaid;
        }
    }

    /**
     * Two is the count the server's cart listing gives while the line from cart() is still in the
     * cart.
     */
    private void cartStays() throws Exception {
        assertEquals(2, api().getAllCart("en", "1").execute().body().getProduct().size());
    }

    /**
     * With the unpaid gateway, the init page, a page address and a session address, and then the
     * completion callback, lead to no dialog, no new screen and an unchanged cart.
     */
    @Test
    public void creditCardStaysUnpaid() throws Exception {
        CreditPaymentActivity credit = pay(R.id.credit, CreditPaymentActivity.class);
        WebView page = credit.findViewById(R.id.pdf);
        // The orderID value is cut off before comparing, so whatever value the activity generates
        // does not matter.
        assertEquals("https://payments.example/init.php?client_id=1&amount=13.200&orderID=",
                shadowOf(page).getLastLoadedUrl().replaceAll("orderID=.*", "orderID="));
        assertFalse(page.getSettings().getAllowFileAccess());
        WebViewClient gateway = shadowOf(page).getWebViewClient();
        // A gateway page without a session id in its address is followed (it crashed the screen).
        gateway.shouldOverrideUrlLoading(page, "https://payments.example/checkout/card.php");
        // The path segment after pay/ is stored as the "session" preference.
        gateway.shouldOverrideUrlLoading(page, "https://payments.example/checkout/pay/SESSION0001");
        assertEquals("SESSION0001", prefs().getString("session", ""));
        gateway.shouldOverrideUrlLoading(page, "https://payments.example/checkout/completeCallback?resultIndicator=r1&id=SESSION0001");
        quiet();
        assertNull(ShadowDialog.getLatestDialog());
        // getNextStartedActivity takes the Intent off the queue; null means the credit screen
        // started nothing.
        assertNull(shadowOf(credit).getNextStartedActivity());
        cartStays();
    }

    /** A paid session whose result lists no details places the order (the empty list crashed the reply). */
    @Test
    public void paidCreditCardPlacesTheOrder() throws Exception {
        ShopServer.PaymentGateway unpaid = ShopServer.gateway;
        // Swapped before pay(), so the session opened below is already paid.
        ShopServer.gateway = (store, client, session) -> Map.of("success", 1, "message", "", "product", List.of());
        try {
            CreditPaymentActivity credit = pay(R.id.credit, CreditPaymentActivity.class);
            WebView page = credit.findViewById(R.id.pdf);
            WebViewClient gateway = shadowOf(page).getWebViewClient();
            gateway.shouldOverrideUrlLoading(page, "https://payments.example/checkout/pay/SESSION0002");
            int before = orders();
            // The callback is sent twice for the same session; exactly one order and one
            // confirmation are expected.
            gateway.shouldOverrideUrlLoading(page, "https://payments.example/checkout/completeCallback?resultIndicator=r2&id=SESSION0002");
            gateway.shouldOverrideUrlLoading(page, "https://payments.example/checkout/completeCallback?resultIndicator=r2&id=SESSION0002");
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            quiet(); // a second callback makes no second order
            assertEquals(credit.getString(R.string.orderconfirmed),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt1)).getText().toString());
            // Placing the order empties the cart, in contrast to the 2 that cartStays expects.
            assertEquals(0, api().getAllCart("en", "1").execute().body().getProduct().size());
            assertEquals(before + 1, orders());
        } finally {
            ShopServer.gateway = unpaid;
        }
    }

    @Test
    public void debitCardFailureIsShown() throws Exception {
        // The debit gateway loads init_v2 with the amount only, and a failed result shows a dialog
        // without any network wait.
        DebitPaymentActivity debit = pay(R.id.debit, DebitPaymentActivity.class);
        WebView page = debit.findViewById(R.id.pdf);
        assertEquals("https://payments.example/debit_payment/init_v2.php?amount=13.200", shadowOf(page).getLastLoadedUrl());
        assertFalse(page.getSettings().getAllowFileAccess());
        WebViewClient gateway = shadowOf(page).getWebViewClient();
        gateway.onPageFinished(page, "https://payments.example/debit_payment/pay.php?PaymentID=PID77");
        assertEquals("PID77", prefs().getString("paymentId", ""));
        gateway.shouldOverrideUrlLoading(page, "https://payments.example/debit_payment/result.php?result=failed&PaymentID=PID77");
        // Read straight away, with no waitFor: the failure dialog is shown within the
        // shouldOverrideUrlLoading call.
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals(debit.getString(R.string.oops), ((TextView) answer.findViewById(R.id.txt)).getText().toString());
        assertEquals(debit.getString(R.string.unsuccess), ((TextView) answer.findViewById(R.id.txt1)).getText().toString());
        quiet();
        assertNull(shadowOf(debit).getNextStartedActivity());
        cartStays();
    }
}
