/*
 * Shows each product row of a shopping cart in a RecyclerView and lets the user change a row's
 * quantity or remove it, keeping both in step with a remote API through Retrofit. The constructor
 * reads the language and client id from shared preferences and picks a typeface from the language.
 * onBindViewHolder fills a row's views from the CartModel list. MyViewHolder wires the plus and
 * minus buttons and a text watcher on the quantity field, which sends an edit request after a 500
 * ms delay; the delete icon opens a confirmation dialog that calls the delete endpoint. After
 * either call succeeds, getCart fetches the whole cart again, replaces the shared details list and
 * writes the totals held in its last entry into CartActivity's static views.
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
import com.velleren.ProSolver.R;
import com.velleren.ProSolver.activities.CartActivity;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.CartResponse;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.DeleteResponse;
import com.velleren.ProSolver.api.EditCartResponse;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import java.text.Bidi;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cart entries as returned by the server, indexed by adapter position. deleteFromCart removes
     * from this list, and getCart replaces it with a freshly fetched one.
     */
    ArrayList<CartResponse.CartModel> details ;
    Context context;
    ConnectionDetection connectionDetection;
    Typeface typeface;
    String lang;
    /**
     * When this is 1, every holder hides its delete icon, so rows can be viewed and re-counted but
     * not removed.
     */
    int flag;
    /**
     * Set by the delete click just before the confirmation dialog opens; the quantity edit path
     * reads its own local cart id instead.
     */
    String cart_id;
    /**
     * Starts as the stored client id, then each bind overwrites it with that row's client id; the
     * edit, delete and cart requests all send it.
     */
    String client_id;
    String productId;
    String store_remain;
    /**
     * Name of the private preferences file that holds the "lang" and "clientId" keys read below.
     */
    private static final String FILE = "sabaya.MY_FILE";
    boolean hasFocus;
    boolean selected;
    /**
     * The language defaults to "ar" when none is stored; for any value other than "en" or "ar",
     * typeface stays null.
     */
    public CartAdapter(ArrayList<CartResponse.CartModel> details, Context context, int flag) {
       this.details=details;
       this.context=context;
       this.flag=flag;
        SharedPreferences prefs = this.context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        lang = prefs.getString("lang", "ar");
        SharedPreferences shared = this.context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        client_id = (shared.getString("clientId", ""));
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }
        // Checked before every network call in the holder, so an offline device gets a toast
        // instead of a request.
        connectionDetection=new ConnectionDetection(context);
    }

    @Override
    public long getItemId(int position) {

        // The id is just the position, so a row's id changes when a delete shifts the rows below
        // it.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches row views itself.
        View view= LayoutInflater.from(context).inflate(R.layout.cart_layout,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder myViewHolder,  int i) {
        final CartResponse.CartModel cart=details.get(i);
        productId=(cart.getProduct_id());
        // The adapter-wide client_id becomes the client id of whichever row was bound most
        // recently.
        client_id=(cart.getClient_id());

        if (i < details.size()) {
            if (cart.getProduct_name() != null && cart.getProduct_name().length() > 0) {
                ((MyViewHolder) myViewHolder).name.setText(cart.getProduct_name().trim());
                ((MyViewHolder) myViewHolder).name.setVisibility(View.VISIBLE);
                // DIRECTION_DEFAULT_LEFT_TO_RIGHT takes the base direction from the first strong
                // character, and falls back to left-to-right when there is none. For example, an
                // English product name in the Arabic UI is left-aligned and gets the Latin font.
                Bidi bidi = new Bidi(details.get(i).getProduct_name(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
                // Only in Arabic mode does the text direction also set the gravity; in English
                // mode only the font follows the direction and the gravity comes from the layout.
                if (lang.equals("ar")) {
                    if (bidi.baseIsLeftToRight()) {
                        ((MyViewHolder) myViewHolder).name.setGravity(Gravity.LEFT);
                        ((MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.amaranth_bold));

                    } else {

                        ((MyViewHolder) myViewHolder).name.setGravity(Gravity.RIGHT);
                        ((MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.bein_black));

                    }
                }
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

            // The line total is shown as the localized total label, the trimmed value and " BHD";
            // for example, a price of " 4.500" becomes the label followed by "4.500 BHD".
            if (cart.getPrice() != null && cart.getPrice().length() > 0 ) {
                ((MyViewHolder) myViewHolder).price.setText(context.getResources().getString(R.string.total) + " " + cart.getPrice().trim() + " BHD");
                ((MyViewHolder) myViewHolder).price.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) myViewHolder).price.setVisibility(View.GONE);
            }
            // Same pattern for the unit price, using the localized unit-price label.
            if (cart.getItem_price() != null && cart.getItem_price().length() > 0) {

                ((MyViewHolder) myViewHolder).itemPriceText.setText(context.getResources().getString(R.string.unitprice)+" "+cart.getItem_price().trim()+" BHD");
                ((MyViewHolder) myViewHolder).itemPriceText.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) myViewHolder).itemPriceText.setVisibility(View.GONE);
            }
            ((MyViewHolder) myViewHolder).name.setTypeface(typeface);
            ((MyViewHolder) myViewHolder).price.setTypeface(typeface);
            // Setting the text runs the quantity watcher, which sends nothing unless this field has
            // focus.
            if (cart.getQuantity() != null && cart.getQuantity().length() > 0) {
                ((MyViewHolder) myViewHolder).quantityField.setText(cart.getQuantity());
                Log.d("quantity", cart.getQuantity()+"     "+i);

            }
            // Each optional field sets VISIBLE or GONE on every bind, because a recycled holder
            // may still carry the visibility from a different row.
            if (cart.getSize_name() != null && cart.getSize_name().length() > 0) {
                ((MyViewHolder) myViewHolder).size.setText(context.getResources().getString(R.string.size)+" : "+cart.getSize_name());
                ((MyViewHolder) myViewHolder).size.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) myViewHolder).size.setVisibility(View.GONE);
            }
            if (cart.getColor_name() != null && cart.getColor_name().length() > 0) {
                ((MyViewHolder) myViewHolder).color.setText(context.getResources().getString(R.string.color)+" : "+cart.getColor_name());
                ((MyViewHolder) myViewHolder).color.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) myViewHolder).color.setVisibility(View.GONE);
            }
            // The logo serves as both placeholder and error image, so rows with a missing or
            // failing image URL still show a picture. The application context ties the load to the
            // app rather than the activity.
            Glide.with(context.getApplicationContext()).load(cart.getProduct_image())
                    .error(R.drawable.logo)
                    .placeholder(R.drawable.logo)
                    .into(((MyViewHolder) myViewHolder).imageView);
        }
    }

    // the last entry of the list holds the cart totals, not a product
    @Override
    public int getItemCount() {
        // For example, a list of four entries shows three rows, positions 0 to 2.
        return details.size()-1;
    }

    /**
     * As an inner class, the holder reads the adapter's typeface, flag, details and client_id
     * directly. Its listeners are set once per holder and look up getAdapterPosition when they
     * fire, so they act on whichever row the holder currently shows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView price;
        TextView itemPriceText;
        TextView color;
        TextView size;
        ImageView imageView;
        ImageView delete;
        EditText quantityField;
        TextView plus;
        TextView minus;
        TextView quantityText;
        public MyViewHolder(@NonNull final View itemView) {

            super(itemView);
            name=itemView.findViewById(R.id.name);
            price=itemView.findViewById(R.id.price);
            itemPriceText=itemView.findViewById(R.id.pricee);
            // Fonts that do not vary per row are applied once here instead of on every bind.
            itemPriceText.setTypeface(typeface);
            imageView=itemView.findViewById(R.id.img);
            delete=itemView.findViewById(R.id.delete);
            quantityField=itemView.findViewById(R.id.txt2);
            plus=itemView.findViewById(R.id.txt3);
            minus=itemView.findViewById(R.id.txt1);
            quantityText=itemView.findViewById(R.id.q);
            color=itemView.findViewById(R.id.color);
            size=itemView.findViewById(R.id.size);
            color.setTypeface(typeface);
            size.setTypeface(typeface);
            quantityText.setTypeface(typeface);
            if(flag==1)
            {
                delete.setVisibility(View.GONE);
            }
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The field gets focus first, so that this change passes the focus
                        // check in afterTextChanged and is sent.
                        quantityField.requestFocus();
                        // Increments the text as an integer, so "3" becomes "4". parseInt throws
                        // on non-numeric text. Empty text cannot reach here, because the watcher
                        // makes plus unclickable while the field is empty.
                        quantityField.setText("" + (Integer.parseInt(quantityField.getText().toString().trim()) + 1));

                    }




            });
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decrements only above 1, so minus stops at 1; for example, 2 becomes 1 and a
                    // further press does nothing.
                    if(Integer.parseInt(quantityField.getText().toString())>1)
                    {
                        // Focus is requested before the change for the same reason as in the plus
                        // handler, so the new value is sent.
                        quantityField.requestFocus();
                        quantityField.setText(""+(Integer.parseInt(quantityField.getText().toString())-1));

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
                    final CartResponse.CartModel cart;
                    // The position is read at click time so the holder deletes the row it now
                    // shows, not the one it was created for.
                    cart = details.get(getAdapterPosition());
                    cart_id=cart.getCart_id();
                    // Both the position and the cart id go to the dialog, so Yes removes the
                    // matching list entry and server record.
                    showBottomSheet(getAdapterPosition(),cart_id);


                }
            });
            quantityField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        // hasFocus is a single adapter-wide flag shared by every row. It reflects
                        // whichever quantity field last gained or lost focus; the text watcher asks
                        // its own field instead.
                        hasFocus = true;
                    } else {
                        hasFocus = false;
                    }

                }
            });
            quantityField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Turning plus and minus off for empty text keeps their parseInt calls from
                    // ever seeing "".
                    if (quantityField.getText().toString().trim().length() == 0) {
                        plus.setClickable(false);
                        minus.setClickable(false);
                    } else {
                        plus.setClickable(true);
                        minus.setClickable(true);

                    }

                    // The exact texts 0, 00 and 01 are reset to 1. The setText call runs this
                    // watcher again with "1", which matches none of them, so it does not loop.
                    if ((quantityField.getText().toString()).equals("0") || (quantityField.getText().toString()).equals("00") || (quantityField.getText().toString()).equals("01")) {

                        quantityField.setText("1");

                    }
                }

                @Override
                public void afterTextChanged(final Editable editable) {
                    // Only edits made while this field is focused reach the server, so text set
                    // during binding sends no request.
                    if (quantityField.hasFocus()) {
                        CartResponse.CartModel cart;
                        // The cart id is taken when the edit happens and captured as a final
                        // local, so the delayed runnable sends it even if the row is rebound
                        // meanwhile.
                        cart = details.get(getAdapterPosition());
                        final String cart_id=cart.getCart_id();
                        Log.d("q",quantityField.getText().toString());
                        // wait briefly so the quantity is sent once typing settles
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The field is read when the runnable runs, not when it was
                                // posted. Two quick keystrokes that make "12" post two runnables,
                                // and each sends "12". Non-empty, non-zero text is sent. Text such
                                // as "000" parses to 0 and takes the reset branch below.
                                if (quantityField.getText().toString().length() > 0 && Integer.parseInt(quantityField.getText().toString()) != 0) {

                                    if (connectionDetection.isConnected()) {
                                        // A service instance is built for each send from the
                                        // client that RetrofitConfiguration returns.
                                        APIService requestInterface = RetrofitConfiguration.getClient(context.getApplicationContext()).create(APIService.class);
                                        // Sends the cart id, the current field text as the new
                                        // quantity, and the adapter's client_id.
                                        Call<EditCartResponse> response = requestInterface.editCart(cart_id,quantityField.getText().toString(), client_id);
                                        response.enqueue(new Callback<EditCartResponse>() {
                                            @Override
                                            public void onResponse(Call<EditCartResponse> call, Response<EditCartResponse> response) {
                                              // Retrofit gives a null body for non-2xx responses,
                                              // which leaves the row unchanged.
                                              final EditCartResponse editresp = response.body();
                                                if (editresp != null) {

                                                    if(editresp!=null&&editresp.getSuccess()==1) {


                                                        // The row's total comes from the first product in
                                                        // the response, so it updates before the full
                                                        // refresh below finishes.
                                                        if(editresp.getProduct().get(0).getTotal()!=null&&editresp.getProduct().get(0).getTotal().length()>0)
                                                        {
                                                            price.setText(context.getResources().getString(R.string.total)+" "+editresp.getProduct().get(0).getTotal()+" "+"BHD");
                                                        }
                                                        // A successful edit also refreshes the cart-wide
                                                        // totals shown by CartActivity.
                                                        getCart();
                                                    }


                                                }

                                            }

                                            @Override
                                            public void onFailure(Call<EditCartResponse> call, Throwable t) {


                                            }
                                        });

                                    } else {
                                        // Offline, the field keeps the typed value but nothing is
                                        // sent.
                                        Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    }


                                } else if ((quantityField.getText().toString().length()) > 0 && Integer.parseInt(quantityField.getText().toString()) == 0) {
                                    Log.d("hhhhhhhhhh",quantityField.getText().toString());
                                    // The field still has focus here, so this setText runs
                                    // afterTextChanged again and posts a new send of "1".
                                    quantityField.setText("1");
                                    // Tells the user a zero quantity is not accepted, after the
                                    // field has been reset to 1.
                                    Toast.makeText(context, context.getResources().getString(R.string.zero), Toast.LENGTH_SHORT).show();

                                }
                            }
                        },500);

                    }

                }
            });

        }

        /**
         * Builds a title-less confirmation Dialog from the delete_sheet layout. Yes deletes the
         * entry and closes the dialog; No only closes it.
         */
        private void showBottomSheet(final int position, final String cartId) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.delete_sheet);
            // A transparent window background lets the layout's own shape and margins show instead
            // of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The later setCancelable call wins, so back or an outside touch closes the dialog
            // without deleting anything.
            dialog.setCancelable(true);
            dialog.show();
            TextView txt=dialog.findViewById(R.id.txt);
            Button yes=dialog.findViewById(R.id.yes);
            Button no=dialog.findViewById(R.id.no);
            txt.setText(context.getResources().getString(R.string.deletevaf));
            txt.setTypeface(typeface);
            yes.setTypeface(typeface);
            no.setTypeface(typeface);
            dialog.show();
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position and cart id captured when the dialog opened, not values
                    // read when Yes is pressed.
                    deleteFromCart( cartId, position);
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
         * Asks the server to delete the cart entry. Only on success does it remove the local
         * entry, redraw, refetch the totals and show a confirmation that closes itself.
         */
        private void deleteFromCart(final String id, final int position) {
            if (connectionDetection.isConnected()) {
                    APIService requestInterface = RetrofitConfiguration.getClient(context.getApplicationContext()).create(APIService.class);
                    Call<DeleteResponse> response = requestInterface.deleteFromCart(id,client_id);
                    response.enqueue(new Callback<DeleteResponse>() {
                        @Override
                        public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                            DeleteResponse resp = response.body();
                            if (resp != null ) {
                                if (resp.getSuccess() == 1) {
                                    // Removes by the position captured when the dialog opened.
                                    // notifyDataSetChanged then rebinds all rows, because every
                                    // later row shifts up by one.
                                    details.remove(position);
                                    Log.d("sizeee", details.size()+"  ");
                                    notifyDataSetChanged();
                                    // Refetches so CartActivity's totals, and the empty state when
                                    // the last product goes, match the server.
                                    getCart();
                                    // The success dialog reuses the congratulations layout and is
                                    // closed by the Handler below after 2000 ms.
                                    final Dialog dialog = new Dialog(context);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCancelable(false);
                                    dialog.setContentView(R.layout.congratulations);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setCancelable(true);
                                    dialog.show();
                                    TextView txt = dialog.findViewById(R.id.txt);
                                    TextView txt1 = dialog.findViewById(R.id.txt1);
                                    txt.setText(context.getResources().getString(R.string.done));
                                    txt1.setText(context.getResources().getString(R.string.deletedfromcart));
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
                            else {

                                    // On a refusal, the same layout shows the oops title and the
                                    // server's message, and it also closes after 2000 ms.
                                    final Dialog dialog = new Dialog(context);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCancelable(false);
                                    dialog.setContentView(R.layout.congratulations);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setCancelable(true);
                                    dialog.show();
                                    TextView txt = dialog.findViewById(R.id.txt);
                                    TextView txt1 = dialog.findViewById(R.id.txt1);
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
                                    }, 2000);

                                }

                            }

                        }

                        // A transport failure on delete leaves both the list and the screen
                        // unchanged.
                        @Override
                        public void onFailure(Call<DeleteResponse> call, Throwable t) {


                        }
                    });

            } else {
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * Fetches the whole cart in the current language for client_id. On success with entries,
         * it replaces details and CartActivity.cartdetails, then fills CartActivity's total, VAT
         * and discount views from the last entry.
         */
        private void getCart() {
            if (connectionDetection.isConnected()) {

                APIService requestInterface = RetrofitConfiguration.getClient(context).create(APIService.class);
                // The language is sent so product names come back in the UI's language.
                Call<CartResponse> response = requestInterface.getAllCart(lang, client_id);
                response.enqueue(new Callback<CartResponse>() {
                    @Override
                    public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                        CartResponse resp = response.body();


                        if (resp != null) {

                            if(resp!=null&&resp.getSuccess()==1) {

                                if ((resp.getProduct() != null && resp.getSuccess() == 1) ) {
                                    if ((resp.getProduct().size() >0 )) {
                                        ArrayList<CartResponse.CartModel> cartdetails = resp.getProduct();
                                        // The adapter and CartActivity now refer to the same new
                                        // list object.
                                        details=cartdetails;
                                        CartActivity.cartdetails=cartdetails;
                                        // Totals are read from the final entry, the same summary
                                        // record that getItemCount leaves out of the rows.
                                        CartActivity.totalprice.setText(cartdetails.get(cartdetails.size()-1).getTotal_amount());
                                        CartActivity.vat_precentage.setText(cartdetails.get(cartdetails.size()-1).getVat_percentage());
                                        CartActivity.netTotalText.setText(cartdetails.get(cartdetails.size()-1).getNet_price());

                                        // The discount rows are shown only when the summary's
                                        // check_discount is exactly "1"; null or any other value
                                        // hides them in the else branch.
                                        if(cartdetails.get(cartdetails.size()-1).getCheck_discount()!=null&&cartdetails.get(cartdetails.size()-1).getCheck_discount().equals("1")) {
                                            CartActivity.discountText.setText(""+cartdetails.get(cartdetails.size()-1).getDiscount_percentage());
                                            CartActivity.afterDiscountText.setText(cartdetails.get(cartdetails.size()-1).getTotal_amount_after_disc());
                                            CartActivity.discountText.setVisibility(View.VISIBLE);
                                            CartActivity.discountLabel.setVisibility(View.VISIBLE);
                                            CartActivity.afterDiscountText.setVisibility(View.VISIBLE);
                                            CartActivity.afterDiscountLabel.setVisibility(View.VISIBLE);
                                            CartActivity.discountRow.setVisibility(View.VISIBLE);
                                            CartActivity.afterDiscountRow.setVisibility(View.VISIBLE);
                                            double price=Double.parseDouble(cartdetails.get(cartdetails.size()-1).getTotal_amount_after_disc());
                                            double vat=Double.parseDouble(cartdetails.get(cartdetails.size()-1).getVat_percentage())*price/100;
                                            // The VAT amount shown is the server's own vat field
                                            // for the summary record.
                                            CartActivity.vatAmountText.setText(cartdetails.get(cartdetails.size()-1).getVat());
                                        }
                                        else {
                                            double price=Double.parseDouble(cartdetails.get(cartdetails.size()-1).getTotal_amount());
                                            double vat=Double.parseDouble(cartdetails.get(cartdetails.size()-1).getVat_percentage())*price/100;
                                            // Without a discount, the VAT amount still comes from
                                            // the server's vat field, and all discount rows are
                                            // hidden.
                                            CartActivity.vatAmountText.setText(cartdetails.get(cartdetails.size()-1).getVat());
                                            CartActivity.discountText.setVisibility(View.GONE);
                                            CartActivity.discountLabel.setVisibility(View.GONE);
                                            CartActivity.afterDiscountText.setVisibility(View.GONE);
                                            CartActivity.afterDiscountLabel.setVisibility(View.GONE);
                                            CartActivity.discountRow.setVisibility(View.GONE);
                                            CartActivity.afterDiscountRow.setVisibility(View.GONE);
                                        }


                                    }
                                    // An empty product list switches CartActivity to its empty
                                    // state: the cart layout and clear-all are hidden, and the
                                    // empty image and text are shown.
                                    if(resp.getProduct().size()==0)
                                    {
                                        Log.d("ooooooo","oooooo");
                                        CartActivity.cartLayout.setVisibility(View.GONE);
                                        CartActivity.emptyImage.setVisibility(View.VISIBLE);
                                        CartActivity.emptyText.setVisibility(View.VISIBLE);
                                        CartActivity.clearall.setVisibility(View.GONE);
                                    }





                                }

                            }
                                else {

                                // When success is not 1, the server's message is shown as a toast
                                // and the current list is kept.
                                Toast.makeText(context, resp.getMessage(), Toast.LENGTH_SHORT).show();

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<CartResponse> call, Throwable t) {
                        // A transport failure shows the exception's message as a toast.
                        Toast.makeText(context,t.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });

            } else {
                // Offline, the totals are not refreshed and the user is told about the network.
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }

    }

}
