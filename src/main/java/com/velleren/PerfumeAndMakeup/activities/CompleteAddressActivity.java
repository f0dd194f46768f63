/*
 * Gathers a client's phone, region, street, building, block, flat and notes, and submits them as
 * an Address through the Retrofit APIService built by RetrofitConfiguration. onCreate reads the
 * intent extras and shared preferences, picks a typeface by language, locks the region field
 * against typing and wires the save button. Tapping the region field calls getAllRegions, which
 * opens a searchable dialog; a pick there fills region_id, which the save check requires. Save
 * then calls editAddress or addAddress. Each shows a result dialog for two seconds and then starts
 * MyAddressesActivity. The static region, popupWindow, myRegion and region_id fields are shared
 * with the static get_regiov, which can set the region without an activity instance.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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

import com.velleren.PerfumeAndMakeup.adapters.RegionAdapter;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.Address;
import com.velleren.PerfumeAndMakeup.api.AddressResponse;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.DeleteResponse;
import com.velleren.PerfumeAndMakeup.api.MyRegion;
import com.velleren.PerfumeAndMakeup.api.RegionResponse;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Collects a delivery address and sends it as a new address, or as an edit when editFlag is 11, then
 * returns to MyAddressesActivity. The cart id, price, flag and from extras are passed through
 * unchanged.
 */
