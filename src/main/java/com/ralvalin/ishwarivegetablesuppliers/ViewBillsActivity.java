/*
 * Shows a previously saved receipt for one hotel on one picked day and turns it into a printed
 * bill, a PDF or a stored daily total. The date picker sets strDateSubmit and enables the hotel
 * spinner. Choosing a hotel reads that day's entries from Firebase into four parallel lists, and
 * addRow(int) turns each entry into a read-only row whose values are kept in rowInfo under the row
 * index. Every output reads rowInfo through the row count numRows and the grand total totalBill: a
 * plain-text bill written to a Bluetooth socket that must first be connected from the menu, an
 * iText PDF built in an AsyncTask, and a timer-driven pass over hotels and days that writes
 * per-day totals back to Firebase. The bill number is the per-hotel value when one exists, else
 * the global counter.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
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

/**
 * Implements Runnable so that run() can be the body of the Bluetooth connect thread started from
 * onActivityResult.
 */
public class ViewBillsActivity extends AppCompatActivity implements Runnable {
    Button mPrint, mDisc, mScan, btnPrintInvoice, btnSharePdf, btnMigrateData;

    /**
     * strDateSubmit holds the picked day as yyyy-MM-dd and is only set by the date picker; it is
     * the path segment for the receipt and per-hotel bill number lookups and the date shown on the
     * bill and PDF header.
     */
    String strDateSubmit, strDate;

    BluetoothAdapter mBluetoothAdapter;
    /**
     * Service UUID passed to createRfcommSocketToServiceRecord in run().
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    private ProgressDialog mBluetoothConnectProgressDialog;
    /**
     * Stays null until a device has been chosen and run() has created the socket, and is set
     * back to null when connecting fails; printCustomReciept refuses to print while it is null.
     */
    private BluetoothSocket mBluetoothSocket;
    BluetoothDevice mBluetoothDevice;

    /**
     * The two request codes let onActivityResult tell the device-list result apart from the
     * enable-Bluetooth result.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    protected static final String TAG = "TAG";
    ArrayList<String> restaurantList;
    Spinner spnRestaurant;
    TextView tvDate, tvdataNotAvailable;
    /**
     * Built during construction on the main thread, so it runs handleMessage there; the connect
     * thread posts an empty message here because the dialog and toast must be touched from the UI
     * thread. Every message dismisses the connect dialog; message 0 reports a connection, any
     * other a failure.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mBluetoothConnectProgressDialog.dismiss();
            if (msg.what == 0) {
                Toast.makeText(ViewBillsActivity.this, "DeviceConnected", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ViewBillsActivity.this, "DeviceNotConnected", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Number of rows on screen and also the index the next row will get; row i has layout id i,
     * child ids i plus an offset and rowInfo key i. Rows are only added and removed at the end, so
     * keys always run densely from 0 to numRows-1, which the total and output loops rely on.
     */
    int numRows = 0;
    /**
     * Overwritten with the number of loaded entries before rows are built; addRow(int) compares
     * against it to find the last row.
     */
    int maxDefaultRows = 8;
    static final int minButtonHeight = 38, maxLines = 1, minEmsPrice = 3,
            minEmsPlates = 2;
    static final int minButtonWidth = 35;
    static final int vegetableOffset = 500;

    /**
     * Two-decimal formatter for row and grand totals, e.g. 42.5 is shown as 42.50; shared by all
     * rows.
     */
    public static DecimalFormat money = new DecimalFormat("0.00");
    public static final String[] BLUETOOTH_PERMISSIONS_S = {
            android.Manifest.permission.BLUETOOTH_SCAN,
            android.Manifest.permission.BLUETOOTH_CONNECT
    };
    // set default text size
    static final float textSize = 18;
    /**
     * Grand total recomputed from rowInfo by calcAndDisplayTotal; the printed bill, the PDF total
     * row and the migration write all read it as a raw double.
     */
    double totalBill = 0.00;

    /**
     * Day-of-month counter for the migration pass; reset to 5 at the start of each hotel and
     * advanced once per inner tick.
     */
    int positionPassed = 5;
    /**
     * Set to 1 at every Migrate Data press so the migration pass skips the "SELECT HOTEL"
     * placeholder at index 0 of restaurantList.
     */
    int restaurantPosition = 1;
    /** The running migration pass: its outer and inner timers and its delayed row builds and writes. */
    CountDownTimer migrationTimer, dayTimer;
    final Handler migrationHandler = new Handler();
    int countPosition = 0;
    /**
     * Child key for the next dailyBillsTotal write of the current hotel; reset per hotel and
     * advanced only when a write succeeds.
     */
    long totCount = 0;

    FirebaseDatabase mfirebaseDatabase;
    // creating a variable for our Database
    // Reference for Firebase.
    DatabaseReference mref;
    /**
     * The selected hotel's live listeners and the references they were added at; the next
     * selection removes them before adding its own.
     */
    DatabaseReference receiptRef, billNoRef;
    ValueEventListener receiptListener, totalBillsListener, billNoListener;

    /**
     * amountList, weightList, totalAmountList and vegetableList are parallel: index i in each
     * describes one stored entry, and they are replaced whenever a receipt snapshot arrives.
     */
    ArrayList<Double> amountList;
    ArrayList<Double> weightList;
    ArrayList<Double> totalAmountList;
    /**
     * The Final lists hold only rows with non-zero weight and are rebuilt on every print and PDF
     * run, so their index plus one is the serial number shown.
     */
    ArrayList<Double> amountListFinal;
    ArrayList<Double> weightListFinal;
    ArrayList<Double> totalAmountListFinal;
    ArrayList<String> vegetableList;
    ArrayList<String> vegetableListFinal;
    long amount, weight, totalAmount, overAllTotal;
    String strVegetableName;

    /**
     * Locale decimal separator; a price field holding only this character is treated as 0 instead
     * of being handed to Double.parseDouble, and in typed numbers it is read as a dot.
     */
    String dS;

    /**
     * Child view ids are the row index plus an offset 100 apart, e.g. row 3 gets price 203, weight
     * 303, total 403 and name 503; ids stay unique while there are fewer than 100 rows, which
     * maxTotalRows enforces.
     */
    static final int priceOffset = 200;
    static final int rowTotalOffset = 400;
    static final int numPlatesOffset = 300;
    static final int maxTotalRows = 100;
    // max chars in each
    static final int maxCharsPrice = 5;
    static final int maxCharsPlates = 3;
    static final int maxCharsName = 20;
    /**
     * Per-row state keyed by row index; the text watchers and addRow write name, price and weight
     * here, and every total and output reads getRowTotal from it.
     */
    HashMap<Integer, SushiRow> rowInfo = new HashMap<Integer, SushiRow>(10);
    /**
     * Empty until a hotel is chosen; the print button checks for the empty string, and the name is
     * both a Firebase path segment and part of the PDF file name.
     */
    String selectedRestaurantName = "";
    /**
     * finalBillNo comes from the global totalBills node; billNoHotelsWise is set to null when the
     * per-hotel node is absent, and that null is what makes print and PDF fall back to
     * finalBillNo.
     */
    String finalBillNo = "";
    String billNoHotelsWise = "";

    static final int spinnerOffset = 100;
    Button btnPdf;
    String pdfName;

