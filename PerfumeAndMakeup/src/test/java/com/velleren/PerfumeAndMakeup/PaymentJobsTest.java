/*
 * Pays for a one-line cart through the card screens and checks that an order appears only when the
 * shop server's gateway reports payment. cartToPay empties client 1's cart over HTTP, adds product
 * 4, keeps its cart_id, and wraps ShopServer.gateway so the session the app asks about lands in
 * asked. gatewayBack restores the gateway after each test, because the field is static and shared
 * by all tests. card walks through delivery, review and payment to the chosen card activity, and
 * redirect feeds addresses to that activity's WebViewClient. The two checkers read the outcome
 * from dialogs, started activities and the cart.
 */
package com.velleren.PerfumeAndMakeup;

import static com.velleren.PerfumeAndMakeup.StoreTestSupport.dialogText;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.idleFor;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.next;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.shop;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.start;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.waitFor;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.velleren.PerfumeAndMakeup.activities.ConfirmOrderActivity;
import com.velleren.PerfumeAndMakeup.activities.CreditPaymentActivity;
import com.velleren.PerfumeAndMakeup.activities.DebitPaymentActivity;
import com.velleren.PerfumeAndMakeup.activities.DeliveryActivity;
import com.velleren.PerfumeAndMakeup.activities.MyOrdersActivity;
import com.velleren.PerfumeAndMakeup.activities.PaymentActivity;
import com.velleren.ProSolver.R;
import com.velleren.stubs.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Paying by credit and by debit card from PaymentActivity, through the gateway's redirects; the gateway's own result decides. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /**
     * The gateway in place before the test runs. The wrapper delegates to it, and gatewayBack puts
     * it back.
     */
    private final ShopServer.PaymentGateway unpaid = ShopServer.gateway;
    /**
     * The last session string the app sent to the gateway. It stays null until the app asks, and
     * tests wait on it.
     */
    private final AtomicReference<String> asked = new AtomicReference<>();
    /**
     * The cart_id of the line added in cartToPay. stillInCart searches the get-cart JSON for it.
     */
    private String cartId;

    /** One 12.500 line (13.750 with VAT), picked up at the shop; the gateway is watched but still answers unpaid. */
    @Before
    public void cartToPay() {
        start("en", StoreTestSupport.CLIENT);
        shop("empty-cart.php?client_id=1");
        // Reads product[0].cart_id from the add-to-cart reply; this throws if the reply carries no
        // product array.
        cartId = JsonParser.parseString(shop("add-to-cart-v2.php?lang=en&client_id=1&product_id=4&quantity=1"))
                .getAsJsonObject().getAsJsonArray("product").get(0).getAsJsonObject().get("cart_id").getAsString();
        // The wrapper records the session and returns whatever the previous gateway returns, so
        // tests that keep it see an unpaid result plus what the app asked. Tests that assign their
        // own gateway replace this wrapper, so asked stays null in them.
        ShopServer.gateway = (store, client, session) -> {
            asked.set(session);
            return unpaid.result(store, client, session);
        };
    }

    @After
    public void gatewayBack() {
        ShopServer.gateway = unpaid;
    }

    private <T extends Activity> T card(int button, Class<T> type) {
        // The cart id goes in "buff" and the total "13.750" in "price". The card tests later find
        // that amount in the WebView's URL.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DeliveryActivity.class).putExtra("buff", cartId).putExtra("price", "13.750");
        DeliveryActivity delivery = Robolectric.buildActivity(DeliveryActivity.class, i).setup().get();
        LinearLayout ways = delivery.findViewById(R.id.scr_list);
        // The delivery options arrive with a server reply, so this waits until scr_list has two
        // children; child 1 is pick-up.
        waitFor(() -> ways.getChildCount() == 2);
        ways.getChildAt(1).performClick(); // pick-up
        ConfirmOrderActivity review = next(delivery, ConfirmOrderActivity.class);
        review.findViewById(R.id.percent).performClick();
        PaymentActivity pay = next(review, PaymentActivity.class);
        pay.findViewById(button).performClick();
        // The card button starts its activity only after a server reply, so this waits before
        // calling next, which fails on any other activity.
        waitForStart(pay);
        return next(pay, type);
    }

    private static void redirect(WebView web, String url) {
        // Calls shouldOverrideUrlLoading directly, as if the page had navigated to url; no page is
        // actually loaded.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private boolean stillInCart() {
        // Stays true while the get-cart JSON still contains "cart_id":"<cartId>", that is, while
        // the line has not been turned into an order.
        return shop("get-cart.php?lang=en&client_id=1").contains("\"cart_id\":\"" + cartId + "\"");
    }

    /** Once the gateway's answer has reached the screen, no order was made and the line is still in the cart. */
    private void noOrderAfterTheAnswer(Activity card) {
        // One real second lets the gateway's HTTP reply arrive and get posted, since waitFor idles
        // the looper on each pass. idleFor then advances the looper clock 3 s, so any postDelayed
        // navigation has fired before the check that nothing was started.
        long replied = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > replied); // the gateway's answer reaches the screen
        idleFor(3000);
        assertNull(shadowOf(card).peekNextStartedActivity());
        assertTrue(stillInCart());
    }

    /** The order is confirmed, no refusal of a second one follows, and the screen goes on to the orders with the cart emptied. */
    private void oneOrderPlaced(Activity card) {
        // After the confirmation, one more real second lets a second order request be answered
        // before all shown dialogs are scanned for a "Sorry" in their time view.
        waitFor(() -> "Your order has been placed".equals(dialogText(R.id.title)));
        long replied = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > replied);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.time) instanceof TextView
                && "Sorry".equals(((TextView) d.findViewById(R.id.time)).getText().toString())));
        // 2.5 s of looper time lets the delayed move to MyOrdersActivity fire; next fails if
        // another activity was started.
        idleFor(2500);
        next(card, MyOrdersActivity.class);
        assertFalse(stillInCart());
    }

    @Test
    public void creditCardUnpaidByTheGatewayPlacesNoOrder() {
        CreditPaymentActivity card = card(R.id.scr_credit, CreditPaymentActivity.class);
        WebView web = card.findViewById(R.id.omnibox_url_section);
        // The loaded URL must carry the price given to DeliveryActivity, and file access must be
        // off for this WebView.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("amount=13.750"));
        assertFalse(web.getSettings().getAllowFileAccess());
        // This address has no Session parameter, so the session later sent to the gateway must
        // come from the next address.
        redirect(web, "https://shop.example/payment/3ds.php?step=challenge"); // no session in this address
        redirect(web, "https://shop.example/pay?Session=SESSION0001");
        redirect(web, "https://shop.example/completeCallback?resultIndicator=r1");
        waitFor(() -> asked.get() != null);
        // The app passes the "Session=..." part as it appears in the address, not the bare id.
        assertEquals("Session=SESSION0001", asked.get());
        noOrderAfterTheAnswer(card);
    }

    /** The paid answer carries no entries; one order is made all the same. */
    @Test
    public void creditCardPaidByTheGatewayPlacesTheOrder() {
        // This paid gateway returns an empty product list, and the order must still be placed.
        ShopServer.gateway = (store, client, session) -> Map.of("success", 1, "message", "", "product", List.of());
        CreditPaymentActivity card = card(R.id.scr_credit, CreditPaymentActivity.class);
        WebView web = card.findViewById(R.id.omnibox_url_section);
        redirect(web, "https://shop.example/pay?Session=SESSION0002");
        redirect(web, "https://shop.example/completeCallback?resultIndicator=r1");
        redirect(web, "https://shop.example/completeCallback?resultIndicator=r1"); // a second callback makes no second order
        oneOrderPlaced(card);
    }

    @Test
    public void debitCardFailureShowsTheGatewaysAnswer() {
        DebitPaymentActivity card = card(R.id.scr_debit, DebitPaymentActivity.class);
        WebView web = card.findViewById(R.id.omnibox_url_section);
        // The debit page must load over https and carry the same amount.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://") && shadowOf(web).getLastLoadedUrl().contains("amount=13.750"));
        assertFalse(web.getSettings().getAllowFileAccess());
        redirect(web, "http://shop.example/debit_payment/failed.php?PaymentID=77");
        // The dialog is read right after the redirect with no waiting, so the failure dialog must
        // show during the redirect call itself.
        assertEquals("Sorry", dialogText(R.id.time));
        assertEquals("The payment did not go through", dialogText(R.id.title));
        assertTrue(stillInCart());
    }

    @Test
    public void debitCardSuccessAddressUnpaidByTheGatewayPlacesNoOrder() {
        DebitPaymentActivity card = card(R.id.scr_debit, DebitPaymentActivity.class);
        redirect(card.findViewById(R.id.omnibox_url_section), "https://shop.example/debit_payment/success.php?PaymentID=78");
        waitFor(() -> asked.get() != null);
        // For debit cards the session sent to the gateway is the PaymentID value from the success
        // address, here 78.
        assertEquals("78", asked.get());
        noOrderAfterTheAnswer(card);
    }

    /** The gateway passes through its success address twice; one order is made, and no refusal of a second follows. */
    @Test
    public void debitCardPaidByTheGatewayPlacesOneOrder() {
        // This paid answer echoes the session back with an empty result_indicator.
        ShopServer.gateway = (store, client, session) ->
                Map.of("success", 1, "message", "", "product", List.of(Map.of("result_indicator", "", "session_id", session)));
        DebitPaymentActivity card = card(R.id.scr_debit, DebitPaymentActivity.class);
        WebView web = card.findViewById(R.id.omnibox_url_section);
        // The same success address arrives twice with the same PaymentID, yet oneOrderPlaced
        // expects a single order.
        redirect(web, "https://shop.example/debit_payment/success.php?PaymentID=79");
        redirect(web, "https://shop.example/debit_payment/success.php?PaymentID=79");
        oneOrderPlaced(card);
    }
}
