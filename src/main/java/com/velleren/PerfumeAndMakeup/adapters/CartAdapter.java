/*
 * Shows the shopping cart as a list of product rows and keeps the quantities and totals in step
 * with the server. Each bound row shows a name, prices, size, colour, quantity and image from the
 * matching CartModel, where the last model holds the cart totals and is never shown as a row. A
 * quantity edit made while the field has focus waits 500 ms, sends editCart with the text as it is
 * then, and on success refreshes the cart with getCart. A confirmed delete sends deleteFromCart,
 * drops the row locally and then refreshes the cart the same way. getCart replaces the shared
 * details list and writes the totals, VAT and discount rows straight into static views on
 * CartActivity.
 */
package com.velleren.PerfumeAndMakeup.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velleren.PerfumeAndMakeup.activities.CartActivity;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.CartResponse;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.DeleteResponse;
import com.velleren.PerfumeAndMakeup.api.EditCartResponse;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows fetched from the server, with the totals entry as the last element. getCart replaces
     * this reference with a new list and hands CartActivity.cartdetails that same object.
     */
    ArrayList<CartResponse.CartModel> details;
    Context context;
    String lang;
    ConnectionDetection connectionDetection;
    String productId;
    /**
     * Name of the private SharedPreferences file that the constructor reads "lang" and "clientId"
     * from.
     */
    private static final String FILE = "sabaya" + ".MY_FILE";
    /**
     * Starts as the stored clientId, or "" when none is stored, and is sent with every edit,
     * delete and cart request.
     */
    String client_id;
    /**
     * When this is 1, every holder created afterwards hides its delete icon.
     */
    int flag;
    /**
     * Chosen once from lang in the constructor. It stays null when lang is neither "en" nor "ar".
     */
    Typeface typeface;
    /**
     * Written by the delete click with the clicked row's cart id. The quantity edit path uses its
     * own local copy.
     */
    String cart_id;
    /**
     * Every row's quantity field writes this shared flag, so it follows whichever field last
     * gained or lost focus.
     */
    boolean qtyFocused;
    String store_remain;
    boolean processing;

    /**
     * Reads the language (default "ar") and client id from preferences and picks the matching
     * font. Both are read once, so a language change made later needs a new adapter.
     */
    public CartAdapter(ArrayList<CartResponse.CartModel> object, Context context, int flag) {
        this.details = object;
        this.context = context;
        this.flag = flag;
        SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        lang = (shared.getString("lang", "ar"));
        client_id = (shared.getString("clientId", ""));
        // These are two separate checks, not an if/else. Only "en" and "ar" set a font.
        if (lang.equals("en")) {

            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }

        if (lang.equals("ar")) {

            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }
        // Every network call checks this helper first and shows an offline toast instead of
        // calling when it reports no connection.
        connectionDetection = new ConnectionDetection(context);
    }


    /**
     * The id equals the adapter position, so an item's id changes whenever rows above it are
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // There is a single view type, so every row inflates the same layout.
        View v = LayoutInflater.from(context).inflate(R.layout.activity_terms__conditions, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder myViewHolder, int position) {

        // Bound by position. The position is not kept; listeners ask the holder for
        // getAdapterPosition when they fire.
        final CartResponse.CartModel model = details.get(position);

        // productId and client_id are overwritten on every bind. Edit and delete requests therefore
        // send the client id of the most recently bound row, not the one read from preferences.
        productId = model.getProduct_id();

        client_id = model.getClient_id();

        if (position < details.size()) {

            if (model.getProduct_name() != null && model.getProduct_name().length() > 0) {
                ((MyViewHolder) myViewHolder).name.setVisibility(View.VISIBLE);
                ((MyViewHolder) myViewHolder).name.setText(model.getProduct_name().trim());
                // Bidi works out the base direction of the name text, starting from left-to-right
                // when the text has no strong characters. A name in Latin letters reports
                // left-to-right, and a name in Arabic letters reports right-to-left.
                Bidi bidi = new Bidi(details.get(position).getProduct_name(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
                // In the Arabic UI, left-to-right names are aligned left with the Latin font and
                // right-to-left names are aligned right with the Arabic font.
                if (lang.equals("ar")) {
                    if (bidi.baseIsLeftToRight()) {
                        ((MyViewHolder) myViewHolder).name.setGravity(Gravity.LEFT);
                        ((MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.amaranth_bold));
                    } else {
                        ((MyViewHolder) myViewHolder).name.setGravity(Gravity.RIGHT);
                        ((MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.bein_black));
                    }
                }
                // In the English UI only the font follows the text direction, and the gravity
                // stays as the layout set it.
                if (lang.equals("en")) {
                    if (bidi.baseIsLeftToRight()) {

                        ((MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.amaranth_bold));
                    } else {

                        ((MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.bein_black));
                    }
                }
            } else {
                ((MyViewHolder) myViewHolder).name.setVisibility(View.GONE);
            }
            // Shows a string-resource prefix, the trimmed price and the literal "BHD". For
            // example, a price " 12.500 " becomes "<prefix> 12.500 BHD". Missing or empty prices
            // hide the line.
            if (model.getPrice() != null && model.getPrice().length() > 0) {

                ((MyViewHolder) myViewHolder).price.setVisibility(View.VISIBLE);
                ((MyViewHolder) myViewHolder).price.setText(context.getResources().getString(R.string.tagmanager_preview_dialog_button) + " " + model.getPrice().trim() + " " +
                        "BHD");
            } else {
                ((MyViewHolder) myViewHolder).price.setVisibility(View.GONE);
            }
            // Same format as the line price, built from item_price with a different prefix
            // resource.
            if (model.getItem_price() != null && model.getItem_price().length() > 0) {

                ((MyViewHolder) myViewHolder).itemPriceText.setVisibility(View.VISIBLE);
                ((MyViewHolder) myViewHolder).itemPriceText.setText(context.getResources().getString(R.string.tagmanager_preview_dialog_title) + " " + model.getItem_price().trim() + " " +
                        "BHD");
            } else {
                ((MyViewHolder) myViewHolder).itemPriceText.setVisibility(View.GONE);
            }

            ((MyViewHolder) myViewHolder).name.setTypeface(typeface);
            ((MyViewHolder) myViewHolder).price.setTypeface(typeface);
            // When the quantity is null or empty, the field keeps whatever text the recycled
            // holder showed before. Setting the text here also runs the TextWatcher, but that only
            // sends a request if the field has focus.
            if (model.getQuantity() != null && model.getQuantity().length() > 0) {
                ((MyViewHolder) myViewHolder).q.setText(model.getQuantity());

                Log.d("quantity", model.getQuantity() + "     " + position);

            }


            // Shown as "<label> : <size>". It is hidden when there is no size, and the colour
            // below works the same way.
            if (model.getSize_name() != null && model.getSize_name().length() > 0) {


                ((MyViewHolder) myViewHolder).size.setVisibility(View.VISIBLE);
                ((MyViewHolder) myViewHolder).size.setText(context.getResources().getString(R.string.signas) + " : " + model.getSize_name());
            } else {
                ((MyViewHolder) myViewHolder).size.setVisibility(View.GONE);
            }

            if (model.getColor_name() != null && model.getColor_name().length() > 0) {

                ((MyViewHolder) myViewHolder).color.setVisibility(View.VISIBLE);
                ((MyViewHolder) myViewHolder).color.setText(context.getResources().getString(R.string.color) + " : " + model.getColor_name());
            } else {
                ((MyViewHolder) myViewHolder).color.setVisibility(View.GONE);
            }


            // Glide loads with the application context, and the logo drawable is used both while
            // loading and when the load fails.
            Glide.with(context.getApplicationContext())
                    .load(model.getProduct_image())
                    .error(R.drawable.logo)
                    .placeholder(R.drawable.logo)
                    .into(((MyViewHolder) myViewHolder).imageView);
        }
    }

    @Override
    public int getItemCount() {

        // the last entry carries the cart totals, not a product
        return details.size() - 1;
    }

    /**
     * Looks up its views and wires all listeners once, when the holder is created. Listeners read
     * getAdapterPosition when they fire, so a recycled holder acts on whatever row it now shows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name, price, color, size, minus, plus,quantityText,itemPriceText;
        ImageView imageView, delete;
        EditText q;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

            name = itemView.findViewById(R.id.mr_expandable_area);
            price = itemView.findViewById(R.id.paymentt);
            itemPriceText = itemView.findViewById(R.id.pdf);
            itemPriceText.setTypeface(typeface);
            imageView = itemView.findViewById(R.id.icon_group);
            delete = itemView.findViewById(R.id.del);

            q = itemView.findViewById(R.id.title_template);
            plus = itemView.findViewById(R.id.title_view);
            minus = itemView.findViewById(R.id.title);
            quantityText = itemView.findViewById(R.id.place_autocomplete_clear_button);
            color = itemView.findViewById(R.id.collapseActionView);
            size =  itemView.findViewById(R.id.search_src_text);
            color.setTypeface(typeface);
            size.setTypeface(typeface);
            quantityText.setTypeface(typeface);

            // Decided once at creation, so changing flag later does not affect holders that
            // already exist.
            if (flag == 1) {

                delete.setVisibility(View.GONE);

            }

            // Adds one to the parsed text, so 3 becomes 4, which the TextWatcher then schedules
            // for sending. Integer.parseInt throws if the text is not a plain integer. While the
            // field is empty, onTextChanged makes plus and minus non-clickable.
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    q.requestFocus();
                    q.setText("" + (Integer.parseInt(q.getText().toString().trim()) + 1));

                }
            });
            // Only lowers values above 1, so minus can take 2 to 1 but leaves 1 as it is.
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(q.getText().toString()) > 1) {
                        q.requestFocus();
                        q.setText("" + (Integer.parseInt(q.getText().toString()) - 1));

                    }
                }
            });


            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Takes the cart id from the row at the current adapter position, keeps it in the
            // shared cart_id field and opens the confirmation dialog for that position.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CartResponse.CartModel model = details.get(getAdapterPosition());
                    cart_id = model.getCart_id();
                    showBottomSheet(getAdapterPosition(), cart_id);


                }
            });


            // Keeps the shared qtyFocused flag in step with this field's focus.
            q.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {


                        qtyFocused = true;


                    } else {


                        qtyFocused = false;
                    }

                }


            });

            // Handles every text change of this row's quantity field, whether it comes from
            // typing, plus, minus or binding.
            q.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                    // An empty field disables plus and minus until some text is entered again.
                    if (q.getText().toString().trim().length() == 0) {
                        plus.setClickable(false);
                        minus.setClickable(false);
                    } else {
                        plus.setClickable(true);
                        minus.setClickable(true);
                    }

                    // Any of these three exact strings is replaced with "1". That setText runs this
                    // watcher again, but "1" is not in the list, so the nesting stops after one
                    // level.
                    if(q.getText().toString().equals("0")||
                            q.getText().toString().equals("00")||
                            q.getText().toString().equals("01")

                    ){
                        q.setText("1");
                    }

                }

                @Override
                public void afterTextChanged(final Editable s) {

                    // Only edits made while this field has focus reach the server. The text set
                    // during binding does not, because binding never focuses the field. Plus and
                    // minus call requestFocus so their changes count as focused edits.
                    if (q.hasFocus()) {
                        // Reads the row at the current adapter position, so the request goes to
                        // the row this holder shows when the text changes.
                        CartResponse.CartModel model = details.get(getAdapterPosition());
                        // This row's own cart id, kept for the delayed request below.
                        final String cart_id = model.getCart_id();

                        Log.d("q",q.getText().toString());
                        // wait briefly so the server gets the settled quantity
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The text is read again when the delay ends, not when it changed.
                                // For example, tapping plus twice within 500 ms (3 to 4 to 5)
                                // schedules two requests, and both send 5. Non-empty, non-zero
                                // text is sent, and zero is reset to 1.
                                if(q.getText().toString().length()>0 && Integer.parseInt(q.getText().toString())!=0){
                                if (connectionDetection.isConnected()) {
                                    // A Retrofit service is created for each request from the
                                    // client that RetrofitConfiguration returns.
                                    final APIService requestInterface = RetrofitConfiguration.getClient(context.getApplicationContext()).create(APIService.class);


                                    // Sends the row's cart id, the quantity text as typed and the
                                    // shared client_id.
                                    Call<EditCartResponse> response = requestInterface.editCart(
                                            cart_id, q.getText().toString(),
                                            client_id);
                                    response.enqueue(new Callback<EditCartResponse>() {
                                        @Override
                                        public void onResponse(Call<EditCartResponse> call, Response<EditCartResponse> response) {


                                            EditCartResponse resp = response.body();
                                            if (resp != null) {

                                                // Only a success value of exactly 1 counts. The
                                                // first product entry's total updates this row's
                                                // price line, and getCart then reloads the full cart
                                                // and the activity totals.
                                                if (resp.getSuccess() == 1) {

                                                    if(resp.getProduct().get(0).getTotal()!=null&&resp.getProduct().get(0).getTotal().length()>0){


                                                        // Uses the same prefix and "BHD" format as the price
                                                        // shown when the row is bound.
                                                        price.setText(context.getResources().getString(R.string.tagmanager_preview_dialog_button) + " " + resp.getProduct().get(0).getTotal()+" BHD");

                                                    }
                                                    getCart();

                                                }

                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<EditCartResponse> call, Throwable t) {


                                        }
                                    });


                                } else {
                                    // Offline: no request is sent and the R.string.name text is
                                    // shown.
                                    Toast.makeText(context, context.getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();

                                }
                            } else if(q.getText().toString().length()>0 && Integer.parseInt(q.getText().toString())==0) {

                                    Log.d("hhhhhhhhhh",q.getText().toString());

                                    // The field still has focus, so this setText runs the watcher
                                    // again and schedules a second delayed request, which sends 1.
                                    q.setText("1");

                                    // Tells the user through the R.string.withus text that zero
                                    // was replaced.
                                    Toast.makeText(context, context.getResources().getString(R.string.withus), Toast.LENGTH_SHORT).show();



                                }

                            }
                        }, 500);

                    }
                }
            });


        }


        /**
         * Asks for confirmation before a delete. The dialog is first made non-cancelable and then
         * cancelable, so in the end back or an outside tap closes it without deleting.
         */
        private void showBottomSheet(final int position, final String cartId) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_category2);
            // A ColorDrawable of 0 is fully transparent, so only the layout's own background
            // shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setCancelable(true);
            dialog.show();
            TextView txt = dialog.findViewById(R.id.time);
            Button yes = dialog.findViewById(R.id.uniform);
            Button no = dialog.findViewById(R.id.mr_volume_slider);
            txt.setText(context.getResources().getString(R.string.deletevaf));

            txt.setTypeface(typeface);
            yes.setTypeface(typeface);

            no.setTypeface(typeface);

            dialog.show();

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the position and cart id captured when the dialog opened, not the row's
                    // position at the moment of the tap.
                    deleteFromCart(cartId, position);

                    dialog.dismiss();

                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

        }

        /**
         * Deletes a cart line on the server. On success it removes the row locally, reloads the
         * cart and shows a short confirmation. When the server reports failure, it shows the
         * server's message in the same kind of dialog.
         */
        private void deleteFromCart(String cartId, final int position) {

            if (connectionDetection.isConnected()) {
                final APIService requestInterface = RetrofitConfiguration.getClient(context.getApplicationContext()).create(APIService.class);

                Call<DeleteResponse> response = requestInterface.deleteFromCart(cartId,
                        client_id);

                response.enqueue(new Callback<DeleteResponse>() {
                    @Override
                    public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                        DeleteResponse resp = response.body();
                        if (resp != null) {
                            if (resp.getSuccess() == 1) {

                                // The row is removed locally first, so it disappears at once.
                                // getCart then replaces details with the server's list.
                                details.remove(position);

                                Log.d("sizeee", details.size() + "  ");

                                notifyDataSetChanged();

                                getCart();

                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.color_item);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView txt = dialog.findViewById(R.id.time);
                                TextView txt1 = dialog.findViewById(R.id.title);
                                txt.setText(context.getResources().getString(R.string.done));

                                txt1.setText(context.getResources().getString(R.string.deletedfromcart));
                                txt.setTypeface(typeface);
                                txt1.setTypeface(typeface);
                                dialog.show();
                                // The confirmation closes itself after 2000 ms.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();

                                    }
                                }, 2000);

                            } else {
                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.color_item);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView txt = dialog.findViewById(R.id.time);
                                TextView txt1 = dialog.findViewById(R.id.title);
                                // Failure dialog: a fixed string resource as the heading, with the
                                // server's message below it.
                                txt.setText(context.getResources().getString(R.string.onlinenotaval));

                                txt1.setText(resp.getMessage());
                                txt.setTypeface(typeface);
                                txt1.setTypeface(typeface);
                                dialog.show();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();

                                    }
                                }, 2000);
                            }

                        }
                    }


                    @Override
                    public void onFailure(Call<DeleteResponse> call, Throwable t) {

                    }
                });
            } else {
                // Offline: nothing is deleted and the R.string.name toast is shown.
                Toast.makeText(context, context.getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();

            }

        }

        /**
         * Reloads the whole cart for lang and client_id, then updates the shared details list and
         * the CartActivity totals. When the server returns an empty product list, it switches the
         * activity to its empty-cart views.
         */
        private void getCart() {

            if (connectionDetection.isConnected()) {

                APIService requestInterface;
                requestInterface = RetrofitConfiguration.getClient(context).create(APIService.class);


                Call<CartResponse> response = requestInterface.getAllCart(lang,
                        client_id);
                response.enqueue(new Callback<CartResponse>() {
                    @Override
                    public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {

                        CartResponse resp = response.body();
                        if (resp != null) {
                            if (resp.getSuccess() == 1) {


                                if (resp.getProduct() != null) {


                                    if (resp.getSuccess() == 1) {
                                        if (resp.getProduct().size() > 0) {

                                            ArrayList<CartResponse.CartModel> cartdetails = resp.getProduct();
                                            // Points both this adapter and
                                            // CartActivity.cartdetails at the new list. Later
                                            // local removals therefore change the activity's list
                                            // as well.
                                            details = cartdetails;
                                            CartActivity.cartdetails = cartdetails;

                                            // Total, VAT percentage and summary all come from the
                                            // last element, which holds the cart totals.
                                            CartActivity.totalprice.setText(cartdetails.get(cartdetails.size() - 1).getTotal_amount());

                                            CartActivity.vat_precentage.setText(cartdetails.get(cartdetails.size() - 1).getVat());
                                            CartActivity.netTotalText.setText(cartdetails.get(cartdetails.size() - 1).getSummary());


                                            // The discount rows are filled and shown only when
                                            // Check_discount is exactly "1". Any other value,
                                            // including null, hides them.
                                            if (cartdetails.get(cartdetails.size() - 1).getCheck_discount() != null &&
                                                    cartdetails.get(cartdetails.size() - 1).getCheck_discount().equals("1")) {

                                                // The discount percentage is concatenated with "" so
                                                // the value is shown as text.
                                                CartActivity.discountText.setText(cartdetails.get(cartdetails.size() - 1).getDiscount_percentage() + "");

                                                CartActivity.afterDiscountText.setText(cartdetails.get(cartdetails.size() - 1).getTotal_amount_after_disc());
                                                CartActivity.discountText.setVisibility(View.VISIBLE);
                                                CartActivity.discountLabel.setVisibility(View.VISIBLE);
                                                CartActivity.afterDiscountText.setVisibility(View.VISIBLE);
                                                CartActivity.afterDiscountLabel.setVisibility(View.VISIBLE);
                                                CartActivity.discountRow.setVisibility(View.VISIBLE);
                                                CartActivity.afterDiscountRow.setVisibility(View.VISIBLE);

                                                // Double.parseDouble throws if the after-discount
                                                // total or VAT is null or not numeric, so both must
                                                // be numeric strings whenever the discount flag is
                                                // "1".
                                                double amount = Double.parseDouble(cartdetails.get(cartdetails.size() - 1).getTotal_amount_after_disc());

                                                double vat = (Double.parseDouble(cartdetails.get(cartdetails.size() - 1).getVat()));

                                                // VAT amount is percentage times base over 100. For
                                                // example, a base of 20.0 with VAT 5 gives 5 * 20.0
                                                // / 100 = 1.0, shown as "1.000". With a discount the
                                                // base is the amount after discount; otherwise it is
                                                // the full total.
                                                double vatAmount = ((vat * amount) / 100);


                                                // Formats to three decimals with Locale.ENGLISH, so
                                                // the digits and decimal point stay ASCII whatever
                                                // the device locale. For example, 0.5625 is shown as
                                                // "0.563".
                                                CartActivity.vatAmountText.setText(String.format(Locale.ENGLISH, "%.3f", vatAmount));
                                            } else {

                                                // Without a discount, VAT is taken on the full
                                                // total_amount. That value and vat must parse as
                                                // doubles.
                                                double amount = Double.parseDouble(cartdetails.get(cartdetails.size() - 1).getTotal_amount());

                                                double vat = (Double.parseDouble(cartdetails.get(cartdetails.size() - 1).getVat()));

                                                double vatAmount = ((vat * amount) / 100);


                                                CartActivity.vatAmountText.setText(String.format(Locale.ENGLISH, "%.3f", vatAmount));




                                                // Hides all six discount views so no discount from
                                                // an earlier load stays on screen.
                                                CartActivity.discountText.setVisibility(View.GONE);
                                                CartActivity.discountLabel.setVisibility(View.GONE);
                                                CartActivity.afterDiscountText.setVisibility(View.GONE);
                                                CartActivity.afterDiscountLabel.setVisibility(View.GONE);
                                                CartActivity.discountRow.setVisibility(View.GONE);
                                                CartActivity.afterDiscountRow.setVisibility(View.GONE);

                                            }
                                        }
                                        // An empty product list hides the cart layout and the
                                        // clear-all control and shows the empty image and text.
                                        if (resp.getProduct().size() ==0) {

                                            Log.d("ooooooo","oooooo");

                                            CartActivity.cartLayout.setVisibility(View.GONE);
                                            CartActivity.emptyImage.setVisibility(View.VISIBLE);
                                            CartActivity.emptyText.setVisibility(View.VISIBLE);
                                            CartActivity.clearall.setVisibility(View.GONE);
                                        }

                                    }
                                }


                            } else {
                                // A success value other than 1 shows the server's message.
                                Toast.makeText(context, resp.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<CartResponse> call, Throwable t) {

                        // Network or parsing failures show the throwable's message as a toast.
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
            } else {
                // Offline: the cart is not reloaded and the R.string.name toast is shown.
                Toast.makeText(context, context.getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();

            }
        }
    }
}
