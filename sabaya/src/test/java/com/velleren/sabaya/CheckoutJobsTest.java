/*
 * Walks check-out from a one-line cart through the delivery-way screen and, for home delivery, the
 * address list with its charge dialog. It then goes on to order confirmation and the payment
 * screen. At each step it checks the extras passed to the chosen card screen. The setup reads the
 * cart's net price from the server. Each test compares the card screen's "total" with that net
 * price, or with it plus the delivery charge. checkout and pay are the shared first and last legs,
 * and each test supplies the middle.
 */
package com.velleren.sabaya;

import static com.velleren.sabaya.StoreTestSupport.next;
import static com.velleren.sabaya.StoreTestSupport.row;
import static com.velleren.sabaya.StoreTestSupport.signIn;
import static com.velleren.sabaya.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.CartActivity;
import com.velleren.sabaya.activities.ConfirmOrderActivity;
import com.velleren.sabaya.activities.CreditPaymentActivity;
import com.velleren.sabaya.activities.DebitPaymentActivity;
import com.velleren.sabaya.activities.DeliveryActivity;
import com.velleren.sabaya.activities.MyAddressesActivity;
import com.velleren.sabaya.activities.PaymentActivity;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.CartResponse;
import com.velleren.sabaya.api.RetrofitConfiguration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Check-out from the cart: the delivery way, the address with its charge prompt, the order, the payment. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {
    /**
     * Starts the shared test server once, before the setup's api calls.
     */
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    @Before
    public void oneItemInTheCart() throws Exception {
        signIn("en");
        // Builds the api from the client configuration with the Robolectric application, the same
        // way the screens reach the server.
        APIService api = RetrofitConfiguration.getClient(RuntimeEnvironment.getApplication()).create(APIService.class);
        api.deleteAllCart("1").execute();
        CartResponse.CartModel item = new CartResponse.CartModel();
        item.setClient_id("1");
        item.setProduct_id("3");
        item.setQuantity("2");
        item.setColor_id("");
        item.setSize_id("");
        api.addCartBook("en", item).execute();
        // The last entry of the cart reply is the totals entry, so its net price is the whole
        // cart's.
        java.util.List<CartResponse.CartModel> lines = api.getAllCart("en", "1").execute().body().getProduct();
        net = lines.get(lines.size() - 1).getNet_price();
    }

    /**
     * JUnit makes a new instance for each test, so each test reads the net price set by its own
     * setup.
     */
    String net;

    /** From the cart's checkout to the delivery ways, and the way at the given place chosen. */
    private static Object checkout(int way) {
        // A freshly built cart screen loads client 1's cart itself; the single row means the
        // setup's line has arrived.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        RecyclerView items = cart.findViewById(R.id.place_autocomplete_separator);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        cart.findViewById(R.id.percent).performClick();
        DeliveryActivity delivery = next(cart, DeliveryActivity.class);
        LinearLayout ways = delivery.findViewById(R.id.scr_ways);
        // Waits for the two delivery ways to load. Way 0 is home delivery (deliver_id "1") and way
        // 1 is pick-up ("2").
        waitFor(() -> ways.getChildCount() == 2);
        ways.getChildAt(way).performClick();
        return delivery;
    }

    /** The order confirmed, a card chosen: the card screen's Intent. */
    private static Intent pay(ConfirmOrderActivity confirm, int card, Class<?> cardScreen) {
        confirm.findViewById(R.id.percent).performClick();
        // Confirming on R.id.percent moves on to the payment screen.
        PaymentActivity payment = next(confirm, PaymentActivity.class);
        payment.findViewById(card).performClick();
        // The card screen starts asynchronously, so this waits before taking its Intent.
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent intent = shadowOf(payment).getNextStartedActivity();
        assertEquals(cardScreen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeDeliveryToAnAddressWithItsChargePaidByCredit() {
        DeliveryActivity delivery = (DeliveryActivity) checkout(0);
        MyAddressesActivity addresses = next(delivery, MyAddressesActivity.class);
        RecyclerView list = addresses.findViewById(R.id.place_autocomplete_separator);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Choosing the first address's charge opens a dialog, and its R.id.title accepts the
        // charge.
        row(list, 0).findViewById(R.id.chargecost).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.title).performClick();
        addresses.findViewById(R.id.comment).performClick();
        ConfirmOrderActivity confirm = next(addresses, ConfirmOrderActivity.class);

        Intent card = pay(confirm, R.id.scr_credit, CreditPaymentActivity.class);
        assertEquals("1", card.getStringExtra("deliver_id"));
        assertEquals("1", card.getStringExtra("client_address_id"));
        // The address's region (Muharraq) charges 1.000.
        assertEquals(String.format(java.util.Locale.US, "%.3f", Double.parseDouble(net) + 1.0), card.getStringExtra("total"));
    }

    @Test
    public void pickUpGoesWithoutAnAddressAndPaysByDebit() {
        DeliveryActivity delivery = (DeliveryActivity) checkout(1);
        ConfirmOrderActivity confirm = next(delivery, ConfirmOrderActivity.class);
        Intent card = pay(confirm, R.id.scr_debit, DebitPaymentActivity.class);
        assertEquals("2", card.getStringExtra("deliver_id"));
        // Pick-up never visits the address list, so no address id is sent and the total is the net
        // price unchanged.
        assertNull(card.getStringExtra("client_address_id"));
        assertEquals(net, card.getStringExtra("total"));
    }
}
