package com.velleren.PerfumeAndMakeup;

import static com.velleren.PerfumeAndMakeup.StoreTestSupport.row;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.rows;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.shop;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.start;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velleren.PerfumeAndMakeup.activities.OrderDetailsActivity;
import com.velleren.PerfumeAndMakeup.activities.ProductDetailActivity;
import com.velleren.PerfumeAndMakeup.api.OrderResponse;
import com.velleren.ProSolver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under product details (S2: un-choosing a colour) and order details (S5: the quantity label). */
@RunWith(RobolectricTestRunner.class)
public class ColourAndOrderLineRulesTest {

    @Test
    public void unChoosingAColourLeavesEveryColourUnchosen() {
        start("en", StoreTestSupport.CLIENT);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_id", "9");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
        RecyclerView colours = detail.findViewById(R.id.scr_colors);
        waitFor(() -> rows(colours) > 1);
        row(colours, 0).performClick();
        row(colours, 0).performClick();
        waitFor(() -> true);
        Drawable.ConstantState unchosen = detail.getResources().getDrawable(R.drawable.alert_shape).getConstantState();
        for (int n = 0; n < rows(colours); n++)
            assertEquals(unchosen, ((ImageView) row(colours, n).findViewById(R.id.add)).getDrawable().getConstantState());
    }

    @Test
    public void orderLineQuantityLabelStaysTheSameOnRebind() {
        start("en", StoreTestSupport.CLIENT);
        OrderResponse orders = new Gson().fromJson(shop("my-current-orders.php?lang=en&client_id=1"), OrderResponse.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("order", orders.getProduct().get(0));
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, i).setup().get();
        RecyclerView lines = details.findViewById(R.id.place_autocomplete_separator);
        TextView label = row(lines, 0).findViewById(R.id.place_autocomplete_clear_button);
        assertEquals("Quantity: 1", label.getText().toString());
        lines.getAdapter().notifyDataSetChanged();
        waitFor(() -> true);
        assertEquals("Quantity: 1", ((TextView) row(lines, 0).findViewById(R.id.place_autocomplete_clear_button)).getText().toString());
    }
}