    /**
     * The PDF written by generatePdfPaySlip; the open dialog in GeneratePDF reads it afterwards,
     * so it stays null until the first generation.
     */
    File gpxfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_bills);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Previous Receipts");
        // use the locale's decimal separator
        DecimalFormat dfm = (DecimalFormat) DecimalFormat.getInstance();
        DecimalFormatSymbols dfs = dfm.getDecimalFormatSymbols();
        dS = Character.toString(dfs.getDecimalSeparator());

        spnRestaurant=findViewById(R.id.spnRestroList);
        // Kept disabled until selectDatePicker has set strDateSubmit, because the selection
        // listener uses that value as a path segment.
        spnRestaurant.setEnabled(false);
        tvDate=findViewById(R.id.edSelectDate);
        btnPrintInvoice=findViewById(R.id.btnPrintInvoice);
        btnSharePdf=findViewById(R.id.btnSavePdf);
        btnMigrateData=findViewById(R.id.btnMigrateData);
        tvdataNotAvailable=findViewById(R.id.tvdataNotAvailable);

        tvDate.setOnClickListener(v -> {
            selectDatePicker(ViewBillsActivity.this);
        });
        // below line is to get our inastance
        // of our Firebase database.
        mfirebaseDatabase = FirebaseDatabase.getInstance();

        // below line is used to get reference for our database.
        mref = mfirebaseDatabase.getReference("IshwariVegetables");
        // Rebuilds restaurantList on every change of spinner_hotels with the placeholder first, so
        // spinner position i matches list index i and position 0 means no hotel; names come from
        // each child's spinnerName.
        mref.child("spinner_hotels").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                amountList = new ArrayList<>();
                totalAmountList = new ArrayList<>();
                vegetableList = new ArrayList<>();
                weightList = new ArrayList<>();
                restaurantList = new ArrayList<>();
                restaurantList.add("SELECT HOTEL");

                for (DataSnapshot data : snapshot.getChildren()) {
                    String spinnerName = data.child("spinnerName").getValue(String.class);
                    restaurantList.add(spinnerName);
                }
                ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(ViewBillsActivity.this, android.R.layout.simple_spinner_item,restaurantList);
                areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnRestaurant.setAdapter(areaAdapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        spnRestaurant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, and setting an adapter can report it as selected,
                // so nothing is loaded for it.
                if (i>0){
                    MyCustomProgressDialog.showDialog(ViewBillsActivity.this,"Loading Data for Hotel "+restaurantList.get(i)+"..");
                    System.out.println("APP_LOG position "+i);
                    // numRows is copied first because removeRowsInLoop decrements it; with 4 rows
                    // num stays 4, four removals run and numRows ends at 0.
                    int num=numRows;
                    if (numRows>0){
                        for (int in = 0; in < num; ++in) {
                            removeRowsInLoop();
                        }
                    }
                    selectedRestaurantName =restaurantList.get(i);
                    if (receiptRef != null) {
                        receiptRef.removeEventListener(receiptListener);
                        mref.child("totalBills").removeEventListener(totalBillsListener);
                        billNoRef.removeEventListener(billNoListener);
                    }
                    // Each child under allReciepts/date/hotel carries veggieName, veggieAmount,
                    // veggieWeight and veggieTotalAmount, appended in snapshot order so the same
                    // index lines up across the four lists.
                    receiptRef = mref.child("allReciepts").child(strDateSubmit).child(selectedRestaurantName);
                    receiptListener = receiptRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            amountList = new ArrayList<>();
                            totalAmountList = new ArrayList<>();
                            vegetableList = new ArrayList<>();
                            weightList = new ArrayList<>();

                            for (DataSnapshot data : snapshot.getChildren()) {
                                String vegetable = data.child("veggieName").getValue(String.class);
                                Double amount = data.child("veggieAmount").getValue(Double.class);
                                Double weight = data.child("veggieWeight").getValue(Double.class);
                                Double total = data.child("veggieTotalAmount").getValue(Double.class);
                                vegetableList.add(vegetable);
                                amountList.add(amount);
                                weightList.add(weight);
                                totalAmountList.add(total);
                            }
                            // addRow(i) reads the lists at index i, so rows must be built after
                            // the lists are filled; the progress dialog is closed by addRow on the
                            // last row, or right away here when there is nothing to show. The
                            // listener fires again on every change, so the old rows go first.
                            while (numRows > 0) removeRowsInLoop();
                            maxDefaultRows=vegetableList.size();
                            if (maxDefaultRows>0){
                                for (int i=0;i<maxDefaultRows;i++){
                                    addRow(i);
                                }
                                calcAndDisplayTotal();
                                tvdataNotAvailable.setVisibility(View.GONE);
                            }
                            else {
                                tvdataNotAvailable.setVisibility(View.VISIBLE);
                                TastyToast.makeText(ViewBillsActivity.this,"Data Not Found", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
                                MyCustomProgressDialog.dismissDialog(ViewBillsActivity.this);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            Toast.makeText(ViewBillsActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                    //Bill Number
                    totalBillsListener = mref.child("totalBills").addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // Global bill counter stored as text; used only when no per-hotel
                            // number exists.
                            finalBillNo =snapshot.getValue().toString();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                    // Per-hotel, per-day bill number under billNoHotelWise/date/hotel/billNo; an
                    // absent node becomes null so outputs use finalBillNo instead.
                    billNoRef = mref.child("billNoHotelWise").child(strDateSubmit).child(selectedRestaurantName).child("billNo");
                    billNoListener = billNoRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            try {
                                if (snapshot.getValue()!=null){
                                   billNoHotelsWise= snapshot.getValue().toString();
                                }else {
                                    billNoHotelsWise=null;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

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

        btnPrintInvoice.setOnClickListener(v -> {
            // Despite its name, printPdf sends the text bill to the Bluetooth printer; it needs a
            // hotel because the bill header and row data come from the loaded receipt.
            if (!selectedRestaurantName.equals("")) {
               printPdf();
            } else
                TastyToast.makeText(ViewBillsActivity.this,"Select Hotel First", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
        });

        btnSharePdf.setOnClickListener(view -> {
            // Builds the PDF off the main thread, then asks whether to open it.
            new GeneratePDF().execute();
        });

        btnMigrateData.setOnClickListener(view -> {
            // Migration pass: the outer timer ticks every 260000 ms, once per hotel after the
            // "SELECT HOTEL" entry, and each tick moves to the next hotel in restaurantList and
            // resets the day counter and write key; each press stops a running pass and starts
            // again at the first hotel.
            if (migrationTimer != null) migrationTimer.cancel();
            if (dayTimer != null) dayTimer.cancel();
            migrationHandler.removeCallbacksAndMessages(null);
            restaurantPosition = 1;
            migrationTimer = new CountDownTimer((restaurantList.size() - 1) * 260000L, 260000L) {
                public void onTick(long millisUntilFinished) {
                    positionPassed=5;
                    countPosition=0;
                    selectedRestaurantName =restaurantList.get(restaurantPosition);
                    restaurantPosition++;
                    totCount=0;

                    // Inner timer lasts one outer interval and ticks every 10000 ms, about 26
                    // times, handling one day per tick starting from day 5 of the fixed month.
                    dayTimer = new CountDownTimer(260000L, 10000) {
                        @Override
                        public void onTick(long l) {
                            MyCustomProgressDialog.showDialog(ViewBillsActivity.this, "Loading Data for Hotel " + selectedRestaurantName + "..");
                            // Clears the previous day's rows the same way a spinner selection
                            // does, so rowInfo and totalBill only reflect the day being loaded.
                            int num = numRows;
                            if (numRows > 0) {
                                for (int in = 0; in < num; ++in) {
                                    removeRowsInLoop();
                                }
                            }
                            // The day is appended unpadded; parsing and reformatting turns day 5
                            // into "05", and the lenient parser rolls a day past the month's end
                            // into the next month, e.g. day 31 of a 30-day month becomes the 1st
                            // of the next.
                            String date = "2022-04-" + positionPassed;
                            Date date1 = null;
                            try {
                                date1 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String date2 = new SimpleDateFormat("yyyy-MM-dd").format(date1);
                            System.out.println(date2);
                            positionPassed++;

                            // Same read as a manual selection, except it is read once and rows are
                            // built 500 ms later on a Handler.
                            mref.child("allReciepts").child(date2).child(selectedRestaurantName).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    amountList = new ArrayList<>();
                                    totalAmountList = new ArrayList<>();
                                    vegetableList = new ArrayList<>();
                                    weightList = new ArrayList<>();

                                    for (DataSnapshot data : snapshot.getChildren()) {
                                        String vegetable = data.child("veggieName").getValue(String.class);
                                        Double amount = data.child("veggieAmount").getValue(Double.class);
                                        Double weight = data.child("veggieWeight").getValue(Double.class);
                                        Double total = data.child("veggieTotalAmount").getValue(Double.class);
                                        vegetableList.add(vegetable);
                                        amountList.add(amount);
                                        weightList.add(weight);
                                        totalAmountList.add(total);
                                    }
                                    maxDefaultRows = vegetableList.size();
                                    if (maxDefaultRows > 0) {
                                        migrationHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                for (int i = 0; i < maxDefaultRows; i++) {
                                                    addRow(i);
                                                }
                                                calcAndDisplayTotal();
                                            }
                                        }, 500);
                                        // Runs before the delayed rows exist; addRow counts its row
                                        // only at its end, so the delayed run totals all rows again.
                                        calcAndDisplayTotal();
                                        tvdataNotAvailable.setVisibility(View.GONE);
                                    } else {
                                        tvdataNotAvailable.setVisibility(View.VISIBLE);
                                        TastyToast.makeText(ViewBillsActivity.this, "Data Not Found", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
                                        MyCustomProgressDialog.dismissDialog(ViewBillsActivity.this);
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {
                                    Toast.makeText(ViewBillsActivity.this, "Error", Toast.LENGTH_SHORT).show();
                                }
                            });
                            // Writes the day's total 2500 ms after the tick; the read and the 500
                            // ms row build must finish inside that window, otherwise the totalBill
                            // written is whatever the rows held at that moment.
                            migrationHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("DATE_AND_AMOUNT"," DATE "+date2+" AMOUNT "+totalBill);
                                    startMigratingData(totCount,date2,totalBill);
                                }
                            }, 2500);

                        }

                        @Override
                        public void onFinish() {
                            Toast.makeText(ViewBillsActivity.this, "Done", Toast.LENGTH_SHORT).show();

                        }
                    }.start();
                }

                @Override
                public void onFinish() {
                    Toast.makeText(ViewBillsActivity.this, "Yuhuu", Toast.LENGTH_SHORT).show();

                }
            }.start();
        });
    }

    /**
     * Turns the yyyy-MM-dd day into epoch milliseconds at local midnight (0 if parsing fails) and
     * merges billAmount and billDate into dailyBillsTotal/hotel/totcount. The counters move only
     * on success, so after a failed write the next day reuses the same key; e.g. the third
     * successful day lands under key "2".
     */
    private void startMigratingData(long totcount, String date2, double totalAmount) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long timeInMilliseconds = 0;
        try {
            Date mDate = sdf.parse(date2);
            timeInMilliseconds = mDate.getTime();
            System.out.println("Date in milli :: " + timeInMilliseconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> dailyTotalMap = new HashMap<>();
        dailyTotalMap.put("billAmount", totalAmount);
        dailyTotalMap.put("billDate", timeInMilliseconds);
        mref.child("dailyBillsTotal").child(selectedRestaurantName).child(String.valueOf(totcount)).updateChildren(dailyTotalMap).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                countPosition=countPosition+1;
                totCount=totCount+1;
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e(TAG, "Daily total not saved for " + date2, e);
                Toast.makeText(ViewBillsActivity.this, "Daily total not saved for " + date2, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The time is the current clock time in HH:mm; the bill's date line is taken from
     * strDateSubmit inside printCustomReciept.
     */
    private void printPdf() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date date = new Date();
        String formattedDate = formatter.format(date);

        SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date date1 = new Date();
        String strCurrTime = formatter1.format(date1);

        printCustomReciept(formattedDate, strCurrTime);
    }

    /**
     * Pre-decrementing turns numRows into the last row's index, which is also that row's layout
     * id; it must only be called while numRows is above 0.
     */
    public void removeRowsInLoop(){
        LinearLayout myLayout = findViewById(--numRows);
        ((ViewManager)myLayout.getParent()).removeView(myLayout);
        rowInfo.remove(numRows);
        calcAndDisplayTotal();
    }
    // calculates total all rows and updates textview
    public void calcAndDisplayTotal()
    {
        totalBill = 0.00;
        for (int i=0; i<numRows; i++)
        {
            totalBill += rowInfo.get(i).getRowTotal();
        }
        // display total bill
        TextView totalBillText = (TextView) findViewById(R.id.totalBillCost);
        totalBillText.setText(money.format(totalBill));
    }

    // displays row total using passed id to get correct TextView
    public void displayRowTotal(int row)
    {
        double rowTotal = rowInfo.get(row).getRowTotal();
        TextView plateTotalText = (TextView) findViewById(row + rowTotalOffset);
        plateTotalText.setText(money.format(rowTotal));
        // set total bill
        calcAndDisplayTotal();
    }
    // displays num plates using input text edit box
    public void displayNumPlates(int row)
    {
        SushiRow curRow = rowInfo.get(row);
        double numPlates = curRow.getNumPlates();
        EditText numPlatesText = (EditText) findViewById(row + numPlatesOffset);
        numPlatesText.setText(String.format(Locale.getDefault(), "%d", (int) numPlates));
        // update roll total
        displayRowTotal(row);
    }

    // removes the last row
    public void removeRowButton(View v)
    {
        if (numRows == maxTotalRows)
        {
            // max limit reached
            // add row button must have been disabled
            findViewById(R.id.addRow).setEnabled(true);
        }
        if (numRows > 1)
        {
            LinearLayout myLayout = findViewById(--numRows);
            ((ViewManager)myLayout.getParent()).removeView(myLayout);
            rowInfo.remove(numRows);
            // set total bill
            calcAndDisplayTotal();
            // last row, disable remove button
            if (numRows == 1)
            {
                v.setEnabled(false);
            }
        }
    }
    /**
     * Builds a read-only row for loaded entry i. Values are pushed into the SushiRow directly
     * before the text watchers are attached, so filling the fields does not go through the
     * watchers; numRows is only incremented at the very end, so every id set in this call uses the
     * same index.
     */
    public void addRow(int i)
    {
            maxDefaultRows =vegetableList.size();
            // On the last entry the progress dialog is closed 2 seconds later rather than at once.
            if (maxDefaultRows-1==i){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyCustomProgressDialog.dismissDialog(ViewBillsActivity.this);
                    }
                }, 2000);
            }

            // The SushiRow must exist under this index before the lookups by id minus offset
            // further down.
            rowInfo.put(numRows, new SushiRow());
            // add row for edit text and plus minus buttons
            LinearLayout crl = (LinearLayout)findViewById(R.id.plateRowVerticalLayout);
            // create layout params, width fill parent, height wrap content
            LinearLayout.LayoutParams rowControlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams namePriceParams = new LinearLayout.LayoutParams(250,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout rowTotal = new LinearLayout(this);

            // set id same as numRows used
            rowTotal.setId(numRows);
            rowTotal.setLayoutParams(rowControlParams);
            rowTotal.setOrientation(LinearLayout.HORIZONTAL);
            // for padding top and bottom
            rowTotal.setPaddingRelative(0, getResources().getDimensionPixelOffset(R.dimen.row_top_padding),
                    0, getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding));
            crl.addView(rowTotal);
            //inflating the layout
            LayoutInflater layoutInflaterAndroid = getLayoutInflater();
            // Inflated without a parent and then attached to this row's own horizontal layout.
            final View v = layoutInflaterAndroid.inflate(R.layout.row_quantity_ledger, null);

            final EditText vegNameText = (EditText) v.findViewById(R.id.edVeggieName);
            final EditText vegAmountText = (EditText) v.findViewById(R.id.edVeggieAmount);
            final EditText vegWeightText = (EditText) v.findViewById(R.id.edWeight);
            final TextView vegTotalText = (TextView) v.findViewById(R.id.tvTotAmt);

            Button minusButton = (Button) v.findViewById(R.id.btnMinus);
            Button plusButton = (Button) v.findViewById(R.id.btnPlus);

            rowTotal.addView(v);

        vegNameText.setText(vegetableList.get(i));
        // Doubles are shown through String.valueOf, so 40 appears as 40.0.
        vegAmountText.setText("" + String.valueOf(amountList.get(i)));
        vegWeightText.setText("" + String.valueOf(weightList.get(i)));

            // Ids are assigned before the reads below, which recover the row index as id minus
            // offset.
            vegAmountText.setId(numRows + priceOffset);
            vegWeightText.setId(numRows + numPlatesOffset);
            vegTotalText.setId(numRows + rowTotalOffset);
            vegNameText.setId(numRows + vegetableOffset);
            // now set default value
            // check for non empty row number
            // have to use rowInfo id (= numRows here)
            int id = vegNameText.getId()-vegetableOffset;
            SushiRow cs = rowInfo.get(id);
            // make sure non empty string being passed
            String vName = vegNameText.getText().toString();
            // An empty name is stored as N.A.
            if (vName.isEmpty())
                cs.setVegetables("N.A");
            else
                cs.setVegetables(vName);

            // set total
            id = vegWeightText.getId()-numPlatesOffset;
            cs = rowInfo.get(id);
            // make sure non empty string being passed
            String numPlates = vegWeightText.getText().toString();
            // Empty weight counts as 0; text that fails to parse leaves the SushiRow's weight as
            // it was.
            if (numPlates.isEmpty())
                cs.setNumPlates(0);
            else
                try
                {
                    cs.setNumPlates(Double.parseDouble(numPlates.replace(dS, ".")));
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            rowInfo.put(id, cs);
            // display row total
            displayRowTotal(id);

            // set price
            id = vegAmountText.getId()-priceOffset;
            cs = rowInfo.get(id);
            // make sure non empty string being passed
            String price = vegAmountText.getText().toString();
            // Empty text or the bare decimal separator both give a price of 0.
            if (!price.isEmpty() && !price.equals(dS))
                cs.setPrice(Double.parseDouble(price.replace(dS, ".")));
            else
                cs.setPrice(0.00);
            rowInfo.put(id, cs);
            // display row total
            displayRowTotal(id);

            // Every control in a loaded row is disabled, so these rows only show stored data.
            minusButton.setEnabled(false);
            minusButton.setClickable(false);
            vegNameText.setFocusable(false);
            vegNameText.setClickable(false);

            vegAmountText.setFocusable(false);
            vegAmountText.setClickable(false);
            vegWeightText.setFocusable(false);
            vegWeightText.setClickable(false);
            vegTotalText.setFocusable(false);
            vegTotalText.setClickable(false);
            plusButton.setEnabled(false);
            plusButton.setClickable(false);


        // Each watcher finds its row from the view's own id minus the offset, so no row index has
        // to be captured.
        addNameWatcher(vegNameText);

        vegAmountText.addTextChangedListener(new TextWatcherWithEditText(vegAmountText) {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s)
                {
                    // set price check for non empty row number
                    // have to use rowInfo id (= numRows here)
                    SushiRow cs = rowInfo.get(getEditText().getId()-priceOffset);
    // make sure non empty string being passed
                    String price = getEditText().getText().toString();
                    if (!price.isEmpty() && !price.equals(dS))
                        cs.setPrice(Double.parseDouble(price.replace(dS, ".")));
                    else
                        cs.setPrice(0.00);
                    rowInfo.put(Integer.parseInt(String.valueOf(getEditText().getId()-priceOffset)), cs);
                    // display row total
                    displayRowTotal(getEditText().getId()-priceOffset);
                }
            });

        vegWeightText.addTextChangedListener(new TextWatcherWithEditText(vegWeightText) {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s)
                {
                    // set total check for non empty row number
                    // have to use rowInfo id (= numRows here)
                    SushiRow cs = rowInfo.get(getEditText().getId()-numPlatesOffset);
                    // make sure non empty string being passed
                    String numPlates = getEditText().getText().toString();
                    if (numPlates.isEmpty())
                        cs.setNumPlates(0);
                    else
                        try
                        {
                            cs.setNumPlates(Double.parseDouble(numPlates.replace(dS, ".")));
                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }
                    // just set sushirow value in map
                    rowInfo.put(Integer.parseInt(String.valueOf(getEditText().getId()-numPlatesOffset)), cs);
                    // display row total
                    displayRowTotal(getEditText().getId()-numPlatesOffset);
                }
            });
        minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lowers the weight by 1 only while it is above 0; setText fires the weight
                    // watcher, which updates the row and grand totals.
                    if (vegWeightText.getText().toString()!=null&&!vegWeightText.getText().toString().equals("")){
                        double value=Double.parseDouble(vegWeightText.getText().toString().replace(dS, "."));
                        if (value>0){
                            double dValue=value-1;
                            vegWeightText.setText(""+dValue);
                        }
                    }

                }
            });

        // Raises the weight by 1, or sets it to 1 when the field is empty.
        plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vegWeightText.getText().toString()!=null&&!vegWeightText.getText().toString().equals("")){
                        double value=Double.parseDouble(vegWeightText.getText().toString().replace(dS, "."));
                            double dValue=value+1;
                            vegWeightText.setText(""+dValue);

                    }
                    else {
                        vegWeightText.setText(""+1);
                    }

                }
            });
        // Incremented last so the next call gets the next index and every id above used this one.
        numRows++;
    }

    // Keeps the row's name in rowInfo as it is typed, for rows from addRow(int) and addRow().
    private void addNameWatcher(EditText vegNameText) {
        vegNameText.addTextChangedListener(new TextWatcherWithEditText(vegNameText) {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s)
                {
                    // veg name update check for non empty row number
                    // have to use rowInfo id (= numRows here)
                    SushiRow sushiRow = rowInfo.get(getEditText().getId()-vegetableOffset);
                    //make sure non empty string being passed
                    String nameOfVeg = getEditText().getText().toString();
                    if (nameOfVeg.isEmpty())
                        sushiRow.setVegetables("");
                    else
                        sushiRow.setVegetables(nameOfVeg);
                    // set sushi row on table
                    rowInfo.put(Integer.parseInt(String.valueOf(getEditText().getId()-vegetableOffset)), sushiRow);
                }
            });
    }

    // setup new row set
    public void addRow()
    {
        rowInfo.put(numRows, new SushiRow());
        // add row for edit text and plus minus buttons
        LinearLayout crl = (LinearLayout)findViewById(R.id.plateRowVerticalLayout);
        // create layout params, width fill parent, height wrap content
        LinearLayout.LayoutParams rowControlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams namePriceParams = new LinearLayout.LayoutParams(250,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout rowTotal = new LinearLayout(this);
        // set id same as numRows used
        rowTotal.setId(numRows);
        rowTotal.setLayoutParams(rowControlParams);
        rowTotal.setOrientation(LinearLayout.HORIZONTAL);
        // for padding top and bottom
        rowTotal.setPaddingRelative(0, getResources().getDimensionPixelOffset(R.dimen.row_top_padding),
                0, getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding));
        crl.addView(rowTotal);
        //inflating the layout
        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
        final View v = layoutInflaterAndroid.inflate(R.layout.row_quantity_ledger, null);

        final EditText vegNameText = (EditText) v.findViewById(R.id.edVeggieName);
        final EditText vegAmountText = (EditText) v.findViewById(R.id.edVeggieAmount);
        final EditText vegWeightText = (EditText) v.findViewById(R.id.edWeight);
        final TextView vegTotalText = (TextView) v.findViewById(R.id.tvTotAmt);

        Button minusButton = (Button) v.findViewById(R.id.btnMinus);
        Button plusButton = (Button) v.findViewById(R.id.btnPlus);

        rowTotal.addView(v);

        vegAmountText.setId(numRows + priceOffset);
        vegNameText.setId(numRows + vegetableOffset);
        vegWeightText.setId(numRows + numPlatesOffset);
        vegTotalText.setId(numRows + rowTotalOffset);

        addNameWatcher(vegNameText);

        vegAmountText.addTextChangedListener(new TextWatcherWithEditText(vegAmountText) {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s)
            {
                // set price check for non empty row number
                // have to use rowInfo id (= numRows here)
                SushiRow cs = rowInfo.get(getEditText().getId()-priceOffset);
                // make sure non empty string being passed
                String price = getEditText().getText().toString();
                if (!price.isEmpty() && !price.equals(dS))
                    cs.setPrice(Double.parseDouble(price.replace(dS, ".")));
                else
                    cs.setPrice(0.00);
                rowInfo.put(Integer.parseInt(String.valueOf(getEditText().getId()-priceOffset)), cs);
                // display row total
                displayRowTotal(getEditText().getId()-priceOffset);
            }
        });

        vegWeightText.addTextChangedListener(new TextWatcherWithEditText(vegWeightText) {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s)
            {
                // set total check for non empty row number
                // have to use rowInfo id (= numRows here)
                SushiRow cs = rowInfo.get(getEditText().getId()-numPlatesOffset);
                // make sure non empty string being passed
                String numPlates = getEditText().getText().toString();
                if (numPlates.isEmpty())
                    cs.setNumPlates(0);
                else
                    try
                    {
                        cs.setNumPlates(Double.parseDouble(numPlates.replace(dS, ".")));
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                // just set sushirow value in map
                rowInfo.put(Integer.parseInt(String.valueOf(getEditText().getId()-numPlatesOffset)), cs);
                // display row total
                displayRowTotal(getEditText().getId()-numPlatesOffset);
            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vegWeightText.getText().toString()!=null&&!vegWeightText.getText().toString().equals("")){
                    double value=Double.parseDouble(vegWeightText.getText().toString().replace(dS, "."));
                    if (value>0){
                        double dValue=value-1;
                        vegWeightText.setText(""+dValue);
                    }
                }

            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vegWeightText.getText().toString()!=null&&!vegWeightText.getText().toString().equals("")){
                    double value=Double.parseDouble(vegWeightText.getText().toString().replace(dS, "."));
                    double dValue=value+1;
                    vegWeightText.setText(""+dValue);

                }
                else {
                    vegWeightText.setText(""+1);

                }

            }
        });
        numRows++;
    }
    // adds a new empty row, up to maxTotalRows
    public void addRowButton(View v)
    {
        // Going from one row to two enables the remove button again.
        if (numRows == 1)
        {
            // button disabled, now can enable
            findViewById(R.id.removeRow).setEnabled(true);
        }
        // check if max rows reached
        if (numRows < maxTotalRows)
        {
            addRow();
            // disable button
            if (numRows == maxTotalRows)
            {
                v.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    /**
     * Writes the current rows to an A4 PDF named hotel plus bill number; any earlier file of that
     * name is deleted first. Rows with zero weight are left out, and any exception is printed and
     * the method returns.
     */
    private void generatePdfPaySlip() {
        Document document = null;
        try {
            File dir = new File(Environment.getExternalStorageDirectory() + "/IshwariVegetables/PDFS/");
            // Above SDK 29 the app-specific documents folder is used; otherwise a folder under the
            // external storage root.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                dir = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/IshwariVegetables/PDFS/");
                dir.mkdirs();
            } else {
                dir.mkdirs();
            }
            String name;
           if (billNoHotelsWise!=null){
               name = selectedRestaurantName + billNoHotelsWise;
           }
           else
               name= selectedRestaurantName + finalBillNo;
            gpxfile = new File(dir, name + ".pdf");
            // A slash would be read as a directory separator, so it is replaced with an underscore
            // before the final File is made.
            if (name.contains("/")) {
                name = name.replace("/", "_");
                pdfName = name + ".pdf";
            } else {
                pdfName = name + ".pdf";
            }
            if (gpxfile.exists()) {
                gpxfile.delete();
            }
            gpxfile = new File(dir, name + ".pdf");
            // A4 is 842 points tall; the 120-point top margin starts content near y 722, below the
            // lowest header line that HeaderFooterPageEvent draws at y 731.
            document = new Document(PageSize.A4, 10, 10, 120, 25);
            // Location to save


            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(gpxfile));
            writer.setBoxSize("art", new Rectangle(0, 0, 0, 0));
            HeaderFooterPageEvent event = new HeaderFooterPageEvent();
            // The page event draws the header and page number on every page, so it must be
            // registered before document.open().
            writer.setPageEvent(event);
            document.open();

            PdfPTable table = new PdfPTable(3);
            table.setWidthPercentage(100);
            Paragraph logoPara = new Paragraph();
            Paragraph logoParaName = new Paragraph();
            Paragraph logoParaSpace = new Paragraph();

            Font companyAddressFont = FontFactory.getFont(FontFactory.TIMES_ROMAN, 10, Font.NORMAL);
            Font hotelNameFont = FontFactory.getFont(FontFactory.TIMES_ROMAN, 8, Font.NORMAL);

            logoParaName.setFont(companyAddressFont);
            logoPara.setFont(FontFactory.getFont(FontFactory.TIMES_ROMAN, 12, Font.BOLD | Font.UNDERLINE));
            logoParaSpace.setFont(companyAddressFont);
            try {

                logoParaName.setFont(FontFactory.getFont(FontFactory.TIMES_ROMAN, 16, Font.NORMAL));

                table.getDefaultCell().setBorder(Rectangle.NO_BORDER);


                com.itextpdf.text.Font appNameFont = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 16, com.itextpdf.text.Font.BOLD);
                com.itextpdf.text.Font appAddressFont = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 14, com.itextpdf.text.Font.BOLD);
                com.itextpdf.text.Font contentFont = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 14);

                Paragraph paragraphMain = new Paragraph();
                pdfName="Sample Produce";
                // Six columns: Vegetables spans two, so each row of five cells fills one table
                // row; setHeaderRows(1) repeats the heading on every page.
                PdfPTable layoutTable = new PdfPTable(6);
                layoutTable.setWidthPercentage(80);
                insertCell(layoutTable, "Sr No.", Element.ALIGN_CENTER, 1, appNameFont);
                insertCell(layoutTable, "Vegetables", Element.ALIGN_CENTER, 2, appNameFont);
                insertCell(layoutTable, "Amount", Element.ALIGN_CENTER, 1, appNameFont);
                insertCell(layoutTable, "Weight", Element.ALIGN_CENTER, 1, appNameFont);
                insertCell(layoutTable, "Total", Element.ALIGN_CENTER, 1, appNameFont);

                layoutTable.setHeaderRows(1);

                amountListFinal=new ArrayList<>();
                vegetableListFinal = new ArrayList<>();
                weightListFinal= new ArrayList<>();
                totalAmountListFinal=new ArrayList<>();

                // Only rows with non-zero weight go into the PDF; e.g. weights 2, 0 and 1.5 give
                // two lines numbered 1 and 2.
                for (int i=0;i<numRows;i++){
                    double value=0;
                   value=rowInfo.get(i).getPrice();
                    double weight=0;
                    weight=rowInfo.get(i).getNumPlates();
                    String name1=rowInfo.get(i).getVegetables();
                    double total;
                    total=rowInfo.get(i).getRowTotal();
                    if (weight!=0){
                        amountListFinal.add(value);
                        vegetableListFinal.add(name1);
                        weightListFinal.add(weight);
                        totalAmountListFinal.add(total);
                    }
                }
                for (int i = 0; i < vegetableListFinal.size(); i++) {
                    insertCell(layoutTable, (i+1) + "", Element.ALIGN_CENTER, 1, contentFont);
                    insertCell(layoutTable, vegetableListFinal.get(i).toString(), Element.ALIGN_CENTER, 2, contentFont);
                    insertCell(layoutTable, amountListFinal.get(i).toString(), Element.ALIGN_CENTER, 1, contentFont);
                    insertCell(layoutTable, weightListFinal.get(i).toString(), Element.ALIGN_CENTER, 1, contentFont);
                    insertCell(layoutTable, totalAmountListFinal.get(i).toString(), Element.ALIGN_CENTER, 1, contentFont);
                }
                paragraphMain.add(layoutTable);
                document.add(paragraphMain);
                document.add(logoParaSpace);

                PdfPTable tableSpace = new PdfPTable(6);
                tableSpace.setWidthPercentage(80);
                insertCell(tableSpace, "Total", Element.ALIGN_CENTER, 5, appAddressFont);
                // The total is printed as a raw double, e.g. 42.5 rather than 42.50.
                insertCell(tableSpace, totalBill + "", Element.ALIGN_CENTER, 1, appAddressFont);
                tableSpace.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                document.add(tableSpace);

                PdfPTable footer = new PdfPTable(1);
                footer.setWidthPercentage(80);
                footer.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                PdfPCell footerText = new PdfPCell(new Phrase("Document generated through Sample Produce Traders Mobile APP", hotelNameFont));
                footerText.setHorizontalAlignment(Element.ALIGN_RIGHT);
                footer.addCell(footerText);
                document.add(footer);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Closing writes the PDF out; an exception inside the inner try is only printed, so
            // whatever was added so far is still written.
            document.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Null or empty text becomes an empty cell; other text is trimmed before being placed with the
     * given alignment and column span.
     */
    private void insertCell(PdfPTable table, String text, int align, int colspan, Font font) {

        //create a new cell with the specified Text and Font
        text = TextUtils.isEmpty(text) ? "" : text;

        PdfPCell cell = new PdfPCell(new Phrase(text.trim(), font));
        //set the cell alignment
        cell.setHorizontalAlignment(align);
        //set the cell colspan
        cell.setColspan(colspan);

        //add the call to the table
        table.addCell(cell);

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    //event handling for menu icons
    public boolean onOptionsItemSelected(MenuItem item) {
        // The only menu action handled here starts the Bluetooth connect flow; everything else
        // goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menuConnectBluetooth:
                scanBluetoothDevices();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lays the text out with a fixed wrap width of 435 pixels and returns a bitmap sized to that
     * layout, with a white background and black text.
     */
    public Bitmap textAsBitmap(String text, float textSize, boolean txtBoldOrNot) {

        TextPaint textPaint = new TextPaint();

        textPaint.setTextSize(textSize);

        textPaint.setAntiAlias(true);

        textPaint.setColor(Color.BLACK);

        textPaint.setStrokeJoin(Paint.Join.ROUND);

        textPaint.setStrokeWidth(20);

        if (txtBoldOrNot == false) {
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        } else {
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }

        StaticLayout staticLayout =new StaticLayout(text,0, text.length(), textPaint, 435, Layout.Alignment.ALIGN_NORMAL, 1.0F, 1.0F, false);

        Bitmap bitmap = Bitmap.createBitmap(staticLayout.getWidth(), staticLayout.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(Color.WHITE);

        canvas.drawBitmap(bitmap, 5, 5, null);

        staticLayout.draw(canvas);

        return bitmap;
    }

    /**
     * Defaults to today and caps the picker at today, so only past or current days can be chosen.
     * DatePicker months are 0-based like Calendar.MONTH, so month is passed straight through.
     */
    private void selectDatePicker(Context context) {
        final Calendar calendarToday = Calendar.getInstance();
        DatePickerDialog datepicker = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Stored as yyyy-MM-dd for Firebase paths; the field shows the text from
                        // AppUtils.convertDateyyyymmddToddmmyyyy.
                        strDateSubmit = AppUtils.formatDateForDisplay(cal.getTime(),"yyyy-MM-dd");
                        tvDate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strDateSubmit));
                        spnRestaurant.setEnabled(true);
                    }
                }, calendarToday.get(Calendar.YEAR), calendarToday.get(Calendar.MONTH),
                calendarToday.get(Calendar.DAY_OF_MONTH));
        datepicker.getDatePicker().setMaxDate(new Date().getTime());
        datepicker.show();
    }

    /**
     * Without an adapter it only shows a toast. If Bluetooth is off it asks to enable it, and
     * onActivityResult continues with the device list; otherwise the device list opens at once.
     */
    private void scanBluetoothDevices() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Message1", Toast.LENGTH_SHORT).show();
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                ListPairedDevices();
                Intent connectIntent = new Intent(ViewBillsActivity.this,
                        DeviceListActivity.class);
                startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls back into this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Formats the loaded rows as a fixed-width text bill and writes it to the socket on a new
     * thread, since socket writes can block. Nothing is sent while no socket exists; write errors
     * are logged and dropped.
     */
    private void printCustomReciept(String formattedDate,String strCurrTime) {
        if (mBluetoothSocket==null){
            TastyToast.makeText(ViewBillsActivity.this, "Printer Not Connected", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
            return;
        }
        Thread t = new Thread() {

            @Override
            public void run() {
                try {

                    OutputStream os = mBluetoothSocket
                            .getOutputStream();
                    if (os == null) {
                        try {
                            os = mBluetoothSocket.getOutputStream();
                        } catch (IOException e) {
                            Log.i("Fatal Error", "In onResume(), input and output stream creation failed:" + e.getMessage() + ".");

                        }
                    }

                    amountListFinal=new ArrayList<>();
                    vegetableListFinal = new ArrayList<>();
                    weightListFinal= new ArrayList<>();
                    totalAmountListFinal=new ArrayList<>();

                    for (int i=0;i<numRows;i++){
                        double value=0;
                        value=rowInfo.get(i).getPrice();
                        double weight=0;
                        weight=rowInfo.get(i).getNumPlates();
                        String name1=rowInfo.get(i).getVegetables();
                        double totalRS;
                        totalRS=rowInfo.get(i).getRowTotal();
                        // Zero-weight rows are left off the printed bill, as in the PDF.
                        if (weight!=0){
                            amountListFinal.add(value);
                            vegetableListFinal.add(name1);
                            weightListFinal.add(weight);
                            totalAmountListFinal.add(totalRS);
                        }
                    }

                    String BILL = "";

                    BILL = "              INVOICE/CASH MEMO    " + "\n"
                    + "           Sample Produce Traders     " + "\n"
                    + "    Shop No. 1, Sample Market, Sampletown." + "\n"
                    + "             5550100000 , 5550100001" + "\n";

                    BILL = BILL + "  Bill No. " + ((billNoHotelsWise!=null)?billNoHotelsWise:finalBillNo) + "   Time: " + strCurrTime + "   Date: "
                            + AppUtils.convertDateyyyymmddToddmmyyyy(strDateSubmit) + "        " + "\n" + "  Name: "+selectedRestaurantName+"   " + "\n";

                    BILL =
                            BILL + "-----------------------------------------------" + "\n";

                    // Heading widths: SrNo. left-aligned in 7, Item left in 6, then Qty, Rate and
                    // Total right-aligned in 10 each.
                    BILL=BILL+String.format("%1$-7s %2$-6s %3$10s %4$10s %5$10s", "SrNo.", "Item", "Qty", "Rate",
                            "Total");

                    BILL = BILL + "\n" +
                            "-----------------------------------------------";

                    for (int i = 0; i < vegetableListFinal.size(); i++) {
                        // Each line gives weight under Qty and amount under Rate; the serial
                        // number has a minimum width of 1, so numbers of two or more digits push
                        // the line right.
                        BILL += "\n "+String.format("%1$-1s %2$10s %3$10s %4$10s %5$10s",(i+1)+"",vegetableListFinal.get(i).toString(),weightListFinal.get(i).toString(),amountListFinal.get(i).toString(),totalAmountListFinal.get(i).toString());
                    }

                    BILL += "\n"+
                            "-----------------------------------------------";

                    BILL = BILL + "\n\n ";
                    BILL = BILL + "                       Total:     " + totalBill + "" + "\n";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "                                  Proprietor" + "\n";
                    BILL = BILL + "-----------------------------------------------" + "\n";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";

                    // The title goes out before the Formatter mode bytes, so the bill text follows
                    // those mode bytes and the title does not.
                    os.write("                 VEGETABLES\n\n\n\n".getBytes());
                    Formatter  formatter = new Formatter ();
                    os.write(formatter.small().bold().get());
                    os.write(BILL.getBytes());

                    // intToByteArray keeps only the lowest byte of its argument, so each of these
                    // writes sends a single byte.
                    os.write(intToByteArray(0x1d));
                    os.write(intToByteArray(0x68));
                    os.write(intToByteArray(0xa2));
                    os.write(intToByteArray(0x1d));

                    os.write(intToByteArray(0x77));
                    os.write(intToByteArray(0x02));
                    os.write(0x1d);
                    os.write(0x56);
                    os.write(0x30);
                    os.write(0x00);
                    // A second stream from the same socket, used for a blank line and the same
                    // byte sequence once more.
                    OutputStream os1 = mBluetoothSocket
                            .getOutputStream();
                    os1.write("  \n".getBytes());
                    os1
                            .write(intToByteArray(0x1d));
                    os1
                            .write(intToByteArray(0x68));
                    os1
                            .write(intToByteArray(0xa2));
                    os1
                            .write(intToByteArray(0x1d));
                    os1
                            .write(intToByteArray(0x77));
                    os1
                            .write(intToByteArray(0x02));
                    os1.write(0x1d);
                    os1.write(0x56);
                    os1.write(0x30);
                    os1.write(0x00);

                } catch (Exception e) {

                    Log.e("MainActivity", "Exe ", e);

                }

            }
        };

        t.start();

    }
    /**
     * Puts the int into four big-endian bytes, logs each one and returns the last, the least
     * significant byte; 0xa2 gives 00 00 00 a2 and returns (byte) 0xa2, which is -94.
     */
    public static byte intToByteArray(int value) {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();

        for (int k = 0; k < b.length; k++) {
            System.out.println("Byte  [" + k + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(b[k]));
        }

        return b[3];
    }



    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.putShort((short) val);
        ((Buffer) buffer).flip();
        return buffer.array();
    }

    /*
    * Write with Format
    * */
    public boolean writeWithFormat(byte[] guideByte, byte[] BARDCODE_FORMAT, byte[] message, OutputStream os)
    {
        try
        {
            os.write(message);

            os.write(BARDCODE_FORMAT);
            os.write(guideByte, 0, guideByte.length);
            return true;
        }
        catch (IOException e)
        {
            Log.e(TAG, "Exception during write", e);
            return false;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the printer socket so the connection does not outlive the activity.
        try {

            if (mBluetoothSocket != null)
                mBluetoothSocket.close();
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the socket, reports RESULT_CANCELED and finishes without calling super; the
        // toolbar up arrow ends here too through onSupportNavigateUp.
        try {

            if (mBluetoothSocket != null)
                mBluetoothSocket.close();
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }
        this.setResult(Activity.RESULT_CANCELED);
        finish();

    }

    public void onActivityResult(int mRequestCode, int mResultCode,
                                 Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

        switch (mRequestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (mResultCode == Activity.RESULT_OK) {
                    // DeviceListActivity returns the chosen address under "DeviceAddress"; the
                    // dialog shown here cannot be cancelled and is closed by mHandler once run()
                    // connects or fails.
                    Bundle mExtra = mDataIntent.getExtras();
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + mDeviceAddress);
                    mBluetoothDevice = mBluetoothAdapter
                            .getRemoteDevice(mDeviceAddress);
                    mBluetoothConnectProgressDialog = ProgressDialog.show(this,
                            "Connecting...", mBluetoothDevice.getName() + " : "
                                    + mBluetoothDevice.getAddress(), true, false);
                    // Connecting blocks, so run() is started on its own thread.
                    Thread mBlutoothConnectThread = new Thread(this);
                    mBlutoothConnectThread.start();

                }
                break;

            case REQUEST_ENABLE_BT:


                // After Bluetooth is switched on, the flow continues to the device list exactly as
                // in scanBluetoothDevices.
                if (mResultCode == Activity.RESULT_OK) {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(ViewBillsActivity.this,
                            DeviceListActivity.class);
                    startActivityForResult(connectIntent,
                            REQUEST_CONNECT_DEVICE);
                } else {
                    Toast.makeText(this, "Bluetooth Permission Required enable", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Starts discovery and logs every bonded device's name and address; run() cancels discovery
     * before connecting.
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
     * Closes any socket from an earlier connection, creates the RFCOMM socket for the chosen
     * device, stops discovery and blocks in connect(); mHandler closes the dialog either way, and
     * on an IOException the failure is logged and the socket closed and cleared.
     */
    public void run() {
        try {
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            mHandler.sendEmptyMessage(0);
        } catch (IOException eConnectException) 

        {
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            mBluetoothSocket = null;
            mHandler.sendEmptyMessage(1);
            return;
        }
    }

    /**
     * Close errors are only logged.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {
        try {
            nOpenSocket.close();
            Log.d(TAG, "SocketClosed");
        } catch (IOException ex) {
            Log.d(TAG, "CouldNotCloseSocket");
        }
    }

    // ESC ! print mode bytes for the thermal printer
    public static class Formatter {
        /**
         * The first two bytes stay fixed; the builder methods OR flags into the third byte and
         * return this so calls can be chained, and since nothing clears a flag, a fresh instance
         * is needed for each new combination.
         */
        private byte[] mFormat = new byte[]{27, 33, 0};

        public byte[] get() {
            return mFormat;
        }

        public Formatter bold() {
            mFormat[2] = (byte) (mFormat[2] | 0x08);
            return this;
        }

        public Formatter small() {
            mFormat[2] = (byte) (mFormat[2] | 0x04);
            return this;
        }

        public Formatter height() {
            mFormat[2] = (byte) (mFormat[2] | 0x10);
            return this;
        }

        public Formatter width() {
            mFormat[2] = (byte) (mFormat[2] | 0x20);
            return this;
        }

        public Formatter underlined() {
            mFormat[2] = (byte) (mFormat[2] | 0x80);
            return this;
        }

        /**
         * The alignment arrays share one prefix and differ only in the last byte: 0 left, 1
         * center, 2 right.
         */
        public static byte[] rightAlign() {
            return new byte[]{27, 97, 2};
        }

        public static byte[] leftAlign() {
            return new byte[]{27, 97, 0};
        }

        public static byte[] centerAlign() {
            return new byte[]{27, 97, 1};
        }
    }

    /**
     * Shows a progress dialog on the UI thread, runs generatePdfPaySlip in doInBackground, then
     * asks whether to open gpxfile.
     */
    private class GeneratePDF extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(ViewBillsActivity.this, getString(R.string.generating_pdf),
                    getString(R.string.please_wait));
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(ViewBillsActivity.this);
            builder.setMessage(R.string.pdf_generated_do_you_want_to_open);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        try {
                            Intent intent = new Intent(ViewBillsActivity.this, ViewFileActivity.class);
                            intent.putExtra("FilePath", gpxfile.getAbsolutePath());
                            startActivity(intent);
                        } catch (Exception uriException) {
                            uriException.printStackTrace();
                        }
                    }
                    else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(gpxfile), "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        Intent intent1 = Intent.createChooser(intent, "Open File");
                        try {
                            startActivityForResult(intent1, 100);
                            dialog.dismiss();
                        } catch (ActivityNotFoundException e) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Pdf Reader is not found please install and try...", Toast.LENGTH_LONG).show();
                        }

                    }
                }
            });

            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            generatePdfPaySlip();
            return null;
        }
    }
    /**
     * Draws the header on every page, centered at x 300 from y 800 down to 731 in 13-point steps,
     * and a page number near the bottom right. The bill number uses the same per-hotel-first
     * choice as the printed bill, and the time is when each page starts.
     */
    public class HeaderFooterPageEvent extends PdfPageEventHelper {

        @Override
        public void onStartPage(PdfWriter writer, Document document) {
            com.itextpdf.text.Font font = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 12, com.itextpdf.text.Font.UNDERLINE, BaseColor.BLACK);
            com.itextpdf.text.Font font1 = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 15, com.itextpdf.text.Font.BOLD, BaseColor.BLACK);

            SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
            Date date1 = new Date();
            String strCurrTime = formatter1.format(date1);

            ColumnText.showTextAligned(writer.getDirectContent(),Element.ALIGN_CENTER, new Phrase("INVOICE/CASH MEMO",font), 300, 800, 0);
            ColumnText.showTextAligned(writer.getDirectContent(),Element.ALIGN_CENTER, new Phrase("SAMPLE PRODUCE TRADERS",font1), 300, 783, 0);
            ColumnText.showTextAligned(writer.getDirectContent(),Element.ALIGN_CENTER, new Phrase("Shop No. 1, Sample Market, Sampletown"), 300, 770, 0);
            ColumnText.showTextAligned(writer.getDirectContent(),Element.ALIGN_CENTER, new Phrase("5550100000 , 5550100001"), 300, 757, 0);
            if (billNoHotelsWise!=null){
                ColumnText.showTextAligned(writer.getDirectContent(),Element.ALIGN_CENTER, new Phrase("Bill No. "+billNoHotelsWise+"   Time: "+strCurrTime+"   Date: "+ AppUtils.convertDateyyyymmddToddmmyyyy(strDateSubmit)), 300, 744, 0);
            }
            else
                ColumnText.showTextAligned(writer.getDirectContent(),Element.ALIGN_CENTER, new Phrase("Bill No. "+finalBillNo+"   Time: "+strCurrTime+"   Date: "+ AppUtils.convertDateyyyymmddToddmmyyyy(strDateSubmit)), 300, 744, 0);

            ColumnText.showTextAligned(writer.getDirectContent(),Element.ALIGN_CENTER, new Phrase("Hotel Name: "+selectedRestaurantName), 300, 731, 0);
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {


            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("Page " + document.getPageNumber()),
                    550, 30, 0);
        }
    }
}
