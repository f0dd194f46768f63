/*
 * Shows each cart entry as a row with its name, prices, quantity, size, colour and image, and lets
 * the user change the quantity or remove the entry. A quantity change, from the plus and minus
 * buttons or from typing while the field has focus, sends an edit request after 500 ms and then
 * reloads the whole cart. A delete first asks for confirmation in a dialog, then sends a delete
 * request, drops the row and reloads the cart. Each reload replaces the adapter's list and writes
 * the totals, VAT and discount from the last returned entry into static views on CartActivity.
 * Language, client id and typeface come from shared preferences in the constructor, which must run
 * before any view holder is made because holders apply the typeface as they are built.
 */
package com.velleren.PerfumeAndMakeup.adapters;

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
import com.velleren.PerfumeAndMakeup.activities.CartActivity;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.CartResponse;
import com.velleren.PerfumeAndMakeup.api.CartResponse.CartModel;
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

/**
 * Adapter for the cart rows; each row's view holder owns its own click, focus and text listeners
 * and the network calls they start.
 */
public class OrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null when the stored language is neither "en" nor "ar", since only those two branches
     * in the constructor assign it.
     */
    Typeface typeface;
    String store_remain;
    boolean quantityFocused;
    boolean pending;
    /**
     * client_id starts as the preference value but is overwritten on every bind with the bound
     * model's client id, so edit, delete and reload requests send the client id of the row bound
     * last. productId is written on bind, and cart_id is written by the delete click.
     */
    String lang, cart_id ,productId,client_id;
    ConnectionDetection connectionDetection;
    /**
     * Starts as the caller's list; getCart replaces it with the list the server returns, and later
     * binds, counts and clicks read that new list.
     */
    ArrayList<CartModel> details;
    /**
     * When 1, getItemCount leaves out the last entry of details.
     */
    int flag;
    Context context;
    /**
     * Name of the private shared preferences file that holds "lang" and "clientId".
     */
    private static final String FILE = "sabaya.MY_FILE";

    public OrderDetailsAdapter(ArrayList<CartModel> details, Context context, int flag) {
        this.details = details;
        this.context = context;
        this.flag = flag;
        // "lang" defaults to "ar" and "clientId" defaults to an empty string when the preference
        // has not been stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        lang = sharedPreferences.getString("lang", "ar");
        client_id=sharedPreferences.getString("clientId", "");

        // The language picks a single typeface that is reused by every holder and by the dialogs.
        if (lang.equals("en")) {
            this.typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }

        if (lang.equals("ar")) {
            this.typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }
        // Checked before every edit, delete and reload request; when it reports no connection, a
        // toast is shown and no request is sent.
        connectionDetection=new ConnectionDetection(context);
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so an entry's id changes whenever a delete shifts the
        // rows below it.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params resolve.
        View v = LayoutInflater
                .from(context)
                .inflate(R.layout.notification_template_part_chronometer, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder myViewHolder, final int position) {
        final CartModel model = details.get(position);
        // These fields are overwritten for every row bound, so after scrolling they hold the
        // values of whichever row was bound last.
        productId = model.getProduct_id();
        client_id = model.getClient_id();

            if (position < details.size()) {
                if (model.getProduct_name() != null && model.getProduct_name().length() > 0) {
                    ((MyViewHolder) myViewHolder).name.setVisibility(View.VISIBLE);
                    ((MyViewHolder) myViewHolder).name.setText(model.getProduct_name().trim());
                    // pick gravity and font from the text direction of the product name
                    final Bidi bidi = new Bidi(details.get(position).getProduct_name(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
                    if (lang.equals("ar")) {
                        if (bidi.baseIsLeftToRight()) {
                            ((MyViewHolder) myViewHolder).name.setGravity(Gravity.LEFT);
                            ((MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.amaranth_bold));
                        } else {
                            ((MyViewHolder) myViewHolder).name.setGravity(Gravity.RIGHT);
                            ((MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.bein_black));
                        }
                    }
                    // In the English interface only the font follows the name's direction, and the
                    // gravity is left as the layout sets it.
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
                // The label, the trimmed price and "BHD" are joined with spaces. For example, a
                // price of "12.5 " shows as the label, then "12.5 BHD".
                if (model.getPrice() != null && model.getPrice().length() > 0) {
                    ((MyViewHolder) myViewHolder).price.setVisibility(View.VISIBLE);
                    ((MyViewHolder) myViewHolder).price.setText(context.getResources().getString(R.string.tagmanager_preview_dialog_button)+" "+model.getPrice().trim()+" "+ "BHD");
                } else {
                    ((MyViewHolder) myViewHolder).price.setVisibility(View.GONE);
                }
                // Built the same way as the price line, using the item price and its own label.
                if (model.getItem_price() != null && model.getItem_price().length() > 0) {
                    ((MyViewHolder) myViewHolder).itemPriceText.setVisibility(View.VISIBLE);
                    ((MyViewHolder) myViewHolder).itemPriceText.setText(context.getResources().getString(R.string.tagmanager_preview_dialog_title)+" "+model.getItem_price().trim()+" "+ "BHD");
                } else {
                    ((MyViewHolder) myViewHolder).itemPriceText.setVisibility(View.GONE);
                }
                ((MyViewHolder) myViewHolder).name.setTypeface(typeface);
                ((MyViewHolder) myViewHolder).price.setTypeface(typeface);
                // The quantity label and field are written anew on every bind.
                if(model.getQuantity() != null) {
                    if (model.getQuantity().length() > 0) {
                        ((MyViewHolder) myViewHolder).quantityText.setText(context.getString(R.string.quantity) + ": " + model.getQuantity());
                        ((MyViewHolder) myViewHolder).q.setText(model.getQuantity());
                        // Logs the bound quantity together with the row position under the
                        // "quantity" tag.
                        Log.d("quantity", model.getQuantity() + "     " + position);
                    }
                }
                // The size and colour lines are hidden when their value is null or empty, so
                // recycled rows do not keep a previous entry's text.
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
                // The logo is shown while the image loads and again if loading fails. The
                // application context ties the request to the app rather than to the activity.
                Glide.with(context.getApplicationContext())
                        .load(model.getProduct_image()).error(R.drawable.logo).placeholder(R.drawable.logo)
                        .into(((MyViewHolder) myViewHolder).imageView);
            }
    }

    @Override
    public int getItemCount() {
        // Hides the last entry, which is the one getCart reads the totals from. For example, 4
        // entries give 3 rows.
        if (flag == 1)

            return details.size() - 1;

        else return details.size();

    }


    /**
     * Looks up the row's views once and installs listeners that read the row's current adapter
     * position each time they fire.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, price, itemPriceText, size, color;
        ImageView imageView, delete;
        EditText q;
        TextView plus, minus;
        TextView quantityText;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.mr_expandable_area);
            price = itemView.findViewById(R.id.paymentt);
            itemPriceText = itemView.findViewById(R.id.pdf);
            // Uses the adapter's typeface field, which the constructor has already set.
            itemPriceText.setTypeface(typeface);
            size = itemView.findViewById(R.id.search_src_text);
            size.setTypeface(typeface);
            color = itemView.findViewById(R.id.collapseActionView);
            color.setTypeface(typeface);
            imageView = itemView.findViewById(R.id.icon_group);
            delete = itemView.findViewById(R.id.del);
            q = itemView.findViewById(R.id.title_template);
            plus = itemView.findViewById(R.id.title_view);
            minus = itemView.findViewById(R.id.title);
            quantityText = itemView.findViewById(R.id.place_autocomplete_clear_button);
            quantityText.setTypeface(typeface);

            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Focus is requested before the text changes so that the text watcher's
                    // hasFocus check passes and the new quantity is sent. For example, "3" becomes
                    // "4".
                    q.requestFocus();
                    q.setText((Integer.parseInt(q.getText().toString().trim())+1) + "");
                }
            });
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Decrements only while the value is above 1, so the buttons never take the
                    // quantity below 1.
                    if (Integer.parseInt(q.getText().toString()) > 1) {
                        q.requestFocus();
                        q.setText((Integer.parseInt(q.getText().toString())-1) + "");
                    }
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, so it reflects any shifts
                    // caused by earlier deletes.
                    final CartModel model = details.get(getAdapterPosition());
                    cart_id = model.getCart_id();
                    // The position and cart id are captured now and later passed to the delete
                    // request when the user confirms.
                    showBottomSheet(getAdapterPosition(),cart_id);
                }
            });
            q.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // quantityFocused is one flag shared by every row, so it reflects whichever
                    // quantity field last gained or lost focus; the text watcher asks its own
                    // field instead.
                    if (b) {
                        quantityFocused = true;
                    } else {
                        quantityFocused = false;
                    }
                }
            });
            q.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // An empty field makes plus and minus unclickable, so their handlers do not
                    // try to parse an empty string.
                    if (q.getText().toString().trim().length() == 0) {
                        plus.setClickable(false);
                        minus.setClickable(false);
                    } else {
                        plus.setClickable(true);
                        minus.setClickable(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // only edits made by the user while this field has focus update the cart
                    if (q.hasFocus()) {
                        // The row is looked up by its current position when the edit happens, not
                        // by the position it had when bound.
                        final CartModel model = details.get(getAdapterPosition());
                        // This row's own cart id, kept for the delayed request below.
                        final String cart_id = model.getCart_id();
                        Log.d("q", q.getText().toString());
                        // Each keystroke posts its own delayed run, and every run reads the
                        // field's text when it fires. For example, typing "1" then "2" quickly
                        // sends "12" twice.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A non-empty, non-zero value is sent to the server. A zero is
                                // replaced with "1" and a toast is shown; because the field still
                                // has focus, that setText fires the watcher again and sends 1
                                // after another 500 ms.
                                if (q.getText().toString().length() > 0 && Integer.parseInt(q.getText().toString())!=0) {
                                    if(connectionDetection.isConnected()) {
                                        // A new service instance is created for each request.
                                        APIService requestInterface = RetrofitConfiguration.getClient(context.getApplicationContext()).create(APIService.class);
                                        // Sends the row's cart id, the field text as the new
                                        // quantity, and the client id stored in the adapter.
                                        Call<EditCartResponse> response1 = requestInterface.editCart(cart_id, q.getText().toString(), client_id);
                                        response1.enqueue(new Callback<EditCartResponse>() {
                                            @Override
                                            public void onResponse(Call<EditCartResponse> call, Response<EditCartResponse> response) {
                                                EditCartResponse resp = response.body();
                                                if (resp != null) {
                                                    if (resp.getSuccess() == 1) {
                                                        // The row's price view shows the first returned
                                                        // product's total with a " BD " prefix; a null or
                                                        // empty total leaves the price as it was.
                                                        if (resp.getProduct().get(0).getTotal() != null) {
                                                            if (resp.getProduct().get(0).getTotal().length() > 0) {
                                                                price.setText(" BD " + resp.getProduct().get(0).getTotal());
                                                            }
                                                        }
                                                        // Reloads the whole cart so the totals on
                                                        // CartActivity follow the new quantity.
                                                        getCart();

                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<EditCartResponse> call, Throwable t) {

                                            }
                                        });
                                    } else {
                                        // Shown when there is no connection; the typed quantity
                                        // stays in the field but is not sent.
                                        Toast.makeText(context,context.getResources().getString(R.string.name) ,Toast.LENGTH_SHORT).show();
                                    }
                                }else if (q.getText().toString().length() > 0 && Integer.parseInt(q.getText().toString())==0) {
                                    Log.d("hhhhhhhhhh",q.getText().toString());
                                    q.setText("1");
                                    Toast.makeText(context, context.getResources().getString(R.string.withus), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, 500);
                    }

                }
            });

        }

        /**
         * Builds a confirmation dialog from custom_category2 with a transparent window background.
         * The later setCancelable(true) call wins, so the dialog can be dismissed with back or an
         * outside touch.
         */
        private void showBottomSheet(final int pos, final String cartId) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);

            dialog.setContentView(R.layout.custom_category2);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.show();

            // The views are looked up after setContentView, because only then do they exist in the
            // dialog.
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
                public void onClick(View view) {
                    // Confirming sends the delete request for the captured cart id and position,
                    // then closes the dialog.
                    deleteFromCart(cartId, pos);

                    dialog.dismiss();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        /**
         * Deletes the entry on the server. On success it removes the row locally, reloads the cart
         * and shows a confirmation dialog for 2 seconds; otherwise it shows the server's message
         * in the same kind of dialog.
         */
        private void deleteFromCart(String cartId, final int position) {

            if(connectionDetection.isConnected()){
                APIService requestInterface = RetrofitConfiguration.getClient(context.getApplicationContext()).create(APIService.class);
                Call<DeleteResponse> response1 = requestInterface.deleteFromCart(cartId, client_id);

                response1.enqueue(new Callback<DeleteResponse>() {
                    @Override
                    public void onResponse(Call<DeleteResponse> call, retrofit2.Response<DeleteResponse> response) {
                        DeleteResponse resp = response.body();
                        if (resp != null) {
                            if (resp.getSuccess() == 1) {

                                // Removes the entry by the position captured when the confirmation
                                // dialog opened.
                                details.remove(position);
                                Log.d("sizeee", details.size() + "  ");
                                // Rebinds every row, because positions and item ids after the
                                // removed row have shifted.
                                notifyDataSetChanged();
                                // Refreshes the totals on CartActivity and shows the empty state
                                // when the cart has become empty.
                                getCart();

                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);

                                dialog.setContentView(R.layout.color_item);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();

                                TextView txt = dialog.findViewById(R.id.time);
                                TextView txt1 = dialog.findViewById(R.id.title);
                                txt.setText(context.getResources().getString(R.string.done));
                                txt1.setText(context.getResources().getString(R.string.deletedfromcart));
                                txt.setTypeface(typeface);
                                txt1.setTypeface(typeface);

                                dialog.show();
                                // Closes the confirmation dialog after 2000 ms.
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
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();

                                TextView txt = dialog.findViewById(R.id.time);
                                TextView txt1 = dialog.findViewById(R.id.title);
                                txt.setText(context.getResources().getString(R.string.onlinenotaval));
                                // The dialog body shows the message from the server response.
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
                // Shown when there is no connection; nothing is removed.
                Toast.makeText(context,context.getResources().getString(R.string.name),Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Fetches the whole cart for the current language and client. A non-empty result replaces
         * details and fills CartActivity's totals, VAT and discount views from the last entry. An
         * empty result hides the cart layout and shows the empty image and text.
         */
        private void getCart() {

            if (connectionDetection.isConnected()) {
                APIService requestInterface = RetrofitConfiguration.getClient(context).create(APIService.class);
                Call<CartResponse> response1 = requestInterface.getAllCart(lang, client_id);
                response1.enqueue(new Callback<CartResponse>() {
                    @Override
                    public void onResponse(Call<CartResponse> call, retrofit2.Response<CartResponse> response) {
                        CartResponse resp = response.body();
                        if(resp != null){
                            if (resp.getSuccess()==1) {
                                if(resp.getProduct() != null){
                                    if (resp.getSuccess() ==1) {
                                        if (resp.getProduct().size() > 0) {
                                            // the last cart entry carries the cart totals
                                            ArrayList<CartModel> cartdetails =  resp.getProduct();
                                            // From here on, getItemCount and the click handlers
                                            // work on the server's list.
                                            details = cartdetails;
                                            // The last entry's total amount and VAT rate go
                                            // straight into CartActivity's views as text.
                                            CartActivity.totalprice.setText(cartdetails.get(cartdetails.size()-1).getTotal_amount());
                                            CartActivity.vat_precentage.setText(cartdetails.get(cartdetails.size()-1).getVat());
                                            // The discount views appear only when check_discount
                                            // is exactly "1"; null or any other value takes the
                                            // branch without a discount.
                                            if (cartdetails.get(cartdetails.size()-1).getCheck_discount()!=null && cartdetails.get(cartdetails.size()-1).getCheck_discount().equals("1")){
                                                // The empty-string prefix turns the discount
                                                // percentage into text, whatever type it has.
                                                CartActivity.discountText.setText(""+cartdetails.get(cartdetails.size()-1).getDiscount_percentage());
                                                CartActivity.afterDiscountText.setText(cartdetails.get(cartdetails.size()-1).getTotal_amount_after_disc());
                                                CartActivity.discountText.setVisibility(View.VISIBLE);
                                                CartActivity.discountLabel.setVisibility(View.VISIBLE);
                                                CartActivity.afterDiscountText.setVisibility(View.VISIBLE);
                                                CartActivity.afterDiscountLabel.setVisibility(View.VISIBLE);

                                                // VAT is the total after discount times the VAT rate
                                                // over 100. For example, a total of 20.0 with a rate
                                                // of 10 gives "2.000", rounded to fils. Both strings
                                                // must parse as doubles.
                                                double total = Double.parseDouble(cartdetails.get(cartdetails.size()-1).getTotal_amount_after_disc());
                                                double vatRate = Double.parseDouble(cartdetails.get(cartdetails.size()-1).getVat());
                                                double vatAmount = (total*vatRate)/100;
                                                // Locale.ENGLISH keeps a dot as the decimal
                                                // separator and Latin digits, even when the device
                                                // uses an Arabic locale.
                                                CartActivity.vatAmountText.setText(String.format(Locale.ENGLISH, "%.3f", vatAmount));
                                            }else {
                                                // Without a discount, VAT is taken on the full
                                                // total. For example, a total of 15.0 with a rate of
                                                // 5 gives "0.750".
                                                double total = Double.parseDouble(cartdetails.get(cartdetails.size()-1).getTotal_amount());
                                                double vatRate = Double.parseDouble(cartdetails.get(cartdetails.size()-1).getVat());
                                                double vatAmount = (total*vatRate)/100;
                                                CartActivity.vatAmountText.setText(String.format(Locale.ENGLISH, "%.3f", vatAmount));

                                                // Hides the discount views so they do not keep
                                                // values from a previous reload that had a discount.
                                                CartActivity.discountText.setVisibility(View.GONE);
                                                CartActivity.discountLabel.setVisibility(View.GONE);
                                                CartActivity.afterDiscountText.setVisibility(View.GONE);
                                                CartActivity.afterDiscountLabel.setVisibility(View.GONE);
                                            }

                                        }
                                        // An empty product list switches CartActivity to its empty
                                        // state instead of updating the totals.
                                        if (resp.getProduct().size() == 0){
                                            Log.d("ooooooo","oooooo");
                                            CartActivity.cartLayout.setVisibility(View.GONE);
                                            CartActivity.emptyImage.setVisibility(View.VISIBLE);
                                            CartActivity.emptyText.setVisibility(View.VISIBLE);
                                        }

                                    }

                                }


                            }else{
                                // A response whose success is not 1 shows the server's message in
                                // a toast.
                                Toast.makeText(context,resp.getMessage(),Toast.LENGTH_SHORT).show();

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CartResponse> call, Throwable t) {
                        // A network or parsing failure shows the exception's message in a toast.
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
            } else {
                // Shown when there is no connection; the totals on CartActivity keep their
                // previous values.
                Toast.makeText(context,context.getResources().getString(R.string.name),Toast.LENGTH_SHORT).show();
            }
        }


    }

}
