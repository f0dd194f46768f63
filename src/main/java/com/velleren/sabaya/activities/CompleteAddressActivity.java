/*
 * Collects a delivery address on a form and either creates it or updates an existing one through
 * the Retrofit APIService, then opens MyAddressesActivity. onCreate reads the caller's intent
 * extras and the saved preferences, sets fonts by language, and wires the buttons. Tapping the
 * region field runs getAllRegions, which fetches the region list and shows it in a searchable
 * dialog; choosing an entry sets the static region_id. Save checks the required fields and calls
 * editAddress when flagg is 11, otherwise addAddress. Both send an Address built from the fields
 * and, after a reply, show a two-second dialog before going on to the address list.
 */
package com.velleren.sabaya.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.adapters.RegionAdapter;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.Address;
import com.velleren.sabaya.api.AddressResponse;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.DeleteResponse;
import com.velleren.sabaya.api.MyRegion;
import com.velleren.sabaya.api.RegionResponse;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One screen serves two modes, chosen by the flagg extra: 11 edits the address named by
 * client_address_id, and any other value adds a new one.
 */
public class CompleteAddressActivity extends AppCompatActivity {
    String lang;
    Typeface typeface;
    EditText block, building, streetEdit, phone, flat, notes;
    /**
     * Static, like region_id, myRegion and popupWindow, so the static get_regiov can reach it
     * without an activity instance; it is valid only after onCreate has assigned it.
     */
    static EditText region;
    Button save;
    ImageView back, cart, open;
    TextView phoneLabel, regionLabel, streetLabel, buildingLabel, blockLabel, flatLabel, notesLabel;
    TextView name;
    /**
     * Read and dismissed by get_regiov but never assigned in this class, so it must be set
     * elsewhere before that method runs.
     */
    static PopupWindow popupWindow;

