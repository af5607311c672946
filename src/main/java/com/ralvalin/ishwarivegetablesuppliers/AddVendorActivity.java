package com.ralvalin.ishwarivegetablesuppliers;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sdsmdg.tastytoast.TastyToast;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;

import rx.functions.Action1;

/**
 * Implements Runnable so that onActivityResult can hand the activity itself to a new Thread. run()
 * then makes the blocking Bluetooth connection off the main thread; apart from that and the
 * printing thread in printCustomReciept, the class runs on the main thread.
 */
public class AddVendorActivity extends AppCompatActivity implements Runnable {

    Button btnAddVendor;
    private FirebaseAuth firebaseAuth;

    protected static final String TAG = "TAG";
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    /**
     * These are parallel lists filled from the selected vendor's todaysList in one pass, so index
     * i of weightList, vegetableList and amountList always describes the same saved entry, and
     * addRow(int) reads all three at the same index. An entry missing a field leaves a null at
     * that index rather than shifting the others.
     */
    ArrayList<Double> amountList;
    ArrayList<Double> weightList;


    /**
     * Each addRow call reassigns these to the views of the row it just built, so after loading
     * they point at the last row only. startSavingData and addRowCheck therefore validate that
     * last row and nothing earlier; edits to other rows reach rowInfo through the watchers, not
     * through these fields.
     */
    EditText edVeggieName, edPrice, edWeight;
    TextView tvTotal;

    // to set decimal places
    public static DecimalFormat money = new DecimalFormat("0.00");

    Button btnAddRow, btnSavePrint;
    /**
     * Count of rows on screen. Rows are always indexed 0 to numRows - 1 with no gaps, because rows
     * are only appended at index numRows and only the last one is ever removed.
     * calcAndDisplayTotal, saveAndPrint and the printer loop all read rowInfo over exactly that
     * range.
     */
    int numRows = 0;
    /**
     * View id offsets: each of a row's views gets the row index plus an offset, and the watchers
     * subtract the offset again to find the row. For row 3 the layout is 3, the price field 203,
     * the weight field 303, the total view 403 and the name field 503. Because the offsets are 100
     * apart, row indices 0 to 99 keep every range distinct.
     */
    final static int spinnerOffset = 100;
    final static int priceOffset = 200;
    final static int numPlatesOffset = 300;
    final static int rowTotalOffset = 400;
    final static int vegetableOffset = 500;

    /**
     * The only reference to this ceiling is in removeRowButton, which re-enables the addRow view
     * when the count stood at exactly this value. It matches the 100-wide id ranges above.
     */
    final static int maxTotalRows = 100;
    /**
     * Starts at 8, but is overwritten with the loaded entry count before any row is built, so this
     * initial value does not decide how many rows appear.
     */
    int maxDefaultRows = 8;
    Spinner spnRestaurant;
    double totalBill = 0.0;
    /**
     * Row model keyed by row index; the initial capacity of 10 only sizes the map, which grows as
     * rows are added. Every watcher looks its row up here by the index recovered from a view id,
     * so a key must exist for each index below numRows.
     */
    HashMap<Integer,SushiRow> rowInfo = new HashMap<>(10);

    // firebase declarations
    FirebaseDatabase mfirebaseDatabase;
    /**
     * Points at the vendorsTable node. Every read and write in this class is relative to it,
     * including the totalBills counter that updateRows writes with mref.updateChildren.
     */
    DatabaseReference mref;
    ProgressDialog progressDialog;


    String strVegetableName;
    /**
     * Position 0 holds the "SELECT VENDOR" placeholder and position i holds the i-th
     * spinner_vendors name, so spinner position i maps directly to vendorList.get(i).
     */
    ArrayList<String> vendorList;
    ArrayList<String> vegetableList;
    /**
     * Rebuilt from the selected vendor's allVegetables node every time that node changes.
     */
    ArrayList<String> veggieSpinnerList;

    /**
     * Empty until a real vendor is chosen, and the add-row and save buttons refuse to act while it
     * is empty. addVendor compares a dialog's vendor name with it to tell a new vendor from the
     * selected one.
     */
    String selectedVendorName = "";
    int VendorPos = 0;

    /**
     * Seeded with one entry per loaded row. addRowCheck and startSavingData append a marker string
     * "abc" each time they pass validation.
     */
    ArrayList<String> countVegetableRows;
    /**
     * Number of rows captured by the last saveAndPrint. updateRows treats the row whose index
     * equals this value minus one as the trigger for the totals update.
     */
    int maxValCounter = 0;
    /**
     * Running billTotal of the vendor's monthlyBills node, kept current by its listener. It starts
     * at 0.0, and a vendor node with no billTotal child sets it to null.
     */
    Double totalAmtSubmit = 0.0;
    /**
     * Latest value of the shared totalBills counter as text, copied in by its listener. updateRows
     * parses it as an int and adds one for the next bill, and the receipt prints it as the bill
     * number.
     */
    String finalBillNo = "";
    // dialog box
    private static RxPermissions rxPermissions;
    SweetAlertDialog sweetAlertDialog;

    // bluetooth connection code
    BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mBluetoothDevice;
    /**
     * Collects a "name, newline, address" string for each device reported by blReceiver;
     * discover() clears it before each new scan.
     */
    private ArrayAdapter<String> mBTArrayAdapter;

    /**
     * Set by run() when a connection succeeds and reset to null when one fails. printCustomReciept
     * writes to its output stream and onDestroy closes it.
     */
    private BluetoothSocket mBluetoothSocket;
    private ProgressDialog mBluetoothConnectProgressDialog;

    // for printing
    ArrayList<Double> amountListFinal;
    ArrayList<String> vegetableListFinal;
    ArrayList<Double> weightListFinal;
    ArrayList<Double> totalAmountListFinal;

