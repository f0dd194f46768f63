/*
 * Shows the cart's items as RecyclerView rows and lets each row change its quantity or delete
 * itself through the server. The adapter keeps the item list and a few fields that all rows share:
 * client_id, cart_id and focused. Binds and row listeners overwrite these fields as they run. A
 * quantity edit waits 500 ms and sends editCart; a delete asks for confirmation and sends
 * deleteFromCart. Both call getCart on success, which replaces the adapter's list and writes
 * totals and discount into CartActivity's static views, so those views must exist when the reply
 * arrives.
 */
package com.velleren.sabaya.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.CartActivity;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.CartResponse;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.DeleteResponse;
import com.velleren.sabaya.api.EditCart;
import com.velleren.sabaya.api.EditCartResponse;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.text.Bidi;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Declared with the generic RecyclerView.ViewHolder type, so every bind casts the holder to
 * MyViewHolder; onCreateViewHolder only ever returns that class.
 */
public class OrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Name of the private shared-preferences file that the constructor reads the language and
     * client id from.
     */
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * The list that rows, clicks and requests read from. deleteFromCart removes entries from it,
     * and getCart swaps in a new list object.
     */
    ArrayList<CartResponse.CartModel> details;
    Context context;
    String lang;
    /**
     * Shared by every request this adapter sends; binds overwrite it, so it does not stay at the
     * stored preference value.
     */
    String client_id;
    Typeface typeface;
    /**
     * When it is 1, getItemCount leaves the last entry of details out of the rows.
     */
    int flag;
    ConnectionDetection connectionDetection;
    String book_id;
    /**
     * Shared by all rows and set by whichever quantity field last gained or lost focus; the text
     * watcher sends nothing while it is false.
     */
    boolean focused;
    /**
     * Cart id last picked by a delete click or a quantity edit; one field for all rows.
     */
    String cart_id;
    String store_remain;
    boolean selected;

    /**
     * Reads lang (default "ar") and clientId (default "") once. typeface is set only for "en" or
     * "ar" and stays null for any other stored language.
     */
    public OrderDetailsAdapter(ArrayList<CartResponse.CartModel> details, Context context, int flag) {
        this.details = details;
        this.context = context;
        this.flag = flag;
        SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        client_id = shared.getString("clientId", "");
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }
        connectionDetection = new ConnectionDetection(context);

    }

    /**
     * The id is the adapter position, so an item's id changes when a row before it is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent for layout params but not attached (false), because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.notification_template_part_chronometer, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder myViewHolder, int position) {
        CartResponse.CartModel model = details.get(position);
        book_id = model.getProduct_id();
        // Every bind overwrites the shared client_id with this item's client id, so edits, deletes
        // and getCart send the client id of the row bound last.
        client_id = model.getClient_id();
        if (position < details.size()) {
            if (model.getProduct_name() != null && model.getProduct_name().length() > 0) {
                ((MyViewHolder) myViewHolder).name.setText(model.getProduct_name().trim());
                // A reused row may have hidden the field for an earlier item.
                ((MyViewHolder) myViewHolder).name.setVisibility(View.VISIBLE);
                // DIRECTION_DEFAULT_LEFT_TO_RIGHT takes the base direction from the first strong
                // character and falls back to left-to-right when there is none. A name starting
                // with Arabic letters is right-to-left; one starting with digits and then Latin
                // letters is left-to-right.
                Bidi bidi = new Bidi(details.get(position).getProduct_name(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);

                // In Arabic mode both alignment and font follow the name's direction:
                // left-to-right names align left in amaranth_bold, right-to-left names align right
                // in bein_black. Further down this method the name's font is set again to the
                // adapter-wide typeface, so only the alignment chosen here lasts past the bind.
                if (lang.equals("ar")) {
                    if (bidi.baseIsLeftToRight()) {
                        ((MyViewHolder) myViewHolder).name.setGravity(Gravity.LEFT);
                        ((MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.amaranth_bold));
                    } else {
                        ((MyViewHolder) myViewHolder).name.setGravity(Gravity.RIGHT);
                        ((MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.bein_black));
                    }
                }
                // In English mode only the font follows direction; alignment stays as the layout
                // or an earlier bind left it.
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

            // The price is trimmed and put between the subtotal label and " BHD". For example, "
            // 7.250 " becomes label + " 7.250 BHD". A null or empty price hides the view, and the
            // non-empty branch makes it visible again for a reused row.
            if (model.getPrice() != null && model.getPrice().length() > 0) {
                ((MyViewHolder) myViewHolder).price.setText(context.getResources().getString(R.string.subtotall) + " " + model.getPrice().trim() + " BHD");
                ((MyViewHolder) myViewHolder).price.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) myViewHolder).price.setVisibility(View.GONE);
            }
            // Same pattern for the per-item price, with its own string resource as label and
            // hiding when the value is missing.
            if (model.getItem_price() != null && model.getItem_price().length() > 0) {

                ((MyViewHolder) myViewHolder).itemPriceText.setText(context.getResources().getString(R.string.tagmanager_preview_dialog_message) + " " + model.getItem_price().trim() + " BHD");
                ((MyViewHolder) myViewHolder).itemPriceText.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) myViewHolder).itemPriceText.setVisibility(View.GONE);
            }
            ((MyViewHolder) myViewHolder).name.setTypeface(typeface);
            ((MyViewHolder) myViewHolder).price.setTypeface(typeface);
            // The quantity label is written anew on every bind, e.g. "Quantity: 3".
            if (model.getQuantity() != null && model.getQuantity().length() > 0) {
                ((MyViewHolder) myViewHolder).quantityText.setText(context.getString(R.string.quantity) + ": " + model.getQuantity());
                Log.d("quantity", model.getQuantity() + "     " + position);
            }
            // Size and colour each show as "label : value", e.g. label + " : M". They are hidden
            // when empty and shown again when a later item has a value.
            if (model.getSize_name() != null && model.getSize_name().length() > 0) {

                ((MyViewHolder) myViewHolder).size.setText(context.getResources().getString(R.string.showmore)+" : "+model.getSize_name());
                ((MyViewHolder) myViewHolder).size.setVisibility(View.VISIBLE);
            }
            else{
                ((MyViewHolder) myViewHolder).size.setVisibility(View.GONE);
            }
            if (model.getColor_name() != null && model.getColor_name().length() > 0) {

                ((MyViewHolder) myViewHolder).color.setText(context.getResources().getString(R.string.closeapp)+" : "+model.getColor_name());
                ((MyViewHolder) myViewHolder).color.setVisibility(View.VISIBLE);
            }
            else{
                ((MyViewHolder) myViewHolder).color.setVisibility(View.GONE);
            }

            // Loads the product image with loginlayer1 as the placeholder while loading and as the
            // image on error. The application context ties the request to the application rather
            // than to the activity.
            Glide.with(context.getApplicationContext()).load(model.getProduct_image()).error(R.drawable.loginlayer1)
                    .placeholder(R.drawable.loginlayer1)
                    .into(((MyViewHolder) myViewHolder).imageView);


        }
    }

    /**
     * For example, with 4 entries and flag 1 there are 3 rows and the fourth entry is never bound.
     */
    @Override
    public int getItemCount() {
        if (flag == 1)
            return details.size() - 1;
        else
            return details.size();
    }


    /**
     * Wires a row's listeners once, when the holder is created. The listeners read
     * getAdapterPosition when an event happens, so they act on the item the holder shows at that
     * moment.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, delete;
        TextView name, size, color;
        TextView price, itemPriceText;
        EditText q;
        TextView minus, plus, quantityText;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.mr_expandable_area);
            price = itemView.findViewById(R.id.paymentt);
            itemPriceText = itemView.findViewById(R.id.pdf);
            // These labels get the font only here, at creation; name and price get it on every
            // bind instead.
            itemPriceText.setTypeface(typeface);
            size = itemView.findViewById(R.id.search_src_text);
            size.setTypeface(typeface);
            color = itemView.findViewById(R.id.collapseActionView);
            color.setTypeface(typeface);
            imageView = itemView.findViewById(R.id.icon_group);
            delete = itemView.findViewById(R.id.del);
            // The editable quantity field. Plus and minus change its text, and its text watcher is
            // what sends the update to the server.
            q = itemView.findViewById(R.id.title_template);
            plus = itemView.findViewById(R.id.title_view);
            minus = itemView.findViewById(R.id.title);
            quantityText = itemView.findViewById(R.id.place_autocomplete_clear_button);
            quantityText.setTypeface(typeface);
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds one to the current value, so "3" becomes "4". The watcher runs inside
                    // setText, before requestFocus, so an update is posted only if a quantity
                    // field already had focus.
                    q.setText((Integer.parseInt(q.getText().toString().trim())+1)+"");
                    q.requestFocus();

                }
            });
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps the quantity at 1 or more: "2" becomes "1", and "1" stays unchanged.
                    if (Integer.parseInt(q.getText().toString()) > 1) {
                        q.setText((Integer.parseInt(q.getText().toString())-1)+"");
                        q.requestFocus();
                    }

                }

            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the cart id of the item now at this position and opens the
                    // confirmation; nothing goes to the server until Yes is tapped.
                    CartResponse.CartModel model = details.get(getAdapterPosition());
                    cart_id = model.getCart_id();
                    showBottomSheet(getAdapterPosition(), cart_id);
                }
            });
            q.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        focused = true;
                    } else {
                        focused = false;
                    }
                }
            });
            q.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A blank field makes plus and minus unclickable, since both would parse an
                    // empty string as an integer.
                    if (q.getText().toString().trim().length() == 0) {
                        plus.setClickable(false);
                        minus.setClickable(false);
                    } else {
                        plus.setClickable(true);
                        minus.setClickable(true);

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text changes made while focused is false post nothing.
                    if (focused) {
                        final CartResponse.CartModel model = details.get(getAdapterPosition());
                        // The delayed request below sends this row's own cart id, whatever row
                        // is edited in the meantime.
                        cart_id = model.getCart_id();

                        Log.d("q", q.getText().toString());
                        // Wait briefly so quick successive edits settle before the cart is updated
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The text is read when the runnable runs, not when it was posted.
                                // Each change posts its own runnable, so typing "1" then "2"
                                // within 500 ms posts two runnables that both see "12".
                                if (q.getText().toString().length() > 0 && Integer.parseInt(q.getText().toString()) != 0) {

                                    // With no connection the edit is dropped after a toast; the
                                    // field keeps the typed value.
                                    if (connectionDetection.isConnected()) {
                                        APIService requestInterface = RetrofitConfiguration.getClient(context.getApplicationContext()).create(APIService.class);

                                        // The quantity goes to the server as typed, with the row's
                                        // cart id and client_id as it is when the runnable runs.
                                        final Call<EditCartResponse> response1 = requestInterface.editCart(model.getCart_id(), q.getText().toString(), client_id);
                                        // Retrofit delivers the callback on the main thread, so it
                                        // can update the row's views directly.
                                        response1.enqueue(new Callback<EditCartResponse>() {
                                            @Override
                                            public void onResponse(Call<EditCartResponse> call, Response<EditCartResponse> response) {
                                                // A null body, as on an error HTTP status, leaves
                                                // the row and totals unchanged.
                                                EditCartResponse resp = response.body();
                                                if (resp != null) {
                                                    if (resp.getSuccess() == 1) {
                                                        // Uses the total of the first entry in the reply.
                                                        // For example, "25.000" turns the price into " BD
                                                        // 25.000", replacing the subtotal text until the row
                                                        // is bound again.
                                                        if (((EditCart) resp.getProduct().get(0)).getTotal() != null && ((EditCart) resp.getProduct().get(0)).getTotal().length() > 0) {
                                                            price.setText(" BD " + ((EditCart) resp.getProduct().get(0)).getTotal());
                                                        }
                                                        // Reloads the whole cart so CartActivity's totals
                                                        // match the new quantity.
                                                        getCart();

                                                    }

                                                }
                                            }

                                            // A network failure is ignored: no message and no
                                            // rollback of the typed quantity.
                                            @Override
                                            public void onFailure(Call<EditCartResponse> call, Throwable t) {

                                            }
                                        });

                                    } else {
                                        // Shown when the device is offline at the time the
                                        // runnable runs.
                                        Toast.makeText(context, context.getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
                                    }
                                } else if (q.getText().toString().length() > 0 && Integer.parseInt(q.getText().toString()) == 0) {
                                    // A value of 0 is replaced by "1" and a toast is shown.
                                    // Because setText fires the watcher again, "1" is sent 500 ms
                                    // later if focused is still true.
                                    Log.d("hhhhhhhhhh", q.getText().toString());

                                    q.setText("1");
                                    Toast.makeText(context, context.getResources().getString(R.string.wantcloseapp), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 500);
                    }
                }
            });


        }

        /**
         * position and cartId are captured when the dialog opens and passed unchanged to
         * deleteFromCart when Yes is tapped.
         */
        private void showBottomSheet(final int position, final String cartId) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_category2);
            dialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            // The second call leaves the dialog cancelable, so back or an outside tap closes it
            // without deleting.
            dialog.setCancelable(true);
            dialog.show();

            final TextView txt = dialog.findViewById(R.id.time);
            final Button yes = dialog.findViewById(R.id.txttt);
            Button no = dialog.findViewById(R.id.mr_volume_slider);
            txt.setText(context.getResources().getString(R.string.deletedfromfav));
            txt.setTypeface(typeface);
            yes.setTypeface(typeface);
            no.setTypeface(typeface);


            dialog.show();
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
         * Sends the delete request. On success it removes the row locally, reloads the cart and
         * shows a confirmation for 2 seconds. A refusal from the server shows its message, and
         * with no connection only a toast appears.
         */
        private void deleteFromCart(String cartId, final int position) {
            if (connectionDetection.isConnected()) {
                APIService requestInterface = RetrofitConfiguration.getClient(context.getApplicationContext()).create(APIService.class);

                final Call<DeleteResponse> response1 = requestInterface.deleteFromCart(cartId, client_id);
                response1.enqueue(new Callback<DeleteResponse>() {
                    @Override
                    public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                        DeleteResponse resp = response.body();
                        if (resp != null) {
                            if (resp.getSuccess() == 1) {
                                // Removes the entry at the position captured when the dialog
                                // opened. notifyDataSetChanged redraws every row, and getCart then
                                // replaces the list with the server's copy.
                                details.remove(position);
                                Log.d("sizeee", details.size() + "  ");
                                notifyDataSetChanged();
                                getCart();

                                // The confirmation dialog closes itself after 2000 ms through the
                                // handler below; it can also be dismissed earlier.
                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.color_item);
                                dialog.getWindow().setBackgroundDrawable(new
                                        ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();

                                TextView txt = dialog.findViewById(R.id.time);
                                TextView txt1 = dialog.findViewById(R.id.title);
                                txt.setText(context.getResources().getString(R.string.dismiss));
                                txt1.setText(context.getResources().getString(R.string.deletecart));
                                txt.setTypeface(typeface);
                                txt1.setTypeface(typeface);

                                dialog.show();
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 2000);

                            } else {
                                // Same auto-closing dialog, but titled with the server's message,
                                // e.g. why the item could not be removed.
                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.color_item);
                                dialog.getWindow().setBackgroundDrawable(new
                                        ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();

                                TextView txt = dialog.findViewById(R.id.time);
                                TextView txt1 = dialog.findViewById(R.id.title);
                                txt.setText(context.getResources().getString(R.string.ok));
                                txt1.setText(resp.getMessage());
                                txt.setTypeface(typeface);
                                txt1.setTypeface(typeface);

                                dialog.show();
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 2000);
                            }
                        }
                    }

                    // A failed delete request shows nothing, and the row stays in the list.
                    @Override
                    public void onFailure(Call<DeleteResponse> call, Throwable t) {

                    }
                });
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();

            }


        }

        /**
         * Fetches the whole cart for lang and client_id, then updates CartActivity's totals, its
         * discount views or its empty-cart state from the reply.
         */
        private void getCart() {
            if (connectionDetection.isConnected()) {
                APIService requestInterface = RetrofitConfiguration.getClient(context).create(APIService.class);

                final Call<CartResponse> response1 = requestInterface.getAllCart(lang, client_id);
                response1.enqueue(new Callback<CartResponse>() {
                    @Override
                    public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {

                        CartResponse resp = response.body();
                        if (resp != null) {
                            if (resp.getSuccess() == 1) {
                                if (resp.getProduct() != null && resp.getSuccess() == 1) {
                                    if (resp.getProduct().size() > 0) {
                                        ArrayList<CartResponse.CartModel> cartdetails = resp.getProduct();
                                        // details now points to the fetched list; later binds and
                                        // clicks read from it.
                                        details = cartdetails;
                                        // The last entry carries the cart totals
                                        CartActivity.totalprice.setText(cartdetails.get(cartdetails.size() - 1).getTotal_amount() + " BHD");
                                        // The discount is shown only when check_discount is
                                        // exactly "1". For example, a percentage of "10" and an
                                        // after-discount total of "45.000" show as "10 %" and
                                        // "45.000 BHD".
                                        if (cartdetails.get(cartdetails.size() - 1).getCheck_discount() != null && cartdetails.get(cartdetails.size() - 1).getCheck_discount().equals("1")) {
                                            CartActivity.discountText.setText(cartdetails.get(cartdetails.size() - 1).getDiscount_percentage() + " %");
                                            CartActivity.afterDiscountText.setText(cartdetails.get(cartdetails.size() - 1).getTotal_amount_after_disc() + " BHD");

                                        } else {
                                            // Any other value, including null, hides both discount
                                            // values and their labels.
                                            CartActivity.discountText.setVisibility(View.GONE);
                                            CartActivity.discountLabel.setVisibility(View.GONE);
                                            CartActivity.afterDiscountText.setVisibility(View.GONE);
                                            CartActivity.afterDiscountLabel.setVisibility(View.GONE);
                                        }
                                    }

                                    // An empty cart hides the cart layout and shows the
                                    // empty-state image and text.
                                    if (resp.getProduct().size() == 0) {
                                        Log.d("ooooooo","oooooo");
                                        CartActivity.cartLayout.setVisibility(View.GONE);
                                        CartActivity.emptyImage.setVisibility(View.VISIBLE);
                                        CartActivity.emptyText.setVisibility(View.VISIBLE);
                                    }

                                }
                            } else {
                                // A reply without success shows the server's message as a toast.
                                Toast.makeText(context, resp.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CartResponse> call, Throwable t) {
                        // On a network failure the throwable's message is shown as a toast.
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
            } else {
                // Offline: the cart is not refreshed, and only a toast is shown.
                Toast.makeText(context, context.getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();

            }
        }


    }
}
