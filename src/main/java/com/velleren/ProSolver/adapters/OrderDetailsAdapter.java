/*
 * Shows cart entries in a RecyclerView, one row per entry with name, prices, size, color, quantity
 * and image, and lets the user change a row's quantity or delete it. Quantity edits go through a
 * text watcher that waits 500 ms and then sends the field's value to the server, while deletes go
 * through a confirmation dialog. After either succeeds, the nested getCart call reloads the cart
 * and writes the totals, VAT and discount into static views of CartActivity, taken from the list's
 * last entry. The list, language, client id and cart id are adapter fields shared by every row and
 * by these callbacks.
 */
package com.velleren.ProSolver.adapters;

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
import com.bumptech.glide.RequestBuilder;
import com.velleren.ProSolver.R;
import com.velleren.ProSolver.activities.CartActivity;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.CartResponse;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.DeleteResponse;
import com.velleren.ProSolver.api.EditCart;
import com.velleren.ProSolver.api.EditCartResponse;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses one holder type, MyViewHolder, which also owns all click, focus and network handling; the
 * adapter itself reads preferences, binds data and sizes the list.
 */
public class OrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The rows' data: shrunk by a successful delete and replaced wholesale by getCart.
     */
    ArrayList<CartResponse.CartModel> details;
    Context context;

    /**
     * lang and client_id come from preferences in the constructor; productId and client_id are
     * then reassigned from each model bound, so network calls use the client id of the row bound
     * last. cart_id is set when a row's delete icon is tapped.
     */
    String lang,cart_id,client_id,productId,store_remain;
    boolean quantityFocused,pending;

    /**
     * Name of the private preferences file holding the "lang" and "clientId" keys.
     */
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * Font for the current language, chosen once in the constructor; it stays null when lang is
     * neither "en" nor "ar".
     */
    Typeface typeface;
    /**
     * When 1, getItemCount leaves the list's last entry out of the rows.
     */
    int flag;
    /**
     * Checked before every network request; when offline the request is skipped and a network
     * error toast shows instead.
     */
    ConnectionDetection connectionDetection;

    /**
     * Stores the list and flag, then reads preferences and picks the font, both of which every
     * holder built later relies on.
     */
    public OrderDetailsAdapter(ArrayList<CartResponse.CartModel> details, Context context,int flag) {
        this.details = details;
        this.context = context;
        this.flag = flag;
        // Missing keys fall back to Arabic and an empty client id.
        SharedPreferences sharedPrefs = context.getSharedPreferences(FILE,Context.MODE_PRIVATE);
        lang = (sharedPrefs.getString("lang", "ar"));
        client_id = (sharedPrefs.getString("clientId", ""));

        // English uses the Amaranth bold font and Arabic the beIN black font, the same pair a
        // row's name chooses between by its text direction.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }
        connectionDetection = new ConnectionDetection(context);


    }

    @Override
    public long getItemId(int position) {
        // Row ids equal adapter positions, so an id moves to another item when a row before it is
        // removed.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses order_layout; passing false lets RecyclerView attach the view itself
        // while the parent's layout params still apply.
        View v = LayoutInflater.from(context).inflate(R.layout.order_layout, viewGroup, false);
        return new MyViewHolder(v);
    }


    /**
     * Fills a row from its model: each optional text view is made visible first and hidden again
     * when its value is null or blank, and the image loads asynchronously.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder myViewHolder, int position) {
        CartResponse.CartModel model = details.get(position);
        // Overwrites the shared fields with this row's ids; the quantity and delete handlers later
        // read client_id from here.
        productId=model.getProduct_id();
        client_id=model.getClient_id();

        if(position < details.size()){
            // A recycled holder may come with views hidden for its earlier item.
            ((MyViewHolder) myViewHolder).name.setVisibility(View.VISIBLE);
            ((MyViewHolder) myViewHolder).price.setVisibility(View.VISIBLE);
            ((MyViewHolder) myViewHolder).itemPriceText.setVisibility(View.VISIBLE);
            ((MyViewHolder) myViewHolder).size.setVisibility(View.VISIBLE);
            ((MyViewHolder) myViewHolder).color.setVisibility(View.VISIBLE);

            // A blank or missing name hides the view instead of showing empty text.
            if(model.getProduct_name() != null && model.getProduct_name().length() > 0){
                ((MyViewHolder) myViewHolder).name.setText((model.getProduct_name()).trim());

                // DIRECTION_DEFAULT_LEFT_TO_RIGHT takes the base direction from the name's first
                // strong character and treats a name with none, such as digits only, as left to
                // right.
                Bidi bidi = new Bidi(details.get(position).getProduct_name(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);

                // In the Arabic UI a Latin name is aligned left in the Latin font, and an Arabic
                // name right in the Arabic font.
                if(lang.equals("ar")){
                    if(bidi.baseIsLeftToRight()){
                        ((MyViewHolder) myViewHolder).name.setGravity(Gravity.LEFT);
                        ((MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.amaranth_bold));
                    }
                    else{
                        ((MyViewHolder) myViewHolder).name.setGravity(Gravity.RIGHT);
                        ((MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.bein_black));
                    }
                }

                // In the English UI only the font follows the name's direction; gravity stays as
                // the layout sets it.
                if(lang.equals("en")) {
                    if (bidi.baseIsLeftToRight()) {

                        ((MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.amaranth_bold));
                    }
                    else {
                        ((MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.bein_black));
                    }
                }
            }
            else
                ((MyViewHolder) myViewHolder).name.setVisibility(View.GONE);

            // For a price of " 12.500 " the row reads the total label, a space, then "12.500 BHD";
            // the value is trimmed but not reformatted.
            if (model.getPrice() != null && model.getPrice().length() > 0)
                ((MyViewHolder) myViewHolder).price.setText(context.getResources().getString(R.string.total)+" "+(model.getPrice().trim())+" BHD");

            else
                ((MyViewHolder) myViewHolder).price.setVisibility(View.GONE);

            if (model.getItem_price() != null && model.getItem_price().length() > 0)
                ((MyViewHolder) myViewHolder).itemPriceText.setText(context.getResources().getString(R.string.unitprice)+" "+(model.getItem_price().trim())+" BHD");

            else
                ((MyViewHolder) myViewHolder).itemPriceText.setVisibility(View.GONE);

            ((MyViewHolder) myViewHolder).name.setTypeface(typeface);
            ((MyViewHolder) myViewHolder).price.setTypeface(typeface);

            // The count appears twice, as a label and as the editable value that plus, minus and
            // the watcher read. Setting the field here fires the watcher, but it sends an edit
            // only when the field has focus.
            if (model.getQuantity() != null && model.getQuantity().length() > 0) {
                ((MyViewHolder) myViewHolder).quantityText.setText(context.getResources().getString(R.string.quantity)+": "+model.getQuantity());
                ((MyViewHolder) myViewHolder).quantityField.setText(model.getQuantity());
                Log.d("quantity", model.getQuantity() +"     "+ position);
            }
            if (model.getSize_name() != null && model.getSize_name().length() > 0)
                ((MyViewHolder) myViewHolder).size.setText(context.getResources().getString(R.string.size)+" : "+ model.getSize_name());
            else
                ((MyViewHolder) myViewHolder).size.setVisibility(View.GONE);

            if (model.getColor_name() != null && model.getColor_name().length() > 0)
                ((MyViewHolder) myViewHolder).color.setText(context.getResources().getString(R.string.color)+" : "+ model.getColor_name());
            else
                ((MyViewHolder) myViewHolder).color.setVisibility(View.GONE);



            // Loading through the application context ties the request to the app's lifecycle
            // rather than the screen's; the logo shows while loading and when the load fails.
            Glide.with(context.getApplicationContext())
                    .load(model.getProduct_image())
                    .error(R.drawable.logo)
                    .placeholder(R.drawable.logo)
                    .into(((MyViewHolder) myViewHolder).imageView);

        }

    }

    /**
     * With flag 1 a list of 4 entries gives 3 rows, because the last entry carries the cart totals
     * that getCart reads rather than a product.
     */
    @Override
    public int getItemCount() {
        if(flag == 1)
            return (details.size() - 1);
        else
        return (details.size());

    }
    /**
     * Looks up a row's views once and wires its buttons, quantity field and delete flow; the
     * network helpers live here so they can reach the row's own views.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,price,itemPriceText,size,color,quantityText,plus,minus;
        ImageView imageView,delete;
        EditText quantityField;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            name=itemView.findViewById(R.id.name);
            price=itemView.findViewById(R.id.price);
            // itemPriceText maps to the pricee id; the typeface field is already set, because the
            // adapter's constructor runs before any holder is built.
            itemPriceText=itemView.findViewById(R.id.pricee);
            itemPriceText.setTypeface(typeface);
            size=itemView.findViewById(R.id.size);
            size.setTypeface(typeface);
            color=itemView.findViewById(R.id.color);
            color.setTypeface(typeface);
            imageView=itemView.findViewById(R.id.img);
            delete = itemView.findViewById(R.id.delete);
            quantityField=itemView.findViewById(R.id.txt2);
            plus=itemView.findViewById(R.id.txt3);
            minus=itemView.findViewById(R.id.txt1);
            quantityText= itemView.findViewById(R.id.q);
            quantityText.setTypeface(typeface);

            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The watcher only syncs while the field has focus, so it is focused before
                    // its text changes.
                    quantityField.requestFocus();
                    // Adds one to the trimmed value, so "3" becomes "4"; the setText fires the
                    // watcher, which schedules the server update.
                    quantityField.setText(""+(Integer.parseInt(quantityField.getText().toString().trim()) + 1));
                }
            });

            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Decrements only above 1, so the buttons never take the quantity below 1: "2"
                    // becomes "1", and "1" is left alone.
                    if(Integer.parseInt(quantityField.getText().toString()) > 1 ){
                        quantityField.requestFocus();
                        quantityField.setText(""+(Integer.parseInt(quantityField.getText().toString()) - 1));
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
                    // The row's position is read at tap time and passed on, so the confirmed
                    // delete removes that list entry.
                    CartResponse.CartModel model = details.get(getAdapterPosition());
                    cart_id=model.getCart_id();
                 showBottomSheet(getAdapterPosition(),cart_id);
                }
            });


            // Tracks focus in one adapter-wide flag shared by every row; the text watcher asks its
            // own field instead.
            quantityField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus)
                        quantityFocused = true;
                    else
                        quantityFocused = false;

                }
            });

            // Keeps the buttons' clickability in step with the field and schedules server updates
            // for focused edits.
            quantityField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count){

                    // A blank field disables both buttons, whose handlers parse the text as an
                    // integer and cannot handle an empty string.
                    if (quantityField.getText().toString().trim().length() == 0){

                        plus.setClickable(false);
                        minus.setClickable(false);
                    }
                    else{

                        plus.setClickable(true);
                        minus.setClickable(true);
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Only edits made while this field has focus are sent to the server.
                    if(quantityField.hasFocus()) {
                        CartResponse.CartModel model = details.get(getAdapterPosition());
                        // This row's cart id, taken when the request is posted, so an edit of
                        // another row before it runs cannot redirect it.
                        final String cart_id=model.getCart_id();
                        Log.d("q",quantityField.getText().toString());
                        // Waits 500 ms, then reads the field as it stands at that moment. Each
                        // edit posts its own runnable, so fast typing can send several requests,
                        // each carrying the latest text.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Non-zero values are sent with this row's cart id and the shared
                                // client id.
                                if(quantityField.getText().toString().length() > 0 && Integer.parseInt(quantityField.getText().toString()) != 0) {


                                    if (connectionDetection.isConnected()) {
                                        // A new Retrofit service is created for each request from
                                        // the application context.
                                        APIService requestInterface = RetrofitConfiguration.getClient(context.getApplicationContext()).create(APIService.class);
                                        Call<EditCartResponse> response1 = requestInterface.editCart(cart_id,quantityField.getText().toString(),client_id);
                                        response1.enqueue(new Callback<EditCartResponse>() {
                                            @Override
                                            public void onResponse(Call<EditCartResponse> call, Response<EditCartResponse> response) {

                                                // Retrofit gives a null body for a non-2xx reply,
                                                // which leaves the row unchanged.
                                                EditCartResponse resp = response.body();

                                                // On success the row's price shows the first
                                                // returned product's total after " BD ", and getCart
                                                // then reloads the cart totals.
                                                if(resp != null && resp.getSuccess() == 1){
                                                    if(resp.getProduct().get(0).getTotal() != null && resp.getProduct().get(0).getTotal().length() > 0)
                                                      price.setText(" BD "+(resp.getProduct().get(0).getTotal()));
                                                    getCart();
                                                }

                                            }

                                            @Override
                                            public void onFailure(Call<EditCartResponse> call, Throwable t) {
                                            }
                                        });

                                    } else {
                                        Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    }

                                }
                               else if(quantityField.getText().toString().length() > 0 && Integer.parseInt(quantityField.getText().toString()) == 0)
                                {
                                    Log.d("hhhhhhhhhh",quantityField.getText().toString());
                                    // Zero is replaced with "1"; if the field still has focus,
                                    // this setText runs the watcher again, and 1 is sent to the
                                    // server 500 ms later.
                                    quantityField.setText("1");
                                    Toast.makeText(context,context.getResources().getString(R.string.zero), Toast.LENGTH_SHORT).show();
                                }
                            }
                        },500);
                    }
                }
            });


        }
        /**
         * Asks for confirmation in a titleless dialog with a transparent window background, so
         * only the delete_sheet layout's own shapes show. The dialog ends up cancelable, and
         * cancelling it with back deletes nothing.
         */
        private void showBottomSheet(int position,String cart_id) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.delete_sheet);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.show();
            TextView txt = dialog.findViewById(R.id.txt);
            Button yes = dialog.findViewById(R.id.yes);
            Button no = dialog.findViewById(R.id.no);

            txt.setText(context.getResources().getString(R.string.deletevaf));
            txt.setTypeface(typeface);
            yes.setTypeface(typeface);
            no.setTypeface(typeface);

            dialog.show();

            // The delete request is sent before the dialog closes, and its reply arrives later on
            // the main thread.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    deleteFromCart(cart_id,position);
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
         * Sends the delete with the cart id and the shared client id; the position is the one
         * captured when the delete icon was tapped.
         */
        private void deleteFromCart(String cart_id,int position) {
            if (connectionDetection.isConnected()) {
                APIService requestInterface = RetrofitConfiguration.getClient(context.getApplicationContext()).create(APIService.class);
                Call<DeleteResponse> response1 = requestInterface.deleteFromCart(cart_id,client_id);
                response1.enqueue(new Callback<DeleteResponse>() {
                    @Override
                    public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {

                        // A null body ends handling without any dialog.
                        DeleteResponse resp = response.body();

                        if (resp != null) {
                            if (resp.getSuccess() == 1) {

                                // Removes the local entry and redraws every row first, then
                                // getCart reloads the totals from the server.
                                details.remove(position);
                                Log.d("sizeee", details.size()+"  ");
                                notifyDataSetChanged();
                                getCart();

                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.congratulations);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView txt=dialog.findViewById(R.id.txt);
                                TextView txt1=dialog.findViewById(R.id.txt1);

                                txt.setText(context.getResources().getString(R.string.done));
                                txt1.setText(context.getResources().getString(R.string.deletedfromcart));
                                txt.setTypeface(typeface);
                                txt1.setTypeface(typeface);

                                dialog.show();

                                // Closes the confirmation after two seconds; the user can close it
                                // earlier because it is cancelable.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        dialog.dismiss();
                                    }
                                },2000);
                            }
                            else{
                                // A failed reply reuses the same layout, with the oops title and
                                // the server's message.
                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.congratulations);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView txt=dialog.findViewById(R.id.txt);
                                TextView txt1=dialog.findViewById(R.id.txt1);

                                txt.setText(context.getResources().getString(R.string.oops));
                                txt1.setText(resp.getMessage());
                                txt.setTypeface(typeface);
                                txt1.setTypeface(typeface);

                                dialog.show();

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        dialog.dismiss();
                                    }
                                },2000);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DeleteResponse> call, Throwable t) {

                    }
                });

            }
             else {
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Reloads the whole cart for the current language and client id and pushes totals into
         * CartActivity's static views; it changes the screen's layout only when the cart comes
         * back empty.
         */
        private void getCart() {

            if (connectionDetection.isConnected()) {
                APIService requestInterface = RetrofitConfiguration.getClient(context).create(APIService.class);
                Call<CartResponse> response1 = requestInterface.getAllCart(lang,client_id);
                response1.enqueue(new Callback<CartResponse>() {
                    @Override
                    public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {

                        // A null body, as from a non-2xx reply, leaves the screen unchanged.
                        CartResponse resp = response.body();

                        if (resp != null) {
                            if (resp.getSuccess() == 1) {

                                // A null product list skips both the totals update and the
                                // empty-cart views.
                                if (resp.getProduct() != null && resp.getSuccess() == 1) {

                                    if (resp.getProduct().size() > 0) {

                                        ArrayList<CartResponse.CartModel> cartdetails = resp.getProduct();


                                        // Later binds, row counts, deletes and edits all index
                                        // into this new list.
                                        details = cartdetails;


                                        // The last entry carries the cart totals; the total and
                                        // the VAT percentage are shown exactly as the server sent
                                        // them.
                                        CartActivity.totalprice.setText(cartdetails.get(cartdetails.size() - 1).getTotal_amount());
                                        CartActivity.vat_precentage.setText(cartdetails.get(cartdetails.size() - 1).getVat_percentage());

                                        // A check_discount of "1" selects the discount branch;
                                        // null or any other value takes the no-discount branch.
                                        if(cartdetails.get(cartdetails.size() - 1).getCheck_discount() != null && cartdetails.get(cartdetails.size() - 1).getCheck_discount().equals("1")) {
                                            CartActivity.discountText.setText("" + cartdetails.get(cartdetails.size() - 1).getDiscount_percentage());
                                            CartActivity.afterDiscountText.setText(cartdetails.get(cartdetails.size() - 1).getTotal_amount_after_disc());
                                            // VAT is charged on the amount after discount: 18.000
                                            // after discount at 10 percent gives 1.8, shown as
                                            // "1.800", rounded to fils.
                                            double amount = Double.parseDouble(cartdetails.get(cartdetails.size() - 1).getTotal_amount_after_disc());
                                            double vatPercent = Double.parseDouble(cartdetails.get(cartdetails.size() - 1).getVat_percentage());
                                            double vatAmount = ((amount * vatPercent) / 100);
                                            // Locale.US keeps a dot as the decimal separator
                                            // whatever the device locale.
                                            CartActivity.vatAmountText.setText(String.format(Locale.US, "%.3f", vatAmount));
                                        }
                                        else
                                        {
                                            // Without a discount, VAT is taken on the full total:
                                            // 12.5 at 5 percent gives "0.625", and the
                                            // discount-related views are hidden.
                                            double amount = Double.parseDouble(cartdetails.get(cartdetails.size() - 1).getTotal_amount());
                                            double vatPercent = Double.parseDouble(cartdetails.get(cartdetails.size() - 1).getVat_percentage());
                                            double vatAmount = ((amount * vatPercent) / 100);
                                            CartActivity.vatAmountText.setText(String.format(Locale.US, "%.3f", vatAmount));
                                            CartActivity.discountText.setVisibility(View.GONE);
                                            CartActivity.discountLabel.setVisibility(View.GONE);
                                            CartActivity.afterDiscountText.setVisibility(View.GONE);
                                            CartActivity.afterDiscountLabel.setVisibility(View.GONE);
                                        }


                                    }
                                    // An empty list swaps the cart layout for the empty-state
                                    // image and text.
                                    if (resp.getProduct().size() == 0) {
                                        Log.d("ooooooo", "oooooo");
                                        CartActivity.cartLayout.setVisibility(View.GONE);
                                        CartActivity.emptyImage.setVisibility(View.VISIBLE);
                                        CartActivity.emptyText.setVisibility(View.VISIBLE);
                                    }

                                }

                            } else {

                                // A reply whose success is not 1 shows the server's message.
                                Toast.makeText(context, resp.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<CartResponse> call, Throwable t) {
                        // Transport errors show the exception's message.
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

        }
    }

}