    /**
     * cartId and total come from the "buff" and "price" extras and are only passed on to
     * MyAddressesActivity; client_address_id is sent only by editAddress.
     */
    String client_id, client_address_id, client_phone, latitude, longitude, cartId, total, student_address_id, student_phone;
    /**
     * flagg equal to 11 switches the form to edit mode; flag and from are only forwarded in the
     * outgoing intents.
     */
    int flagg, flag, from;
    ProgressBar progressBar;
    ConnectionDetection connectionDetection;
    LinearLayout linearLayout;
    ListView listView2;
    View view;
    ArrayList<MyRegion> regions;
    RegionAdapter adapter;
    AlertDialog alertDialog2;
    /**
     * Stays null until a region is picked, and save refuses to submit while it is null.
     */
    static String region_id;
    RecyclerView recyclerView;
    String region_name, blockkk, street, streettt, building_name, flat_no, notess, deliverId, stu;
    static MyRegion myRegion;
    private static final String FILE = "sabaya.MY_FILE";
    Address address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_address);
        // A region chosen on an earlier form must be chosen again.
        region_id = null;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Missing extras give null for strings and 0 for the int extras read below, so a plain
        // launch is add mode.
        client_address_id = getIntent().getStringExtra("client_address_id");
        cartId = getIntent().getStringExtra("buff");
        total = getIntent().getStringExtra("price");
        flagg = getIntent().getIntExtra("flagg", 0);
        flag = getIntent().getIntExtra("flag", 0);
        from = getIntent().getIntExtra("from", 0);
        phone = findViewById(R.id.orderdate);
        region = findViewById(R.id.proceed);
        open = findViewById(R.id.never);
        open.setVisibility(View.GONE);
        streetEdit = findViewById(R.id.smallLabel);
        building = findViewById(R.id.btn2);
        block = findViewById(R.id.beginning);
        linearLayout = findViewById(R.id.lin);
        progressBar = findViewById(R.id.phone_txt);
        cart = findViewById(R.id.cancel_action);
        cart.setVisibility(View.GONE);
        flat = findViewById(R.id.fill_vertical);
        notes = findViewById(R.id.name);
        save = findViewById(R.id.region);
        back = findViewById(R.id.auto);
        phoneLabel = findViewById(R.id.title);
        regionLabel = findViewById(R.id.title_template);
        streetLabel = findViewById(R.id.title_view);
        buildingLabel = findViewById(R.id.toolbar);
        blockLabel = findViewById(R.id.top);
        flatLabel = findViewById(R.id.topPanel);
        notesLabel = findViewById(R.id.total);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        name = findViewById(R.id.mr_expandable_area);
        // The same preferences file supplies the client id, the stored phone number and the
        // language; missing keys give "", except lang, which gives "ar".
        SharedPreferences shared = getSharedPreferences(FILE, Context.MODE_PRIVATE);
        connectionDetection = new ConnectionDetection(this);
        // Sent unchanged as the location of the address, so the caller decides the coordinates.
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        Log.d("latitude", latitude + longitude + "blaa");
        client_id = shared.getString("clientId", "");
        stu = shared.getString("student_id", "");
        lang = shared.getString("lang", "ar");
        client_phone = shared.getString("phoneNumber", "");
        // The stored phone number pre-fills the field but can be edited before saving.
        phone.setText(client_phone);
        // Only "en" and "ar" pick a font; any other language leaves typeface null for every
        // setTypeface call below.
        if (lang.equals("en"))
            this.typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        if (lang.equals("ar")) {
            this.typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            // The back arrow is mirrored for Arabic, a right-to-left layout.
            back.setRotation(180);
        }

        phone.setTypeface(typeface);
        streetEdit.setTypeface(typeface);
        building.setTypeface(typeface);
        block.setTypeface(typeface);
        flat.setTypeface(typeface);
        notes.setTypeface(typeface);
        save.setTypeface(typeface);
        region.setTypeface(typeface);
        name.setTypeface(typeface);
        name.setText(getResources().getString(R.string.common_signin_button_text_long));
        phoneLabel.setTypeface(typeface);
        regionLabel.setTypeface(typeface);
        streetLabel.setTypeface(typeface);
        buildingLabel.setTypeface(typeface);
        blockLabel.setTypeface(typeface);
        flatLabel.setTypeface(typeface);
        notesLabel.setTypeface(typeface);
        regions = new ArrayList<>();
        // The region field is filled only through the region picker dialog
        region.setInputType(InputType.TYPE_NULL);
        region.setTextIsSelectable(false);
        // Consuming every key event but back means a hardware keyboard cannot type into the
        // region field either, while back still leaves the screen.
        region.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return keyCode != KeyEvent.KEYCODE_BACK;
            }
        });
        // Each tap starts a new region request and, on success, opens a new picker dialog.
        region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAllRegions();
            }
        });
        region.setTypeface(typeface);

        // In edit mode the title and the save button both show the edit text; the existing address
        // is not loaded into the fields here.
        if (flagg == 11) {
            name.setText(getResources().getString(R.string.editaccount));
            save.setText(getResources().getString(R.string.editaccount));
        }
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone, building, block, street and a picked region are required; flat and notes
                // may be empty. Example: everything filled but no region picked gives the toast
                // and no request.
                if (phone.getText().toString().length() > 0 && building.getText().toString().length() > 0 && block.getText().toString().length() > 0 && streetEdit.getText().toString().length() > 0 && region_id != null) {
                    // getCurrentFocus can return null when no view has focus; the resulting
                    // exception is caught so saving goes on with the keyboard still shown.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    if (flagg == 11) {
                        editAddress();
                        Log.d("ssssssss", region_id);
                    } else {
                        addAddress();
                    }
                } else {
                    Toast.makeText(CompleteAddressActivity.this, getResources().getString(R.string.pleaseaddyouraddress), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the form as an update of client_address_id and, on any readable reply, shows a short
     * dialog and then opens the address list; a null body or a network failure leaves the user on
     * the form.
     */
    private void editAddress() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Log.d("editeddddd", "editedddd");
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            // This Address is local to the method, so the field named address is left unchanged.
            Address address = new Address();
            address.setClient_id(client_id);
            address.setClient_address_id(client_address_id);
            address.setClient_phone(phone.getText().toString());
            address.setBuilding(building.getText().toString());
            address.setBlock(block.getText().toString());
            address.setRoad(streetEdit.getText().toString());
            address.setRegion_id(region_id);
            // String concatenation turns a missing extra into the text "null" rather than a null
            // value.
            address.setLong_loca(longitude + "");
            address.setLat_loca(latitude + "");
            address.setFlat_number(flat.getText().toString());
            address.setNote(notes.getText().toString());
            Call<DeleteResponse> response1 = requestInterface.editClientAddress(address);
            response1.enqueue(new Callback<DeleteResponse>() {
                @Override
                public void onResponse(Call<DeleteResponse> call, final Response<DeleteResponse> response) {
                    // The spinner is hidden before the body is checked, so a null body, as with an
                    // HTTP error, ends the request with no message.
                    progressBar.setVisibility(View.GONE);
                    DeleteResponse resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            final Dialog dialog = new Dialog(CompleteAddressActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // The later setCancelable(true) wins, so back or an outside tap can
                            // close the dialog before the timer runs.
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.color_item);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(true);
                            dialog.show();
                            TextView txt = dialog.findViewById(R.id.time);
                            TextView txt1 = dialog.findViewById(R.id.title);
                            txt.setText(getResources().getString(R.string.confirmorder));
                            txt1.setText(getResources().getString(R.string.addressdeleted));
                            txt.setTypeface(typeface);
                            txt1.setTypeface(typeface);
                            dialog.show();
                            // After 2000 ms the dialog is dismissed and MyAddressesActivity is
                            // started; this activity is not finished, so it stays on the back
                            // stack.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    Intent intent = new Intent(CompleteAddressActivity.this, MyAddressesActivity.class);
                                    // On success flag, flagg, cartId, total and from are all
                                    // forwarded; flag is put twice with the same value.
                                    intent.putExtra("client_phone", client_phone);
                                    intent.putExtra("flag", flag);
                                    intent.putExtra("flagg", flagg);
                                    intent.putExtra("buff", cartId);
                                    intent.putExtra("price", total);
                                    intent.putExtra("from", from);
                                    intent.putExtra("flag", flag);
                                    startActivity(intent);
                                }
                            }, 2000);


                        } else {
                            // Any success value other than 1 shows the server's own message but
                            // still moves on to the address list after two seconds.
                            final Dialog dialog = new Dialog(CompleteAddressActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.color_item);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(true);
                            dialog.show();
                            TextView txt = dialog.findViewById(R.id.time);
                            TextView txt1 = dialog.findViewById(R.id.title);
                            txt.setText(getResources().getString(R.string.ok));
                            txt1.setText(resp.getMessage());
                            txt.setTypeface(typeface);
                            txt1.setTypeface(typeface);
                            dialog.show();
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    // Unlike the success path, this intent does not carry flagg.
                                    Intent intent = new Intent(CompleteAddressActivity.this, MyAddressesActivity.class);
                                    intent.putExtra("client_phone", client_phone);
                                    intent.putExtra("from", from);
                                    intent.putExtra("flag", flag);
                                    intent.putExtra("buff", cartId);
                                    intent.putExtra("price", total);
                                    startActivity(intent);
                                }
                            }, 2000);
                        }
                    }
                }

                @Override
                public void onFailure(Call<DeleteResponse> call, Throwable t) {
                    // A transport failure shows the throwable's message and keeps the form filled
                    // so the user can retry.
                    Toast.makeText(CompleteAddressActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // When offline no request is made; only the toast is shown and the spinner stays
            // hidden.
            Toast.makeText(this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies a region picked outside the built-in dialog: it stores the region and its id, closes
     * the static popup and shows the name in the region field. It needs onCreate to have run and
     * popupWindow to be non-null.
     */
    public static void get_regiov(MyRegion regionClass) {
        myRegion = regionClass;
        region_id = regionClass.getRegion_id();
        popupWindow.dismiss();
        region.setText(regionClass.getRegion_name());
    }

    /**
     * Same flow as editAddress but creates the address; the request carries no client_address_id.
     */
    private void addAddress() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Log.d("addedddddd", "adddedddd");
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            Address address = new Address();
            address.setClient_id(client_id);
            address.setClient_phone(phone.getText().toString());
            address.setBuilding(building.getText().toString());
            address.setBlock(block.getText().toString());
            address.setRoad(streetEdit.getText().toString());
            address.setRegion_id(region_id);
            address.setLong_loca(longitude + "");
            address.setLat_loca(latitude + "");
            address.setFlat_number(flat.getText().toString());
            address.setNote(notes.getText().toString());
            // The reply type differs from the edit call and carries a product list that is checked
            // below.
            Call<AddressResponse> response1 = requestInterface.addClientAddress(address);
            response1.enqueue(new Callback<AddressResponse>() {
                @Override
                public void onResponse(Call<AddressResponse> call, final Response<AddressResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    AddressResponse resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // Success with a null or empty product list hides the spinner but
                            // shows no dialog and does not navigate, leaving the user on the form.
                            if (resp.getProduct() != null && resp.getProduct().size() > 0) {
                                // Only the first returned entry is read, and only for logging.
                                Log.d("kkkkk", "client_id: " + resp.getProduct().get(0).getClient_id());
                                final Dialog dialog = new Dialog(CompleteAddressActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.color_item);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView txt = dialog.findViewById(R.id.time);
                                TextView txt1 = dialog.findViewById(R.id.title);
                                txt.setText(getResources().getString(R.string.confirmorder));
                                txt1.setText(getResources().getString(R.string.addnewaddress));
                                txt.setTypeface(typeface);
                                txt1.setTypeface(typeface);
                                dialog.show();
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        Intent intent = new Intent(CompleteAddressActivity.this, MyAddressesActivity.class);
                                        intent.putExtra("client_phone", client_phone);
                                        intent.putExtra("from", from);
                                        intent.putExtra("flag", flag);
                                        intent.putExtra("buff", cartId);
                                        intent.putExtra("price", total);
                                        startActivity(intent);
                                    }
                                }, 2000);
                            }
                        } else {
                            // A refusal shows the server's message and still opens the address
                            // list after the delay, so the user leaves the form without the
                            // address being saved.
                            final Dialog dialog = new Dialog(CompleteAddressActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.color_item);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(true);
                            dialog.show();
                            TextView txt = dialog.findViewById(R.id.time);
                            TextView txt1 = dialog.findViewById(R.id.title);
                            txt.setText(getResources().getString(R.string.ok));
                            txt1.setText(resp.getMessage());
                            txt.setTypeface(typeface);
                            txt1.setTypeface(typeface);
                            dialog.show();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    Intent intent = new Intent(CompleteAddressActivity.this, MyAddressesActivity.class);
                                    intent.putExtra("client_phone", client_phone);
                                    intent.putExtra("from", from);
                                    intent.putExtra("flag", flag);
                                    intent.putExtra("buff", cartId);
                                    intent.putExtra("price", total);
                                    startActivity(intent);
                                }
                            }, 2000);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AddressResponse> call, Throwable t) {
                    Toast.makeText(CompleteAddressActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches every region for the current language and shows them in a dialog with a search box;
     * a pick sets region_id and the field text.
     */
    private void getAllRegions() {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            // The stored language code is the only request parameter, so the server decides which
            // names come back.
            final Call<RegionResponse> response = requestInterface.getAllRegions(lang);
            response.enqueue(new Callback<RegionResponse>() {
                @Override
                public void onResponse(Call<RegionResponse> call, final Response<RegionResponse> response) {
                    RegionResponse resp = response.body();
                    if (resp != null) {
                        // A null body or a success value other than 1 shows nothing, so the tap
                        // seems to do nothing.
                        if (resp.getSuccess() == 1) {
                            // The full list from the latest fetch; searching always filters this
                            // list, never an earlier filtered one.
                            regions = resp.getProduct();
                            adapter = new RegionAdapter(CompleteAddressActivity.this, regions);
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(CompleteAddressActivity.this);
                            // A fresh view and list are built on each call, so old search text
                            // does not carry over.
                            View v = getLayoutInflater().inflate(R.layout.activity_terms, null);
                            builder2.setView(v);
                            listView2 = v.findViewById(R.id.lin2);
                            SearchView searchView = v.findViewById(R.id.save_scale_type);
                            Log.d("bbbbbbbbb", "" + regions.size());

                            listView2.setAdapter(adapter);
                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    // Matching is a case-insensitive substring test. Example: "ma"
                                    // keeps a region named "AMA", and an empty query keeps every
                                    // region because every string contains "".
                                    String userInput = newText.toLowerCase();
                                    ArrayList<MyRegion> filteredList = new ArrayList<>();
                                    for (int i = 0; i < regions.size(); i++) {
                                        String text = regions.get(i).getRegion_name().toLowerCase();
                                        if (text.contains(userInput)) {
                                            filteredList.add(regions.get(i));
                                        }
                                    }
                                    // The adapter field is replaced rather than updated, so the
                                    // click listener below always reads from the list that is
                                    // shown.
                                    adapter = new RegionAdapter(CompleteAddressActivity.this, filteredList);
                                    listView2.setAdapter(adapter);
                                    return true;
                                }
                            });
                            listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Position i indexes the filtered list shown now, which is why
                                    // the item comes from the current adapter and not from
                                    // regions.
                                    MyRegion publisher = adapter.getItem(i);
                                    region_id = publisher.getRegion_id();
                                    region.setText(publisher.getRegion_name());
                                    // The field turns grey once a region is chosen.
                                    region.setTextColor(getResources().getColor(R.color.grey));
                                    alertDialog2.dismiss();
                                }
                            });
                            // The dialog is created before it is shown, so alertDialog2 holds this
                            // dialog before any item can be clicked.
                            alertDialog2 = builder2.create();
                            alertDialog2.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<RegionResponse> call, Throwable t) {
                    // Both failure and offline use the same toast, and no dialog opens, so
                    // region_id keeps its earlier value.
                    Toast.makeText(CompleteAddressActivity.this, getResources().getString(R.string.enterreview), Toast.LENGTH_SHORT).show();
                    Log.d("respooooonse", t.toString());
                }
            });
        } else {
            // Offline taps make no request.
            Toast.makeText(this, getResources().getString(R.string.enterreview), Toast.LENGTH_SHORT).show();
        }
    }

}
