/*
 * Walks the checkout screens. Each test starts from a cart that was emptied and given one unit of
 * product 4, follows each click to the activity it started and checks the extras that activity
 * carries. checkout reaches the delivery screen and keeps the price extra from its intent in
 * price, which later total checks build on. pay clicks a card choice and returns the intent that
 * click starts. Other tests build ConfirmOrderActivity directly with a price extra, and one serves
 * a cart reply without lines through answer for the length of a try block.
 */
package com.velleren.PerfumeAndMakeup;

import static com.velleren.PerfumeAndMakeup.StoreTestSupport.dialogView;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.idleFor;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.next;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.row;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.rows;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.shop;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.start;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** Checkout: from the cart through the delivery way, the address, the review (plain digits in any device language, a removed line's row shows the next line whole, + counts from the line's quantity, a reply without lines ends the spinner) and the payment choice to the card screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {
    /**
     * Set only by checkout, from the delivery intent's price extra. It is null in any test that
     * does not call checkout.
     */
    private String price;

    @Before
    public void cartWithOneLine() {
        start("en", StoreTestSupport.CLIENT);
        // Emptying first makes the cart hold exactly one line, whatever earlier tests left on the
        // server.
        shop("empty-cart.php?client_id=1");
        shop("add-to-cart-v2.php?lang=en&client_id=1&product_id=4&quantity=1");
    }

    /** The cart's checkout: the delivery screen with its ways listed. */
    private DeliveryActivity checkout() {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        RecyclerView lines = cart.findViewById(R.id.place_autocomplete_separator);
        // Waits for the lines to be bound, so the checkout click acts on a loaded cart.
        waitFor(() -> lines.getAdapter() != null);
        cart.findViewById(R.id.percent).performClick();
        DeliveryActivity delivery = next(cart, DeliveryActivity.class);
        price = delivery.getIntent().getStringExtra("price");
        // Two children, one per delivery way: the tests use child 0 for home delivery and child 1
        // for pick-up.
        waitFor(() -> ((LinearLayout) delivery.findViewById(R.id.scr_list)).getChildCount() == 2);
        return delivery;
    }

    /** The payment screen's answer to a card choice: the card screen it starts. */
    private static Intent pay(PaymentActivity payment, int card) {
        payment.findViewById(card).performClick();
        // The poll uses peek so the intent stays queued. getNextStartedActivity then removes it
        // and returns it.
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        return shadowOf(payment).getNextStartedActivity();
    }

    @Test
    public void homeDeliveryToAnAddressWithItsChargeThenCreditCard() {
        DeliveryActivity delivery = checkout();
        ((LinearLayout) delivery.findViewById(R.id.scr_list)).getChildAt(0).performClick();
        MyAddressesActivity addresses = next(delivery, MyAddressesActivity.class);
        // The chargecost view of the first address is tapped, and the view with id title in the
        // dialog that follows is clicked.
        row(addresses.findViewById(R.id.place_autocomplete_separator), 0).findViewById(R.id.chargecost).performClick();
        dialogView(R.id.title).performClick();
        addresses.findViewById(R.id.comment).performClick();
        ConfirmOrderActivity review = next(addresses, ConfirmOrderActivity.class);
        review.findViewById(R.id.percent).performClick();
        Intent card = pay(next(review, PaymentActivity.class), R.id.scr_credit);
        assertEquals(CreditPaymentActivity.class.getName(), card.getComponent().getClassName());
        // Home delivery arrives as way 1 with address 1. Pick-up, in the last test, gives way 2
        // and no address.
        assertEquals("1", card.getStringExtra("deliver_id"));
        assertEquals("1", card.getStringExtra("client_address_id"));
        // The total is price plus a charge of 1.0, to three decimals: a price of 12.500 gives
        // 13.500.
        assertEquals(String.format("%.3f", Double.parseDouble(price) + 1.0), card.getStringExtra("total"));
        // The cart line ids the review received as buff must pass on unchanged as cartIds.
        assertEquals(review.getIntent().getStringExtra("buff"), card.getStringExtra("cartIds"));
    }

    /** On a device in Arabic the review still passes price plus charge in plain digits with a point. */
    @Test
    public void theReviewPassesPricePlusChargeInPlainDigitsOnAnArabicDevice() {
        Locale device = Locale.getDefault();
        // The default locale changes only inside try, and finally restores it, so later tests keep
        // the device's locale.
        Locale.setDefault(new Locale("ar"));
        try {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("price", "10.500").putExtra("charge", "1.250");
            ConfirmOrderActivity review = Robolectric.buildActivity(ConfirmOrderActivity.class, i).setup().get();
            review.findViewById(R.id.percent).performClick();
            // 10.500 + 1.250 = 11.750, and the extra must be exactly this text even though the
            // default locale is ar.
            assertEquals("11.750", shadowOf(review).getNextStartedActivity().getStringExtra("price"));
        } finally {
            Locale.setDefault(device);
        }
    }

    /** On the review, the line that takes the row of a removed line without a colour shows its own colour. */
    @Test
    public void onTheReviewALineMovingIntoTheRowOfOneWithoutAColourShowsItsColour() {
        // Adds product 9 with colour 1 as a second line. The review then has two rows, and the
        // line removed from row 0 is the one without a colour.
        shop("add-to-cart-v2.php?lang=en&client_id=1&product_id=9&quantity=1&color_id=1");
        Robolectric.buildActivity(CartActivity.class).setup(); // the review is reached from the cart
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("price", "19.250");
        RecyclerView lines = Robolectric.buildActivity(ConfirmOrderActivity.class, i).setup().get().findViewById(R.id.place_autocomplete_separator);
        waitFor(() -> rows(lines) == 2);
        row(lines, 0).findViewById(R.id.del).performClick();
        // Clicking uniform in the latest dialog goes on with the removal, and the row count then
        // drops from 2 to 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.uniform).performClick();
        waitFor(() -> rows(lines) == 1);
        // The line that moved into row 0 has a colour, so its collapseActionView view must be
        // visible.
        assertEquals(View.VISIBLE, row(lines, 0).findViewById(R.id.collapseActionView).getVisibility());
    }

    /** On the review, + raises a line from that line's own quantity; VAT shows in fils on the review and the cart. */
    @Test
    public void onTheReviewPlusRaisesALineFromItsOwnQuantity() {
        shop("add-to-cart-v2.php?lang=en&client_id=1&product_id=4&quantity=1"); // 2 of it now
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get(); // the review is reached from the cart
        // VAT is 1.250 per unit here: 2.500 for the two units checked below, and 3.750 for three
        // after the tap.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("price", "27.500");
        ConfirmOrderActivity review = Robolectric.buildActivity(ConfirmOrderActivity.class, i).setup().get();
        RecyclerView lines = review.findViewById(R.id.place_autocomplete_separator);
        waitFor(() -> rows(lines) == 1);
        // VAT is read from title_template inside the parent of the percent view. The cart's VAT is
        // found the same way further down.
        assertEquals("2.500", ((TextView) ((View) review.findViewById(R.id.percent).getParent()).findViewById(R.id.title_template)).getText().toString());
        row(lines, 0).findViewById(R.id.title_view).performClick();
        // Lets 600 of idle time pass after the tap before the server is polled.
        idleFor(600);
        // The server's cart is checked, not the screen. Quantity 3 comes only if + counted up from
        // this line's quantity of 2.
        waitFor(() -> JsonParser.parseString(shop("get-cart.php?lang=en&client_id=1")).getAsJsonObject().getAsJsonArray("product")
                .get(0).getAsJsonObject().get("quantity").getAsString().equals("3"));
        TextView cartVat = ((View) cart.findViewById(R.id.percent).getParent()).findViewById(R.id.title_template);
        // The cart screen built earlier must also show VAT for three units, 3.750.
        waitFor(() -> cartVat.getText().toString().equals("3.750"));
    }

    /** A cart reply of success without its list of lines ends the review's spinner. */
    @Test
    public void aCartReplyWithoutLinesEndsTheReviewsSpinner() throws Exception {
        // The reply has success 1 and a message but no product array, and it is served only inside
        // this block.
        try (AutoCloseable noLines = StoreTestSupport.answer("get-cart.php", 200, "{\"success\":1,\"message\":\"\"}")) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("price", "13.750");
            ConfirmOrderActivity review = Robolectric.buildActivity(ConfirmOrderActivity.class, i).setup().get();
            // phone_txt turning GONE is what this test takes as the end of the spinner.
            waitFor(() -> review.findViewById(R.id.phone_txt).getVisibility() == View.GONE);
        }
    }

    @Test
    public void pickUpSkipsTheAddressAndReachesTheDebitCardWithItsWay() {
        DeliveryActivity delivery = checkout();
        ((LinearLayout) delivery.findViewById(R.id.scr_list)).getChildAt(1).performClick();
        ConfirmOrderActivity review = next(delivery, ConfirmOrderActivity.class);
        review.findViewById(R.id.percent).performClick();
        // scr_debit picks the debit card screen.
        Intent card = pay(next(review, PaymentActivity.class), R.id.scr_debit);
        assertEquals(DebitPaymentActivity.class.getName(), card.getComponent().getClassName());
        // Pick-up arrives as way 2 with no address id, and its total equals the cart price with no
        // charge added.
        assertEquals("2", card.getStringExtra("deliver_id"));
        assertNull(card.getStringExtra("client_address_id"));
        assertEquals(price, card.getStringExtra("total"));
    }
}
