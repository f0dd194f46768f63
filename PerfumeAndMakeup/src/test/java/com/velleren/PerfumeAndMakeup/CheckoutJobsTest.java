package com.velleren.PerfumeAndMakeup;

import static com.velleren.PerfumeAndMakeup.StoreTestSupport.dialogView;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.next;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.row;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.shop;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.start;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.velleren.PerfumeAndMakeup.activities.CartActivity;
import com.velleren.PerfumeAndMakeup.activities.ConfirmOrderActivity;
import com.velleren.PerfumeAndMakeup.activities.CreditPaymentActivity;
import com.velleren.PerfumeAndMakeup.activities.DebitPaymentActivity;
import com.velleren.PerfumeAndMakeup.activities.DeliveryActivity;
import com.velleren.PerfumeAndMakeup.activities.MyAddressesActivity;
import com.velleren.PerfumeAndMakeup.activities.PaymentActivity;
import com.velleren.ProSolver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Checkout: from the cart through the delivery way, the address, the review and the payment choice to the card screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {
    private String price;

    @Before
    public void cartWithOneLine() {
        start("en", StoreTestSupport.CLIENT);
        shop("empty-cart.php?client_id=1");
        shop("add-to-cart-v2.php?lang=en&client_id=1&product_id=4&quantity=1");
    }

    /** The cart's checkout: the delivery screen with its ways listed. */
    private DeliveryActivity checkout() {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        RecyclerView lines = cart.findViewById(R.id.place_autocomplete_separator);
        waitFor(() -> lines.getAdapter() != null);
        cart.findViewById(R.id.percent).performClick();
        DeliveryActivity delivery = next(cart, DeliveryActivity.class);
        price = delivery.getIntent().getStringExtra("price");
        waitFor(() -> ((LinearLayout) delivery.findViewById(R.id.scr_list)).getChildCount() == 2);
        return delivery;
    }

    /** The payment screen's answer to a card choice: the card screen it starts. */
    private static Intent pay(PaymentActivity payment, int card) {
        payment.findViewById(card).performClick();
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        return shadowOf(payment).getNextStartedActivity();
    }

    @Test
    public void homeDeliveryToAnAddressWithItsChargeThenCreditCard() {
        DeliveryActivity delivery = checkout();
        ((LinearLayout) delivery.findViewById(R.id.scr_list)).getChildAt(0).performClick();
        MyAddressesActivity addresses = next(delivery, MyAddressesActivity.class);
        row(addresses.findViewById(R.id.place_autocomplete_separator), 0).findViewById(R.id.chargecost).performClick();
        dialogView(R.id.title).performClick();
        addresses.findViewById(R.id.comment).performClick();
        ConfirmOrderActivity review = next(addresses, ConfirmOrderActivity.class);
        review.findViewById(R.id.percent).performClick();
        Intent card = pay(next(review, PaymentActivity.class), R.id.scr_credit);
        assertEquals(CreditPaymentActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("1", card.getStringExtra("deliver_id"));
        assertEquals("1", card.getStringExtra("client_address_id"));
        assertEquals(String.format("%.3f", Double.parseDouble(price) + 1.0), card.getStringExtra("total"));
        assertEquals(review.getIntent().getStringExtra("buff"), card.getStringExtra("cartIds"));
    }

    @Test
    public void pickUpSkipsTheAddressAndReachesTheDebitCardWithItsWay() {
        DeliveryActivity delivery = checkout();
        ((LinearLayout) delivery.findViewById(R.id.scr_list)).getChildAt(1).performClick();
        ConfirmOrderActivity review = next(delivery, ConfirmOrderActivity.class);
        review.findViewById(R.id.percent).performClick();
        Intent card = pay(next(review, PaymentActivity.class), R.id.scr_debit);
        assertEquals(DebitPaymentActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("2", card.getStringExtra("deliver_id"));
        assertNull(card.getStringExtra("client_address_id"));
        assertEquals(price, card.getStringExtra("total"));
    }
}