    ArrayList<Double> amountListVendor;
    ArrayList<String> vegetableListVendor;
    ArrayList<Double> weightListVendor;
    /**
     * totCount mirrors the number of children under the vendor's dailyBillsTotal node and serves
     * as the key of the next daily entry.
     */
    long amount, weight,totCount,overAllTotal,totalAmount;
    /**
     * todaysDate is set once in onCreate in yyyy-MM-dd form, and fetchedDate holds the dateUpdated
     * string of the vendor's monthlyBills node. updateRows compares the two with equals to decide
     * whether this is the first save of the day, so both must use the same format.
     */
    String dS,todaysDate,fetchedDate;
    // total shown in the add vendor / add vegetable dialog
    int totalPriceAdd = 0;
    /**
     * Builds the screen in a fixed order: toolbar and buttons, today's date, Bluetooth
     * permissions, the decimal separator, then the vendor-list listener and the spinner and save
     * handlers. The loading dialog shown here is dismissed by that listener, whether names arrive
     * or the read is cancelled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vendor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        firebaseAuth = FirebaseAuth.getInstance();
        btnAddVendor = (Button) findViewById(R.id.btnAddRestaurant);
        btnSavePrint = (Button) findViewById(R.id.btnSavePrintInvoice);
        btnAddRow = (Button) findViewById(R.id.btnAddRow);

        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle("Add Vendor");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);


        // Calendar.getInstance uses the device's time zone, so this key changes at local midnight.
        // The same string names the allReciepts and billNoVendorWise nodes, and it is parsed for
        // the daily entry written by startMigratingData.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        todaysDate = df.format(c);

        MyCustomProgressDialog.showDialog(this,"Loading..!! Please wait..");


        btnAddVendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAddVendorDialog();

            }
        });

        btnAddRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A vendor must be chosen first, because displayAddVegetableDialog fills its
                // vendor field from selectedVendorName and addVendor appends to that vendor's
                // rows.
                if (!selectedVendorName.equals("")){
                    displayAddVegetableDialog();
                }else {
                    TastyToast.makeText(AddVendorActivity.this, "Select Vendor First", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }

            }
        });
        mBTArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        // The request code REQUEST_ENABLE_BT is reused here. Permission results come back through
        // onRequestPermissionsResult and the enable-Bluetooth result through onActivityResult, so
        // the two uses never meet in one handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, REQUEST_ENABLE_BT);
        } else {
            // older versions have no BLUETOOTH_SCAN / BLUETOOTH_CONNECT permissions
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, REQUEST_ENABLE_BT);
        }
        //Android M Permission check
        rxPermissions = new RxPermissions(this);
      // Once granted, this turns the adapter on if needed and starts a fresh discovery. From API 31
      // each step returns early if the connect or scan permission is missing.
      rxPermissions
                .request(Manifest.permission.BLUETOOTH_ADMIN, android.Manifest.permission.BLUETOOTH,  Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            if (mBluetoothAdapter == null) {
                                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            }
                            if (!mBluetoothAdapter.isEnabled()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(AddVendorActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                mBluetoothAdapter.enable();
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(AddVendorActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            if(mBluetoothAdapter.isDiscovering()){
                                mBluetoothAdapter.cancelDiscovery();
                            }
                            mBluetoothAdapter.startDiscovery();
                        }
                    }
                });

        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        char decimalSeparator = symbols.getDecimalSeparator();
        // Holds the locale's decimal separator, such as "." or ",". The price watchers treat a
        // field holding only this character as 0 rather than parsing it; the row watchers and the
        // dialogs read it as "." when they parse, and text that still does not parse counts as
        // empty.
        dS = Character.toString(decimalSeparator);

        spnRestaurant = (Spinner) findViewById(R.id.spnRestroList);

        mfirebaseDatabase = FirebaseDatabase.getInstance();
        mref = mfirebaseDatabase.getReference("IshwariVegetables").child("vendorsTable");
        mref.child("spinner_vendors").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A fresh list is built on every change, so a vendor added through addVendor shows
                // up in the spinner as soon as its spinner_vendors write lands.
                vendorList = new ArrayList<>();
                vendorList.add("SELECT VENDOR");
                for (DataSnapshot snapshot1:snapshot.getChildren()){
                    String spinnerName = snapshot1.child("spinnerName").getValue(String.class);
                    vendorList.add(spinnerName);
                }

                // Setting a new adapter puts the spinner back on position 0, the placeholder,
                // which onItemSelected ignores.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AddVendorActivity.this,
                        android.R.layout.simple_spinner_item, vendorList);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnRestaurant.setAdapter(arrayAdapter);
                MyCustomProgressDialog.dismissDialog(AddVendorActivity.this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                MyCustomProgressDialog.dismissDialog(AddVendorActivity.this);
            }
        });

        // to detect the selected item in the spinner
        spnRestaurant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so choosing it leaves the form, the listeners and
                // selectedVendorName as they were.
                if (i>0){
                    // The count is copied first because removeRowsInLoop decrements numRows on
                    // every call. Testing j < numRows directly would stop early: with 6 rows it
                    // would remove only 3.
                    int rowsToRemove = numRows;
                    if (numRows>0){
                        for (int j = 0;j<rowsToRemove;j++) {
                            removeRowsInLoop();
                        }
                    }
                    // Read straight from vendorList, because spinner position i matches list index
                    // i.
                    selectedVendorName = vendorList.get(i);
                    // loading the data of the selected vendor from firebase
                    MyCustomProgressDialog.showDialog(AddVendorActivity.this,"Loading Data for Vendor "+selectedVendorName+"..");
                    // This listener and the next two stay attached, so their fields follow later
                    // database changes, including the writes made by saveAndPrint. Each new vendor
                    // selection attaches another set.
                    mref.child("allVegetables").child(selectedVendorName)
                            .addValueEventListener(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    veggieSpinnerList = new ArrayList<>();
                                    for (DataSnapshot snapshot1:snapshot.getChildren()){
                                        String spinnerName = snapshot1.child("spinnerName").getValue(String.class);
                                        veggieSpinnerList.add(spinnerName);
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            });

                    // Only the child count is kept; totCount becomes the key of the next daily
                    // total, so entries 0 to 4 give 5.
                    mref.child("dailyBillsTotal").child(selectedVendorName)
                            .addValueEventListener(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    Log.i("TOTAL_COUNT", "Count: "+snapshot.getChildrenCount());
                                    totCount = snapshot.getChildrenCount();
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            });
                    mref.child("monthlyBills").child(selectedVendorName)
                            .addValueEventListener(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    // getValue yields null for a missing billTotal or dateUpdated
                                    // child, and that null is stored in the field.
                                    totalAmtSubmit = snapshot.child("billTotal").getValue(Double.class);
                                    fetchedDate = snapshot.child("dateUpdated").getValue(String.class);
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            });
                    // Read once, unlike the others, so the rows are built from a single snapshot
                    // and later database changes do not rebuild the form.
                    mref.child("vendorsList").child("todaysList").child(selectedVendorName)
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    // The lists are recreated here, so addVendor and addRowCheck,
                                    // which append to vegetableList and countVegetableRows, rely
                                    // on this read having completed.
                                    amountList = new ArrayList<>();
                                    vegetableList = new ArrayList<>();
                                    countVegetableRows = new ArrayList<>();
                                    weightList= new ArrayList<>();
                                    for (DataSnapshot snapshot1:snapshot.getChildren()){
                                        Double veggieWeight = snapshot1.child("veggieWeight").getValue(Double.class);
                                        weightList.add(veggieWeight);
                                        String veggieName = snapshot1.child("veggieName").getValue(String.class);
                                        vegetableList.add(veggieName);
                                        countVegetableRows.add(veggieName);
                                        Double veggieAmount = snapshot1.child("veggieAmount").getValue(Double.class);
                                        amountList.add(veggieAmount);

                                    }
                                    // One row is built per saved entry, so an empty todaysList
                                    // leaves the form with no rows, and no addRow call is there
                                    // to dismiss the loading dialog.
                                    maxDefaultRows = vegetableList.size();
                                    if (maxDefaultRows == 0) MyCustomProgressDialog.dismissDialog(AddVendorActivity.this);
                                    // Rows are built only when the form is empty. The removal loop
                                    // in onItemSelected has already cleared it before this
                                    // callback runs.
                                    if (numRows == 0) {
                                        for (int j = 0; j < maxDefaultRows; j++) {
                                            addRow(j);
                                        }
                                    }
                                    // This pass is needed because each addRow call reached
                                    // displayRowTotal before incrementing numRows. At that moment
                                    // the grand total left out the row being built; this call
                                    // counts all rows.
                                    calcAndDisplayTotal();
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {
                                    MyCustomProgressDialog.dismissDialog(AddVendorActivity.this);
                                }
                            });


                    // The counter sits directly under vendorsTable rather than under the vendor,
                    // so every vendor shares one bill sequence.
                    mref.child("totalBills").addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // toString turns the stored number into text such as "41", which
                            // updateRows later parses back with Integer.parseInt.
                            finalBillNo = snapshot.getValue().toString();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // for saving to the firebase and printing the invoice
        btnSavePrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectedVendorName.equals("")){
                    startSavingData();
                }else {
                    TastyToast.makeText(AddVendorActivity.this, "Select Vendor First", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }

            }
        });


    }

    /**
     * Writes one daily total under dailyBillsTotal/vendor/index, holding billAmount and the day's
     * date as epoch milliseconds. The date string is parsed in the default time zone, so billDate
     * is local midnight of that day; if parsing fails, millis stays 0 and 0 is stored. The caller
     * chooses the index: totCount for a new day, or totCount - 1 to overwrite the day's existing
     * entry.
     */
    private void startMigratingData(long totCount,String todaysDate, double totalBill){
        // for changing the date to the long
        long millis=0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = f.parse(todaysDate);
            millis = d.getTime();
            System.out.println("Date in milli :: " + millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> myMap = new HashMap<>();

        myMap.put("billAmount", totalBill);
        myMap.put("billDate",millis);

        // updateChildren merges the two keys into the entry, so any other children of an existing
        // entry are kept.
        mref.child("dailyBillsTotal").child(selectedVendorName).child(String.valueOf(totCount)).updateChildren(myMap)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {

                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });
    }
    /**
     * Sums getRowTotal over keys 0 to numRows - 1 and shows the result with two decimals; rows
     * totalling 120.0 and 37.5 display as 157.50. Every key in that range must exist in rowInfo,
     * which holds because rows are added and removed only at the end.
     */
    public void calcAndDisplayTotal() {
        // calculates the total
        totalBill = 0.0;
        for (int i=0; i < numRows; i++) {
            totalBill += rowInfo.get(i).getRowTotal();
        }
        // displays the total
        ((TextView) findViewById(R.id.totalBillCost)).setText(
                money.format(totalBill));


    }

    /**
     * Displays the total cost in a row
     * @param rowId the row index
     */
    public void displayRowTotal(int rowId) {
        // Takes the row's own total from its SushiRow and writes it into the TextView whose id is
        // the row index plus rowTotalOffset, for example 402 for row 2. It then refreshes the
        // grand total, which counts only rows below numRows.
        double rowTotal = rowInfo.get(rowId).getRowTotal();

        // displays the total
        ((TextView) findViewById(rowId + rowTotalOffset)).setText(
                money.format(rowTotal));
        calcAndDisplayTotal();
    }

