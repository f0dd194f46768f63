/*
 * Shows the products of a shopping cart as RecyclerView rows and lets the user change a line's
 * quantity or remove it, sending each change to the server through Retrofit. The list passed in
 * ends with a summary entry that carries the cart totals; that entry is kept out of the rows, and
 * getCart writes its values into static views of CartActivity. A quantity edit posts a delayed
 * task that calls editCart, updates that row's price text and then calls getCart. A delete goes
 * through a confirmation dialog to deleteFromCart, which drops the local entry and also calls
 * getCart. Language, client id and font come from the sabaya.MY_FILE shared preferences when the
 * adapter is built.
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
import com.velleren.sabaya.api.EditCartResponse;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.text.Bidi;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cart lines followed by one trailing totals entry; getCart replaces this reference with the
     * fetched list and hands the same list to CartActivity.cartdetails.
     */
    ArrayList<CartResponse.CartModel> details;
    Context context;
    ConnectionDetection connectionDetection;
    Typeface typeface;
    String store_remain;
    /**
     * A value of 1 hides the delete button on every row; other values leave it shown.
     */
    int flag;
    /**
     * Defaults to "ar" when the preference is missing; it picks the fonts and is sent with
     * getAllCart.
     */
    String lang;
    String book_id;
    /**
     * Starts from the clientId preference, but each bind overwrites it with the bound line's
     * client id; edit, delete and getCart requests all send whatever value it holds at that
     * moment.
     */
    String client_id;
    /**
     * Written by delete clicks and quantity edits; the delete dialog receives the value captured
     * at click time.
     */
    String cart_id;
    boolean focused;
    boolean selected;
    private static final String FILE = "sabaya.MY_FILE";


    /**
     * Reads language and client id once and picks the font: amaranth_bold for "en", bein_black for
     * "ar", and for any other language typeface stays null. The ConnectionDetection built here is
     * shared by every request the rows make.
     */
    public CartAdapter(ArrayList<CartResponse.CartModel> details, Context context, int flag) {
        this.details = details;
        this.context = context;
        this.flag = flag;
        SharedPreferences shared2 = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        lang = shared2.getString("lang", "ar");
        client_id = (shared2.getString("clientId", ""));
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);

        }
        connectionDetection = new ConnectionDetection(context);

    }


    /**
     * Uses the position as the id, so ids follow positions rather than cart lines; after a
     * removal, the lines below take the ids of their new positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each row inflates the activity_terms__conditions layout without attaching it, leaving the
     * attach to RecyclerView. The view type argument is ignored, so every row uses the same
     * holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v;

        v = LayoutInflater.from(context).inflate(R.layout.activity_terms__conditions, viewGroup, false);
        return new CartAdapter.MyViewHolder(v);



    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder myViewHolder, int i) {
        // Binding runs for each visible row, so book_id and client_id end up holding the values of
        // the last row bound, and later requests send that client id.
        final CartResponse.CartModel model = details.get(i);
        book_id = model.getProduct_id();
        client_id = model.getClient_id();


        if (i < details.size()) {
            if (model.getProduct_name() != null && model.getProduct_name().length() > 0) {
                ((CartAdapter.MyViewHolder) myViewHolder).name.setText(model.getProduct_name().trim());
                // A reused row may have hidden the field for an earlier line.
                ((CartAdapter.MyViewHolder) myViewHolder).name.setVisibility(View.VISIBLE);
                // Bidi with DIRECTION_DEFAULT_LEFT_TO_RIGHT takes the base direction from the
                // first strong character and falls back to left-to-right when there is none, so a
                // name starting with Latin letters counts as left-to-right even in Arabic mode.
                Bidi bidi = new Bidi(details.get(i).getProduct_name(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);

                // In Arabic mode the name is aligned by its own direction: left for a
                // left-to-right name, right otherwise. The typefaces set here and in the English
                // branch are replaced a few lines below by the adapter-wide typeface, so only the
                // gravity remains.
                if (lang.equals("ar")) {
                    if (bidi.baseIsLeftToRight()) {
                        ((CartAdapter.MyViewHolder) myViewHolder).name.setGravity(Gravity.LEFT);
                        ((CartAdapter.MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.amaranth_bold));
                    } else {
                        ((CartAdapter.MyViewHolder) myViewHolder).name.setGravity(Gravity.RIGHT);
                        ((CartAdapter.MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.bein_black));


                    }
                }
                if (lang.equals("en")) {
                    if (bidi.baseIsLeftToRight()) {
                        ((CartAdapter.MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.amaranth_bold));
                    } else {
                        ((CartAdapter.MyViewHolder) myViewHolder).name.setTypeface(ResourcesCompat.getFont(context, R.font.bein_black));

                    }
                }
            } else {
                ((CartAdapter.MyViewHolder) myViewHolder).name.setVisibility(View.GONE);

            }

            // Example: price "12.500" shows the subtotall string, a space, then "12.500 BHD"; an
            // empty or null price hides the field.
            if (model.getPrice() != null && model.getPrice().length() > 0) {
                ((CartAdapter.MyViewHolder) myViewHolder).price.setText(context.getResources().getString(R.string.subtotall) + " " +model.getPrice().trim() + " " + "BHD");
                ((CartAdapter.MyViewHolder) myViewHolder).price.setVisibility(View.VISIBLE);

            } else {
                ((CartAdapter.MyViewHolder) myViewHolder).price.setVisibility(View.GONE);

            }
            // Same pattern for the per-item price, prefixed with the
            // tagmanager_preview_dialog_message string.
            if (model.getItem_price() != null && model.getItem_price().length() > 0) {
                ((CartAdapter.MyViewHolder) myViewHolder).itemPriceText.setText(context.getResources().getString(R.string.tagmanager_preview_dialog_message) + " " +model.getItem_price().trim() + " " + "BHD");
                ((CartAdapter.MyViewHolder) myViewHolder).itemPriceText.setVisibility(View.VISIBLE);

            } else {
                ((CartAdapter.MyViewHolder) myViewHolder).itemPriceText.setVisibility(View.GONE);

            }
            ((CartAdapter.MyViewHolder) myViewHolder).name.setTypeface(typeface);
            ((CartAdapter.MyViewHolder) myViewHolder).price.setTypeface(typeface);

            // The quantity is written only when present; an empty value leaves whatever the reused
            // field showed. This setText fires the text watcher, but the server update is skipped
            // unless the field has focus.
            if(model.getQuantity()!=null&&model.getQuantity().length()>0) {
                ((MyViewHolder) myViewHolder).q.setText(model.getQuantity());
                Log.d("quantity",model.getQuantity()+"     "+ i);
            }
            // Size and colour lines are built as label, " : ", value; for example size "L" gives
            // the showmore string followed by " : L".
            if(model.getSize_name()!=null&&model.getSize_name().length()>0){
                ((MyViewHolder) myViewHolder).size.setText(context.getResources().getString(R.string.showmore)+" : "+model.getSize_name());
                ((MyViewHolder) myViewHolder).size.setVisibility(View.VISIBLE);
            }
            else{
                ((MyViewHolder) myViewHolder).size.setVisibility(View.GONE);
            }
            if(model.getColor_name()!=null&&model.getColor_name().length()>0){
                ((MyViewHolder) myViewHolder).color.setText(context.getResources().getString(R.string.closeapp)+" : "+model.getColor_name());
                ((MyViewHolder) myViewHolder).color.setVisibility(View.VISIBLE);
            }
            else{
                ((MyViewHolder) myViewHolder).color.setVisibility(View.GONE);
            }

            // Glide is tied to the application context, so the load follows the app's lifecycle
            // rather than the activity's; loginlayer1 shows while loading and when the load fails.
            Glide.with(context.getApplicationContext()).load(model.getProduct_image()).error(R.drawable.loginlayer1).
                    placeholder(R.drawable.loginlayer1).into(((MyViewHolder) myViewHolder).imageView);
        }
    }

    // The last entry of the list holds the cart totals, not a product
    @Override
    public int getItemCount() {
        // Example: a list of four entries shows three rows, and the entry at index 3 is never
        // bound.
        return details.size()-1;
    }


    /**
     * Non-static inner holder that reads the adapter's context, typeface, flag, details and shared
     * id fields, and makes the network calls for its row. Listeners are attached once per holder
     * and find their row through getAdapterPosition when an event fires, because a holder is
     * rebound to different lines as the list scrolls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView price;
        TextView itemPriceText;
        TextView color;
        TextView size;
        ImageView imageView;
        ImageView delete;
        EditText q;
        TextView plus;
        TextView minus;
        TextView quantityText;



        public MyViewHolder(@NonNull final View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.mr_expandable_area);
            price = itemView.findViewById(R.id.paymentt);
            itemPriceText= itemView.findViewById(R.id.pdf);
            // The typeface is already set here, because the adapter's constructor finishes before
            // any holder is created.
            itemPriceText.setTypeface(typeface);
            imageView = itemView.findViewById(R.id.icon_group);
            delete=itemView.findViewById(R.id.del);
            q=itemView.findViewById(R.id.title_template);
            plus=itemView.findViewById(R.id.title_view);
            minus=itemView.findViewById(R.id.title);
            quantityText=itemView.findViewById(R.id.place_autocomplete_clear_button);
            color=itemView.findViewById(R.id.collapseActionView);
            size=itemView.findViewById(R.id.search_src_text);


            color.setTypeface(typeface);
            size.setTypeface(typeface);
            quantityText.setTypeface(typeface);

            // Checked once per holder; flag is fixed at construction, so all rows agree.
            if(flag==1){
                delete.setVisibility(View.GONE);
            }
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Integer.parseInt throws on empty or non-numeric text. Plus and minus are
                    // made non-clickable while the field is empty, which covers the empty case.
                    // afterTextChanged sends edits only while this field has focus, so the field
                    // takes focus before the setText.
                    q.requestFocus();
                    // Example: " 4 " trims to 4 and the field becomes "5"; that setText fires the
                    // watcher, which schedules the server update.
                    q.setText(""+(Integer.parseInt(q.getText().toString().trim()) + 1));


                }
            });

            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Decrements only above 1, so minus never takes the quantity below 1: "2"
                    // becomes "1" and "1" stays. Unlike plus, the text is not trimmed before
                    // parsing.
                    if(Integer.parseInt(q.getText().toString())>1){
                        q.requestFocus();
                        q.setText(""+(Integer.parseInt(q.getText().toString()) - 1));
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
                     // The line is looked up when the button is clicked, not when the holder was
                     // built.
                     CartResponse.CartModel model=details.get(getAdapterPosition());
                     cart_id=model.getCart_id();
                    showBottomSheet(getAdapterPosition(),cart_id);
                }
            });
            // focused is shared by every row and mirrors the last focus change on any quantity
            // field; the text watcher asks its own field instead.
            q.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if(hasFocus) {
                        focused = true;
                    }
                    else{
                     focused=false;
                    }

                }
            });
            q.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Runs on every text change, so plus and minus become clickable again as soon
                    // as any text is present.
                    if(q.getText().toString().trim().length()==0){
                        plus.setClickable(false);
                        minus.setClickable(false);
                    }
                    else{
                        plus.setClickable(true);
                        minus.setClickable(true);
                    }
                    // These three exact texts are replaced by "1". The setText re-enters this
                    // watcher, and since "1" matches none of them the recursion stops there.
                    if (q.getText().toString().equals("0")||q.getText().toString().equals("00")||q.getText().toString().equals("01")) {
                        q.setText("1");
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only user edits (this field has focus) are sent to the server
                    if(q.hasFocus()){
                        // The row is looked up at change time, and the request sends that row's
                        // cart id.
                        final CartResponse.CartModel model=details.get(getAdapterPosition());
                        cart_id=model.getCart_id();
                        Log.d("q",q.getText().toString());

                        // Each change posts its own task on the current thread's looper 500 ms
                        // later, and the task reads the field's text when it runs, not when it was
                        // posted. Typing "1" then "2" within half a second posts two tasks, and
                        // both send "12".
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Three outcomes: a non-zero number is sent; a zero such as "000",
                                // which the watcher's replacement does not catch, is reset to "1"
                                // with a toast; empty text sends nothing.
                                if (q.getText().toString().length()>0&&Integer.parseInt(q.getText().toString()) != 0) {
                                    if (connectionDetection.isConnected()) {
                                        // A Retrofit client and APIService proxy are built for
                                        // each request.
                                        APIService requestInterface = RetrofitConfiguration.getClient(context.getApplicationContext()).create(APIService.class);

                                        // The cart id is the edited row's own; client_id is an
                                        // adapter-wide field read when this delayed task runs.
                                        Call<EditCartResponse> response = requestInterface.editCart(model.getCart_id(),q.getText().toString(),client_id);
                                        // Retrofit delivers these callbacks on the Android main
                                        // thread, so they can update the row's views directly.
                                        response.enqueue(new Callback<EditCartResponse>() {
                                            @Override
                                            public void onResponse(Call<EditCartResponse> call, Response<EditCartResponse> response) {
                                                EditCartResponse resp = response.body();

                                                if (resp != null) {
                                                    if(resp.getSuccess()==1) {
                                                       // Only the first entry of the reply's product list
                                                       // is read. Its total becomes this row's subtotal
                                                       // text; for example total "25.000" shows the
                                                       // subtotall string, then "25.000 BHD".
                                                       if ((resp.getProduct().get(0).getTotal()) != null && (resp.getProduct().get(0).getTotal()).length() > 0) {
                                                           price.setText(context.getResources().getString(R.string.subtotall)+" " +( resp.getProduct().get(0).getTotal()) + " " + "BHD");


                                                       }

                                                            // Refetches the whole cart so the activity's totals
                                                            // match the new quantity.
                                                            getCart();

                                                        }



                                                    }
                                                }

                                            // A failed request shows nothing and leaves the field
                                            // and price unchanged.
                                            @Override
                                            public void onFailure(Call<EditCartResponse> call, Throwable t) {

                                            }
                                        });

                                    } else {
                                        // Without a connection no request is made, and the typed
                                        // quantity stays in the field.
                                        Toast.makeText(context, context.getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
                                    }
                                } else if(q.getText().toString().length()>0&&Integer.parseInt(q.getText().toString())==0){
                                    Log.d("hhhhhhhhhh",q.getText().toString());

                                    // If the field still has focus, this setText makes the watcher
                                    // post another task, which then sends "1".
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
         * Builds a confirmation dialog from the custom_category2 layout with a transparent window
         * background, so only the layout's own drawing shows. The row position and cart id
         * captured at the delete click are passed on unchanged to deleteFromCart.
         */
        private void showBottomSheet(final int position,final String cart){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_category2);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The later setCancelable(true) wins, so the back key can close the dialog.
            dialog.setCancelable(true);

            dialog.show();

            TextView txt=dialog.findViewById(R.id.time);
            Button yes=dialog.findViewById(R.id.txttt);
            Button no=dialog.findViewById(R.id.mr_volume_slider);
            txt.setText(context.getResources().getString(R.string.deletedfromfav));

            txt.setTypeface(typeface);
            yes.setTypeface(typeface);
            no.setTypeface(typeface);
            dialog.show();
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    deleteFromCart(cart,position);

                    // The dialog closes at once; deleteFromCart reports the outcome later in its
                    // own dialog.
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
         * On success the local entry at position is removed and the rows are redrawn, getCart
         * refetches the totals, and a message dialog shows for two seconds. If the reply's success
         * is not 1, the server's message shows in the same kind of dialog. A null body or a
         * network failure shows nothing.
         */
        private void deleteFromCart(final String cart, final int position) {

            if (connectionDetection.isConnected()) {
                APIService requestInterface = RetrofitConfiguration.getClient(context.getApplicationContext()).create(APIService.class);
                // The cart id comes from the clicked row; client_id is the adapter-wide field at
                // call time.
                retrofit2.Call<DeleteResponse> response = requestInterface.deleteFromCart(cart,client_id);
                response.enqueue(new Callback<DeleteResponse>() {
                    @Override
                    public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                        DeleteResponse resp = response.body();

                        if (resp != null) {
                            if (resp.getSuccess() == 1) {
                                // position is the adapter position from click time. Because the
                                // totals entry sits after every row position, removing a row
                                // leaves that entry in place.
                                details.remove(position);
                                Log.d("sizeee",details.size()+"  ");

                                // Redraws all rows; getItemCount now reports one fewer.
                                notifyDataSetChanged();



                                // getCart runs asynchronously, so the dialog below appears before
                                // its reply arrives.
                                getCart();

                                // A transient dialog from the color_item layout, showing the
                                // dismiss string in t1 and the deletecart string in t2.
                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.color_item);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);


                                dialog.show();
                                TextView t1 = dialog.findViewById(R.id.time);
                                TextView t2 = dialog.findViewById(R.id.title);

                                t1.setText(context.getResources().getString(R.string.dismiss));
                                t2.setText(context.getResources().getString(R.string.deletecart));

                                t1.setTypeface(typeface);
                                t2.setTypeface(typeface);

                                dialog.show();

                                // The dialog closes itself after 2000 ms through a Handler on the
                                // current thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        dialog.dismiss();
                                    }
                                }, 2000);

                            }
                            else{

                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.color_item);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);


                                dialog.show();
                                TextView t1 = dialog.findViewById(R.id.time);

                                TextView t2 = dialog.findViewById(R.id.title);

                                t1.setText(context.getResources().getString(R.string.ok));
                                // The failure text comes from the server reply, not from a string
                                // resource.
                                t2.setText(resp.getMessage());

                                t1.setTypeface(typeface);
                                t2.setTypeface(typeface);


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
            }
            else{
                // Without a connection nothing is sent, and the row stays in the list.
                Toast.makeText(context, context.getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
            }
        }




        /**
         * Fetches the whole cart for the current language and client, replaces the adapter's list
         * and CartActivity.cartdetails with it, and writes the totals from its last entry into
         * CartActivity's static views. Later bindings read rows from the new list.
         */
        private void getCart(){
            if (connectionDetection.isConnected()) {
                APIService requestInterface = RetrofitConfiguration.getClient(context).create(APIService.class);
                final Call<CartResponse> response = requestInterface.getAllCart(lang,client_id);
                response.enqueue(new Callback<CartResponse>() {
                    @Override
                    public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                        CartResponse resp = response.body();
                        if (resp != null) {
                            if(resp.getSuccess()==1) {

                                if (resp.getProduct() != null && resp.getSuccess() == 1) {


                                    // In a non-empty reply the last entry is the totals summary.
                                    // For example, with five entries, index 4 supplies the total,
                                    // VAT and net amounts, each followed by " BHD".
                                    if (resp.getProduct().size()>0) {

                                        ArrayList<CartResponse.CartModel> cartdetails = resp.getProduct();
                                        details=cartdetails;
                                        CartActivity.cartdetails=cartdetails;
                                        CartActivity.totalprice.setText(cartdetails.get(cartdetails.size()-1).getTotal_amount()+" BHD");
                                        CartActivity.vatAmountText.setText(cartdetails.get(cartdetails.size()-1).getVat()+" BHD");
                                        CartActivity.netTotalText.setText(cartdetails.get(cartdetails.size()-1).getNet_price()+" BHD");


                                        // The discount rows show only when check_discount is
                                        // exactly "1"; null or any other value hides all six
                                        // discount views.
                                        if(cartdetails.get(cartdetails.size()-1).getCheck_discount()!=null&& cartdetails.get(cartdetails.size()-1).getCheck_discount().equals("1")){



                                            // Example: discount_percentage "10" displays "10 %".
                                            CartActivity.discountText.setText(cartdetails.get(cartdetails.size()-1).getDiscount_percentage()+" %");

                                            CartActivity.afterDiscountText.setText(cartdetails.get(cartdetails.size() - 1).getTotal_amount_after_disc()+" BHD");
                                            CartActivity.discountText.setVisibility(View.VISIBLE);
                                            CartActivity.discountLabel.setVisibility(View.VISIBLE);
                                            CartActivity.afterDiscountText.setVisibility(View.VISIBLE);
                                            CartActivity.afterDiscountLabel.setVisibility(View.VISIBLE);
                                            CartActivity.discountRow.setVisibility(View.VISIBLE);
                                            CartActivity.afterDiscountRow.setVisibility(View.VISIBLE);
                                        }
                                        else{
                                            CartActivity.discountText.setVisibility(View.GONE);
                                            CartActivity. discountLabel.setVisibility(View.GONE);
                                            CartActivity. afterDiscountText.setVisibility(View.GONE);

                                            CartActivity.afterDiscountLabel.setVisibility(View.GONE);
                                            CartActivity. discountRow.setVisibility(View.GONE);
                                            CartActivity.afterDiscountRow.setVisibility(View.GONE);


                                        }

                                    }

                                    // An empty product list hides the cart layout and the
                                    // clear-all button and shows the empty-cart image and text;
                                    // the adapter keeps its old list in that case.
                                    if (resp.getProduct().size()==0) {
                                        Log.d("ooooooo","oooooo");
                                        CartActivity.cartLayout.setVisibility(View.GONE);
                                        CartActivity.emptyImage.setVisibility(View.VISIBLE);
                                        CartActivity.emptyText.setVisibility(View.VISIBLE);
                                        CartActivity.clearall.setVisibility(View.GONE);
                                    }

                                }
                            }
                            else{
                                // When success is not 1, the server's message is shown as a toast.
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
                Toast.makeText(context, context.getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();

            }


        }







    }
}