public class CompleteAddressActivity extends AppCompatActivity {
    Button save;
    String flat_no,student_phone,building_name;
    Address address;
    RecyclerView recyclerView;
    String student_address_id;
    Typeface typeface;
    /**
     * Name of the private SharedPreferences file that onCreate reads for clientId, student_id,
     * lang and phoneNumber.
     */
    private static final String FILE = "sabaya.MY_FILE";
    ProgressBar progressBar;
    /**
     * lang comes from preferences with "ar" as the default; cartId and total come from the "buff"
     * and "price" extras and are only forwarded.
     */
    String lang,deliverId,cartId,total;
    String longitude,latitude;
    ImageView cart,back;
    static PopupWindow popupWindow;
    LinearLayout linearLayout;
    TextView name;
    ImageView open;
    ConnectionDetection connectionDetection;
    String street,blockkk,streettt,notess;
    TextView phoneLabel,regionLabel,streetLabel,buildingLabel,blockLabel,flatLabel,notesLabel;
    String stu,client_phone,client_address_id;
    EditText streetEdit,building,phone,block,flat,notes;
    /**
     * Static so that get_regiov, which has no instance, can write the chosen region name into it.
     */
    static EditText region;
    ListView regionList;
    String client_id,region_name;
    RegionAdapter adapter;
    /**
     * Written only by get_regiov; nothing in this class reads it back.
     */
    static MyRegion myRegion;
    /**
     * Held as a field so the list's item click listener can dismiss the dialog that contains it.
     */
    AlertDialog regionDialog;
    /**
     * editFlag comes from the "flagg" extra, and only the value 11 switches the screen to edit
     * mode; flag and from are read here only to be forwarded.
     */
    int flag,editFlag,from;
    /**
     * Full region list from the last successful getAllRegions call. The search filter always scans
     * this list, so clearing the query brings every region back.
     */
    ArrayList<MyRegion> regions;
    /**
     * Static, so get_regiov can set it. onCreate clears it, so each visit needs its own pick.
     */
    static String region_id;
    View view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_address);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
         // Used only by editAddress, to say which stored address the server should change; in add
         // mode it is ignored.
         client_address_id=getIntent().getStringExtra("client_address_id");
         cartId=getIntent().getStringExtra("buff");
         total=getIntent().getStringExtra("price");
         editFlag=getIntent().getIntExtra("flagg",0);
         flag=getIntent().getIntExtra("flag",0);
         from=getIntent().getIntExtra("from",0);
         region_id=null;
        phone = findViewById(R.id.orderdate);
        region=findViewById(R.id.proceed) ;
        open=findViewById(R.id.never);
        open.setVisibility(View.GONE);
        streetEdit = findViewById(R.id.smallLabel);
        building = findViewById(R.id.btn2);
        block = findViewById(R.id.beginning);
        linearLayout=findViewById(R.id.lin);
        progressBar=findViewById(R.id.phone_txt);
        // The cart and open icons of the shared toolbar layout have no role on this screen, so
        // both are hidden.
        cart =findViewById(android.support.v4.R.id.cancel_action);
        cart.setVisibility(View.GONE);
        flat = findViewById(R.id.fill_vertical);
        notes = findViewById(R.id.name);
        save = findViewById(R.id.region);
        back =findViewById(R.id.auto);
        phoneLabel=findViewById(android.support.v4.R.id.title);
        regionLabel=findViewById(R.id.title_template);
        streetLabel=findViewById(R.id.title_view);
        buildingLabel=findViewById(R.id.toolbar);
        blockLabel=findViewById(android.support.v4.R.id.top);
        flatLabel=findViewById(R.id.topPanel);
        notesLabel=findViewById(R.id.total);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        name=findViewById(R.id.mr_expandable_area);
        final SharedPreferences shared =getSharedPreferences(FILE,MODE_PRIVATE);
        connectionDetection=new ConnectionDetection(this);
         // These extras may be absent; editAddress and addAddress then send the text "null" for
         // the location.
         latitude =getIntent().getStringExtra("latitude");
        longitude =getIntent().getStringExtra("longitude");
        Log.d("latitude",latitude+longitude+"blaa");
        // Missing preference values fall back to the empty string, so the phone field starts blank
        // when no phone number is stored.
        client_id=shared.getString("clientId", "");
        stu=shared.getString("student_id","");
        lang=shared.getString("lang","ar");
        client_phone=shared.getString("phoneNumber","");
        phone.setText(client_phone);
         // "en" and "ar" get their own fonts. For "ar" the back arrow is also turned 180 degrees
         // for right-to-left reading. Any other lang value leaves typeface null.
         if (lang.equals("en")){
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);

        }
        if (lang.equals("ar")){
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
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
        name.setText(getResources().getString(R.string.completeaddress));
        phoneLabel.setTypeface(typeface);
        regionLabel.setTypeface(typeface);
        streetLabel.setTypeface(typeface);
        buildingLabel.setTypeface(typeface);
        blockLabel.setTypeface(typeface);
        flatLabel.setTypeface(typeface);
        notesLabel.setTypeface(typeface);
        regions=new ArrayList<>();
        // The region field is picked from a list, never typed
        region.setInputType(InputType.TYPE_NULL);
        region.setTextIsSelectable(false);
        // Returning true consumes every key event, so even a hardware keyboard cannot change the
        // region text.
        region.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }});
        // Every tap runs a new request, so the list always reflects the server at that moment
        // rather than a cached copy.
        region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAllRegions();
            }
        });
        region.setTypeface(typeface);
        // Edit mode only changes the title and button text here; which request save sends is
        // decided again in the click handler.
        if (editFlag==11){
            name.setText(getResources().getString(R.string.editadd));
            save.setText(getResources().getString(R.string.editadd));
        }
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Phone, building, block and street must be non-empty and a region must have been
                // picked; flat and notes are optional. For example, with every field filled but no
                // region chosen, region_id is still null and only the toast appears.
                if (phone.getText().toString().length()>0&&building.getText().toString().length()>0&&block.getText().toString().length()>0&&streetEdit.getText().toString().length()>0&&region_id!=null){
                    // Hiding the keyboard is best effort. If no view has focus, getCurrentFocus
                    // returns null and the exception is swallowed, so the request is still sent.
                    try {
                        InputMethodManager inputManager = (InputMethodManager) CompleteAddressActivity.this.
                                getSystemService(INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(CompleteAddressActivity.this.getCurrentFocus().getWindowToken(), 0);

                    } catch (Exception e) {

                    }
                    if (editFlag==11) {
                        editAddress();
                        Log.d("ssssssss",region_id);
                    } else {
                        addAddress();
                    }
                }
                else {
                    Toast.makeText(CompleteAddressActivity.this,
                            getResources().getString(R.string.pleasechoosesizeandcolor),Toast.LENGTH_SHORT).show();

                }
            }
        });


    }
    /**
     * Builds an Address from the current field values plus client_address_id and the location
     * extras, and sends it as an edit. The outcome is a dialog and, two seconds later, a move to
     * MyAddressesActivity.
     */
    private void editAddress() {
        // When offline, only a toast appears; no request is made and the progress bar stays
        // hidden.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Log.d("editeddddd","editedddd");
            APIService requestInterface = RetrofitConfiguration.getClient(CompleteAddressActivity.this).create(APIService.class);
            Address address1=new Address();
            address1.setClient_id(client_id);
            address1.setClient_address_id(client_address_id);
            address1.setClient_phone(phone.getText().toString());
            address1.setBuilding(building.getText().toString());
            address1.setBlock(block.getText().toString());
            address1.setRoad(streetEdit.getText().toString());
            address1.setRegion_id(region_id);
            address1.setLong_loca(""+longitude);
            address1.setLat_loca(""+latitude);
            address1.setFlat_number(flat.getText().toString());
            address1.setNote(notes.getText().toString());
            // enqueue runs the request in the background, and Retrofit on Android delivers the
            // callback on the main thread, so the callback may touch views directly.
            Call<DeleteResponse> response1 = requestInterface.editClientAddress(address1);
            response1.enqueue(new Callback<DeleteResponse>() {
                @Override
                public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                    // Hidden before the body is checked, so it also goes away when the server
                    // answers with an error status and body() is null.
                    progressBar.setVisibility(View.GONE);

                        DeleteResponse resp = response.body();

                        // A null body, as from a non-2xx reply, shows nothing further and leaves
                        // the user on the form.
                        if (resp != null) {
                            if (resp.getSuccess() == 1) {
                                final Dialog dialog = new Dialog(CompleteAddressActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // The dialog ends up cancelable because of the later
                                // setCancelable(true). If the user dismisses it early, the delayed
                                // runnable still runs and still opens MyAddressesActivity.
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.color_item);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                dialog.setCancelable(true);
                                dialog.show();
                                // The color_item layout is reused as a message box: the time view
                                // holds the heading and the title view holds the message.
                                TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                                TextView txt1 = dialog.findViewById(android.support.v4.R.id.title);
                                txt.setText(getResources().getString(R.string.congratulations));
                                txt1.setText(getResources().getString(R.string.addressedited));
                                txt.setTypeface(typeface);
                                txt1.setTypeface(typeface);
                                dialog.show();
                                // The Handler is created on the main thread, so the runnable runs
                                // there after 2000 ms, giving the user two seconds to read the
                                // dialog.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        dialog.dismiss();

                                        // The success path also forwards "flagg", so
                                        // MyAddressesActivity receives the edit marker. Putting
                                        // "flag" a second time just overwrites it with the same
                                        // value.
                                        Intent intent=new Intent(CompleteAddressActivity.this, MyAddressesActivity.class);
                                        intent.putExtra("client_phone",client_phone);
                                        intent.putExtra("flag",flag);
                                        intent.putExtra("flagg",editFlag);
                                       intent.putExtra("buff",cartId);
                                        intent.putExtra("price",total);
                                        intent.putExtra("from",from);
                                        intent.putExtra("flag",flag);
                                        startActivity(intent);
                                    }
                                }, 2000);

                            } else {
                                final Dialog dialog = new Dialog(CompleteAddressActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.color_item);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                                TextView txt1 = dialog.findViewById(android.support.v4.R.id.title);
                                txt.setText(getResources().getString(R.string.onlinenotaval));
                                txt1.setText(resp.getMessage());
                                txt.setTypeface(typeface);
                                txt1.setTypeface(typeface);
                                dialog.show();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        dialog.dismiss();
                                        Intent intent=new Intent(CompleteAddressActivity.this, MyAddressesActivity.class);
                                        intent.putExtra("client_phone",client_phone);
                                        intent.putExtra("from",from);
                                        intent.putExtra("flag",flag);
                                        intent.putExtra("buff",cartId);
                                        intent.putExtra("price",total);
                                        startActivity(intent);
                                    }
                                }, 2000);

                            }
                        }

                }

                // Called on network or conversion errors. It shows the throwable's message and
                // stays on the form, so save can be pressed again.
                @Override
                public void onFailure(Call<DeleteResponse> call, Throwable t) {
                    Toast.makeText(CompleteAddressActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });

        } else {
            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the static region_id that the save check reads and shows the name in the static region
     * field. It expects popupWindow and region to be assigned before it is called, and it relies
     * on whichever instance last set them.
     */
    public static void get_regiov(MyRegion regionClass) {
        myRegion=(regionClass);
        region_id=(regionClass.getRegion_id());
        popupWindow.dismiss();
        region.setText(regionClass.getRegion_name());
    }

    /**
     * Same field mapping as editAddress but without client_address_id, so the server creates a new
     * record. The reply is an AddressResponse with a product list instead of a DeleteResponse.
     */
    private void addAddress() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Log.d("addedddddd","adddedddd");

            APIService requestInterface = RetrofitConfiguration.getClient(CompleteAddressActivity.this).create(APIService.class);
            Address address1=new Address();
            address1.setClient_id(client_id);
            address1.setClient_phone(phone.getText().toString());
            address1.setBuilding(building.getText().toString());
            address1.setBlock(block.getText().toString());
            address1.setRoad(streetEdit.getText().toString());
            address1.setRegion_id(region_id);
            address1.setLong_loca(""+longitude);
            address1.setLat_loca(""+latitude);
            address1.setFlat_number(flat.getText().toString());
            address1.setNote(notes.getText().toString());
            // Runs in the background with the callback on the main thread, as in editAddress.
            Call<AddressResponse> response1 = requestInterface.addClientAddress(address1);
            response1.enqueue(new Callback<AddressResponse>() {
                @Override
                public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                        // Hidden first, so every reply clears the spinner, including one with a
                        // null body, which then shows nothing more.
                        progressBar.setVisibility(View.GONE);
                        AddressResponse resp = response.body();
                        if (resp != null) {
                            if (resp.getSuccess() == 1) {
                                // Success alone is not enough. If success is 1 but the product
                                // list is null or empty, no dialog appears and the user stays on
                                // the form with the spinner gone. With one returned address, the
                                // dialog shows and the move follows after 2000 ms.
                                if ((resp.getProduct() != null && resp.getProduct().size() > 0)) {
                                    // Logs the client id of the first returned address, confirming
                                    // the record the server created.
                                    Log.d("kkkkk", "client_id: " + resp.getProduct().get(0).getClient_id());
                                    final Dialog dialog = new Dialog(CompleteAddressActivity.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCancelable(false);
                                    dialog.setContentView(R.layout.color_item);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                    dialog.setCancelable(true);
                                    dialog.show();
                                    TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                                    TextView txt1 = dialog.findViewById(android.support.v4.R.id.title);
                                    txt.setText(getResources().getString(R.string.congratulations));
                                    txt1.setText(getResources().getString(R.string.addressadded));
                                    txt.setTypeface(typeface);
                                    txt1.setTypeface(typeface);
                                    dialog.show();
                                    // Same two-second delay as the edit path; dismissing the
                                    // dialog early does not cancel the move.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            dialog.dismiss();
                                            Intent intent=new Intent(CompleteAddressActivity.this, MyAddressesActivity.class);
                                            intent.putExtra("client_phone",client_phone);
                                            intent.putExtra("from",from);
                                            intent.putExtra("flag",flag);
                                            intent.putExtra("buff",cartId);
                                            intent.putExtra("price",total);
                                            startActivity(intent);
                                        }
                                    }, 2000);
                                }

                            } else {
                                final Dialog dialog = new Dialog(CompleteAddressActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.color_item);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                                TextView txt1 = dialog.findViewById(android.support.v4.R.id.title);
                                txt.setText(getResources().getString(R.string.onlinenotaval));
                                txt1.setText(resp.getMessage());
                                txt.setTypeface(typeface);
                                txt1.setTypeface(typeface);
                                dialog.show();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        dialog.dismiss();
                                        Intent intent=new Intent(CompleteAddressActivity.this, MyAddressesActivity.class);
                                        intent.putExtra("client_phone",client_phone);
                                        intent.putExtra("from",from);
                                        intent.putExtra("flag",flag);
                                        intent.putExtra("buff",cartId);
                                        intent.putExtra("price",total);
                                        startActivity(intent);
                                    }
                                }, 2000);

                            }
                        }

                    }



                // Network or parsing failure: shows the throwable's message, hides the spinner and
                // keeps the form filled for another try.
                @Override
                public void onFailure(Call<AddressResponse> call, Throwable t) {
                    Toast.makeText(CompleteAddressActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });

        } else {
            // Offline: toast only, with no request and no spinner.
            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Fetches the regions for the stored lang and, on success, shows them in a dialog with a
     * search box. Picking one sets region_id and the region field, which unlocks the save check in
     * onCreate.
     */
    private void getAllRegions(){
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            // Uses the lang value read from preferences in onCreate, "ar" when none is stored.
            Call<RegionResponse> response1 = requestInterface.getAllRegions(lang);
            response1.enqueue(new Callback<RegionResponse>() {
                @Override
                public void onResponse(Call<RegionResponse> call, Response<RegionResponse> response) {
                    RegionResponse resp = response.body();
                    if (resp != null) {
                        // A body with success other than 1, or a null body, opens no dialog, and
                        // the previous region choice stays as it was.
                        if (resp.getSuccess() == 1) {
                            // Replaces the whole list, so the search filter below always works on
                            // the latest server data.
                            regions = resp.getProduct();
                            adapter = new RegionAdapter(CompleteAddressActivity.this, regions);
                            AlertDialog.Builder builder = new AlertDialog.Builder(CompleteAddressActivity.this);


                            // The activity_terms layout supplies the list (lin2) and the search
                            // box (save_scale_type) for this dialog.
                            View v = getLayoutInflater().inflate(R.layout.activity_terms, null);
                            builder.setView(v);
                            regionList = v.findViewById(R.id.lin2);
                            SearchView searchView = v.findViewById(R.id.save_scale_type);
                            Log.d("bbbbbbbbb", regions.size() + "");
                            regionList.setAdapter(adapter);
                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    // Returning false leaves submit to the SearchView's default
                                    // handling; filtering already happens as the user types.
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    // Matching is a case-insensitive substring test on region
                                    // names. For example, typing "NO" becomes "no" and keeps any
                                    // region named "North" or "Snow". An empty query matches every
                                    // name, because every string contains "".
                                    String userInput = newText.toLowerCase();
                                    ArrayList<MyRegion> filteredList = new ArrayList<>();
                                    for (int i = 0; i < regions.size(); i++) {
                                        final String text = regions.get(i).getRegion_name().toLowerCase();
                                        if (text.contains(userInput)) {
                                            filteredList.add(regions.get(i));
                                        }
                                    }
                                    // The adapter field is replaced on every keystroke, so the
                                    // item click listener always reads from the list currently on
                                    // screen.
                                    adapter = new RegionAdapter(CompleteAddressActivity.this, filteredList);
                                    regionList.setAdapter(adapter);
                                    return true;
                                }
                            });
                            regionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Position i refers to the filtered adapter, not to regions.
                                    // After filtering to two matches, i = 1 is the second match,
                                    // whatever its index in the full list.
                                    MyRegion publisher = adapter.getItem(i);

                                    // Writes the static region_id that the save button requires to
                                    // be non-null.
                                    region_id = publisher.getRegion_id();
                                    region.setText(publisher.getRegion_name());
                                    // Grey text marks the field as holding a picked value.
                                    region.setTextColor(getResources().getColor(R.color.grey));

                                    regionDialog.dismiss();


                                }
                            });

                            // Assigned before show(), and no item can be clicked until the dialog
                            // is shown, so regionDialog is set by the time the click listener
                            // dismisses it.
                            regionDialog = builder.create();

                            // Each successful call builds and shows a fresh dialog with its own
                            // adapter and search state.
                            regionDialog.show();

                        }

                    }

                }

                // Network or parse failure shows a generic retry message; the underlying error
                // goes only to the log.
                @Override
                public void onFailure(Call<RegionResponse> call, Throwable t) {

                    Toast.makeText(CompleteAddressActivity.this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                    Log.d("respooooonse", t.toString());

                }
            });

        } else {
            // Offline: shows the same retry message without sending a request.
            Toast.makeText(this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
        }

    }

}