    /**
     * Deletes a row.
     * @param view the remove button
     */
    public void removeRowButton(View view) {
        // if the addrow Button has been disabled due to hitting max rows, then enable it
        if (numRows == maxTotalRows) {
            findViewById(R.id.addRow).setEnabled(true);
        }
        // can't delete any more rows
        if (numRows > 1) {
            // delete the last row
            LinearLayout row = (LinearLayout)findViewById(--numRows);
            ((ViewManager)row.getParent()).removeView(row);

            // removes the row from the hash table
            rowInfo.remove(numRows);
            // Only the last row is removed, so keys 0 to numRows - 1 stay contiguous. With 3 rows,
            // the pre-decrement makes numRows 2, and the layout with id 2 and the rowInfo entry
            // for key 2 are removed.
            calcAndDisplayTotal();

            // can't delete any more rows
            if (numRows == 1) {
                // This button cannot delete the last remaining row, so the view passed in, the
                // button itself, is disabled once one row remains.
                view.setEnabled(false);
            }


        }
    }

    /**
     * Removes the last row without the one-row floor that removeRowButton keeps, which lets the
     * vendor spinner clear the form down to zero rows. numRows must be above zero when it is
     * called, since a layout with id numRows - 1 has to exist.
     */
    public void removeRowsInLoop() {
        //  delete the last row
        LinearLayout row = (LinearLayout)findViewById(--numRows);
        ((ViewManager)row.getParent()).removeView(row);

        rowInfo.remove(numRows);
        calcAndDisplayTotal();

    }

