/*
 * Lets the user pick a hotel from a spinner filled from the Firebase "spinner_hotels" node, then
 * builds one editable row per vegetable showing name, price, weight and row total, and writes the
 * weights back under "dailyList/todaysList/<hotel>". Picking a hotel clears the rows and reads the
 * vegetable names and prices once. It then reads that hotel's stored weights once, and only after
 * that calls addRow for each vegetable. Each row's numbers live in rowInfo under its index, and
 * each row view gets the id index plus a fixed offset, so watchers and totals find their row from
 * a view id alone. Saving reads every row, writes one child per index, and after the last index
 * succeeds clears and reloads the rows; numRows must always equal the number of rows on screen,
 * since removal and id arithmetic depend on it.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * All row state is held by this activity instance, and the row builders repoint shared view fields
 * such as edPrice and edWeight at the newest row each time they run.
 */
public class AddWeight extends AppCompatActivity {
    /**
     * addRowButton stops at this count. Below 100 rows the index-plus-offset view ids stay in
     * separate ranges, since the row offsets are 100 apart.
     */
    static final int maxTotalRows = 100;
    static final int minEmsPrice = 3;
    static final int maxCharsPrice = 5;
    static final int minEmsPlates = 2;
    static final int maxCharsPlates = 3;
    static final int minButtonWidth = 35;
    static final int minButtonHeight = 38;
    static final float textSize = 18;
    static final int maxLines = 1;
    static final int maxCharsName = 20;
    /**
     * A row's views get ids index+200 for price, +300 for weight, +400 for row total and +500 for
     * name, while the row's LinearLayout gets the bare index; for row 3 that is 3, 203, 303, 403
     * and 503. Each watcher subtracts the same offset from its field's id to get the row back.
     */
    static final int priceOffset = 200;
    static final int numPlatesOffset = 300;
    static final int rowTotalOffset = 400;
    static final int veggieOffset = 500;
    static final int spinnerOffset = 100;
    /**
     * Shared formatter for row and bill totals, always with two decimals, so 12.5 shows as 12.50
     * and 3 as 3.00.
     */
    public static DecimalFormat money = new DecimalFormat("0.00");
    /**
     * Number of rows on screen and also the index the next row will take. Rows are numbered 0 to
     * numRows-1 with no gaps, because rows are only ever removed from the end.
     */
    int numRows = 0;
    /**
     * Loop bound for building rows. addRow overwrites it with the vegetable count, and the reset
     * button's addRow2 loop then reuses that value.
     */
    int maxDefaultRows = 8;
    /**
     * Recomputed from zero on every calcAndDisplayTotal call, never adjusted by a single row's
     * change.
     */
    double totalBill = 0;
    /**
     * Maps a row index to that row's price and weight. An entry is created when a row is built and
     * removed with its row, so the keys match the indices 0 to numRows-1.
     */
    HashMap<Integer, SushiRow> rowInfo = new HashMap<>(10);
    LinearLayout rowContainer;
    LinearLayout layout;
    /**
     * These point at the views of the most recently built row. Each builder reassigns them, so a
     * listener must not read these fields to reach its own row.
     */
    TextInputEditText edPrice;
    TextInputEditText edWeight;
    TextInputEditText edVeggieName;
    TextView tvTotal;
    TextView tvVeggieFilledCount;
    Button btnMinus;
    Button btnPlus;
    Button btnResetWeight;
    Button btnAddHotel;
    Button btnSaveWeight;
    String todaysDate;
    FirebaseDatabase mfirebaseDatabase;
    DatabaseReference mref;
    DatabaseReference mref2;
    Menu nav_menu;
    /**
     * The default locale's decimal separator, swapped for '.' before Double.parseDouble; with ','
     * as separator, "2,5" is parsed as 2.5.
     */
    String decimalSeparator;
    /**
     * Stored weights of the selected hotel in the order read, one per child of its todaysList
     * node.
     */
    ArrayList<Double> weightList;
    ArrayList<Integer> amountList;
    /**
     * Vegetable names, with their prices in amountList, read from totalVeggies; the row built for
     * vegetable i shows entry i of each list.
     */
    ArrayList<String> vegetableList;
    ArrayList<String> vegetableListHotel;
    ArrayList<String> vegetableListFinal;
    ArrayList<Double> weightListHotel;
    ArrayList<Double> weightListFinal;
    ArrayList<Double> amountListHotel;
    ArrayList<Double> amountListFinal;
    ArrayList<Double> totalAmountList;
    /**
     * Collects the weight text of every row addRow builds after the first one in this activity's
     * life; see isFirstAdd.
     */
    ArrayList<Double> weightListAdd;
    /**
     * Only the non-zero weights. Its size is the filled count shown in tvVeggieFilledCount, so
     * weights 2.0, 0.0 and 1.5 give 2.
     */
    ArrayList<Double> weightListTotal;
    long totalAmount;
    long amount;
    String strVegetableName;
    long weight;
    long overAllTotal;
    /**
     * Stays empty until a hotel past the placeholder is picked. Save, reset and search refuse to
     * run while it is empty.
     */
    String selectedRestaurantName = "";
    SparseArray<EditText> array;
    int hotelPos = 0;
    /**
     * Row count taken at the last save; the write whose index is maxValCounter-1 is the one that
     * opens the completion dialog.
     */
    int maxValCounter = 0;
    int weightLiveCounter = 0;
    Spinner spnRestaurant;
    ArrayList<String> restaurantList;
    /**
     * Set true by the first addRow call and never set back to false in this class, so only that
     * first row's weight is left out of weightListAdd.
     */
    boolean isFirstAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_weight);
        btnAddHotel = findViewById(R.id.btnAddRestaurant);
        btnSaveWeight = findViewById(R.id.btnSaveWeight);
        btnResetWeight = findViewById(R.id.btnResetWeight);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Set Weight");
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        todaysDate = df.format(c);

        // Stays open until the hotel list arrives, when the hotel listener dismisses it.
        MyCustomProgressDialog.showDialog(AddWeight.this, "Loading..!! Please wait..");

        // Read once here. Every parse in the row builders, watchers and +/- buttons relies on it.
        char separator = ((DecimalFormat) DecimalFormat.getInstance()).getDecimalFormatSymbols().getDecimalSeparator();
        decimalSeparator = Character.toString (separator);
        spnRestaurant = findViewById(R.id.spnRestroList);

        weightListAdd = new ArrayList<>();

        mfirebaseDatabase = FirebaseDatabase.getInstance();

        // Both references point at the same root node, and all reads and writes below are child
        // paths under it.
        mref = mfirebaseDatabase.getReference("IshwariVegetables");
        mref2 = mfirebaseDatabase.getReference("IshwariVegetables");

        //get arraylist of restaurants
        mref.child("spinner_hotels").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Rebuilt from scratch on each callback, because addValueEventListener stays
                    // registered and calls back again whenever the hotels node changes. The
                    // placeholder at index 0 puts real hotels at spinner position 1 and up, which
                    // the selection listener's p > 0 test relies on.
                    restaurantList = new ArrayList<>();
                    restaurantList.add("SELECT HOTEL");
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        String resName = postSnapshot.child("spinnerName").getValue(String.class);
                        restaurantList.add(resName);
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(AddWeight.this, android.R.layout.simple_spinner_item, restaurantList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnRestaurant.setAdapter(adapter);
                    // Closes the loading dialog shown in onCreate once the spinner has data; it
                    // also runs after every later change of the hotels node.
                    MyCustomProgressDialog.dismissDialog(AddWeight.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        //listener for spinner selected item
        spnRestaurant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, final int p, long arg3) {
                // Position 0 is the "SELECT HOTEL" placeholder, so choosing it leaves the rows and
                // the selected name unchanged.
                if (p > 0) {
                    System.out.println("DEBUG_LOG position "+p);
                    try {
                        // The count is copied first because removeRowsInLoop lowers numRows on
                        // each call. Looping to numRows directly would stop halfway, so 8 rows
                        // would give only 4 passes.
                        int removeCount = numRows;
                        if (numRows > 0){
                            for (int i=0; i<removeCount; i++){
                                removeRowsInLoop();
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        // restaurantList lines up with spinner positions because the placeholder
                        // also sits at index 0 in it.
                        selectedRestaurantName = restaurantList.get(p);
                        MyCustomProgressDialog.showDialog(AddWeight.this,"Loading Data for Hotel "+selectedRestaurantName+"..");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Read once per pick: the rows are built by appending, so a listener left
                    // registered would append a full set of rows again on each later change.
                    mref.child("veggiesList").child("totalVeggies").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            try {
                                // The lists are replaced before filling, so a second pick does not
                                // append to the previous hotel's data.
                                amountList = new ArrayList<>();
                                vegetableList = new ArrayList<>();
                                weightList = new ArrayList<>();
                                weightListTotal = new ArrayList<>();
                                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                    String veggieName = snapshot.child("veggieName").getValue(String.class);
                                    vegetableList.add(veggieName);
                                    Integer veggieAmt = snapshot.child("veggieAmount").getValue(Integer.class);
                                    amountList.add(veggieAmt);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Nested inside the vegetable callback, so names and prices are
                            // already in place when the rows are built. The hotel's node is found
                            // by the selected name.
                            mref.child("dailyList").child("todaysList").child(selectedRestaurantName).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    /* Get the object here */
                                    System.out.println("The school name is " + dataSnapshot.getValue());
                                    try {
                                        // Weight i is paired with vegetable i by position, the
                                        // same index updateRows later writes each row to.
                                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                            Double veggiWeight = snapshot.child("veggieWeight").getValue(Double.class);
                                            weightList.add(veggiWeight);
                                            final double veggiWeightTotal = snapshot.child("veggieWeight").getValue(Double.class);
                                            if (veggiWeightTotal != 0.0){
                                                weightListTotal.add(veggiWeight);
                                            }
                                        }
                                        // The bound changes during the loop. The first addRow sets
                                        // maxDefaultRows to the vegetable count, so with 12
                                        // vegetables the loop runs 12 times rather than 8.
                                        for (int i = 0; i < maxDefaultRows; i++) {
                                            addRow(i);
                                        }
                                        // Needed after the loop because each addRow totals only
                                        // the rows below its own index, since numRows is raised
                                        // only at the end of addRow.
                                        calcAndDisplayTotal();
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                }
                            });
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        btnSaveWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A chosen hotel is required because its name is a path segment of every
                    // write.
                    if (!selectedRestaurantName.equals("")){
                        final SweetAlertDialog builder = new SweetAlertDialog(AddWeight.this, SweetAlertDialog.WARNING_TYPE);
                        builder.setTitle("Alert");
                        builder.setContentText("Are you sure you want to save this data?");
                        builder.setCancelable(true);
                        builder.setConfirmButton("YES", new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog dialog) {
                                try {
                                    // saveWeight starts the writes; updateRows dismisses this
                                    // progress dialog when the last row's write succeeds.
                                    saveWeight();
                                    MyCustomProgressDialog.showDialog(AddWeight.this, "Saving Data.. Please Wait..!!");
                                    // The confirm dialog closes as soon as the writes are started,
                                    // and their results arrive later in updateRows.
                                    builder.dismiss();
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog dialog) {
                                builder.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        TastyToast.makeText(AddWeight.this, "Select Hotel First", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                    }
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnResetWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset needs a chosen hotel, since it rebuilds from that hotel's vegetable lists.
                if (!selectedRestaurantName.equals("")){
                    try {
                        MyCustomProgressDialog.showDialog(AddWeight.this, "Loading..");
                        // Copied before the loop for the same reason as in the selection listener:
                        // numRows shrinks with each removal.
                        int removeCount = numRows;
                        if (numRows > 0){
                            for (int i=0; i<removeCount; i++){
                                removeRowsInLoop();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // After one second, posted on this thread's looper, the rows are rebuilt
                        // with addRow2. That fills names and prices but leaves each weight empty,
                        // which stores a weight of 0 for every row.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // maxDefaultRows still holds the vegetable count set by the last
                                // addRow, and the dialog is dismissed on the last index.
                                for (int i = 0; i < maxDefaultRows; i++) {
                                    addRow2(i);
                                    if (i == (maxDefaultRows - 1)){
                                        MyCustomProgressDialog.dismissDialog(AddWeight.this);
                                    }
                                }
                                calcAndDisplayTotal();
                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    TastyToast.makeText(AddWeight.this, "Select Hotel First", TastyToast.LENGTH_SHORT, TastyToast.WARNING);
                }
            }
        });
    }

    /**
     * Same load as on hotel selection, for the hotel already selected. New rows are appended from
     * the current numRows, so existing rows must be cleared first. It also reads the vegetables
     * only once.
     */
    private void reInitiateRows(){
        mref.child("veggiesList").child("totalVeggies").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Refreshed so the reload shows the lists as they are now on the server, not
                    // as first read.
                    amountList = new ArrayList<>();
                    vegetableList = new ArrayList<>();
                    weightList = new ArrayList<>();
                    weightListTotal = new ArrayList<>();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        String veggieName = snapshot.child("veggieName").getValue(String.class);
                        vegetableList.add(veggieName);
                        Integer veggieAmt = snapshot.child("veggieAmount").getValue(Integer.class);
                        amountList.add(veggieAmt);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the vegetable lists are filled, and reads the weights the save has
                // just written for the same hotel.
                mref.child("dailyList").child("todaysList").child(selectedRestaurantName).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        /* Get the object here */
                        System.out.println("The school name is " + dataSnapshot.getValue());
                        try {
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                Double veggiWeight = snapshot.child("veggieWeight").getValue(Double.class);
                                weightList.add(veggiWeight);
                                final double veggiWeightTotal = snapshot.child("veggieWeight").getValue(Double.class);
                                if (veggiWeightTotal != 0.0){
                                    weightListTotal.add(veggiWeight);
                                }
                            }
                            for (int i = 0; i < maxDefaultRows; i++) {
                                addRow(i);
                            }
                            calcAndDisplayTotal();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Sums getRowTotal of rows 0 to numRows-1 and shows the sum in totalBillCost, so row totals 40
     * and 12.5 give 52.50. If a row index has no rowInfo entry, the lookup throws, the catch
     * swallows it, and the label keeps its old text.
     */
    public void calcAndDisplayTotal() {
        try {
            totalBill = 0;
            for (int i = 0; i < numRows; i++) {
                double rowCost = rowInfo.get(i).getRowTotal();
                totalBill = totalBill + rowCost;
            }
            TextView t = findViewById(R.id.totalBillCost);
            t.setText(money.format(totalBill));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the last row. numRows is lowered first so it names the last index, then that
     * LinearLayout is detached from its parent, its rowInfo entry is dropped and the bill total
     * recomputed. Unlike removeRowButton it has no lower limit, so repeated calls can empty the
     * list.
     */
    public void removeRowsInLoop() {
        try {
            LinearLayout _currentRow = findViewById(--numRows);
            ((ViewManager) _currentRow.getParent()).removeView(_currentRow);
            rowInfo.remove(numRows);

            calcAndDisplayTotal();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows row _i's total in the view with id _i+400 and then refreshes the bill total, so every
     * price or weight change updates both labels.
     */
    public void displayRowTotal(int _i) {
        try {
            SushiRow thisRow = rowInfo.get(_i);
            double rowTotal = thisRow.getRowTotal();
            TextView currentRowCost = findViewById(_i + rowTotalOffset);
            currentRowCost.setText(money.format(rowTotal));
            calcAndDisplayTotal();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the row's weight back into its field as a whole number, so 2.7 becomes "2". Setting
     * the text fires that field's watcher, which stores 2.0 back into the row before
     * displayRowTotal runs.
     */
    public void displayNumPlates(int _i) {
        SushiRow r = rowInfo.get(_i);
        EditText everyQuantity = findViewById(_i + numPlatesOffset);
        everyQuantity.setText(String.format(Locale.getDefault(), "%d", (int) r.getNumPlates()) );
        displayRowTotal(_i);
    }

    /**
     * Removes the last row but always keeps at least one. When the list was at maxTotalRows it
     * first re-enables the add button, and when one row is left it disables the clicked view.
     */
    public void removeRowButton(View v) {
        if (numRows == maxTotalRows) {
            v = findViewById(R.id.addRow);
            v.setEnabled(true);
        }
        if (numRows > 1) {
            numRows = numRows - 1;
            LinearLayout _currentRow = findViewById(numRows);
            ((ViewManager) _currentRow.getParent()).removeView(_currentRow);
            rowInfo.remove(numRows);

            calcAndDisplayTotal();
            if (numRows == 1) {
                v.setEnabled(false);
            }
        }
    }

    /**
     * Reads each row's weight from rowInfo, not from the earlier Firebase read, so edits made
     * since loading are what gets saved. weightListFinal holds one entry per row index, and
     * updateRows looks its value up by that index.
     */
    public void saveWeight(){
        try {
            weightListFinal = new ArrayList<>();
            weightListTotal = new ArrayList<>();
            for (int i = 0; i < numRows; i++) {
                double weight = rowInfo.get(i).getNumPlates();
                weightListFinal.add(weight);
                if (weight != 0.0){
                    weightListTotal.add(weight);
                }
            }
            // Recorded before any write starts, so the success callback can tell which write
            // belongs to the last index.
            maxValCounter = weightListFinal.size();
            tvVeggieFilledCount.setText(""+weightListTotal.size());
            // With no rows nothing is written and a toast is shown instead.
            if (numRows > 0) {
                for (int i = 0; i < numRows; i++) {
                    updateRows(i);
                }
            } else {
                TastyToast.makeText(AddWeight.this, "Not Enough Data to Upload", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void updateRows(final int value){
        // A row added with the add button lies past the vegetable list: its name and price are
        // the ones typed into it.
        boolean listed = value < vegetableList.size();
        String name = listed ? vegetableList.get(value) : ((EditText) findViewById(value + veggieOffset)).getText().toString();
        Map<String, Object> postValues = new HashMap<>();
        // The four keys are merged into child <index> of the hotel's node with updateChildren, so
        // any other keys under that child are kept.
        postValues.put("veggieWeight", weightListFinal.get(value));
        postValues.put("veggieName", name);
        // A listed row saves the Integer price read from totalVeggies, while a typed row saves the
        // double price stored in its row.
        postValues.put("veggieAmount", listed ? (Object) amountList.get(value) : rowInfo.get(value).getPrice());
        // Lower-case copy of the name, so "Tomato" is also stored as "tomato".
        postValues.put("search", name.toLowerCase());
        mref.child("dailyList").child("todaysList").child(selectedRestaurantName).child(String.valueOf(value)).updateChildren(postValues).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Only the success of the write for index maxValCounter-1 opens the completion
                // dialog; successes of the other writes do nothing here.
                if ((maxValCounter - 1) == value) {
                    MyCustomProgressDialog.dismissDialog(AddWeight.this);
                    TastyToast.makeText(AddWeight.this,"Data Updated", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                    final SweetAlertDialog builder = new SweetAlertDialog(AddWeight.this, SweetAlertDialog.SUCCESS_TYPE);
                    builder.setTitle("Success");
                    builder.setContentText("All your changes have been updated..");
                    builder.setCancelable(true);
                    builder.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                        public void onClick(SweetAlertDialog dialog) {
                            builder.dismiss();
                            try {
                                MyCustomProgressDialog.showDialog(AddWeight.this, "Loading..");
                                int removeCount = numRows;
                                if (numRows > 0){
                                    for (int i=0; i<removeCount; i++){
                                        removeRowsInLoop();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // reInitiateRows reads asynchronously, so the calcAndDisplayTotal
                                // right after it runs with no rows and shows 0.00 until the
                                // reload's own total replaces it.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        reInitiateRows();
                                        calcAndDisplayTotal();
                                    }
                                }, 1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.show();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                TastyToast.makeText(getApplicationContext(), "Error: "+e, TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                final SweetAlertDialog builder = new SweetAlertDialog(AddWeight.this, SweetAlertDialog.ERROR_TYPE);
                builder.setTitle("Error");
                builder.setContentText("Something went wrong..");
                builder.setCancelable(true);
                builder.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(SweetAlertDialog dialog) {
                        builder.dismiss();
                        finish();
                        startActivity(getIntent());
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Builds the row for vegetable rowValue at index numRows, prefilled with its name, price and
     * stored weight. Callers first remove all rows, so rowValue equals numRows and vegetable i
     * lands at index i, which updateRows relies on when it reads vegetableList by index.
     */
    public void addRow(final int rowValue) {
        // Overwrites the caller's loop bound with the vegetable count; see the loop in the hotel
        // selection listener.
        maxDefaultRows = vegetableList.size();
            // On the last vegetable the loading dialog is closed two seconds later, after the
            // remaining build work has run.
            if ((maxDefaultRows - 1) == rowValue){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyCustomProgressDialog.dismissDialog(AddWeight.this);
                }
            },2000);
        }
        // The entry is created before any view, so the watchers and displayRowTotal below always
        // find it.
        rowInfo.put(numRows, new SushiRow());

        rowContainer = findViewById(R.id.plateRowVerticalLayout);
        LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout = new LinearLayout(this);
        // The layout's id is the bare row index; removeRowsInLoop and removeRowButton find the row
        // by it.
        layout.setId(numRows);
        layout.setLayoutParams(parentParam);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPaddingRelative(0, getResources().getDimensionPixelOffset(R.dimen.row_top_padding), 0, getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding));
        rowContainer.addView(layout);
        View myView = getLayoutInflater().inflate(R.layout.row_quantity_ledger, null);
        edVeggieName = myView.findViewById(R.id.edVeggieName);
        edPrice = myView.findViewById(R.id.edVeggieAmount);
        edWeight = myView.findViewById(R.id.edWeight);
        tvTotal = myView.findViewById(R.id.tvTotAmt);
        // Looked up in the activity, not in the row, because the filled count is a single
        // screen-wide label.
        tvVeggieFilledCount = findViewById(R.id.tvVeggieFilledCount);
        btnMinus = myView.findViewById(R.id.btnMinus);
        btnPlus = myView.findViewById(R.id.btnPlus);

        layout.addView(myView);

        edVeggieName.setText(vegetableList.get(rowValue));
        tvVeggieFilledCount.setText(""+weightListTotal.size());
        // A missing price gives the text "null", since String.valueOf of a null Integer returns
        // "null"; the price parse below turns that into 0.
        edPrice.setText(""+String.valueOf(amountList.get(rowValue)));
        // Stored weights are used only if there are at least as many as vegetables. With 10
        // vegetables and 8 stored weights, every row gets the weight 1.
        if (weightList.size() >= 1 && vegetableList.size() <= weightList.size()){
            edWeight.setText(""+String.valueOf(weightList.get(rowValue)));
        } else {
            edWeight.setText("1");
        }

        // Ids must be in place before displayRowTotal looks up the total label by index+400. The
        // layout is already attached, and findViewById searches at call time.
        edPrice.setId(numRows + priceOffset);
        edWeight.setId(numRows + numPlatesOffset);
        tvTotal.setId(numRows + rowTotalOffset);
        edVeggieName.setId(numRows + veggieOffset);

        // Do this only once when new row is added
        int rowOfPlates = edWeight.getId() - numPlatesOffset;
        // Watchers are added only after the texts are set, so those setText calls did not fill the
        // row; the weight and price are copied into it by hand here.
        SushiRow rowDataP = rowInfo.get(rowOfPlates);
        String weightText = edWeight.getText().toString();
        if (weightText.isEmpty()) {
            rowDataP.setNumPlates(0);
        } else {
            try {
                double val = Double.parseDouble(weightText.replace(decimalSeparator, "."));
                rowDataP.setNumPlates(val);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        rowInfo.put(rowOfPlates, rowDataP);
        // This also runs calcAndDisplayTotal, but that sums only rows below this index because
        // numRows is raised at the end.
        displayRowTotal(rowOfPlates);

        int rowOfPrice = edPrice.getId() - priceOffset;
        SushiRow rowData = rowInfo.get(rowOfPrice);
        String priceTexts = edPrice.getText().toString();
        // Blank text, a lone separator or "null" all give a price of 0.
        if (priceTexts.isEmpty() || priceTexts.equals(decimalSeparator) || priceTexts.equals("null")) {
            rowData.setPrice(0);
        } else {
            try {
                double val = Double.parseDouble(priceTexts.replace(decimalSeparator, "."));
                rowData.setPrice(val);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        rowInfo.put(rowOfPrice, rowData);
        displayRowTotal(rowOfPrice);

        if (isFirstAdd){
            weightListAdd.add(Double.valueOf(edWeight.getText().toString()));
        } else {
            isFirstAdd = true;
        }

        // The price is shown but the user cannot edit it; the watcher below still reacts if code
        // changes the text.
        edPrice.setFocusable(false);
        edPrice.setClickable(false);
        tvTotal.setFocusable(false);
        tvTotal.setClickable(false);

        // The row is found from the field's own id minus 200, not from a captured index.
        edPrice.addTextChangedListener(new TextWatcherWithEditText(edPrice) {
            @Override
            public void afterTextChanged(Editable s) {
                int row = getEditText().getId() - priceOffset;
                SushiRow rowData = rowInfo.get(row);
                String currentText = getEditText().getText().toString();
                // Double.parseDouble accepts only '.', so the locale's separator is turned into '.',
                // and text that is just the separator is read as 0 instead of being parsed.
                if (currentText.isEmpty() || currentText.equals(decimalSeparator) ) {
                    rowData.setPrice(0);
                } else {
                    double val = Double.parseDouble(currentText.replace(decimalSeparator, "."));
                    rowData.setPrice(val);
                }
                rowInfo.put(row, rowData);
                displayRowTotal(row);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        // Fires on typing and on +/- clicks. Text that Double.parseDouble rejects, such as
        // "1.2.3", leaves the previous weight in place, but the row total is still redisplayed.
        edWeight.addTextChangedListener(new TextWatcherWithEditText(edWeight) {
            @Override
            public void afterTextChanged(Editable s) {
                int row = getEditText().getId() - numPlatesOffset;

                SushiRow rowData = rowInfo.get(row);
                String currentText = getEditText().getText().toString();
                if (currentText.isEmpty()) {
                    rowData.setNumPlates(0);
                } else {
                    try {
                        double val = Double.parseDouble(currentText.replace(decimalSeparator, "."));
                        rowData.setNumPlates(val);
                    } catch (NumberFormatException e) {

                        e.printStackTrace();
                    }
                }
                rowInfo.put(row, rowData);
                displayRowTotal(row);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        // the +/- buttons change the weight field of their own row
        final TextInputEditText rowWeight = edWeight;

        // Uses rowWeight, the copy made for this row, because edWeight is reassigned when the next
        // row is built. Each click's setText fires the weight watcher, which updates the row and
        // the totals.
        btnMinus.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field becomes 0, and a value of 0 or below is otherwise left as it is.
                if (rowWeight.getText().toString() == null || rowWeight.getText().toString().equals("")) {
                    rowWeight.setText("" + (0));
                } else {
                    double value = Double.parseDouble(rowWeight.getText().toString().replace(decimalSeparator, "."));
                    if (value > 0) {
                        rowWeight.setText("" + (value - 1));
                    }
                }
            }
        }));

        // An empty field becomes 1. Otherwise 1 is added and the result written back with '.' as
        // separator, so "2" becomes "3.0".
        btnPlus.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double value;
                if (rowWeight.getText().toString() == null || rowWeight.getText().toString().equals("")) {
                    rowWeight.setText("" + (1));
                } else {
                    value = Double.parseDouble(rowWeight.getText().toString().replace(decimalSeparator, "."));
                    rowWeight.setText("" + (value + 1));
                }
            }
        }));

        // Raised last, so all index arithmetic above used the new row's index.
        numRows++;
    }

    /**
     * Same build as addRow, but the weight is always left empty, so each row starts at weight 0.
     * It does not touch maxDefaultRows, the filled count, weightListAdd or the loading dialog; the
     * reset handler manages the dialog itself.
     */
    public void addRow2(final int rowValue) {
        rowInfo.put(numRows, new SushiRow());

        rowContainer = findViewById(R.id.plateRowVerticalLayout);
        LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout = new LinearLayout(this);
        layout.setId(numRows);
        layout.setLayoutParams(parentParam);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPaddingRelative(0, getResources().getDimensionPixelOffset(R.dimen.row_top_padding), 0, getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding));
        rowContainer.addView(layout);
        View myView = getLayoutInflater().inflate(R.layout.row_quantity_ledger, null);
        edVeggieName = myView.findViewById(R.id.edVeggieName);
        edPrice = myView.findViewById(R.id.edVeggieAmount);
        edWeight = myView.findViewById(R.id.edWeight);
        tvVeggieFilledCount = findViewById(R.id.tvVeggieFilledCount);
        tvTotal = myView.findViewById(R.id.tvTotAmt);
        btnMinus = myView.findViewById(R.id.btnMinus);
        btnPlus = myView.findViewById(R.id.btnPlus);

        layout.addView(myView);

        edVeggieName.setText(vegetableList.get(rowValue));
        edPrice.setText(""+String.valueOf(amountList.get(rowValue)));
        if (weightList.size() >= 1 && vegetableList.size() <= weightList.size()){
            edWeight.setText("");
        } else {
            edWeight.setText("");
        }

        edPrice.setId(numRows + priceOffset);
        edWeight.setId(numRows + numPlatesOffset);
        tvTotal.setId(numRows + rowTotalOffset);
        edVeggieName.setId(numRows + veggieOffset);

        // Do this only once when new row is added
        int rowOfPlates = edWeight.getId() - numPlatesOffset;
        SushiRow rowDataP = rowInfo.get(rowOfPlates);
        String weightText = edWeight.getText().toString();
        // The empty weight always takes this branch, storing 0.
        if (weightText.isEmpty()) {
            rowDataP.setNumPlates(0);
        } else {
            try {
                double val = Double.parseDouble(weightText.replace(decimalSeparator, "."));
                rowDataP.setNumPlates(val);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        rowInfo.put(rowOfPlates, rowDataP);
        displayRowTotal(rowOfPlates);

        int rowOfPrice = edPrice.getId() - priceOffset;
        SushiRow rowData = rowInfo.get(rowOfPrice);
        String priceTexts = edPrice.getText().toString();
        if (priceTexts.isEmpty() || priceTexts.equals(decimalSeparator) || priceTexts.equals("null")) {
            rowData.setPrice(0);
        } else {
            try {
                double val = Double.parseDouble(priceTexts.replace(decimalSeparator, "."));
                rowData.setPrice(val);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        rowInfo.put(rowOfPrice, rowData);
        displayRowTotal(rowOfPrice);

        edPrice.setFocusable(false);
        edPrice.setClickable(false);
        tvTotal.setFocusable(false);
        tvTotal.setClickable(false);

        edPrice.addTextChangedListener(new TextWatcherWithEditText(edPrice) {
            @Override
            public void afterTextChanged(Editable s) {
                int row = getEditText().getId() - priceOffset;
                SushiRow rowData = rowInfo.get(row);
                String currentText = getEditText().getText().toString();
                if (currentText.isEmpty() || currentText.equals(decimalSeparator) ) {
                    rowData.setPrice(0);
                } else {
                    double val = Double.parseDouble(currentText.replace(decimalSeparator, "."));
                    rowData.setPrice(val);
                }
                rowInfo.put(row, rowData);
                displayRowTotal(row);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        edWeight.addTextChangedListener(new TextWatcherWithEditText(edWeight) {
            @Override
            public void afterTextChanged(Editable s) {
                int row = getEditText().getId() - numPlatesOffset;

                SushiRow rowData = rowInfo.get(row);
                String currentText = getEditText().getText().toString();
                if (currentText.isEmpty()) {
                    rowData.setNumPlates(0);
                } else {
                    try {
                        double val = Double.parseDouble(currentText.replace(decimalSeparator, "."));
                        rowData.setNumPlates(val);
                    } catch (NumberFormatException e) {

                        e.printStackTrace();
                    }
                }
                rowInfo.put(row, rowData);
                displayRowTotal(row);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        // the +/- buttons change the weight field of their own row
        final TextInputEditText rowWeight = edWeight;

        btnMinus.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rowWeight.getText().toString() == null || rowWeight.getText().toString().equals("")) {
                    rowWeight.setText("" + (0));
                } else {
                    double value = Double.parseDouble(rowWeight.getText().toString().replace(decimalSeparator, "."));
                    if (value > 0) {
                        rowWeight.setText("" + (value - 1));
                    }
                }
            }
        }));

        btnPlus.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double value;
                if (rowWeight.getText().toString() == null || rowWeight.getText().toString().equals("")) {
                    rowWeight.setText("" + (1));
                } else {
                    value = Double.parseDouble(rowWeight.getText().toString().replace(decimalSeparator, "."));
                    rowWeight.setText("" + (value + 1));
                }
            }
        }));

        numRows++;
    }

    /**
     * Builds a blank row at index numRows with no name, price or weight text. Unlike the other
     * builders it leaves the price field editable. The typed name and price are what updateRows
     * saves for indices past the vegetable list.
     */
    public void addRow() {
        rowInfo.put(numRows, new SushiRow());
        rowContainer = findViewById(R.id.plateRowVerticalLayout);
        LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams dollarParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams quantityParam = new LinearLayout.LayoutParams(250, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout = new LinearLayout(this);
        layout.setId(numRows);
        layout.setLayoutParams(parentParam);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPaddingRelative(0, getResources().getDimensionPixelOffset(R.dimen.row_top_padding), 0, getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding));
        rowContainer.addView(layout);
        View myView = getLayoutInflater().inflate(R.layout.row_quantity_ledger, null);
        edVeggieName = myView.findViewById(R.id.edVeggieName);
        edPrice = myView.findViewById(R.id.edVeggieAmount);
        edWeight = myView.findViewById(R.id.edWeight);
        tvTotal = myView.findViewById(R.id.tvTotAmt);
        btnMinus = myView.findViewById(R.id.btnMinus);
        btnPlus = myView.findViewById(R.id.btnPlus);

        layout.addView(myView);

        edPrice.setId(numRows + priceOffset);
        edWeight.setId(numRows + numPlatesOffset);
        tvTotal.setId(numRows + rowTotalOffset);
        edVeggieName.setId(numRows + veggieOffset);

        // A price that is only the separator counts as 0; any other text is parsed after swapping
        // the separator for '.'.
        edPrice.addTextChangedListener(new TextWatcherWithEditText(edPrice) {
            @Override
            public void afterTextChanged(Editable s) {
                int row = getEditText().getId() - priceOffset;
                SushiRow rowData = rowInfo.get(row);
                String currentText = getEditText().getText().toString();
                if (currentText.isEmpty() || currentText.equals(decimalSeparator) ) {
                    rowData.setPrice(0);
                } else {
                    double val = Double.parseDouble(currentText.replace(decimalSeparator, "."));
                    rowData.setPrice(val);
                }
                rowInfo.put(row, rowData);
                displayRowTotal(row);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        edWeight.addTextChangedListener(new TextWatcherWithEditText(edWeight) {
            @Override
            public void afterTextChanged(Editable s) {
                int row = getEditText().getId() - numPlatesOffset;

                SushiRow rowData = rowInfo.get(row);
                String currentText = getEditText().getText().toString();
                if (currentText.isEmpty()) {
                    rowData.setNumPlates(0);
                } else {
                    try {
                        double val = Double.parseDouble(currentText.replace(decimalSeparator, "."));
                        rowData.setNumPlates(val);
                    } catch (NumberFormatException e) {

                        e.printStackTrace();
                    }
                }
                rowInfo.put(row, rowData);
                displayRowTotal(row);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        // the +/- buttons change the weight field of their own row
        final TextInputEditText rowWeight = edWeight;

        btnMinus.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rowWeight.getText().toString() == null || rowWeight.getText().toString().equals("")) {
                    rowWeight.setText("" + (0));
                } else {
                    double value = Double.parseDouble(rowWeight.getText().toString().replace(decimalSeparator, "."));
                    if (value > 0) {
                        rowWeight.setText("" + (value - 1));
                    }
                }
            }
        }));

        btnPlus.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double value;
                if (rowWeight.getText().toString() == null || rowWeight.getText().toString().equals("")) {
                    rowWeight.setText("" + (1));
                } else {
                    value = Double.parseDouble(rowWeight.getText().toString().replace(decimalSeparator, "."));
                    rowWeight.setText("" + (value + 1));
                }
            }
        }));

        numRows++;
    }

    /**
     * Adds a blank row until maxTotalRows is reached. Going from one row to two re-enables the
     * remove button, and reaching the limit disables the clicked view.
     */
    public void addRowButton(View v) {
        if (numRows == 1) {
            v = findViewById(R.id.removeRow);
            v.setEnabled(true);
        }
        if (numRows < maxTotalRows) {
            addRow();

            if (numRows == maxTotalRows) {
                v.setEnabled(false);
            }
        }
    }

    /**
     * Inflates the search menu and expands its SearchView at once. Only submitted queries search,
     * in lower case, and returning false lets the SearchView handle the submit in its default way.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);

        myActionMenuItem.expandActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!selectedRestaurantName.equals("")){
                    searchText(query.toLowerCase());
                }
                else {
                    TastyToast.makeText(AddWeight.this, "Select Hotel First", TastyToast.LENGTH_SHORT, TastyToast.WARNING);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Walks container, row LinearLayout, RelativeLayout, LinearLayout, TextInputEditText and
     * requests focus for each field whose lower-case text contains the query, so "tom" matches
     * "Tomato". Each request moves focus, so the last matching field in row order keeps it. Any
     * TextInputEditText at that depth is checked, not only names, and fields nested at other
     * depths are skipped.
     */
    public void searchText(String queryString) {
        try {
            String strText;
            LinearLayout viewParent = findViewById(R.id.plateRowVerticalLayout);

            for (int i = 0; i < viewParent.getChildCount(); ++i) {
                LinearLayout rowLayout = (LinearLayout) viewParent.getChildAt(i);

                for (int j = 0; j < rowLayout.getChildCount(); ++j) {
                    if (rowLayout.getChildAt(j) instanceof RelativeLayout) {
                        RelativeLayout rl = (RelativeLayout) rowLayout.getChildAt(j);
                        for (int k = 0; k < rl.getChildCount(); k++) {
                            if (rl.getChildAt(k) instanceof LinearLayout) {
                                LinearLayout ll = (LinearLayout) rl.getChildAt(k);
                                for (int m = 0; m < ll.getChildCount(); m++) {
                                    if (ll.getChildAt(m) instanceof TextInputEditText) {
                                        TextInputEditText v = (TextInputEditText) ll.getChildAt(m);
                                        {
                                            strText = v.getText().toString().toLowerCase();
                                            if (strText.contains(queryString)) {
                                                v.requestFocus();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The toolbar's up arrow behaves like the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

}
