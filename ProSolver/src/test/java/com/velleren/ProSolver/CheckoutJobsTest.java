/*
 * Drives checkout through the screens under Robolectric, against the server that
 * StoreTestSupport.server starts once for the class. Before each test, cartWithOneItem signs in,
 * empties client 1's cart, adds one unit of product 9, adds an address in region 2, and builds
 * CartActivity with its list loaded. checkout moves from the cart to DeliveryActivity. pay picks a
 * payment way and returns the Intent for the card screen, so each test can compare that Intent's
 * extras with values passed along the way.
 */
package com.velleren.ProSolver;

import static com.velleren.ProSolver.StoreTestSupport.api;
import static com.velleren.ProSolver.StoreTestSupport.next;
import static com.velleren.ProSolver.StoreTestSupport.row;
import static com.velleren.ProSolver.StoreTestSupport.signIn;
import static com.velleren.ProSolver.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velleren.ProSolver.activities.CartActivity;
import com.velleren.ProSolver.activities.CreditPaymentActivity;
import com.velleren.ProSolver.activities.DebitPaymentActivity;
import com.velleren.ProSolver.activities.DeliveryActivity;
import com.velleren.ProSolver.activities.MyAddressesActivity;
import com.velleren.ProSolver.activities.PaymentActivity;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.Address;
import com.velleren.ProSolver.api.CartResponse;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Check out from the cart: delivery way, address with its charge prompt, payment. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {
    /**
     * The cart screen is built afresh before each test, and checkout clicks its checkout button.
     */
    CartActivity cart;

    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    /** The customer's cart holds one wireless keyboard, and an address in Muharraq (charge 1.000). */
    @Before
    public void cartWithOneItem() throws Exception {
        signIn("en");
        APIService api = api();
        // The cart is cleared before the line is added, so each test starts with exactly one cart
        // line, whatever earlier tests left in it.
        api.deleteAllCart("1").execute();
        CartResponse.CartModel line = new CartResponse.CartModel();
        line.setClient_id("1");
        line.setProduct_id("9");
        line.setQuantity("1");
        api.addCartProduct("en", line).execute();
        // A new address is added on every run, so the home-delivery test finds it by its region
        // text rather than by its position in the list.
        Address address = new Address();
        address.setClient_id("1");
        address.setClient_phone("33445566");
        address.setRegion_id("2");
        address.setBlock("205");
        address.setRoad("2510");
        address.setBuilding("14");
        api.addClientAddress(address).execute();
        cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.recycler);
        // Waiting for the adapter makes the tests act on a cart screen whose list is already set.
        waitFor(() -> list.getAdapter() != null);
    }

    /**
     * Clicks checkout, takes the DeliveryActivity started from the cart, and waits until its
     * RadioGroup holds two ways. The tests treat child 0 as home delivery (deliver_id 1) and child
     * 1 as pick-up (deliver_id 2).
     */
    private DeliveryActivity checkout() {
        cart.findViewById(R.id.checkout).performClick();
        DeliveryActivity delivery = next(cart, DeliveryActivity.class);
        RadioGroup ways = delivery.findViewById(R.id.ways);
        waitFor(() -> ways.getChildCount() == 2);
        return delivery;
    }

    /**
     * Clicks the given payment radio and then pay. It waits with peekNextStartedActivity, which
     * leaves the Intent queued, and then consumes it with getNextStartedActivity. Finally it
     * asserts the Intent targets the expected card class.
     */
    private Intent pay(PaymentActivity payment, int way, Class<?> card) {
        payment.findViewById(way).performClick();
        payment.findViewById(R.id.pay).performClick();
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent intent = shadowOf(payment).getNextStartedActivity();
        assertEquals(card.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeDeliveryPicksAnAddressAgreesToItsChargeAndPays() {
        DeliveryActivity delivery = checkout();
        ((RadioGroup) delivery.findViewById(R.id.ways)).getChildAt(0).performClick();
        delivery.findViewById(R.id.next).performClick();
        MyAddressesActivity addresses = next(delivery, MyAddressesActivity.class);
        RecyclerView list = addresses.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        View chosen = row(list, 0);
        // Steps through the rows until the address text names Muharraq, the region of the address
        // added before the test.
        for (int i = 0; !((TextView) chosen.findViewById(R.id.txt)).getText().toString().contains("Muharraq"); i++) {
            chosen = row(list, i + 1);
        }
        // Checking the address opens a dialog with the delivery charge; its text must contain
        // 1.000, and txt1 accepts it.
        chosen.findViewById(R.id.check).performClick();
        Dialog charge = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) charge.findViewById(R.id.txt)).getText().toString().contains("1.000"));
        charge.findViewById(R.id.txt1).performClick();
        addresses.findViewById(R.id.confirm).performClick();
        PaymentActivity payment = next(addresses, PaymentActivity.class);
        Intent card = pay(payment, R.id.debit, DebitPaymentActivity.class);
        // The total must be the cart price plus the 1.000 charge, formatted to three decimals with
        // Locale.US so the separator is a dot; for a price of 12.500 that gives 13.500.
        String price = delivery.getIntent().getStringExtra("price");
        // buff, the cart ids handed to DeliveryActivity, must arrive unchanged as cartIds, and the
        // chosen address id must pass through as client_address_id.
        assertEquals(delivery.getIntent().getStringExtra("buff"), card.getStringExtra("cartIds"));
        assertEquals("1", card.getStringExtra("deliver_id"));
        assertEquals(payment.getIntent().getStringExtra("address_id"), card.getStringExtra("client_address_id"));
        assertEquals(String.format(Locale.US, "%.3f", Double.parseDouble(price) + 1), card.getStringExtra("total"));
    }

    @Test
    public void pickUpGoesToPaymentWithoutAnAddress() {
        DeliveryActivity delivery = checkout();
        ((RadioGroup) delivery.findViewById(R.id.ways)).getChildAt(1).performClick();
        delivery.findViewById(R.id.next).performClick();
        PaymentActivity payment = next(delivery, PaymentActivity.class);
        Intent card = pay(payment, R.id.credit, CreditPaymentActivity.class);
        // Pick-up sends deliver_id 2, an empty address id and the bare price as total, with no
        // charge added.
        assertEquals("2", card.getStringExtra("deliver_id"));
        assertEquals("", card.getStringExtra("client_address_id"));
        assertEquals(delivery.getIntent().getStringExtra("price"), card.getStringExtra("total"));
    }

    @Test
    public void goingOnWithoutAWayOrAPaymentIsRefused() {
        DeliveryActivity delivery = checkout();
        // Next with no way chosen only shows a toast; a null from getNextStartedActivity shows
        // that no screen was started.
        delivery.findViewById(R.id.next).performClick();
        assertEquals("Please choose a delivery way", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(delivery).getNextStartedActivity());
        ((RadioGroup) delivery.findViewById(R.id.ways)).getChildAt(1).performClick();
        delivery.findViewById(R.id.next).performClick();
        PaymentActivity payment = next(delivery, PaymentActivity.class);
        // In the same way, pay with no payment radio checked is refused before any card screen
        // starts.
        payment.findViewById(R.id.pay).performClick();
        assertEquals("Please choose a payment way", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(payment).getNextStartedActivity());
    }
}
