/*
 * Lets the user pick a hotel, see its vegetable list for the day from Firebase Realtime Database,
 * and edit and save a weight for each vegetable. The hotel spinner is filled from spinner_hotels.
 * Picking a hotel makes showData point mref at dailyList/todaysList/<hotel>, read vegetable names
 * and prices from veggiesList/totalVeggies, track the saved weights and bind a
 * FirebaseRecyclerAdapter. Editable rows are built in code: a row's index is its container's view
 * id and, plus fixed offsets, the ids of its price, weight and total fields, and rowInfo keeps one
 * SushiRow per index from which the totals are summed. Saving writes each row's weight to the
 * child with the same index; when the last index's write succeeds, the rows are cleared and
 * rebuilt with the stored weights. Reset and save need a picked hotel, and the row builders read
 * lists that showData's reads fill asynchronously.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AddWeightNew extends AppCompatActivity {
    Menu nav_menu;

    long amount, weight;

    FirebaseDatabase mfirebaseDatabase;
    /**
     * mref starts at the root node IshwariVegetables and showData repoints it at the picked
     * hotel's node. mref2 stays at that root, and every other path in this class is built from it.
     */
    DatabaseReference mref, mref2;

    EditText edPrice, edWeight, edVeggieName;
    TextView tvTotal;
    String strVegetableName;
    Spinner spnRestaurant;
    String todaysDate;

    /**
     * dS holds the locale's decimal separator as a one-character string. selectedRestaurantName
     * stays empty until a real hotel is picked, and the save and reset buttons test for that empty
     * value.
     */
    String dS,selectedRestaurantName = "";
    /**
     * restaurantList matches the spinner entries index for index, with the placeholder at 0.
     * vegetableList and amountList run in parallel: position i of each comes from the same child
     * of veggiesList/totalVeggies.
     */
    ArrayList<String> restaurantList, vegetableList;
    ArrayList<Double> weightListHotel;
    ArrayList<String> vegetableListHotel;
    ArrayList<Double> totalAmountList,amountListHotel;
    /**
     * weightList holds the picked hotel's saved veggieWeight values in child order. saveWeight
     * rebuilds weightListFinal with one weight per row, and addRow(int) appends each row's
     * starting weight to weightListAdd.
     */
    ArrayList<Double> weightList, weightListFinal, weightListAdd;
    ArrayList<Integer> amountList;

    RecyclerView mRecyclerView;
    FirebaseRecyclerOptions<Models> options;
    FirebaseRecyclerAdapter<Models, ViewHolders> firebaseRecyclerAdapter;
    private Parcelable recyclerViewState;

    Button btnAddHotel, btnSaveWeight, btnResetWeight, btnPlus, btnMinus;

    /**
     * Counts the rows built in code. Rows use indices 0..numRows-1 and a new row takes index
     * numRows, so rows are added and removed only at the end.
     */
    int numRows = 0;
    /**
     * Starts at 8, but picking a hotel and addRow(int) overwrite it with the size of vegetableList.
     */
    int maxDefaultRows = 8;
    /**
     * Sum of every row total. calcAndDisplayTotal recomputes it from zero each time.
     */
    double totalBill = 0;
    /**
     * Maps a row index to its SushiRow, which holds the row's price and weight (numPlates) and
     * supplies getRowTotal. An entry is added before the row's views exist and removed with the
     * row.
     */
    HashMap<Integer, SushiRow> rowInfo = new HashMap<Integer, SushiRow>(10);
    /**
     * View ids for a row's fields are the row index plus an offset, e.g. row 3 gets price 203,
     * weight 303 and total 403. The watchers subtract the same offset to find the row again. With
     * fewer than 100 rows, the container, price, weight and total id ranges stay apart.
     */
    static final int   priceOffset         = 200;
    static final int   spinnerOffset         = 100;
    static final int   numPlatesOffset     = 300;
    static final int   rowTotalOffset     = 400;
    static final float textSize           = 18.0f;
    static final int   maxCharsPlates     = 3;
    static final int   maxCharsName       = 20;
    static final int   maxCharsPrice      = 5;
    /**
     * addRowButton stops adding rows at this count and disables its button.
     */
    static final int   maxTotalRows       = 100;
    static final int   maxLines           = 1;
    static final int   minButtonWidth     = 35;
    static final int   minButtonHeight    = 38;
    static final int   minEmsPlates       = 2;
    static final int   minEmsPrice        = 3;
    /**
     * Always two decimals, e.g. 12.5 prints as "12.50". The default locale's symbols are used, so
     * the separator can be a comma.
     */
    public static DecimalFormat money     = new DecimalFormat("0.00");
    DatabaseReference reference;
    // The hotel list's and the picked hotel's weight listeners, removed when no longer wanted.
    ValueEventListener hotelsListener, weightListener;
    long overAllTotal, totalAmount;
    /**
     * maxValCounter is the number of weights sent by the latest save. updateRows treats index
     * maxValCounter - 1 as the final write.
     */
    int hotelPos = 0,maxValCounter=0;
    /**
     * The first addRow(int) call of this activity only sets this flag. Each later call also
     * appends its weight to weightListAdd.
     */
    boolean isFirstAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_weight_new);

        isFirstAdd = false;

        btnAddHotel = findViewById(R.id.btnAddRestaurant);
        btnSaveWeight = findViewById(R.id.btnSaveWeight);
        btnResetWeight = findViewById(R.id.btnResetWeight);
        mRecyclerView = findViewById(R.id.recyclerView);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        // The toolbar serves as the action bar, and its Up arrow is routed to onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Set Weight");

        // A one-column grid, which lays the items out as a plain vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(AddWeightNew.this, 1));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Get today's date.
        Date now = Calendar.getInstance().getTime();
        // Formats as a four-digit year, two-digit month and two-digit day joined by dashes, using
        // the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        todaysDate = simpleDateFormat.format(now);

        // The loading dialog stays up until the hotel list arrives or its read is cancelled.
        MyCustomProgressDialog.showDialog(AddWeightNew.this, "Loading..!! Please wait..");

        // get decimal separator and store it in dS
        DecimalFormat df = (DecimalFormat)DecimalFormat.getInstance();
        DecimalFormatSymbols decimalFormatSymbols = df.getDecimalFormatSymbols();
        dS = Character.toString(decimalFormatSymbols.getDecimalSeparator());

        spnRestaurant = findViewById(R.id.spnRestroList);
        // Created here because addRow(int) appends to it without a null check.
        weightListAdd = new ArrayList<>();

        mfirebaseDatabase = FirebaseDatabase.getInstance();
        // Both references point at the same root for now. Only mref is moved later.
        mref = mfirebaseDatabase.getReference("IshwariVegetables");
        mref2 = mfirebaseDatabase.getReference("IshwariVegetables");

        // The listener below fires once with the current data and again on every change under
        // spinner_hotels, each time rebuilding the spinner from scratch.
        DatabaseReference hotelsRef = mref.child("spinner_hotels");

                // Read from the database
                hotelsListener = hotelsRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        try {
                            // A fresh list and adapter are built on each update. Index 0 is a
                            // placeholder that the selection listener ignores, so two hotels give
                            // ["SELECT HOTEL", first, second].
                            restaurantList = new ArrayList<>();
                            restaurantList.add("SELECT HOTEL");

                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                String spinnerName = ds.child("spinnerName").getValue(String.class);
                                restaurantList.add(spinnerName);
                            }
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AddWeightNew.this,
                                    android.R.layout.simple_spinner_item, restaurantList);
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spnRestaurant.setAdapter(arrayAdapter);

                            MyCustomProgressDialog.dismissDialog(AddWeightNew.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // Failed to read value: close the loading dialog.
                        MyCustomProgressDialog.dismissDialog(AddWeightNew.this);
                    }
                });

        spnRestaurant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so selecting it changes neither the picked hotel
                // nor the list.
                if (i > 0) {
                    System.out.println("RAKSHAK_LOG position " + i);
                    selectedRestaurantName = restaurantList.get(i);
                    // showData has just built a new adapter, so this notification goes to that new
                    // adapter.
                    showData();
                    firebaseRecyclerAdapter.notifyItemChanged(i);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        btnSaveWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Empty only until a real hotel has been picked in the spinner.
                    if (selectedRestaurantName.equals("")) {
                        TastyToast.makeText(AddWeightNew.this, "Select Hotel First", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                    } else {
                        // Confirm before saving
                        SweetAlertDialog builder = new SweetAlertDialog(AddWeightNew.this, SweetAlertDialog.WARNING_TYPE);
                        builder.setTitle("Alert");
                        builder.setContentText("Are you sure you want to save this data?");
                        builder.setCancelable(true);

                        builder.setConfirmButton("YES", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    // The progress dialog is closed by the last write's success
                                    // callback, or by saveWeight when it writes nothing.
                                    MyCustomProgressDialog.showDialog(AddWeightNew.this, "Saving Data.. Please Wait..!!");
                                    saveWeight();
                                    builder.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        builder.setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                builder.dismiss();
                            }
                        });

                        builder.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnResetWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rows are rebuilt from the picked hotel's vegetables, so a hotel comes first.
                if (selectedRestaurantName.equals("")) {
                    TastyToast.makeText(AddWeightNew.this, "Select Hotel First", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                    return;
                }
                try {
                    MyCustomProgressDialog.showDialog(AddWeightNew.this, "Loading..");
                    // The count is copied first because removeRowsInLoop lowers numRows. Testing i
                    // < numRows instead would stop halfway: with 4 rows the loop would end at i =
                    // 2 and leave 2 rows.
                    int numRowsNow = numRows;
                    if (numRows > 0) {
                        for (int i = 0; i < numRowsNow; i ++) {
                            removeRowsInLoop();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The rebuild runs one second later on the looper of the thread that created
                    // the Handler, here the main thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // maxDefaultRows is the size of vegetableList once showData's read has
                            // arrived, and 8 before that.
                            for (int i = 0; i < maxDefaultRows; i ++) {
                                addRow2(i);

                                // The dialog closes right after the last row is built, e.g. after
                                // addRow2(4) when there are five vegetables.
                                if ((maxDefaultRows - 1) == i) {
                                    MyCustomProgressDialog.dismissDialog(AddWeightNew.this);
                                }
                            }
                            // The grand total is drawn once more after all rows exist.
                            calcAndDisplayTotal();
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs each time a real hotel is picked. It starts three reads and builds a new list adapter;
     * none of the reads waits for another, so the lists they fill may arrive in any order.
     */
    private void showData() {
        // mref is set to the picked hotel's node (built from the root mref2), so the list and the
        // search read below it. The previous hotel's weight listener is removed first.
        if (weightListener != null) mref.removeEventListener(weightListener);
        mref = mref2.child("dailyList").child("todaysList").child(selectedRestaurantName);
        // Each child of the hotel's node becomes one Models item in the list.
        options = new FirebaseRecyclerOptions.Builder<Models>().setQuery(mref, Models.class).build();

        // Reset and the reload after saving build their rows from these lists.
        mref2.child("veggiesList").child("totalVeggies").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both lists are replaced rather than appended to, so switching hotels never mixes
                // entries. A child without veggieAmount adds null to amountList.
                vegetableList = new ArrayList<>();
                amountList = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    vegetableList.add(snapshot.child("veggieName").getValue(String.class));
                    amountList.add(snapshot.child("veggieAmount").getValue(Integer.class));
                }
                // The reset and post-save reload loops use this count as their number of rows.
                maxDefaultRows = vegetableList.size();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Kept registered while this hotel is picked, so the weights just saved are there for the
        // reload.
        weightListener = mref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Rebuilt on every change under the hotel's node. Position i is the i-th child in
                // the database's child order, which lets addRow(int) pair it with vegetableList by
                // index.
                weightList = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    weightList.add(snapshot.child("veggieWeight").getValue(Double.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // A one-time read that only tells the user, by toast, whether the hotel's node holds any
        // data.
        mref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    Toast.makeText(AddWeightNew.this, "data exists", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddWeightNew.this, "No data exists", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Stopping the old adapter means only the new one keeps receiving updates.
        if (firebaseRecyclerAdapter != null) firebaseRecyclerAdapter.stopListening();
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Models, ViewHolders>(options) {
            @Override
            protected void onBindViewHolder(ViewHolders holder, int position, final Models model) {

                // Each item shows the vegetable's name, amount and weight from its Models object.
                holder.setDetails(getApplicationContext(), model.getVeggieName(), model.getVeggieAmount(), model.getVeggieWeight());
            }

            @Override
            public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quantity_ledger, parent, false);
                ViewHolders viewHolder = new ViewHolders(itemView);
                // The loading dialog is closed as soon as the first item view is created.
                MyCustomProgressDialog.dismissDialog(AddWeightNew.this);
                viewHolder.setOnClickListener(new ViewHolders.ClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                });
                return viewHolder;
            }
        };

        mRecyclerView.setLayoutManager(new GridLayoutManager(AddWeightNew.this, 1));
        // The adapter starts listening before it is attached, so items appear as soon as data
        // arrives.
        firebaseRecyclerAdapter.startListening();
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);

        // The new layout manager's state is saved and restored immediately.
        recyclerViewState = mRecyclerView.getLayoutManager().onSaveInstanceState();
        mRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
    }

    /**
     * Click handler for the add-row control. It enables the removeRow view when a second row is
     * about to exist, adds a blank row while there are fewer than 100, and disables the clicked
     * view on reaching 100. With 99 rows, one click adds row 99 and disables the button.
     */
    public void addRowButton(View v) {
        if (numRows == 1) {
            findViewById(R.id.removeRow).setEnabled(true);
        }

        if (numRows < maxTotalRows) {
            addRow();

            if (numRows == maxTotalRows) {
                v.setEnabled(false);
            }
        }
    }

    /**
     * Click handler that keeps at least one row. It removes the last row only while more than one
     * exists, and disables the clicked view when one row is left. With 2 rows, a click removes row
     * 1 and disables the button.
     */
    public void removeRowButton(View v) {
        if (numRows == maxTotalRows) {
            findViewById(R.id.addRow).setEnabled(true);
        }
        if (numRows > 1) {
            // The pre-decrement makes numRows the index, and so the container id, of the last row
            // before the lookup.
            LinearLayout row = (LinearLayout)findViewById(--numRows);

            ((ViewManager)row.getParent()).removeView(row);
            // Removing the entry keeps rowInfo from holding a key past the last row.
            rowInfo.remove(numRows);

            calcAndDisplayTotal();

            if (numRows == 1) {
                v.setEnabled(false);
            }
        }
    }

    /**
     * Sums getRowTotal over rows 0..numRows-1 and shows the result with two decimals, e.g. row
     * totals 12.5 and 30 show "42.50". A missing rowInfo entry throws inside the try; the
     * exception is printed and the label keeps its old text.
     */
    public void calcAndDisplayTotal() {
        try {
            totalBill = 0;
            for (int row = 0; row < numRows; row++) {
                SushiRow info = rowInfo.get(row);
                totalBill += info.getRowTotal();
            }
            ((TextView)findViewById(R.id.totalBillCost)).setText(money.format(totalBill));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the last row's container from its parent along with its rowInfo entry, then redraws
     * the grand total. Callers call it once per existing row.
     */
    public void removeRowsInLoop() {
        try {
            LinearLayout row = (LinearLayout)findViewById(--numRows);

            ((ViewManager)row.getParent()).removeView(row);
            rowInfo.remove(numRows);
            calcAndDisplayTotal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one row's total in the view at row + 400, then refreshes the grand total, so any field
     * change updates both.
     */
    public void displayRowTotal(int row) {
        try {
            SushiRow    info  = rowInfo.get(row);
            TextView    rowTotal  = (TextView)findViewById(row + rowTotalOffset);
            double      total = info.getRowTotal();

            rowTotal.setText(money.format(total));
            calcAndDisplayTotal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the row's weight cast to int, e.g. 2.7 shows "2". If the row has a weight watcher,
     * that setText fires it and the watcher stores the truncated value back.
     */
    public void displayNumPlates(int row) {
        SushiRow    info  = rowInfo.get(row);
        EditText    plate = (EditText)findViewById(row + numPlatesOffset);

        plate.setText(String.format(Locale.getDefault(), "%d", (int)info.getNumPlates()));
        displayRowTotal(row);
    }

    /**
     * Builds a blank row at index numRows. The rowInfo entry is created first because the watchers
     * look it up by index, and numRows goes up only at the end so every id set here uses this
     * row's index.
     */
    public void addRow() {
        // create mapping between a new key and a row information container
        rowInfo.put(numRows, new SushiRow());

        // Get parent layout that holds key name and number of plates columns
        final LinearLayout key_plates_parent = (LinearLayout)findViewById(R.id.plateRowVerticalLayout);

        // Set input row parent layout parameters
        LayoutParams platesLayoutParams = new LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams.WRAP_CONTENT);


        LayoutParams editTextFieldLayoutParams = new LayoutParams(LayoutParams
                .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        LayoutParams textViewLayoutParams = new LayoutParams(250, LayoutParams
                .WRAP_CONTENT);

        // Create the parent linear layout for each input row
        LinearLayout platesLayout = new LinearLayout(this);
        // The container's id is the row index, which removeRowButton and removeRowsInLoop use to
        // find it.
        platesLayout.setId(numRows);
        platesLayout.setLayoutParams(platesLayoutParams);
        platesLayout.setOrientation(LinearLayout.HORIZONTAL);
        platesLayout.setPaddingRelative(0,
                getResources().getDimensionPixelOffset(R.dimen.row_top_padding),
                0,
                getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding));
        key_plates_parent.addView(platesLayout);

        View vRow = getLayoutInflater().inflate(R.layout.row_quantity_ledger, null);

        // These fields are overwritten by every row built, so afterwards they point at the last
        // row's views. The per-row handlers below use their own references instead.
        edVeggieName = vRow.findViewById(R.id.edVeggieName);
        edPrice = vRow.findViewById(R.id.edVeggieAmount);
        edWeight = vRow.findViewById(R.id.edWeight);
        tvTotal = vRow.findViewById(R.id.tvTotAmt);
        btnMinus = vRow.findViewById(R.id.btnMinus);
        btnPlus = vRow.findViewById(R.id.btnPlus);

        platesLayout.addView(vRow);

        // Create a hashmap key for the key-value pair and identify the row

        edPrice.setId(numRows + priceOffset);
        edWeight.setId(numRows + numPlatesOffset);
        tvTotal.setId(numRows + rowTotalOffset);

        edPrice.addTextChangedListener
                (new TextWatcherWithEditText(edPrice) {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }
                    @Override
                    public void afterTextChanged(Editable s) {
                        // The row comes from the watcher's own view id, so the same code serves
                        // every row, e.g. id 205 gives row 5.
                        int        id    = getEditText().getId() - priceOffset;
                        SushiRow info  = rowInfo.get(id);
                        String     price = getEditText().getText().toString();

                        // Empty text or a lone separator counts as price 0, so typing the
                        // separator first does not throw.
                        if (price.isEmpty() || price.equals(dS)) {
                            info.setPrice(0.0);
                        } else {
                            try {
                                // With dS "," the text "12,5" becomes "12.5" and is parsed as
                                // 12.5. Text that cannot be parsed leaves the previous price in
                                // place, but the total is still redrawn.
                                info.setPrice(Double.parseDouble(price.replace(dS, ".")));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        rowInfo.put(id, info);
                        displayRowTotal(id);
                    }
                });

        edWeight.addTextChangedListener(
                new TextWatcherWithEditText(edWeight) {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Same scheme as the price watcher, using offset 300. An empty weight
                        // field counts as 0.
                        int        id    = getEditText().getId() - numPlatesOffset;
                        SushiRow info  = rowInfo.get(id);
                        String     plate = getEditText().getText().toString();

                        if (plate.isEmpty()) {
                            info.setNumPlates(0);
                        } else {
                            try {
                                info.setNumPlates(Double.parseDouble(plate.replace(dS, ".")));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        rowInfo.put(id, info);
                        displayRowTotal(id);
                    }
                });

        // The buttons of this row act on this row's weight field
        final EditText rowWeight = edWeight;

        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText().toString() never returns null, so the empty-string test decides the
                // branch.
                if (rowWeight.getText().toString() != null && !rowWeight.getText().toString().equals("")) {
                    double weight = Double.parseDouble(rowWeight.getText().toString().replace(dS, "."));

                    // Steps down by 1 only while the weight is above zero. An empty field becomes
                    // "0".
                    if (weight > 0) {
                        weight = weight - 1;
                        // Double concatenation always writes '.', e.g. 3 becomes "3.0", whatever
                        // the locale. The setText fires the weight watcher, which updates the row
                        // total.
                        rowWeight.setText(weight + "");
                    }
                } else {
                    int weight = 0;
                    rowWeight.setText(weight + "");
                }
            }
        });

        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field becomes "1"; otherwise the weight goes up by 1, e.g. "1" becomes
                // "2.0".
                if (rowWeight.getText().toString() != null && !rowWeight.getText().toString().equals("")) {
                    double weight = Double.parseDouble(rowWeight.getText().toString().replace(dS, "."));
                    weight = weight + 1;

                    rowWeight.setText(weight + "");

                } else {
                    int weight = 1;
                    rowWeight.setText(weight + "");
                }
            }
        });

        numRows++;
    }

    /**
     * Builds the row for vegetable pos during a reset. The name and price come from the lists
     * filled by showData and the weight starts empty. pos must be smaller than the size of both
     * vegetableList and amountList.
     */
    public void addRow2(int pos) {
        // create mapping between a new key and a row information container
        rowInfo.put(numRows, new SushiRow());

        // Get parent layout that holds key name and number of plates columns
        final LinearLayout key_plates_parent = (LinearLayout)findViewById(R.id.plateRowVerticalLayout);

        // Set input row parent layout parameters
        LayoutParams platesLayoutParams = new LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Create the parent linear layout for each input row
        LinearLayout platesLayout = new LinearLayout(this);
        platesLayout.setId(numRows);
        platesLayout.setLayoutParams(platesLayoutParams);
        platesLayout.setOrientation(LinearLayout.HORIZONTAL);
        platesLayout.setPaddingRelative(0,
                getResources().getDimensionPixelOffset(R.dimen.row_top_padding),
                0,
                getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding));
        key_plates_parent.addView(platesLayout);

        View vRow = getLayoutInflater().inflate(R.layout.row_quantity_ledger, null);

        edVeggieName = vRow.findViewById(R.id.edVeggieName);
        edPrice = vRow.findViewById(R.id.edVeggieAmount);
        edWeight = vRow.findViewById(R.id.edWeight);
        tvTotal = vRow.findViewById(R.id.tvTotAmt);
        btnMinus = vRow.findViewById(R.id.btnMinus);
        btnPlus = vRow.findViewById(R.id.btnPlus);

        platesLayout.addView(vRow);

        edVeggieName.setText(vegetableList.get(pos));
        // A null Integer concatenates to the text "null", which the price check below turns into
        // 0.
        edPrice.setText(amountList.get(pos) + "");
        // The weight field starts empty, so each reset row begins at weight 0.
        if (weightList.size() >= 1 && vegetableList.size() <= weightList.size()) {
            edWeight.setText("");
        } else {
            edWeight.setText("");
        }

        // Create a hashmap key for the key-value pair and identify the row

        edPrice.setId(numRows + priceOffset);
        edWeight.setId(numRows + numPlatesOffset);
        tvTotal.setId(numRows + rowTotalOffset);

        // Get plate key and save that information to the hashmap
        final int   plateId   = edWeight.getId() - numPlatesOffset;
        SushiRow plateInfo = rowInfo.get(plateId);
        String      plateStr = edWeight.getText().toString();

        // Initialize the key hashmap with the data from the respective EditText field
        if (plateStr.isEmpty()) {
            plateInfo.setNumPlates(0);
        } else {
            try {
                plateInfo.setNumPlates(Double.parseDouble(plateStr));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        rowInfo.put(plateId, plateInfo);
        // The total is drawn after the weight and again after the price, so the second call shows
        // both.
        displayRowTotal(plateId);

        // Get key for price EditText view field store in hashmap
        final int   priceId   = edPrice.getId() - priceOffset;
        SushiRow priceInfo = rowInfo.get(priceId);
        String      priceStr  = edPrice.getText().toString();

        // Initialize the hashmap for prices with data from the respective EditText view
        if (priceStr.isEmpty() || priceStr.equals(dS) || priceStr.equals("null")) {
            priceInfo.setPrice(0.0);
        } else {
            try {
                // Text made from an Integer has no separator and parses directly, e.g. "40" gives
                // 40.0.
                priceInfo.setPrice(Double.parseDouble(priceStr));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        rowInfo.put(priceId, priceInfo);
        displayRowTotal(priceId);

        // The name, price and total views take no focus or clicks, so only the weight field and
        // the two step buttons change a row.
        edVeggieName.setFocusable(false);
        edVeggieName.setClickable(false);
        edPrice.setFocusable(false);
        edPrice.setClickable(false);
        tvTotal.setFocusable(false);
        tvTotal.setClickable(false);

        edPrice.addTextChangedListener
                (new TextWatcherWithEditText(edPrice) {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }
                    @Override
                    public void afterTextChanged(Editable s) {
                        int        id    = getEditText().getId() - priceOffset;
                        SushiRow info  = rowInfo.get(id);
                        String     price = getEditText().getText().toString();

                        if (price.isEmpty() || price.equals(dS)) {
                            info.setPrice(0.0);
                        } else {
                            info.setPrice(Double.parseDouble(price));
                        }
                        rowInfo.put(id, info);
                        displayRowTotal(id);
                    }
                });

        edWeight.addTextChangedListener(
                new TextWatcherWithEditText(edWeight) {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Keeps the row's weight in rowInfo in step with the field, which
                        // saveWeight later reads.
                        int        id    = getEditText().getId() - numPlatesOffset;
                        SushiRow info  = rowInfo.get(id);
                        String     plate = getEditText().getText().toString();

                        if (plate.isEmpty()) {
                            info.setNumPlates(0);
                        } else {
                            try {
                                info.setNumPlates(Double.parseDouble(plate.replace(dS, ".")));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        rowInfo.put(id, info);
                        displayRowTotal(id);
                    }
                });

        // The buttons of this row act on this row's weight field
        final EditText rowWeight = edWeight;

        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same stepping as in addRow: an empty field becomes "0", and otherwise the weight
                // drops by 1 while it is above zero.
                if (rowWeight.getText().toString() != null && !rowWeight.getText().toString().equals("")) {
                    double weight = Double.parseDouble(rowWeight.getText().toString().replace(dS, "."));

                    if (weight > 0) {
                        weight = weight - 1;
                        rowWeight.setText(weight + "");
                    }
                } else {
                    int weight = 0;
                    rowWeight.setText(weight + "");
                }
            }
        });

        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field becomes "1"; otherwise the weight goes up by 1.
                if (rowWeight.getText().toString() != null && !rowWeight.getText().toString().equals("")) {
                    double weight = Double.parseDouble(rowWeight.getText().toString().replace(dS, "."));
                    weight = weight + 1;

                    rowWeight.setText(weight + "");

                } else {
                    int weight = 1;
                    rowWeight.setText(weight + "");
                }
            }
        });

        numRows++;
    }

    /**
     * Writes weightListFinal[pos] to dailyList/todaysList/<hotel>/<pos>/veggieWeight.
     * updateChildren changes only that key and leaves the child's other fields, so row 2 updates
     * child "2". weightListFinal must already be filled by saveWeight.
     */
    public void updateRows(final int pos) {
        Map<String, Object> taskMap = new HashMap<String, Object>();
        taskMap.put("veggieWeight", weightListFinal.get(pos));

        mref2.child("dailyList").child("todaysList").child(selectedRestaurantName).child(String.valueOf(pos)).updateChildren(taskMap)

                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {

                        // Each write has its own callback, and only the one for the last index,
                        // e.g. 4 when there are five rows, shows the result and reloads. The other
                        // callbacks do nothing on success.
                        if ((maxValCounter - 1) == pos) {
                            MyCustomProgressDialog.dismissDialog(AddWeightNew.this);
                            TastyToast.makeText(AddWeightNew.this, "Data Updated", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);

                            final SweetAlertDialog builder = new SweetAlertDialog(AddWeightNew.this, SweetAlertDialog.SUCCESS_TYPE);
                            builder.setTitle("Success");
                            builder.setContentText("All your changes have been updated..");
                            builder.setCancelable(true);

                            builder.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    builder.dismiss();

                                    try {
                                        MyCustomProgressDialog.showDialog(AddWeightNew.this, "Loading..");
                                        // The count is copied for the same reason as in reset:
                                        // removeRowsInLoop lowers numRows as it runs.
                                        int numRowsNow = numRows;
                                        if (numRows > 0) {
                                            for (int i = 0; i < numRowsNow; i ++) {
                                                removeRowsInLoop();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        Handler handler = new Handler();
                                        // After one second the rows are rebuilt with addRow(int),
                                        // which fills the weights from weightList as kept current
                                        // by showData's weightListener.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                for (int i = 0; i < maxDefaultRows; i ++) {
                                                    addRow(i);

                                                    // addRow(int) also posts a second dismissal two
                                                    // seconds after its last row.
                                                    if ((maxDefaultRows - 1) == i) {
                                                        MyCustomProgressDialog.dismissDialog(AddWeightNew.this);
                                                    }
                                                }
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
                })

                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();

                        // Shows the exception's text in the error toast.
                        TastyToast.makeText(getApplicationContext(), "Error: " + e, TastyToast.LENGTH_SHORT, TastyToast.ERROR);

                        final SweetAlertDialog builder = new SweetAlertDialog(AddWeightNew.this, SweetAlertDialog.ERROR_TYPE);
                        builder.setTitle("Error");
                        builder.setContentText("Something went wrong..");
                        builder.setCancelable(true);

                        builder.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                builder.dismiss();
                                // Finishing and starting the same intent gives a new activity
                                // built from scratch, so rows not yet saved are lost.
                                AddWeightNew.this.finish();
                                startActivity(getIntent());
                            }
                        });

                        builder.show();
                    }
                });

    }

    /**
     * Collects each row's weight, in row order, into weightListFinal and starts one write per row.
     * Row i goes to the child named i, so rows and children must line up by index.
     */
    public void saveWeight() {
        try {
            weightListFinal = new ArrayList<>();

            for (int row = 0; row < numRows; row++) {
                SushiRow info = rowInfo.get(row);
                double weight = info.getNumPlates();

                weightListFinal.add(weight);
            }

            // Equal to numRows; updateRows uses it to recognise the last write.
            maxValCounter = weightListFinal.size();

            // With zero rows nothing is written: the progress dialog closes and the user gets an
            // error toast.
            if (numRows > 0) {
                // Each updateRows call only starts an asynchronous write, so this loop returns
                // before any write has finished.
                for (int i = 0; i < numRows; i++) {
                    updateRows(i);
                }
            } else {
                MyCustomProgressDialog.dismissDialog(AddWeightNew.this);
                TastyToast.makeText(AddWeightNew.this, "Not Enough Data to Upload", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
            }
        } catch (Exception e) {
            // Any exception here closes the progress dialog, which would otherwise stay open.
            e.printStackTrace();
            MyCustomProgressDialog.dismissDialog(AddWeightNew.this);
        }
    }

    /**
     * Builds row pos after a save. The weight comes from weightList when it has at least as many
     * entries as vegetableList, otherwise it is "1". With five vegetables and five weights, row 2
     * shows weightList[2], e.g. "2.5"; with three weights every row shows "1".
     */
    public void addRow(int pos) {
        // Recomputed on every call, and the calling loop reads it as its bound.
        maxDefaultRows = vegetableList.size();

        // For the last row, a dismissal of the dialog is posted two seconds later.
        if (maxDefaultRows - 1 == pos) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyCustomProgressDialog.dismissDialog(AddWeightNew.this);
                }
            }, 2000);
        }

        // create mapping between a new key and a row information container
        rowInfo.put(numRows, new SushiRow());

        // Get parent layout that holds key name and number of plates columns
        final LinearLayout key_plates_parent = (LinearLayout)findViewById(R.id.plateRowVerticalLayout);

        // Set input row parent layout parameters
        LayoutParams platesLayoutParams = new LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Create the parent linear layout for each input row
        LinearLayout platesLayout = new LinearLayout(this);
        platesLayout.setId(numRows);
        platesLayout.setLayoutParams(platesLayoutParams);
        platesLayout.setOrientation(LinearLayout.HORIZONTAL);
        platesLayout.setPaddingRelative(0,
                getResources().getDimensionPixelOffset(R.dimen.row_top_padding),
                0,
                getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding));
        key_plates_parent.addView(platesLayout);

        View vRow = getLayoutInflater().inflate(R.layout.row_quantity_ledger, null);

        edVeggieName = vRow.findViewById(R.id.edVeggieName);
        edPrice = vRow.findViewById(R.id.edVeggieAmount);
        edWeight = vRow.findViewById(R.id.edWeight);
        tvTotal = vRow.findViewById(R.id.tvTotAmt);
        btnMinus = vRow.findViewById(R.id.btnMinus);
        btnPlus = vRow.findViewById(R.id.btnPlus);

        platesLayout.addView(vRow);

        edVeggieName.setText(vegetableList.get(pos));
        edPrice.setText(amountList.get(pos) + "");
        if (weightList.size() >= 1 && vegetableList.size() <= weightList.size()) {
            // Double concatenation gives text such as "2.0", which Double.parseDouble reads below
            // without replacing the separator.
            edWeight.setText(weightList.get(pos) + "");
        } else {
            edWeight.setText("1");
        }

        // Create a hashmap key for the key-value pair and identify the row

        edPrice.setId(numRows + priceOffset);
        edWeight.setId(numRows + numPlatesOffset);
        tvTotal.setId(numRows + rowTotalOffset);

        // Get plate key and save that information to the hashmap
        final int   plateId   = edWeight.getId() - numPlatesOffset;
        SushiRow plateInfo = rowInfo.get(plateId);
        String      plateStr = edWeight.getText().toString();

        // Initialize the key hashmap with the data from the respective EditText field
        if (plateStr.isEmpty()) {
            plateInfo.setNumPlates(0);
        } else {
            try {
                plateInfo.setNumPlates(Double.parseDouble(plateStr));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        rowInfo.put(plateId, plateInfo);
        displayRowTotal(plateId);

        // Get key for price EditText view field store in hashmap
        final int   priceId   = edPrice.getId() - priceOffset;
        SushiRow priceInfo = rowInfo.get(priceId);
        String      priceStr  = edPrice.getText().toString();

        // Initialize the hashmap for prices with data from the respective EditText view
        if (priceStr.isEmpty() || priceStr.equals(dS) || priceStr.equals("null")) {
            priceInfo.setPrice(0.0);
        } else {
            try {
                priceInfo.setPrice(Double.parseDouble(priceStr));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        rowInfo.put(priceId, priceInfo);
        displayRowTotal(priceId);

        // The first call of the activity's life skips the append; each later call adds this row's
        // starting weight.
        if (isFirstAdd) {
            weightListAdd.add(Double.valueOf(edWeight.getText().toString()));
        } else {
            isFirstAdd = true;
        }

        edVeggieName.setFocusable(false);
        edVeggieName.setClickable(false);
        edPrice.setFocusable(false);
        edPrice.setClickable(false);
        tvTotal.setFocusable(false);
        tvTotal.setClickable(false);

        edPrice.addTextChangedListener
                (new TextWatcherWithEditText(edPrice) {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }
                    @Override
                    public void afterTextChanged(Editable s) {
                        int        id    = getEditText().getId() - priceOffset;
                        SushiRow info  = rowInfo.get(id);
                        String     price = getEditText().getText().toString();

                        if (price.isEmpty() || price.equals(dS)) {
                            info.setPrice(0.0);
                        } else {
                            info.setPrice(Double.parseDouble(price));
                        }
                        rowInfo.put(id, info);
                        displayRowTotal(id);
                    }
                });

        edWeight.addTextChangedListener(
                new TextWatcherWithEditText(edWeight) {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }
                    @Override
                    public void afterTextChanged(Editable s) {
                        int        id    = getEditText().getId() - numPlatesOffset;
                        SushiRow info  = rowInfo.get(id);
                        String     plate = getEditText().getText().toString();

                        if (plate.isEmpty()) {
                            info.setNumPlates(0);
                        } else {
                            try {
                                info.setNumPlates(Double.parseDouble(plate.replace(dS, ".")));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        rowInfo.put(id, info);
                        displayRowTotal(id);
                    }
                });

        // The buttons of this row act on this row's weight field
        final EditText rowWeight = edWeight;

        // Same stepping as the other row builders: the weight drops by 1 only while above zero,
        // and an empty field becomes "0".
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rowWeight.getText().toString() != null && !rowWeight.getText().toString().equals("")) {
                    double weight = Double.parseDouble(rowWeight.getText().toString().replace(dS, "."));

                    if (weight > 0) {
                        weight = weight - 1;
                        rowWeight.setText(weight + "");
                    }
                } else {
                    int weight = 0;
                    rowWeight.setText(weight + "");
                }
            }
        });

        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rowWeight.getText().toString() != null && !rowWeight.getText().toString().equals("")) {
                    double weight = Double.parseDouble(rowWeight.getText().toString().replace(dS, "."));
                    weight = weight + 1;

                    rowWeight.setText(weight + "");

                } else {
                    int weight = 1;
                    rowWeight.setText(weight + "");
                }
            }
        });

        numRows++;
    }

    private void firebaseSearch(String searchText){
        String query = searchText.toLowerCase();
        Query firebaseSearchQuery = mref.orderByChild("search").startAt(query).endAt(query+"\uf8ff");

        options = new FirebaseRecyclerOptions.Builder<Models>().setQuery(firebaseSearchQuery, Models.class).build();

        // Stopping the old adapter means only the search results keep receiving updates.
        if (firebaseRecyclerAdapter != null) firebaseRecyclerAdapter.stopListening();
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Models, ViewHolders>(options) {
            @Override
            protected void onBindViewHolder(ViewHolders holder, int position, final Models model) {
                holder.setDetails(getApplicationContext(), model.getVeggieName(), model.getVeggieAmount(), model.getVeggieWeight());
            }

            @Override
            public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quantity_ledger, parent, false);
                ViewHolders viewHolder = new ViewHolders(itemView);
                // As in showData, creating the first item view closes the loading dialog.
                MyCustomProgressDialog.dismissDialog(AddWeightNew.this);
                viewHolder.setOnClickListener(new ViewHolders.ClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {}

                    @Override
                    public void onItemLongClick(View view, int position) {}
                });
                return viewHolder;
            }
        };

        mRecyclerView.setLayoutManager(new GridLayoutManager(AddWeightNew.this, 1));
        // Listening starts before the adapter is attached, as in showData.
        firebaseRecyclerAdapter.startListening();
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);

        recyclerViewState = mRecyclerView.getLayoutManager().onSaveInstanceState();
        mRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
    }

    /**
     * Inflates the search menu and expands the search field at once, so it is open as soon as the
     * menu is built.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu and make SEARCH the default action...
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem search = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);

        search.expandActionView();

        search(searchView);


        return super.onCreateOptionsMenu(menu);
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting runs the same search with the full text.
                firebaseSearch(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A new query and adapter are built on every keystroke; the previous adapter stops
                // listening. Returning false leaves the SearchView's default handling in place.
                firebaseSearch(newText);
                return false;
            }
        });

    }

    /**
     * The Up arrow behaves exactly like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Detaches the Firebase listeners and the adapter. hotelsListener is removed from
     * root/spinner_hotels, where it was added. weightListener was registered on the current mref,
     * because showData reassigns mref before registering it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mref2.child("spinner_hotels").removeEventListener(hotelsListener);
        if (weightListener != null) mref.removeEventListener(weightListener);
        if (firebaseRecyclerAdapter != null) firebaseRecyclerAdapter.stopListening();
    }

    /**
     * Only forwards the pointer-capture change to the superclass.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
