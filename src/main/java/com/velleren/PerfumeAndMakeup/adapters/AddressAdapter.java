/*
 * Lists a client's saved addresses in a RecyclerView and lets the user pick one for an order, edit
 * it, or delete it on the server. Each row joins the non-empty address parts into one line, with
 * English or Arabic labels. Ticking a row records its id and charge with MyAddressesActivity and,
 * unless the charge text is "0.000", asks the user to agree to the charge; the answer switches the
 * activity's static confirm button on or off. Deleting goes through a confirmation dialog and a
 * Retrofit call, then removes the row locally, shifts selectedPosition, and refetches the list to
 * show the activity's empty state when nothing is left.
 */
package com.velleren.PerfumeAndMakeup.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.activities.LocationActivity;
import com.velleren.PerfumeAndMakeup.activities.MyAddressesActivity;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.Address;
import com.velleren.PerfumeAndMakeup.api.AddressResponse;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.DeleteResponse;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * products is the caller's own list, not a copy, so removing a deleted address here also shrinks
 * the list the caller holds.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> implements Serializable
{
    ArrayList<Address> products;
    /**
     * Chosen once in the constructor from lang: one font for "en", another for "ar", and left null
     * for any other value.
     */
    Typeface typeface;
    /**
     * An inner class, so its listeners read the adapter's products, context, cartId, total and
     * from. The listeners are attached once per holder and look up their row only when tapped,
     * because a holder is reused for different rows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {

        TextView address;
        CheckBox checkBox;
        ImageView delete, edit;
        public MyViewHolder(@NonNull View itemView)
        {
            super(itemView);
            address = itemView.findViewById(android.support.v4.R.id.time);
            checkBox = itemView.findViewById(R.id.chargecost);
            delete = itemView.findViewById(R.id.del);
            edit = itemView.findViewById(R.id.drawer);
            // from is set in the constructor, before any holder exists, so when it is 1 every row
            // hides its checkbox and offers only edit and delete.
            if(from == 1)
            {
                checkBox.setVisibility(View.GONE);
            }

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The id and position are taken at tap time and carried through the
                    // confirmation dialog into the asynchronous delete, which later removes the
                    // row at that same position.
                    Address address = products.get(getLayoutPosition());
                    String addressId = address.getClient_address_id();
                    int position  = getAdapterPosition();
                    showBottomSheet(addressId, position);

                }
            });
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Address address = products.get(getLayoutPosition());
                    String client_address_id = address.getClient_address_id();
                    // Passes the address id together with the adapter's cartId, total and from
                    // unchanged, plus a fixed value of 11 under "flagg".
                    Intent i = new Intent(context, LocationActivity.class);
                    i.putExtra("client_address_id", client_address_id);
                    i.putExtra("flagg", 11);
                    i.putExtra("buff", cartId);
                    i.putExtra("price", total);
                    i.putExtra("from", from);
                    context.startActivity(i);
                }
            });

        }
    }
    Context context;
    String cartId, total;
    String region, client_id, lang;
    /**
     * The same preferences file supplies both clientId and lang in the constructor.
     */
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * Every network call here is made only when this reports a connection; otherwise a toast is
     * shown instead.
     */
    ConnectionDetection connectionDetection;
    int from;

    /**
     * clientId (empty when absent) and lang (default "ar") are read once here, so a change to
     * either after construction is not seen by this adapter.
     */
    public  AddressAdapter (ArrayList<Address> products, Context context, View v, String cartId, String total, int from)
    {
        this.products = products;
        this.context = context;
        this.cartId = cartId;
        this.total = total;
        this.from = from;
        SharedPreferences shared =context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        client_id =(shared.getString("clientId", ""));
        lang = (shared.getString("lang", "ar"));
        if (lang.equals("en"))
        {

            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }
        if (lang.equals("ar"))
        {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }
        connectionDetection = new ConnectionDetection(context);
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        // The row is inflated without being attached to the parent; the holder's constructor then
        // wires the edit and delete buttons.
        View v = LayoutInflater.from(context).inflate(R.layout.comment_layout2,viewGroup,false);
        return new MyViewHolder(v);
    }
    /**
     * -1 means no row has been chosen. It is set from a checkbox tap, follows its row when a row
     * is deleted, and decides which single row is drawn checked.
     */
    private int selectedPosition = -1;

     AlertDialog alertDialog, alertDialog3;
    Button yes, no;
/**
 * Set to 1 only by YES in the charge prompt; the prompt's dismiss listener reads it to tell
 * agreement apart from any other way the prompt closed.
 */
int flag = 0;
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int i)
    {
        // region is a field, cleared for each row, and each part is appended to the text built so
        // far. For example, region "Manama", block "5" and road "12" give "Manama, Block 5, Street
        // 12". Empty or null parts are skipped.
        final Address product = products.get(i);
        myViewHolder.address.setTypeface(typeface);
        region = "";

        if (lang.equals("en"))
        {
            if((product.getRegion_name()!= null) && (!product.getRegion_name().equals("")))
            {
                region = product.getRegion_name();
            }
            if((product.getBlock()!= null) && (!product.getBlock().equals("")))
            {
                region = region + ", Block " + product.getBlock();
            }
            if((product.getRoad()!= null) && (!product.getRoad().equals("")))
            {
                region = region + ", Street "  + product.getRoad();
            }
            if((product.getBuilding()!= null) && (!product.getBuilding().equals("")))
            {
                region = region + ", Building " + product.getBuilding();
            }
            if((product.getFlat_number()!= null) && (!product.getFlat_number().equals("")))
            {
                region = region + ", Flat " + product.getFlat_number();
            }

        }
        else
        {
            // Any lang other than "en", including the default "ar", builds the same parts in the
            // same order with Arabic labels and the same rule for skipping empty parts.
            if((product.getRegion_name()!= null)&& (!product.getRegion_name().equals("")))
            {
                region = product.getRegion_name();
            }
            if((product.getBlock()!= null)&& (!product.getBlock().equals("")))
            {
                region = region + ", مجمع " + product.getBlock() ;
            }
            if(( product.getRoad()!= null)&& (!product.getRoad().equals("")))
            {
                region = region + ", شارع " + product.getRoad();
            }
            if(( product.getBuilding()!= null)&& (!product.getBuilding().equals("")))
            {
                region = region + ", بناية " + product.getBuilding();
            }
            if(( product.getFlat_number()!= null)&& (!product.getFlat_number().equals("")))
            {
                region = region + ", شقة "  + product.getFlat_number() ;
            }

        }
        myViewHolder.address.setText(region);
        myViewHolder.address.setTypeface(typeface);


        // The listener is replaced on every bind, so it always belongs to the row this holder
        // currently shows.
        myViewHolder.checkBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Shadows the bind parameter with the holder's current adapter position, so a row
                // that moved after binding still selects the right Address.
                final int i = myViewHolder.getAdapterPosition();
                if (myViewHolder.checkBox.isChecked())
                {
                    Address address = products.get(i);
                    address.setChecked(true);
                    // The id and charge are recorded before the user answers, so the activity
                    // keeps this address even if the charge is refused; a refusal only makes
                    // confirm unclickable.
                    MyAddressesActivity.setAddressId(address.getClient_address_id(), address.getCharge());
                    selectedPosition = i;

                    AlertDialog.Builder builder =  new AlertDialog.Builder(context);
                    View v = LayoutInflater.from(context).inflate(R.layout.current_order_fragment, null);
                    builder.setView(v);
                    TextView txt = v.findViewById(android.support.v4.R.id.time);
                    TextView txt1 = v.findViewById(android.support.v4.R.id.title);
                    TextView txt2 = v.findViewById(R.id.title_template);

                    if (lang.equals("en"))
                    {
                        txt1.setText("YES");
                        txt.setTypeface(typeface);
                        txt1.setTypeface(typeface);
                        txt2.setTypeface(typeface);

                        // The charge text is shown exactly as the server sent it, prefixed with
                        // "BD".
                        txt.setText("Charge will be added with "+ " BD " + address.getCharge()+"\n"+ " Do you agree?");
                        txt2.setText("NO");
                    }
                    if (lang.equals("ar"))
                    {
                        txt1.setText("نعم");
                        Log.d("charge", address.getCharge());
                        txt.setText("سوف تضاف خدمة توصيل "+ " BD " + address.getCharge()+"\n"+ " هل انت موافق؟");
                        txt2.setText("لا");
                    }
                   alertDialog = builder.create();
                    // Reset for each new prompt, so an earlier YES cannot count as agreement here.
                    flag = 0;
                    // The comparison is on text, so only the exact string "0.000" skips the
                    // prompt. In that case the row is still selected, and with no charge to
                    // agree to, confirm is enabled.
                    if(!address.getCharge().equals("0.000"))
                    {
                        alertDialog.show();
                    }
                    else
                    {
                        setYes();
                    }
                    // YES closes the prompt, makes confirm clickable and marks the answer as
                    // agreement.
                    txt1.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            alertDialog.dismiss();
                            setYes();
                            flag = 1;
                        }
                    });
                    // NO closes the prompt and makes confirm unclickable.
                    txt2.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            alertDialog.dismiss();
                            setNo();
                            flag = 0;
                        }
                    });

                    // Any dismissal without YES, such as NO or the back button, shows a toast and
                    // makes confirm unclickable. When the charge is "0.000" the prompt is never
                    // shown, so this listener never fires.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            if(flag ==0)
                            {
                                Toast.makeText(context, context.getResources().getString(R.string.f), Toast.LENGTH_SHORT).show();
                                setNo();
                            }
                        }
                    });

                }
                else {
                    // Only the Address's own checked flag is cleared; selectedPosition and the id
                    // recorded in MyAddressesActivity are left as they were.
                    products.get(i).setChecked(false);

                }

                // Rebinding every row lets the line below redraw all checkboxes from
                // selectedPosition, which removes the tick from the row chosen before.
                notifyDataSetChanged();

            }
        });
        // The tick comes only from selectedPosition, not from the Address's checked flag, so a
        // recycled holder never keeps the tick of the row it showed before.
        myViewHolder.checkBox
                .setChecked(selectedPosition == i);

    }

    @Override
    public int getItemCount()
    {
        return products.size();
    }

    /**
     * Both helpers write to the static confirm view on MyAddressesActivity, so that activity must
     * have set it before a checkbox is tapped.
     */
    private void setYes()
    {
        MyAddressesActivity.confirm.setClickable(true);
    }

    private void setNo()
    {
        MyAddressesActivity.confirm.setClickable(false);

    }

    /**
     * Builds a small transparent-background dialog for the delete question. YES closes it and
     * deletes the address with the id and position captured at tap time; NO only closes it.
     */
    private void showBottomSheet(final String client_address_id, final  int  position)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.congratulations);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();
        final Button yes = dialog.findViewById(R.id.uniform);
        final Button no = dialog.findViewById(R.id.mr_volume_slider);
        final TextView txt = dialog.findViewById(android.support.v4.R.id.time);

        txt.setText(context.getResources().getString(R.string.deleteadd));
        yes.setTypeface(typeface);
        no.setTypeface(typeface);
        txt.setTypeface(typeface);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                deleteAddress(client_address_id, position);

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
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
     * Asks the server to delete the address for the stored client id, and on success updates the
     * list, the selection and the activity to match.
     */
    private void deleteAddress(String client_address_id, final int position)
    {
        if (connectionDetection.isConnected())
        {
            APIService requestInterface = RetrofitConfiguration.getClient(context).create(APIService.class);
            Call<DeleteResponse> response = requestInterface.deleteClientAddress(client_address_id, client_id);

            response.enqueue(new Callback<DeleteResponse>() {
                @Override
                public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response)
                {
                    DeleteResponse resp = response.body();
                    if(resp!=null)
                    {
                        // Only a success value of 1 counts as deleted; any other value leaves the
                        // list unchanged and shows the server's message.
                        if (resp.getSuccess() ==1)
                        {
                            // Sends a second request for the full list that runs alongside the
                            // local removal below; its result only decides whether the empty state
                            // is shown.
                            getHome();
                            // The row is removed at the position captured when the delete button
                            // was tapped, and notifyItemRemoved shifts the rows after it up by
                            // one.
                            products.remove(position);
                            notifyItemRemoved(position);
                            // The choice follows its row; a deleted chosen address is chosen no more.
                            if (position == selectedPosition) {
                                selectedPosition = -1;
                                MyAddressesActivity.setAddressId(null, null);
                            } else if (position < selectedPosition) {
                                // Example: with row 4 chosen and row 1 deleted, the chosen address
                                // moves to index 3, so selectedPosition becomes 3 as well.
                                selectedPosition--;
                            }
                            // A confirmation dialog that closes by itself after 2000 ms through a
                            // Handler, or earlier if the user cancels it.
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.color_item);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(true);
                            dialog.show();
                            TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                            TextView txt1 = dialog.findViewById(android.support.v4.R.id.title);
                            txt.setText(context.getResources().getString(R.string.done));
                            txt1.setText(context.getResources().getString(R.string.addressdeleted));
                            txt.setTypeface(typeface);
                            txt1.setTypeface(typeface);
                            dialog.show();
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run()
                                {
                                    dialog.dismiss();
                                }
                            }, 2000);

                        }
                        else
                        {
                            // Same self-closing dialog, showing a fixed title and the server's
                            // message as its text.
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.color_item);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(true);
                            dialog.show();
                            TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                            TextView txt1 = dialog.findViewById(android.support.v4.R.id.title);
                            txt.setText(context.getResources().getString(R.string.onlinenotaval));
                            txt1.setText(resp.getMessage());
                            txt.setTypeface(typeface);
                            txt1.setTypeface(typeface);
                            dialog.show();
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run()
                                {
                                    dialog.dismiss();
                                }
                            }, 2000);

                        }


                    }
                    else {
                        // An empty response body is treated as an error and nothing is removed.
                        Toast.makeText(context, context.getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<DeleteResponse> call, Throwable t)
                {
                    // On a network failure the throwable's own message is shown and the list stays
                    // as it was.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
        {
            Toast.makeText(context, context.getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Reloads the client's addresses for the current lang. Only an empty list, a null body, a
     * failure or no connection change the screen, and each of these shows MyAddressesActivity's
     * empty text, hint and image and hides its confirm button.
     */
    private void getHome()
    {
        if (connectionDetection.isConnected()) {
              APIService requestInterface = RetrofitConfiguration.getClient(context).create(APIService.class);

          Call<AddressResponse> response = requestInterface.getClientAddress(lang, client_id);

          response.enqueue(new Callback<AddressResponse>() {
              @Override
              public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response)
              {
                  AddressResponse resp = response.body();
                  if(resp!=null)
                  {
                      // A non-empty reply leaves the rows as they are, since the local removal in
                      // deleteAddress has already updated them.
                      if(resp.getProduct().size()>0)
                      {
                          ArrayList<Address> products = resp.getProduct();
                      }
                      else
                      {
                          MyAddressesActivity.emptyText.setVisibility(View.VISIBLE);
                          MyAddressesActivity.emptyHintText.setVisibility(View.VISIBLE);
                          MyAddressesActivity.emptyImage.setVisibility(View.VISIBLE);
                          MyAddressesActivity.confirm.setVisibility(View.GONE);
                      }
                  }
                  else
                  {
                      // A null body shows the empty state and also a retry toast.
                      MyAddressesActivity.emptyText.setVisibility(View.VISIBLE);
                      MyAddressesActivity.emptyHintText.setVisibility(View.VISIBLE);
                      MyAddressesActivity.emptyImage.setVisibility(View.VISIBLE);
                      MyAddressesActivity.confirm.setVisibility(View.GONE);
                      Toast.makeText(context, R.string.errortry, Toast.LENGTH_SHORT).show();
                  }
              }

              @Override
              public void onFailure(Call<AddressResponse> call, Throwable t) {
                  // A failed call shows the throwable's message and then the empty state.
                  Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                  MyAddressesActivity.emptyText.setVisibility(View.VISIBLE);
                  MyAddressesActivity.emptyHintText.setVisibility(View.VISIBLE);
                  MyAddressesActivity.emptyImage.setVisibility(View.VISIBLE);
                  MyAddressesActivity.confirm.setVisibility(View.GONE);
              }
          });

        }
        else
        {
            // With no connection the empty state is shown straight away, without any request being
            // made.
            Toast.makeText(context, R.string.name, Toast.LENGTH_SHORT).show();
            MyAddressesActivity.emptyText.setVisibility(View.VISIBLE);
            MyAddressesActivity.emptyHintText.setVisibility(View.VISIBLE);
            MyAddressesActivity.emptyImage.setVisibility(View.VISIBLE);
            MyAddressesActivity.confirm.setVisibility(View.GONE);
        }
    }
}