    /**
     * Adds a row filled with the loaded data.
     * @param rowno index into the loaded vegetable lists
     */
    public void addRow(int rowno) {
        // Recomputed from the loaded list on each call. origRows is the last valid index, so only
        // the call for that index schedules the dialog dismissal.
        maxDefaultRows = vegetableList.size();
        int origRows = vegetableList.size()-1;
        // The dismissal runs 2000 ms after the last row starts building. With an empty list no
        // call reaches this point, which is why the todaysList callback dismisses the dialog
        // itself in that case.
        if (origRows == rowno){
            // dismiss the loading dialog a little after the last row is added
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyCustomProgressDialog.dismissDialog(AddVendorActivity.this);
                }
            }, 2000);

        }
        // add a new SushiRow
        rowInfo.put(numRows, new SushiRow());

        // add a new row (LinearLayout) under the other rows
        LinearLayout last = (LinearLayout)findViewById(R.id.plateRowVerticalLayout);

        LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // create the new row
        final LinearLayout newLayout = new LinearLayout(this);
        // The row layout takes the bare row index as its id; removeRowButton and removeRowsInLoop
        // find it by that id with findViewById.
        newLayout.setId(numRows);
        newLayout.setLayoutParams(newParams);
        newLayout.setOrientation(LinearLayout.HORIZONTAL);
        newLayout.setPaddingRelative(0,getResources().getDimensionPixelOffset(R.dimen.row_top_padding),0,
                getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding));

        last.addView(newLayout);

        // inflates the row
        View rowView = getLayoutInflater().inflate(R.layout.row_quantity_ledger,null);
        // pull out the inflated layout

        edVeggieName = rowView.findViewById(R.id.edVeggieName);
        edPrice = rowView.findViewById(R.id.edVeggieAmount);
        edWeight = rowView.findViewById(R.id.edWeight);
        tvTotal = rowView.findViewById(R.id.tvTotAmt);

        // add view to the row
        newLayout.addView(rowView);

        // The watchers are attached only after these setText calls, so they do not fire for the
        // loaded values; the code below copies the same values into the SushiRow by hand.
        edVeggieName.setText(vegetableList.get(rowno));

        // String.valueOf on a Double writes a dot separator whatever the locale, so 40.0 becomes
        // "40.0" and the hand parsing below needs no separator replacement. A null entry becomes
        // the text "null".
        edPrice.setText(""+String.valueOf(amountList.get(rowno)));
        edWeight.setText(""+String.valueOf(weightList.get(rowno)));
        // Every inflated row carries the same layout ids, so they are replaced with row-specific
        // ones before the next row is inflated; otherwise findViewById could not tell the rows
        // apart.
        edPrice.setId(numRows + priceOffset);
        edVeggieName.setId(numRows + vegetableOffset);
        edWeight.setId(numRows + numPlatesOffset);
        tvTotal.setId(numRows + rowTotalOffset);
        SushiRow currentRow; // updating the row

        // weight
        final int plateId = edWeight.getId() - numPlatesOffset;
        // The row index is recovered from the id just set, so plateId, priceId and vegetableId all
        // equal the current numRows.
        currentRow = rowInfo.get(plateId);
        String weightValue = edWeight.getText().toString();
        // A stored weight of null arrives as "null", which Double.parseDouble rejects. The catch
        // only logs, so the weight stays at whatever the new SushiRow already holds.
        if (weightValue.isEmpty()) {
            currentRow.setNumPlates(0.0);
        } else {
            try {
                currentRow.setNumPlates(
                        Double.parseDouble(weightValue));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // updates rowInfo
        rowInfo.put(plateId, currentRow);
        // displayRowTotal runs twice, after the weight and again after the price, so the row's
        // total view ends up reflecting both values.
        displayRowTotal(plateId);
        final int priceId = edPrice.getId() - priceOffset;
        currentRow = rowInfo.get(priceId);
        String priceValue = edPrice.getText().toString();
        // Unlike the weight, the price branch also maps "null" and a lone decimal separator to
        // 0.0, which covers a stored price of null.
        if (priceValue.isEmpty()||priceValue.equals(dS)||priceValue.equals("null")) {
            currentRow.setPrice(0.0);
        } else {
            try {
                currentRow.setPrice(Double.parseDouble(priceValue));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // updates rowInfo
        rowInfo.put(priceId, currentRow);
        displayRowTotal(priceId);

        // An empty name field is stored as "N.A" here, while the name watcher stores an empty
        // string when the user clears the field later.
        final int vegetableId = edVeggieName.getId() - vegetableOffset;
        currentRow = rowInfo.get(vegetableId);
        String vegetableValue = edVeggieName.getText().toString();
        if (vegetableValue.isEmpty()) {
            currentRow.setVegetables("N.A");
        } else {
            currentRow.setVegetables(vegetableValue);
        }

        // add listener for vegetable name
        edVeggieName.addTextChangedListener(new TextWatcherWithEditText(edVeggieName) {
            // Like the other two watchers, this one finds its row from its own view's id rather
            // than from a captured index.
            public void afterTextChanged(Editable s) {

                final int id = getEditText().getId() - vegetableOffset;
                SushiRow currentRow = rowInfo.get(id);

                // vegetable name
                String veggiename = getEditText().getText().toString();
                if (veggiename.isEmpty()) {
                    currentRow.setVegetables("");
                } else {

                    currentRow.setVegetables(veggiename);

                }

                // updates rowInfo
                rowInfo.put(id, currentRow);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });

        // add listener for price
        edPrice.addTextChangedListener(new TextWatcherWithEditText(edPrice) {
            public void afterTextChanged(Editable s) {

                final int id = getEditText().getId() - priceOffset;
                SushiRow currentRow = rowInfo.get(id);

                // price
                String price = getEditText().getText().toString();
                // A field holding only the decimal separator, as it does right after the user
                // types it first, counts as 0 instead of being parsed.
                if (price.isEmpty()||price.equals(dS)) {
                    currentRow.setPrice(0.0);
                } else {
                    try {
                        // The locale separator is swapped for a dot before parsing, so with a
                        // comma locale "12,5" becomes "12.5". Text that still fails to parse sets
                        // the price to 0.0, so the row total does not keep the previous price.
                        currentRow.setPrice(Double.parseDouble(price.replace(dS, ".")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        currentRow.setPrice(0.0);
                    }

                }

                // updates rowInfo
                rowInfo.put(id, currentRow);
                displayRowTotal(id);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });

        // add listener for weight
        edWeight.addTextChangedListener(new TextWatcherWithEditText(edWeight) {
            // Unlike the price watcher, a field holding just the separator gets no special case:
            // it becomes "." after replacement, fails to parse, and the catch sets the weight to
            // 0.0.
            public void afterTextChanged(Editable s) {
                final int id = getEditText().getId() - numPlatesOffset;
                SushiRow currentRow = rowInfo.get(id);

                // weight
                String weightValue = getEditText().getText().toString();
                if (weightValue.isEmpty()) {
                    currentRow.setNumPlates(0.0);
                } else {
                    try {
                        currentRow.setNumPlates(
                                Double.parseDouble(weightValue.replace(dS, ".")));
                    } catch (NumberFormatException e) {
                        currentRow.setNumPlates(0.0);
                        try {
                            e.printStackTrace();
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // updates rowInfo
                rowInfo.put(id, currentRow);
                displayRowTotal(id);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });

        // row has been added, need to number of rows
        numRows++;

    }

    /**
     * Adds an empty row.
     */
    public void addRow() {
        // add a new SushiRow
        rowInfo.put(numRows, new SushiRow());

        // add a new row (LinearLayout) under the other rows
        LinearLayout last = (LinearLayout)findViewById(R.id.plateRowVerticalLayout);

        LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams spinParams = new LinearLayout.LayoutParams(
                250,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // create the new row
        final LinearLayout newLayout = new LinearLayout(this);
        // Builds the same view structure as addRow(int) but leaves the fields empty and skips the
        // manual parse of price and weight. Those values reach the SushiRow only through the
        // watchers, once the user types.
        newLayout.setId(numRows);
        newLayout.setLayoutParams(newParams);
        newLayout.setOrientation(LinearLayout.HORIZONTAL);
        newLayout.setPaddingRelative(0,getResources().getDimensionPixelOffset(R.dimen.row_top_padding),0,
                getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding));

        last.addView(newLayout);

        // inflates the row
        View rowView = getLayoutInflater().inflate(R.layout.row_quantity_ledger,null);
        // pull out the inflated layout

        edVeggieName = rowView.findViewById(R.id.edVeggieName);
        edPrice = rowView.findViewById(R.id.edVeggieAmount);
        edWeight = rowView.findViewById(R.id.edWeight);
        tvTotal = rowView.findViewById(R.id.tvTotAmt);

        // add view to the row
        newLayout.addView(rowView);


        // setting ids to the price, vegetable name, weight and total views
        edPrice.setId(numRows + priceOffset);
        edVeggieName.setId(numRows + vegetableOffset);
        edWeight.setId(numRows + numPlatesOffset);
        tvTotal.setId(numRows + rowTotalOffset);
        SushiRow currentRow; // updating the row

        // With a freshly inflated, empty name field this stores "N.A" until the user types a name.
        final int vegetableId = edVeggieName.getId() - vegetableOffset;
        currentRow = rowInfo.get(vegetableId);
        String vegetableValue = edVeggieName.getText().toString();
        if (vegetableValue.isEmpty()) {
            currentRow.setVegetables("N.A");
        } else {
            currentRow.setVegetables(vegetableValue);
        }

        // add listener for vegetable name
        edVeggieName.addTextChangedListener(new TextWatcherWithEditText(edVeggieName) {
            public void afterTextChanged(Editable s) {

                final int id = getEditText().getId() - vegetableOffset;
                SushiRow currentRow = rowInfo.get(id);

                // vegetable name
                String veggiename = getEditText().getText().toString();
                if (veggiename.isEmpty()) {
                    currentRow.setVegetables("");
                } else {

                    currentRow.setVegetables(veggiename);

                }

                // updates rowInfo
                rowInfo.put(id, currentRow);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });

        // add listener for price
        edPrice.addTextChangedListener(new TextWatcherWithEditText(edPrice) {
            public void afterTextChanged(Editable s) {

                final int id = getEditText().getId() - priceOffset;
                SushiRow currentRow = rowInfo.get(id);

                // price
                String price = getEditText().getText().toString();
                if (price.isEmpty()||price.equals(dS)) {
                    currentRow.setPrice(0.0);
                } else {
                    try {
                        currentRow.setPrice(Double.parseDouble(price.replace(dS, ".")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        currentRow.setPrice(0.0);
                    }

                }

                // updates rowInfo
                rowInfo.put(id, currentRow);
                displayRowTotal(id);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });

        // add listener for weight
        edWeight.addTextChangedListener(new TextWatcherWithEditText(edWeight) {
            public void afterTextChanged(Editable s) {
                final int id = getEditText().getId() - numPlatesOffset;
                SushiRow currentRow = rowInfo.get(id);

                // weight
                String weightValue = getEditText().getText().toString();
                if (weightValue.isEmpty()) {
                    currentRow.setNumPlates(0.0);
                } else {
                    try {
                        currentRow.setNumPlates(
                                Double.parseDouble(weightValue.replace(dS, ".")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        currentRow.setNumPlates(0.0);
                    }
                }

                // updates rowInfo
                rowInfo.put(id, currentRow);
                displayRowTotal(id);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });

        // row has been added, need to number of rows
        numRows++;

    }

    /**
     * Appends an empty row only when the current last row has a name, weight and price. The fields
     * are checked in that order, so only the first gap is reported.
     */
    public void addRowCheck(){

        if (!edVeggieName.getText().toString().equals("")){
            if (!edWeight.getText().toString().equals("")){
                if (!edPrice.getText().toString().equals("")){
                    addRow();
                    // One marker is added per accepted row. countVegetableRows must already have
                    // been created by the todaysList callback.
                    countVegetableRows.add("abc");
                }else {
                    TastyToast.makeText(AddVendorActivity.this, "Price should not be empty", TastyToast.LENGTH_LONG, TastyToast.WARNING).show();
                }
            }else {
                TastyToast.makeText(AddVendorActivity.this, "Weight should not be empty", TastyToast.LENGTH_LONG, TastyToast.WARNING).show();
            }
        }else {
            TastyToast.makeText(AddVendorActivity.this, "Vegetable Name should not be empty", TastyToast.LENGTH_LONG, TastyToast.WARNING).show();
        }

    }





    /**
     * Checks the name, weight and price of the last built row in that order and stops at the first
     * empty one with a warning. With all three present and a vendor chosen, it asks for
     * confirmation, and only YES leads to saveAndPrint.
     */
    public void startSavingData(){
        // edVeggieName is null while no row has been built on this screen.
        if (edVeggieName != null && !edVeggieName.getText().toString().equals("")){
            if (!edWeight.getText().toString().equals("")) {
                if (!edPrice.getText().toString().equals("")) {
                    // The marker is appended before the confirmation, so answering NO still leaves
                    // the extra entry.
                    countVegetableRows.add("abc");
                    if (!selectedVendorName.equals("")) {
                        SweetAlertDialog confirmDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                        confirmDialog.setTitle("Alert");
                        confirmDialog.setContentText("Are you sure you want to save this data as final reciept?");
                        confirmDialog.setCancelable(true);
                        confirmDialog.setConfirmButton("YES", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // saveAndPrint only starts asynchronous writes and returns at
                                // once. The uploading dialog shown next is dismissed later by the
                                // updateRows or updateRows2 callbacks.
                                saveAndPrint();
                                MyCustomProgressDialog.showDialog(AddVendorActivity.this, "Uploading to server!");
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                    } else {
                        TastyToast.makeText(AddVendorActivity.this, "Select Vendor First", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                    }
                }else {
                    TastyToast.makeText(AddVendorActivity.this, "Price should not be empty", TastyToast.LENGTH_LONG, TastyToast.WARNING).show();
                }
            }else {
                TastyToast.makeText(AddVendorActivity.this, "Weight should not be empty", TastyToast.LENGTH_LONG, TastyToast.WARNING).show();
            }
        }else {
            TastyToast.makeText(AddVendorActivity.this, "Vegetable Name should not be empty", TastyToast.LENGTH_LONG, TastyToast.WARNING).show();
        }
    }

    /**
     * Collects a new vendor's first vegetable in the add_vendor_dialog layout and hands it to
     * addVendor. The dialog cannot be dismissed by back or outside taps, only by a valid submit or
     * the cancel button.
     */
    private void displayAddVendorDialog() {
        Dialog dialog = new Dialog(this);
        // Setting up the screen without title.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Add Layout to the AlertDialog.
        dialog.setContentView(R.layout.add_vendor_dialog);

        // Set screen to the background when dialog is Opened.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);

        // Set Dialog dimensions.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        EditText edtVendor = dialog.findViewById(R.id.edtVendorName);
        EditText edtVegetableName = dialog.findViewById(R.id.edtVegetableName);
        EditText edtVegetableWeight = dialog.findViewById(R.id.edtVegetableWeight);
        EditText edtVegetablePrice = dialog.findViewById(R.id.edtVegetablePrice);
        EditText edtVegTotal = dialog.findViewById(R.id.edtTotalPrice);
        TextView tv_header = dialog.findViewById(R.id.tv_header);

        Button button_submit = (Button) dialog.findViewById(R.id.button_submit);

        // Both watchers compute the same product, so the total refreshes whichever field changes,
        // but only once the other field is non-empty.
        edtVegetablePrice.addTextChangedListener(new TextWatcherWithEditText(edtVegetablePrice) {
            @Override
            public void afterTextChanged(Editable editable) {
                try{
                    if (!edtVegetableWeight.getText().toString().equals("")) {
                        // Integer.parseInt accepts whole numbers only: weight 3 and price 40 give
                        // 120, while "2.5" throws and the total box shows "0". The product is also
                        // kept in the shared totalPriceAdd field.
                        totalPriceAdd = Integer.parseInt(edtVegetableWeight.getText().toString())*Integer.parseInt(edtVegetablePrice.getText().toString());
                        edtVegTotal.setText(totalPriceAdd+"");
                    }
                }catch (NumberFormatException nfe){
                    nfe.printStackTrace();
                    edtVegTotal.setText("0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
// calculating the total
        edtVegetableWeight.addTextChangedListener(new TextWatcherWithEditText(edtVegetableWeight) {
            @Override
            public void afterTextChanged(Editable editable) {
                try{
                    if (!edtVegetablePrice.getText().toString().equals("")) {
                        totalPriceAdd = Integer.parseInt(edtVegetableWeight.getText().toString())*Integer.parseInt(edtVegetablePrice.getText().toString());
                        edtVegTotal.setText(totalPriceAdd+"");
                    }
                }catch (NumberFormatException nfe){
                    nfe.printStackTrace();
                    edtVegTotal.setText("0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });

// putting all the vendor data in the firebase database
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strVendorName = edtVendor.getText().toString();
                String strVegetableName = edtVegetableName.getText().toString();
                String strVegetableWeight = edtVegetableWeight.getText().toString();
                String strVegetablePrice = edtVegetablePrice.getText().toString();
                String strVegetableTotal = edtVegTotal.getText().toString();

                // Every field, including the computed total, must be non-empty. The vendor name is
                // taken as typed, so a name equal to selectedVendorName is treated by addVendor as
                // the selected vendor.
                if (!strVendorName.equals("") && !strVegetableName.equals("") && !strVegetableWeight.equals("") && !strVegetablePrice.equals("") && !strVegetableTotal.equals("")){
                    // A number that does not parse counts as an empty field.
                    try {
                        // Each value is parsed with the locale separator swapped for a dot, so
                        // with a comma locale "2,5" becomes 2.5. The dialog closes only after
                        // addVendor has been called.
                        double dWeight = Double.parseDouble(strVegetableWeight.replace(dS, "."));
                        double dPrice = Double.parseDouble(strVegetablePrice.replace(dS, "."));
                        double dTotal = Double.parseDouble(strVegetableTotal.replace(dS, "."));
                        addVendor(strVendorName,strVegetableName,dWeight,dPrice,dTotal);
                        dialog.dismiss();
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                        Toast.makeText(AddVendorActivity.this, "Enter All Fields", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(AddVendorActivity.this, "Enter All Fields", Toast.LENGTH_SHORT).show();
                }




            }
        });
        Button button_cancel = (Button) dialog.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // show the dialog
        dialog.show();
    }

    /**
     * Uses the same dialog and total logic as displayAddVendorDialog, but the vendor box is filled
     * with selectedVendorName and locked. addVendor therefore sees the selected vendor and stores
     * the vegetable as that vendor's next row.
     */
    private void displayAddVegetableDialog() {
        Dialog dialog = new Dialog(this);
        // Setting up the screen without title.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Add Layout to the AlertDialog.
        dialog.setContentView(R.layout.add_vendor_dialog);

        // Set screen to the background when dialog is Opened.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);

        // Set Dialog dimensions.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        EditText edtVendor = dialog.findViewById(R.id.edtVendorName);
        EditText edtVegetableName = dialog.findViewById(R.id.edtVegetableName);
        EditText edtVegetableWeight = dialog.findViewById(R.id.edtVegetableWeight);
        EditText edtVegetablePrice = dialog.findViewById(R.id.edtVegetablePrice);
        EditText edtVegTotal = dialog.findViewById(R.id.edtTotalPrice);
        TextView tv_header = dialog.findViewById(R.id.tv_header);
        // Locking the field keeps strVendorName equal to selectedVendorName, which is the test
        // addVendor uses to decide newVendor.
        edtVendor.setText(selectedVendorName);
        edtVendor.setEnabled(false);

        Button button_submit = (Button) dialog.findViewById(R.id.button_submit);

        edtVegetablePrice.addTextChangedListener(new TextWatcherWithEditText(edtVegetablePrice) {
            @Override
            public void afterTextChanged(Editable editable) {
                try{
                    if (!edtVegetableWeight.getText().toString().equals("")) {
                        totalPriceAdd = Integer.parseInt(edtVegetableWeight.getText().toString())*Integer.parseInt(edtVegetablePrice.getText().toString());
                        edtVegTotal.setText(totalPriceAdd+"");
                    }
                }catch (NumberFormatException nfe){
                    nfe.printStackTrace();
                    edtVegTotal.setText("0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
// calculating the total
        edtVegetableWeight.addTextChangedListener(new TextWatcherWithEditText(edtVegetableWeight) {
            @Override
            public void afterTextChanged(Editable editable) {
                try{
                    if (!edtVegetablePrice.getText().toString().equals("")) {
                        totalPriceAdd = Integer.parseInt(edtVegetableWeight.getText().toString())*Integer.parseInt(edtVegetablePrice.getText().toString());
                        edtVegTotal.setText(totalPriceAdd+"");
                    }
                }catch (NumberFormatException nfe){
                    nfe.printStackTrace();
                    edtVegTotal.setText("0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });

// putting all the vendor data in the firebase database
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strVendorName = edtVendor.getText().toString();
                String strVegetableName = edtVegetableName.getText().toString();
                String strVegetableWeight = edtVegetableWeight.getText().toString();
                String strVegetablePrice = edtVegetablePrice.getText().toString();
                String strVegetableTotal = edtVegTotal.getText().toString();

                if (!strVendorName.equals("") && !strVegetableName.equals("") && !strVegetableWeight.equals("") && !strVegetablePrice.equals("") && !strVegetableTotal.equals("")){
                    // A number that does not parse counts as an empty field.
                    try {
                        double dWeight = Double.parseDouble(strVegetableWeight.replace(dS, "."));
                        double dPrice = Double.parseDouble(strVegetablePrice.replace(dS, "."));
                        double dTotal = Double.parseDouble(strVegetableTotal.replace(dS, "."));
                        // addVendor writes the vegetable to the database only; no row is added to
                        // the on-screen form here.
                        addVendor(strVendorName,strVegetableName,dWeight,dPrice,dTotal);
                        dialog.dismiss();
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                        Toast.makeText(AddVendorActivity.this, "Enter All Fields", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(AddVendorActivity.this, "Enter All Fields", Toast.LENGTH_SHORT).show();
                }




            }
        });
        Button button_cancel = (Button) dialog.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // show the dialog
        dialog.show();
    }

    /**
     * Writes four nodes in sequence, each only after the previous write succeeded. For a new
     * vendor they are the spinner entry, the first vegetable at todaysList index 0, a monthlyBills
     * record with billTotal 0 and dateUpdated "todaysDate", and an allVegetables entry at index 0.
     * For the vendor picked in the spinner (the Add Row dialog) the spinner and monthlyBills
     * updates are empty, and the vegetable goes to the vendor's next row index in todaysList and
     * allVegetables. The progress dialog is dismissed only at the end of that chain.
     */
    private void addVendor(String strVendorName, String strVegetableName, double vegetableWeight,
                           double vegetablePrice, double vegetableTotal) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Adding Vendor Please Wait..!");
        progressDialog.show();
        // vegetableList holds the picked vendor's saved rows, so its size is the next free row
        // index; the new vegetable is added to it so that a second one gets the index after.
        boolean newVendor = !strVendorName.equals(selectedVendorName);
        String rowIndex = String.valueOf(newVendor ? 0 : vegetableList.size());
        if (!newVendor) vegetableList.add(strVegetableName);
        // add vendor in spinner
        Map<String, Object> hashMap = new HashMap<>();
        if (newVendor) hashMap.put("spinnerName",strVendorName);
        // getting the last index

        String lastIndex = String.valueOf(vendorList.size());
        // vendorList holds the placeholder plus one name per spinner_vendors child, so with four
        // vendors loaded the new entry's key is "5". For the selected vendor the map is empty, so
        // nothing is written under that key.
        mref.child("spinner_vendors").child(lastIndex).updateChildren(hashMap)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(@NonNull Void unused) {
                        // adding the vegetable as the vendor's next row (the first for a new vendor)
                        Map<String, Object> hashMap1 = new HashMap<>();
                        hashMap1.put("veggieName",strVegetableName);
                        hashMap1.put("veggieWeight",vegetableWeight);
                        hashMap1.put("veggieAmount",vegetablePrice);
                        // setValue replaces the whole child at that index, so any entry already
                        // stored at rowIndex is overwritten.
                        mref.child("vendorsList").child("todaysList").child(strVendorName).child(rowIndex)
                                .setValue(hashMap1).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(@NonNull Void unused) {
                                        // now adding the totalAmount to the vendor
                                        // (a new vendor only: an existing one keeps its bill)
                                        Map<String, Object> hashMap2 = new HashMap<>();
                                        if (newVendor) {
                                            hashMap2.put("billTotal",0);
                                            hashMap2.put("dateUpdated","todaysDate");
                                        }
                                        mref.child("monthlyBills").child(strVendorName).updateChildren(hashMap2)
                                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(@NonNull Void unused) {
                                                        Map<String, Object> hashMapVegetable = new HashMap<>();
                                                        hashMapVegetable.put("spinnerName",strVegetableName);
                                                        // allVegetables uses the same rowIndex as
                                                        // todaysList, which keeps the two lists aligned
                                                        // entry for entry.
                                                        mref.child("allVegetables").child(strVendorName).child(rowIndex)
                                                                .setValue(hashMapVegetable).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                    @Override
                                                                    public void onSuccess(@NonNull Void unused) {
                                                                        progressDialog.dismiss();
                                                                        TastyToast.makeText(AddVendorActivity.this, "Vendor Added", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                                                                        SweetAlertDialog succDialog = new SweetAlertDialog(AddVendorActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                                                                        succDialog.setTitle("Success");
                                                                        succDialog.setContentText("Vendor Added Successfully..");
                                                                        succDialog.setCancelable(true);
                                                                        succDialog.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                                                                            @Override
                                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                                succDialog.dismiss();
                                                                            }
                                                                        });
                                                                        succDialog.show();
                                                                    }
                                                                });

                                                    }
                                                });

                                    }
                                });

                    }
                }).addOnFailureListener(new OnFailureListener() {
            // Only the first write in the chain carries this failure handler; the later writes
            // have success handlers only.
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                TastyToast.makeText(getApplicationContext(), "Error: " + e ,TastyToast.LENGTH_SHORT,TastyToast.ERROR);
            }
        });

    }

    /**
     * Copies every row's price, weight, name and total out of rowInfo into the Final lists, then
     * sends each row to two places: allReciepts under today's date and the vendor's todaysList.
     * Both use the row index as key, so saving twice on one day overwrites the same keys instead
     * of adding new ones.
     */
    public void saveAndPrint(){
        amountListFinal = new ArrayList<>();
        vegetableListFinal = new ArrayList<>();
        weightListFinal = new ArrayList<>();
        totalAmountListFinal = new ArrayList<>();

        for (int p=0; p < numRows; p++) {
            double rowPrice = rowInfo.get(p).getPrice();
            double rowWeight = rowInfo.get(p).getNumPlates();
            String strVegetableName = rowInfo.get(p).getVegetables();
            double totalAmount = rowInfo.get(p).getRowTotal();

            amountListFinal.add(rowPrice);
            vegetableListFinal.add(strVegetableName);
            weightListFinal.add(rowWeight);
            totalAmountListFinal.add(totalAmount);
        }
        // Set before any write is issued, because the success callbacks compare against it.
        maxValCounter = vegetableListFinal.size();
            if (numRows > 0) {
                for (int i=0; i<numRows; i++){
                    // These calls only start writes, and all of them are in flight together. The
                    // totals update is tied to the callback for the highest index, not to
                    // whichever write finishes last.
                    updateRows(i);
                    updateRows2(i);
                }

            } else {
                TastyToast.makeText(AddVendorActivity.this, "Not Enough Data to Upload", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
            }

    }
    // once the last row (pos == list size - 1) is saved, the bill totals are updated
    public void updateRows(int pos){
        // Builds the receipt record for one row from the Final lists, which hold the rows as they
        // stood when saveAndPrint ran.
        Map<String,Object> myMap = new HashMap<>();
        myMap.put("veggieName",vegetableListFinal.get(pos).toString());
        myMap.put("veggieAmount",amountListFinal.get(pos));
        myMap.put("veggieWeight",weightListFinal.get(pos));
        mref.child("allReciepts").child(todaysDate).child(selectedVendorName).child(String.valueOf(pos))
                .updateChildren(myMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                      // Only the row with the last index goes on to the totals; for every other
                      // row this write is the whole job.
                      if (maxValCounter-1 == pos){
                            // Different dates mean the vendor's monthly bill was last touched on
                            // another day, so this is the first save today: a new daily entry is
                            // created, today's total is added to the monthly total, and a new bill
                            // number is taken. Equal dates take the else branch, which only
                            // overwrites today's daily entry.
                            if (!todaysDate.equals(fetchedDate)){
                                // totCount is the current child count, so with daily entries 0 to
                                // 4 this writes key 5. The dailyBillsTotal listener then raises
                                // totCount to 6, and a second save today writes totCount - 1,
                                // which is again 5.
                                startMigratingData(totCount,todaysDate,totalBill);
                              // The month's total grows by this bill: 1500.0 stored plus 320.5 on
                              // screen gives 1820.5. The dateUpdated written beside it sends the
                              // next save today into the else branch.
                              double totalBillNow = totalAmtSubmit+totalBill;
                              HashMap<String,Object> hashMap = new HashMap<>();
                              hashMap.put("billTotal",totalBillNow);
                              hashMap.put("dateUpdated",todaysDate);
                              mref.child("monthlyBills").child(selectedVendorName).updateChildren(hashMap);
                              // The next bill number is the shared counter plus one, so "41" gives
                              // 42. It is written both under the vendor and day here and back to
                              // the shared counter below.
                              int finBillNo = Integer.parseInt(finalBillNo)+1;
                              Map<String,Object> billMap = new HashMap<>();
                              billMap.put("billNo",finBillNo);
                              // The success dialog and the Print option appear only after this
                              // write succeeds; its failure handler only logs.
                              mref.child("billNoVendorWise").child(todaysDate).child(selectedVendorName)
                                      .updateChildren(billMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                                  @Override
                                  public void onSuccess(Void unused) {
                                      MyCustomProgressDialog.dismissDialog(AddVendorActivity.this);
                                      TastyToast.makeText(AddVendorActivity.this, "Data Updated", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);

                                      SweetAlertDialog succDialog = new SweetAlertDialog(AddVendorActivity.this,SweetAlertDialog.SUCCESS_TYPE);
                                      succDialog.setTitle("Success");
                                      succDialog.setContentText("Changes Updated to the server Successfully..");
                                      succDialog.setCancelable(true);
                                      succDialog.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                                          @Override
                                          public void onClick(SweetAlertDialog sweetAlertDialog) {
                                              succDialog.dismiss();
                                          }
                                      });
                                      succDialog.setCancelButton("Print", new SweetAlertDialog.OnSweetClickListener() {
                                          @Override
                                          public void onClick(SweetAlertDialog sweetAlertDialog) {
                                              SimpleDateFormat currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                              Date todayDate = new Date();
                                              String strCurrentDate = currentDate.format(todayDate);
                                              SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
                                              Date now =new Date();
                                              String strCurrTime = currentTime.format(now);
                                              printCustomReciept(strCurrentDate, strCurrTime);
                                              succDialog.dismiss();
                                          }
                                      });
                                      succDialog.show();

                                  }
                              }).addOnFailureListener(new OnFailureListener() {
                                  @Override
                                  public void onFailure(@NonNull Exception e) {
                                      e.printStackTrace();

                                  }
                              });
                              // Writing vendorsTable/totalBills fires the totalBills listener,
                              // which sets finalBillNo to the new number that the receipt prints.
                              Map<String,Object> hashMap1= new HashMap<>();
                              hashMap1.put("totalBills",finBillNo);
                              mref.updateChildren(hashMap1);
                            }else {
                                MyCustomProgressDialog.dismissDialog(AddVendorActivity.this);
                                // Same-day save: the day's existing entry, key totCount - 1, is
                                // overwritten with the current total, while monthlyBills and the
                                // bill number stay as they were.
                                startMigratingData(totCount-1,todaysDate,totalBill);
                                TastyToast.makeText(AddVendorActivity.this, "Data Updated", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                                SweetAlertDialog succDialog = new SweetAlertDialog(AddVendorActivity.this,SweetAlertDialog.SUCCESS_TYPE);
                                succDialog.setTitle("Success");
                                succDialog.setContentText("Changes Updated to the server Successfully..");
                                succDialog.setCancelable(true);
                                succDialog.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        succDialog.dismiss();
                                    }
                                });
                                succDialog.setCancelButton("Print", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        SimpleDateFormat currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                        Date todayDate = new Date();
                                        String strCurrentDate = currentDate.format(todayDate);
                                        SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
                                        Date now =new Date();
                                        String strCurrTime = currentTime.format(now);
                                        printCustomReciept(strCurrentDate, strCurrTime);
                                        succDialog.dismiss();
                                    }
                                });
                                succDialog.show();
                                TastyToast.makeText(AddVendorActivity.this.getApplicationContext(), "Amount wasnt Updated..!", TastyToast.LENGTH_SHORT, TastyToast.DEFAULT);

                            }
                      }



                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // A failed receipt write for any row lands here. Pressing OK closes the activity
                // and restarts it with its own intent, so the form is rebuilt from the database.
                MyCustomProgressDialog.dismissDialog(AddVendorActivity.this);
              e.printStackTrace();
                TastyToast.makeText(AddVendorActivity.this.getApplicationContext(), "Error: " + e ,TastyToast.LENGTH_SHORT,TastyToast.ERROR);
                SweetAlertDialog errorDialog = new SweetAlertDialog(AddVendorActivity.this,SweetAlertDialog.ERROR_TYPE);
                errorDialog.setTitle("Error");
                errorDialog.setContentText("Something went wrong..");
                errorDialog.setCancelable(true);
                errorDialog.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        errorDialog.dismiss();
                        finish();
                        startActivity(getIntent());
                    }
                });
                errorDialog.show();
            }
        });
    }

    /**
     * Writes one row to the vendor's todaysList with setValue, replacing that child entirely, so
     * the next load of this vendor rebuilds the form from the rows just saved. Entries with
     * indexes at or above numRows are left as they are.
     */
    public void updateRows2(int pos){
        Map<String,Object> myMap = new HashMap<>();
        myMap.put("veggieName",vegetableListFinal.get(pos).toString());
        myMap.put("veggieAmount",amountListFinal.get(pos));
        myMap.put("veggieWeight",weightListFinal.get(pos));
        // Success needs no action here; completion of the save is signalled by updateRows for the
        // last row.
        mref.child("vendorsList").child("todaysList").child(selectedVendorName).child(String.valueOf(pos))
                .setValue(myMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {

                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                MyCustomProgressDialog.dismissDialog(AddVendorActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // clicks on the menu bar items
        switch (item.getItemId()) {
            // The only item handled here; every other item goes to the default handling.
            case R.id.menuConnectBluetooth:
                scanBluetoothDevices();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Has three outcomes. With no adapter it shows a toast. With a disabled adapter it asks the
     * system to enable Bluetooth, and onActivityResult continues to the device list if the user
     * agrees. With an enabled adapter it toggles discovery and opens DeviceListActivity at once.
     */
    private void scanBluetoothDevices() {

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Message1", Toast.LENGTH_SHORT).show();

        } else if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // BLUETOOTH_CONNECT exists from API 31 (S); below that no such check applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                // On API 31 and later without BLUETOOTH_CONNECT, the enable request is not sent.
                // Instead the scan and connect permissions are requested under
                // REQUEST_ENCODE_BLUETOOTH, and the method returns.
                Toast.makeText(this, "Bluetooth Permission Required", Toast.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (EasyPermissions.hasPermissions(this,
                            BLUETOOTH_PERMISSIONS_S)) {
                        return;
                    } else {
                        //use the method provided by easypermission to request permission and pass in parameters
                        EasyPermissions.requestPermissions(this,
                                "Bluetooth Permission Required",
                                REQUEST_ENCODE_BLUETOOTH,
                                BLUETOOTH_PERMISSIONS_S);
                    }
                }
                return;
            }
            // The user's answer arrives in onActivityResult under REQUEST_ENABLE_BT.
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

        } else {

            // discover() toggles, so if a scan is already running this call stops it before the
            // device list opens.
            discover();
            Intent selectDeviceIntent = new Intent(AddVendorActivity.this,
                    DeviceListActivity.class);
            startActivityForResult(selectDeviceIntent, REQUEST_CONNECT_DEVICE);
        }

    }


    /**
     * Request code for the EasyPermissions request in scanBluetoothDevices, kept apart from the
     * codes used with startActivityForResult.
     */
    public static final int REQUEST_ENCODE_BLUETOOTH = 25;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards every permission result to EasyPermissions with this activity as receiver,
        // including the result of the request made in onCreate.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * The two runtime permissions that exist from API 31; scanBluetoothDevices checks and requests
     * them together.
     */
    public static final String[] BLUETOOTH_PERMISSIONS_S = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT};

    /**
     * Builds the receipt text on a new thread and writes it, followed by raw printer command
     * bytes, to the connected socket's output stream. The row data is re-read from rowInfo rather
     * than reused from saveAndPrint.
     */
    private void printCustomReciept(String strCurrentDate, String strCurrTime) {
        // This check does not return; the thread below starts either way, and any exception raised
        // inside it is caught and logged by the thread's catch.
        if (mBluetoothSocket==null){
            TastyToast.makeText(this, "Printer Not Connected", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
        }

        Thread thread = new Thread()
        {
            @Override
            public void run() {
                try
                {
                    OutputStream mmOutStream = null;
                    mmOutStream =   mBluetoothSocket.getOutputStream();

                    // A second getOutputStream attempt runs only when the first returned null. An
                    // IOException from it is logged and writing continues.
                    if (mmOutStream == null)
                    {
                        try {
                            mmOutStream = mBluetoothSocket.getOutputStream();
                        }catch (IOException e){
                            Log.i("Fatal Error", "In onResume(), input and output stream creation failed:" + e.getMessage() + ".");

                        }
                    }
                    // These fields are replaced with new lists rather than cleared in place. The
                    // printed Total is totalBill, which still sums every row, including the
                    // zero-weight rows skipped here.
                    amountListFinal = new ArrayList<>();
                    vegetableListFinal = new ArrayList<>();
                    weightListFinal = new ArrayList<>();
                    totalAmountListFinal = new ArrayList<>();
                    // only rows with a weight are printed
                    for (int p=0; p < numRows; p++) {
                        double rowPrice = rowInfo.get(p).getPrice();
                        double rowWeight = rowInfo.get(p).getNumPlates();
                        String strVegetableName = rowInfo.get(p).getVegetables();
                        double totalAmount = rowInfo.get(p).getRowTotal();
                        if (rowWeight != 0.0){
                            amountListFinal.add(rowPrice);
                            vegetableListFinal.add(strVegetableName);
                            weightListFinal.add(rowWeight);
                            totalAmountListFinal.add(totalAmount);
                        }

                    }

                    // The header is plain text, one line per piece, with the bill number from
                    // finalBillNo, the time passed in and today's date converted by AppUtils.
                    String cmd = "              INVOICE/CASH MEMO    \n";

                    String cmd1 = cmd+ "           Green Leaf Traders     \n";
                    String cmd2 = cmd1+ "    Shop No. 1, Sample Market, Example Town.\n";
                    String cmd3 = cmd2+ "             0000000000 , 0000000000\n";
                    String cmd4 = cmd3+"  Bill No. "+finalBillNo+"   Time: "+strCurrTime+"   Date: "+ AppUtils.convertDateyyyymmddToddmmyyyy(todaysDate)+"        \n";
                    String cmd5 = cmd4+ "  Name: "+ selectedVendorName +"   \n";
                    String cmd6 = cmd5+"-----------------------------------------------\n";
                    // The column header puts SrNo. left-aligned in 7 characters and Item
                    // left-aligned in 6, then Qty, Rate and Total right-aligned in 10 each.
                    String cmd7 = cmd6+String.format("%1$-7s %2$-6s %3$10s %4$10s %5$10s","SrNo.","Item","Qty","Rate","Total");
                    String cmd8 = cmd7+ "\n";
                    String cmd9 = cmd8+"-----------------------------------------------";

                    for (int k = 0; k < vegetableListFinal.size(); k++){
                        // Each item line starts with a space and the serial number, followed by
                        // the name, weight, price and row total, each right-aligned in 10
                        // characters and shown with Double.toString (2.5, 40.0, 100.0). %10s pads
                        // but never truncates, so a name longer than 10 characters pushes the
                        // later columns to the right.
                        cmd9 = cmd9+"\n "+String.format("%1$-1s %2$10s %3$10s %4$10s %5$10s",""+(k+1), vegetableListFinal.get(k).toString(),  weightListFinal.get(k).toString(),
                                amountListFinal.get(k).toString(),totalAmountListFinal.get(k).toString());
                    }
                    String cmd10 = cmd9+ "\n-----------------------------------------------";
                    String cmd11 = cmd10+ "\n\n ";

                    // totalBill is appended with Double.toString, for example 320.5, not with the
                    // two-decimal money format used on screen.
                    String cmd12 = cmd11+ "                       Total:     "+totalBill+"\n";
                    String cmd13 = cmd12+ "\n  ";
                    String cmd14 = cmd13+ "\n  ";
                    String cmd15 = cmd14+ "                                  Proprietor\n";
                    String cmd16 = cmd15+"-----------------------------------------------\n";
                    String cmd17 = cmd16+ "\n  ";
                    String cmd18 = cmd17+ "\n  ";
                    String cmd19 = cmd18+ "\n  ";
                    String cmd20 = cmd19+ "\n  ";
                    String cmd21 = cmd20+ "\n  ";
                    String cmd22 = cmd21+ "\n  ";
                    String cmd23 = cmd22+ "\n  ";
                    String cmd24 = cmd23+ "\n  ";
                    String cmd25 = cmd24+ "\n  ";
                    String cmd26 = cmd25+ "\n  ";
                    String cmd27 = cmd26+ "\n  ";
                    String cmd28 = cmd27+ "\n  ";
                    String cmd29 = cmd28+ "\n  ";
                    String cmd30 = cmd29+ "\n  ";
                    String cmd31 = cmd30+ "\n  ";
                    String cmd32 = cmd31+ "\n  ";

                    // The whole text goes out in one write, encoded with getBytes in the platform
                    // default charset. cmd17 to cmd32 and this final piece add 17 short blank
                    // lines after the closing rule.
                    mmOutStream.write((cmd32+ "\n  ").getBytes());


                    // GS h n(set the bar-code height)
                    mmOutStream.write(intToByteArray(0x1D));
                    // Each command value goes through intToByteArray, which keeps only the low
                    // byte, and OutputStream.write(int) then sends the low 8 bits. So 'h' goes out
                    // as 0x68 and 162 as 0xA2.
                    mmOutStream.write(intToByteArray('h'));
                    mmOutStream.write(intToByteArray(162)); // 162 = 162 dots.

                    // GS w(set the bar-code width)
                    mmOutStream.write(intToByteArray(0x1D));
                    mmOutStream.write(intToByteArray('w'));
                    mmOutStream.write(intToByteArray(0x02));

                    // GS V 0: cut the paper
                    mmOutStream.write((byte)(0x1d));
                    // Cast directly to byte, which sends the same single byte that intToByteArray
                    // would produce.
                    mmOutStream.write((byte)(0x56));
                    mmOutStream.write((byte)48);
                    mmOutStream.write((byte)0);
                }
                catch (Exception e)
                {
                    Log.e("MainActivity", "Exe ", e);
                }
            }
        };
        thread.start();


    }

    /**
     * Closes the printer socket and unregisters blReceiver. The close is wrapped so that a failure
     * is logged rather than thrown during teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try
        {
            if (mBluetoothSocket!= null)
                //Don't leave Bluetooth sockets open when leaving activity
                mBluetoothSocket.close();
        }catch (Exception e2)
        {
            Log.e("Tag", "Exe ", e2);
        }
        try {
            unregisterReceiver(blReceiver);
        } catch (IllegalArgumentException e) {
            // never registered: discover() registers it only when discovery starts from the menu
        }
    }

    /**
     * REQUEST_CONNECT_DEVICE results come from DeviceListActivity and carry the chosen address;
     * REQUEST_ENABLE_BT results come from the system's enable-Bluetooth screen. Other codes are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == RESULT_OK) {
                    // Get the device MAC address
                    String address = data.getExtras()
                            .getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + address);
                    // Every path that opens DeviceListActivity passes through
                    // scanBluetoothDevices, which sets mBluetoothAdapter, so the adapter is
                    // available here.
                    mBluetoothDevice = mBluetoothAdapter
                            .getRemoteDevice(address);
                    // Passing true and false makes the dialog indeterminate and not cancelable, so
                    // the user cannot dismiss it while the connection is attempted.
                    mBluetoothConnectProgressDialog = ProgressDialog.show(this,
                            "Connecting...", mBluetoothDevice.getName() + " : "
                                    + mBluetoothDevice.getAddress(), true, false);
                    // connect() blocks, so run() performs it on a new thread. mHandler then
                    // dismisses the progress dialog on the main thread, whether it connected or not.
                    Thread mBlutoothConnectThread = new Thread(this);
                    mBlutoothConnectThread.start();


                }
                break;
            // After Bluetooth is switched on, the bonded devices are logged and DeviceListActivity
            // opens; a refusal only shows a toast.
            case REQUEST_ENABLE_BT:
                if (resultCode == RESULT_OK) {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(AddVendorActivity.this,
                            DeviceListActivity.class);
                    startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                } else {
                    Toast.makeText(this, "Bluetooth Permission Required enable", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Starts a discovery scan and logs the name and address of every bonded device. It returns
     * nothing and changes no field.
     */
    private void ListPairedDevices() {
        mBluetoothAdapter.startDiscovery();
        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter
                .getBondedDevices();

        if (mPairedDevices.size() > 0) {
            for (BluetoothDevice mDevice : mPairedDevices) {
                Log.v(TAG, "PairedDevices: " + mDevice.getName() + "  "
                        + mDevice.getAddress());
            }
        }
    }

    /**
     * Toggles discovery: a running scan is stopped; otherwise a new one starts and blReceiver is
     * registered to collect the devices found, until onDestroy unregisters it.
     */
    private void discover() {
        // Check if the device is already discovering
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
            Toast.makeText(getApplicationContext(), "Discovery stopped", Toast.LENGTH_SHORT).show();
        } else {
            if (mBluetoothAdapter.isEnabled()) {
                mBTArrayAdapter.clear(); // clear items
                mBluetoothAdapter.startDiscovery();
                Toast.makeText(getApplicationContext(), "Discovery started", Toast.LENGTH_SHORT).show();

                registerReceiver(blReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));

            } else {
                Toast.makeText(getApplicationContext(), "Bluetooth not on", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Registered only by discover(). For each found device it appends "name, newline, address"; a
     * device without a name appears as "null" in the entry.
     */
    final BroadcastReceiver blReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // add the name and the MAC address of the object to the arrayAdapter
                mBTArrayAdapter.add(device.getName() + "\n" + device.getAddress());
                mBTArrayAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The fixed service UUID passed to createRfcommSocketToServiceRecord for every connection
     * attempt.
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Runs on the thread started in onActivityResult. Any previous socket is closed first, so at
     * most one socket from this class is open at a time.
     */
    @Override
    public void run() {
        try {
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            // Discovery is cancelled before connect, since an ongoing scan slows a Bluetooth
            // connection down.
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            // Message 0 means connected; the catch below sends 1 for a failure.
            mHandler.sendEmptyMessage(0);
        } catch (IOException eConnectException) {
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            mBluetoothSocket = null;
            mHandler.sendEmptyMessage(1);
            return;
        }
    }

    /**
     * Close errors are logged and swallowed, so the callers in run() go on to replace or clear the
     * socket.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {
        try {
            nOpenSocket.close();
            Log.d(TAG, "SocketClosed");
        } catch (IOException ex) {
            Log.d(TAG, "CouldNotCloseSocket");
        }
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs where dialogs and toasts may be touched. Either way the connecting dialog
     * is dismissed; message 0 reports a connection, any other a failure.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mBluetoothConnectProgressDialog.dismiss();
            if (msg.what == 0) {
                Toast.makeText(AddVendorActivity.this, "DeviceConnected", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AddVendorActivity.this, "DeviceNotConnected", Toast.LENGTH_SHORT).show();
            }

        }
    };



    /**
     * Returns the lowest byte of the int's four big-endian bytes, after logging each byte in hex
     * through UnicodeFormatter. 0x1D gives bytes 00 00 00 1D and returns 0x1D; 162 gives 00 00 00
     * A2 and returns the byte A2, which is -94 as a signed Java byte.
     */
    public static byte intToByteArray(int value)
    {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();

        for (int k=0; k<b.length; k++)
        {
            System.out.println("Sample  [" + k + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(b[k]));
        }

        return b[3];
    }


    /**
     * Returns the two bytes of val as a short, high byte first, so 300 gives 0x01 then 0x2C.
     * Values outside the short range keep only their low 16 bits.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.putShort((short) val);
        ((Buffer) buffer).flip();//need flip
        return buffer.array();
    }


    /**
     * The toolbar's up arrow, enabled in onCreate, ends up here and behaves like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // close this activity and return to preview activity (if there is any)
        onBackPressed();
        return true;
    }

}
