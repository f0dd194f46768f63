/*
 * Pays for a one-line cart by credit and by debit card. The payment WebView's client is fed the
 * gateway's page loads and redirects by hand, and the client's current orders are counted through
 * the API before and after. ShopServer.gateway decides whether a payment counts as paid; tests
 * wrap it to record each query and restore it in finally, so later tests see the original. An
 * order may be added only when that hook answers paid, and only once per payment however many
 * redirects arrive. A last test checks that the total passed on from the confirm screen keeps a
 * decimal point under a German default locale.
 */
package com.velleren.sabaya;

import static com.velleren.sabaya.StoreTestSupport.answer;
import static com.velleren.sabaya.StoreTestSupport.api;
import static com.velleren.sabaya.StoreTestSupport.next;
import static com.velleren.sabaya.StoreTestSupport.prefs;
import static com.velleren.sabaya.StoreTestSupport.settle;
import static com.velleren.sabaya.StoreTestSupport.signIn;
import static com.velleren.sabaya.StoreTestSupport.started;
import static com.velleren.sabaya.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.ConfirmOrderActivity;
import com.velleren.sabaya.activities.CreditPaymentActivity;
import com.velleren.sabaya.activities.DebitPaymentActivity;
import com.velleren.sabaya.activities.PaymentActivity;
import com.velleren.sabaya.api.CartResponse;
import com.velleren.stubs.ShopServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Paying by credit and by debit card, through the gateway's redirects up to its unpaid answer. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    String cartId, net;

    @Before
    public void oneLineInTheCart() throws Exception {
        signIn("en");
        // Empties client "1"'s cart first, so the line added next is the only one.
        api().deleteAllCart("1").execute();
        CartResponse.CartModel item = new CartResponse.CartModel();
        item.setClient_id("1");
        item.setProduct_id("11");
        item.setQuantity("1");
        item.setColor_id("");
        item.setSize_id("");
        // The cart id is read from the reply's first line and the net price from its second, so
        // the reply must hold at least two lines.
        List<CartResponse.CartModel> lines = api().addCartBook("en", item).execute().body().getProduct();
        cartId = lines.get(0).getCart_id();
        net = lines.get(1).getNet_price();
    }

    /** Pick-up chosen, the order reviewed: the card button pressed on the payment screen, and the card screen shown. */
    private <T extends Activity> T card(int button, Class<T> screen) {
        Intent order = new Intent().putExtra("flag", 2).putExtra("buff", cartId).putExtra("price", net);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, order).setup().get();
        payment.findViewById(button).performClick();
        // The card screen may not start at once, so the test waits until a start is queued, then
        // next() builds that screen.
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        return next(payment, screen);
    }

    /**
     * Counts client "1"'s current orders. Any exception becomes an AssertionError, so the count
     * can be used inside waitFor conditions.
     */
    private static int orders() {
        try {
            return api().getCurrentOrders("en", "1").execute().body().getProduct().size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void creditCardIsNotConfirmedOnTheGatewaysUnpaidAnswer() {
        int before = orders();
        List<String> asked = new CopyOnWriteArrayList<>();
        ShopServer.PaymentGateway unpaid = ShopServer.gateway; // still unpaid; it only notes who asks
        // The wrapper records each query as "store client session" and still answers exactly as
        // the original hook. The test thus learns the gateway was asked without changing its
        // verdict.
        ShopServer.gateway = (store, client, session) -> {
            asked.add(store + " " + client + " " + session);
            return unpaid.result(store, client, session);
        };
        try {
            CreditPaymentActivity credit = card(R.id.scr_credit, CreditPaymentActivity.class);
            WebView page = credit.findViewById(R.id.omnibox_url_section);
            // The first page loaded must carry the client, the cart's net amount and an order id.
            assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://shop.example/init.php?client_id=1&amount=" + net + "&orderID="));
            WebViewClient gateway = shadowOf(page).getWebViewClient();
            // The WebViewClient callbacks are called directly, in the order a browser would report
            // them.
            gateway.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            gateway.shouldOverrideUrlLoading(page, "https://shop.example/checkout/pay?SESSION0042");
            // On the pay redirect, the part after the ? is stored as "session": here SESSION0042.
            assertEquals("SESSION0042", prefs().getString("session", ""));
            gateway.shouldOverrideUrlLoading(page, "https://shop.example/payment/receipt"); // no session in it
            // A redirect without a session leaves the stored session unchanged.
            assertEquals("SESSION0042", prefs().getString("session", ""));
            assertFalse(page.getSettings().getAllowFileAccess());
            gateway.shouldOverrideUrlLoading(page, "https://shop.example/completeCallback?resultIndicator=r1");
            // The complete callback makes the app query the gateway with store sabaya, client 1
            // and the stored session.
            waitFor(() -> asked.contains("sabaya 1 SESSION0042"));
            // Three seconds give any confirmation time to run. None may start a screen, leave a
            // dialog showing or add an order.
            settle(3000);
            assertNull(shadowOf(credit).getNextStartedActivity());
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(before, orders());
        } finally {
            ShopServer.gateway = unpaid;
        }
    }

    @Test
    public void debitCardShowsTheGatewaysFailure() {
        int before = orders();
        DebitPaymentActivity debit = card(R.id.scr_debit, DebitPaymentActivity.class);
        WebView page = debit.findViewById(R.id.omnibox_url_section);
        // The debit page loads with only the net amount in its query.
        assertEquals("https://shop.example/debit_payment/init_v2.php?amount=" + net, shadowOf(page).getLastLoadedUrl());
        assertFalse(page.getSettings().getAllowFileAccess());
        WebViewClient gateway = shadowOf(page).getWebViewClient();
        // The PaymentID on a finished page is stored, 777 here.
        gateway.onPageFinished(page, "http://shop.example/debit_payment/pay.php?PaymentID=777");
        assertEquals("777", prefs().getString("paymentId", ""));
        // A result URL marked failed must show the failure dialog at once, with R.string.ok as its
        // header.
        gateway.shouldOverrideUrlLoading(page, "http://shop.example/debit_payment/result.php?PaymentID=777&result=failed");
        TextView header = ShadowDialog.getLatestDialog().findViewById(R.id.time), message = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals(debit.getString(R.string.ok), header.getText().toString());
        assertEquals(debit.getString(R.string.tagmanager_preview_dialog_title), message.getText().toString());
        // After 2.1 seconds the dialog must have closed by itself, and no order may have been
        // added.
        settle(2100);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, orders());
    }

    /**
     * An address with "success" proves nothing: the gateway's paid answer confirms the order, once however often it
     * redirects; a refused payment record is shown.
     */
    @Test
    public void aCardOrderIsConfirmedOnlyOnTheGatewaysPaidAnswerAndOnce() throws Exception {
        int before = orders();
        List<String> asked = new CopyOnWriteArrayList<>();
        ShopServer.PaymentGateway unpaid = ShopServer.gateway;
        ShopServer.gateway = (store, client, session) -> {
            asked.add(store + " " + client + " " + session);
            return unpaid.result(store, client, session);
        };
        try {
            DebitPaymentActivity debit = card(R.id.scr_debit, DebitPaymentActivity.class);
            WebView page = debit.findViewById(R.id.omnibox_url_section);
            WebViewClient gateway = shadowOf(page).getWebViewClient();
            gateway.onPageFinished(page, "http://shop.example/debit_payment/pay.php?PaymentID=778");
            // The word success in the redirect adds nothing by itself. The still-unpaid gateway is
            // asked with payment id 778, and the order count stays the same.
            gateway.shouldOverrideUrlLoading(page, "http://shop.example/debit_payment/result.php?PaymentID=778&result=success");
            waitFor(() -> asked.contains("sabaya 1 778"));
            settle(1000);
            assertEquals(before, orders());

            // From here on the gateway answers paid, with success 1 and an empty product list.
            ShopServer.gateway = (store, client, session) -> Map.of("success", 1, "product", List.of());
            // The payment record call is made to fail; its message must reach a toast while the
            // order still counts.
            try (AutoCloseable refused = answer("add-payment.php", 200, "{\"success\":0,\"message\":\"Payment not recorded\"}")) {
                gateway.shouldOverrideUrlLoading(page, "http://shop.example/debit_payment/result.php?PaymentID=778&result=success");
                // Two success redirects for one payment must add exactly one order, reaching
                // before + 1.
                gateway.shouldOverrideUrlLoading(page, "http://shop.example/debit_payment/receipt.php?status=success");
                waitFor(() -> orders() == before + 1);
                waitFor(() -> "Payment not recorded".equals(ShadowToast.getTextOfLatestToast())); // the refusal is shown
            }
            settle(1000);
            // The closing dialog must show R.string.onlinenotaval as its text.
            assertEquals(debit.getString(R.string.onlinenotaval), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());

            // The cart is refilled, and cartId and net are read again before the credit payment
            // starts.
            oneLineInTheCart();
            CreditPaymentActivity credit = card(R.id.scr_credit, CreditPaymentActivity.class);
            WebView creditPage = credit.findViewById(R.id.omnibox_url_section);
            WebViewClient creditGateway = shadowOf(creditPage).getWebViewClient();
            creditGateway.shouldOverrideUrlLoading(creditPage, "https://shop.example/checkout/pay?SESSION0043");
            creditGateway.shouldOverrideUrlLoading(creditPage, "https://shop.example/completeCallback?resultIndicator=r1");
            // The complete callback arrives twice, yet the count may only reach before + 2: one
            // order for each card payment.
            creditGateway.shouldOverrideUrlLoading(creditPage, "https://shop.example/completeCallback?resultIndicator=r1");
            waitFor(() -> orders() == before + 2);
            settle(1000);
            assertEquals(credit.getString(R.string.onlinenotaval), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        } finally {
            ShopServer.gateway = unpaid;
        }
    }

    @Test
    public void aChargedTotalKeepsItsPointWhateverTheDevicesLocale() {
        Locale device = Locale.getDefault();
        // Germany's default number format writes decimals with a comma, so formatting with the
        // default locale would give 11,750.
        Locale.setDefault(Locale.GERMANY);
        try {
            // flag 1 with an address id and a charge of 1.25 on a price of 10.5. The total is 10.5
            // + 1.25 = 11.75, which must be passed on with three decimals as 11.750.
            Intent order = new Intent().putExtra("flag", 1).putExtra("buff", cartId).putExtra("price", "10.5")
                    .putExtra("address_id", "1").putExtra("charge", "1.25");
            ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
            confirm.findViewById(R.id.percent).performClick();
            assertEquals("11.750", started(confirm, PaymentActivity.class).getStringExtra("price"));
        } finally {
            // Restores the device locale, so later tests format numbers as before.
            Locale.setDefault(device);
        }
    }
}
