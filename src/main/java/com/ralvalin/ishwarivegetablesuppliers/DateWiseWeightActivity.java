/*
 * Lets a user choose a date range and a vegetable, then sums each hotel's recorded weights for
 * that vegetable within the range from a Firebase Realtime Database and shows one row per hotel
 * with a grand total. The from-date picker enables the vegetable spinner. Each pick clears the old
 * rows, reads every hotel once under dailyWeightTotal, and queues a delayed addRow for each hotel
 * with matches, which fills weightList, hotelNameList, rowInfo and the row views. Those shared
 * lists then feed two outputs: a text receipt written to a Bluetooth socket, and an A4 PDF built
 * with iText in an AsyncTask. The socket is chosen through DeviceListActivity and connected on a
 * background thread in run(), so a printer must be connected before printing. Printing also writes
 * back an incremented totalBills counter, which a live listener copies into finalBillNo for the
 * next receipt or PDF.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import android.Manifest;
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

/**
 * Implements Runnable only so that onActivityResult can pass this activity to a Thread; run() is
 * the Bluetooth connect step and must never run on the UI thread.
 */
public class DateWiseWeightActivity extends AppCompatActivity  implements Runnable {

    static final int maxTotalRows = 100;

    /**
     * Count of dynamic rows and the view id given to the next row: rows carry ids 0..numRows-1,
     * and removeRowsInLoop always pops the highest one.
     */
    int numRows = 0;
    /**
     * Overwritten with the size of datesList in the hotel callbacks and in addRow, so its starting
     * value of 8 is never read in the shown code.
     */
    int maxDefaultRows = 8;
    double totalBill = 0;

    DatabaseReference mref;
    FirebaseDatabase mfirebaseDatabase;
    /**
     * Per-row models keyed by the same index as the row's view id; addRow inserts at numRows and
     * removeRowsInLoop deletes the matching key.
     */
    HashMap<Integer, DailyBillsModel> rowInfo = new HashMap<>(10);

    String strDate, strDateSubmit, strToDate;

    Button btnPrintInvoice, btnSharePdf;
    Button mDisc;

    TextView tvDate, tvToDate;
    TextView tvdataNotAvailable;

    File gpxfile;
    String pdfName;

    Button btnPdf;

    protected static final String TAG = "TAG";
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    /**
     * Index of the next row to add. It is reset on each vegetable pick and advanced only by the
     * delayed runnables, one step per hotel that had data.
     */
    int counter = 0;

    BluetoothAdapter mBluetoothAdapter;
    private BluetoothSocket mBluetoothSocket;
    BluetoothDevice mBluetoothDevice;
    /**
     * Row n's three TextViews get ids n+200, n+300 and n+400 while the row layout itself gets n;
     * for example row 5 uses 5, 205, 305 and 405. The four ranges stay apart as long as fewer than
     * 100 rows exist.
     */
    static final int dateOffset = 200; //for row id component
    static final int totalAmtOffset = 300; //for row id component
    static final int rowTotalOffset = 400;

    /**
     * Service record UUID that run() passes to createRfcommSocketToServiceRecord when opening the
     * printer socket.
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    private ProgressDialog mBluetoothConnectProgressDialog;


    Spinner spnVeggies;
    ArrayList<String> veggiesList,restaurantList;
    /**
     * Formats to exactly two decimals, e.g. 12.5 becomes "12.50". It is used for the row totals
     * and the on-screen grand total but not for the receipt or the PDF.
     */
    public static DecimalFormat money = new DecimalFormat("0.00");
    long amount, weight;
    /**
     * Decimal separator of the default locale; addRow treats a weight text that is only this
     * character as empty.
     */
    String dS;
    double weightTotalCount = 0;

    long overAllTotal, totalAmount;

    /**
     * Filled in step by the delayed runnables: weightList.get(i) is the total for
     * hotelNameList.get(i), and the screen, the receipt and the PDF all read both lists by the
     * same index.
     */
    ArrayList<Double> weightList ;
    ArrayList<String> hotelNameList;
    ArrayList<String> datesList;
    String selectedVeggieName="";

    ArrayList<Double>  amountListFinal;
    ArrayList<String> vegetableListFinal;
    ArrayList<Double> weightListFinal;
    /**
     * Text of the totalBills value, refreshed by billsListener; printCustomReciept parses it as an
     * int, so it must hold a whole number.
     */
    String finalBillNo = "" ;
    ValueEventListener billsListener;
    /**
     * Sum of the weights of every row added since the last pick; it is reset only when old rows
     * are cleared.
     */
    double totalAmountCalculated = 0;

    /**
     * Both bounds hold the start-of-day milliseconds of the picked dates and stay 0 until a date
     * is chosen; the hotel callbacks compare each billDate against them inclusively.
     */
    long strFrmDateCompare = 0;
    long strToDateCompare = 0;
    public static final String[] BLUETOOTH_PERMISSIONS_S = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
    };

    /**
     * Builds the toolbar, reads the locale separator and wires every listener. The listeners on
     * veggiesList and spinner_hotels stay attached, so the spinner and the hotel list are rebuilt
     * whenever that data changes, not only once.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_wise_weight);


        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Daily Bills");

        // Reads the separator from the default-locale formatter; in a locale such as German this
        // gives "," rather than ".".
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
        DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
        dS = Character.toString(decimalFormatSymbols.getDecimalSeparator());

        //declare views
        spnVeggies = findViewById(R.id.spnVeggiesList);
        // Stays disabled until a from date is set in selectDatePicker, so a pick cannot run with
        // strFrmDateCompare still 0.
        spnVeggies.setEnabled(false);

        tvDate = findViewById(R.id.edSelectDate);
        tvToDate = findViewById(R.id.edSelectToDate);

        btnPrintInvoice = findViewById(R.id.btnPrintInvoice);
        btnSharePdf = findViewById(R.id.btnSavePdf);
        tvdataNotAvailable = findViewById(R.id.tvdataNotAvailable);



        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDatePicker(DateWiseWeightActivity.this,"from_date");
            }
        });

        tvToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDatePicker(DateWiseWeightActivity.this,"to_date");
            }
        });
        //initializing firebase database
        mfirebaseDatabase = FirebaseDatabase.getInstance();
        // All reads and writes in this activity go through children of this root reference.
        mref = mfirebaseDatabase.getReference("IshwariVegetables");

        // Read from the database
        mref.child("veggiesList").child("totalVeggies").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Rebuilt on every change with the placeholder first, so spinner position p maps
                // to the (p-1)-th child in snapshot order.
                veggiesList = new ArrayList<>();
                veggiesList.add("SELECT VEGETABLE");
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    String veggieName = ds.child("veggieName").getValue(String.class);
                    veggiesList.add(veggieName);
                }
                // A new adapter is set on every update, which replaces the spinner's contents.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(DateWiseWeightActivity.this, android.R.layout.simple_spinner_item, veggiesList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnVeggies.setAdapter(dataAdapter);

            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Failed to read value
            }
        });

        // Read from the database
        mref.child("spinner_hotels").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Unlike the vegetable list, no placeholder is added here, so index i is the i-th
                // hotel child.
                restaurantList = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    String spinnerName = ds.child("spinnerName").getValue(String.class);
                    restaurantList.add(spinnerName);
                }

            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Failed to read value
            }
        });

        spnVeggies.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the "SELECT VEGETABLE" placeholder added first to veggiesList, so
                // only a real entry starts loading. restaurantList is filled by the spinner_hotels
                // listener; until that has fired it is null and a pick loads nothing.
                if (position > 0 && restaurantList != null) {
                    // Dismissed either by a hotel's delayed runnable or by a hotel that returns no
                    // matches, whichever runs first.
                    MyCustomProgressDialog.showDialog(DateWiseWeightActivity.this,
                            "Loading Data for Hotel "+veggiesList.get(position)+"..");
                    System.out.println("DEV_LOG position " + position);

                    if (numRows > 0) {
                        totalAmountCalculated = 0;
                        // removeRowsInLoop() decrements numRows, so take the count first
                        int rowsToRemove = numRows;
                        for (int i = 0; i < rowsToRemove; i++) {
                            removeRowsInLoop();
                        }
                    }
                    selectedVeggieName = veggiesList.get(position);
                    counter = 0;
                    // Made once per pick: each hotel's delayed addRow appends its total and name
                    // to these, so counter indexes both whatever order the hotels answer in.
                    weightList = new ArrayList<>();
                    hotelNameList = new ArrayList<>();
                    // Each hotel is read once per pick: rows are only appended, so a later change
                    // under this or an earlier pick must not call back and add rows again.
                    for (int i = 0; i < restaurantList.size(); i++) {
                        final String hotelName = restaurantList.get(i);
                        // Reads dailyWeightTotal/<vegetable>/<hotel>; each child is one bill with
                        // billDate in milliseconds and billWeight.
                        mref.child("dailyWeightTotal").child(selectedVeggieName).
                                child(restaurantList.get(i)).
                                addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        // datesList and weightTotalCount are shared fields, but
                                        // Firebase calls these callbacks one at a time on the main
                                        // thread, so each callback sees only its own values until
                                        // it returns.
                                        datesList = new ArrayList<>();
                                        weightTotalCount = 0;
                                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                            // Inclusive on both ends: with from = 1000 and to =
                                            // 5000, bills dated 1000, 3000 and 5000 are counted
                                            // and one dated 5001 is not.
                                            if (ds.child("billDate").getValue(Long.class) >= strFrmDateCompare &&
                                                    ds.child("billDate").getValue(Long.class) <= strToDateCompare) {
                                                // The formatted date is only collected; the code
                                                // reads nothing from datesList except its size.
                                                String billDate = new SimpleDateFormat("dd/MM/yyyy").
                                                        format(new Date(ds.child("billDate").getValue(Long.class)));
                                                datesList.add(billDate);
                                                // weightTotalCount is reset above, so it sums only
                                                // this restaurant's weights in the range.
                                                weightTotalCount += ds.child("billWeight").getValue(Double.class);
                                                Log.i("DATES_PASSED","FROM_DATE "+strFrmDateCompare+" " +
                                                        "BILL_DATE "+ds.child("billDate").getValue(Long.class)+
                                                        " TO_DATE "+strToDateCompare+" TOTAL_WEIGHT "+weightTotalCount);
                                            }
                                        }

                                            // Number of bills in range for this hotel; zero means
                                            // the hotel adds no row.
                                            maxDefaultRows = datesList.size();
                                            if (maxDefaultRows > 0) {
                                                // One delayed addRow is queued per restaurant with
                                                // data. It reads counter when it runs, 500 ms later.
                                                final double hotelWeight = weightTotalCount;
                                                // Handler() with no arguments binds to the main
                                                // looper here, because this callback runs on the
                                                // main thread, so addRow touches views on the UI
                                                // thread.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        weightList.add(hotelWeight);
                                                        hotelNameList.add(hotelName);
                                                        // counter is the index into hotelNameList and
                                                        // weightList, which keep each total with its hotel.
                                                        addRow(counter);
                                                        Log.i("DATES_PASSED"," TOTAL_WEIGHT "+weightTotalCount);
                                                        counter++;
                                                        MyCustomProgressDialog.dismissDialog(DateWiseWeightActivity.this);
                                                    }
                                                }, 500);
                                            }

                                        // Runs for each hotel, so the hotel whose callback comes
                                        // last decides whether the no-data text is visible, and
                                        // each empty hotel shows its own toast.
                                        if (maxDefaultRows > 0) {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                }
                                            }, 5);

                                            // The total shown here does not yet include this
                                            // hotel; its row's addRow refreshes it 500 ms later
                                            // through displayRowTotal.
                                            calcAndDisplayTotal();
                                            tvdataNotAvailable.setVisibility(View.GONE);
                                        } else {
                                            tvdataNotAvailable.setVisibility(View.VISIBLE);
                                            TastyToast.makeText(DateWiseWeightActivity.this,
                                                    "Data Not Found", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
                                            MyCustomProgressDialog.dismissDialog(DateWiseWeightActivity.this);
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {
                                        Toast.makeText(DateWiseWeightActivity.this, "Error", Toast.LENGTH_SHORT).show();
                                    }
                                });


                    }
                    // The previous pick's listener is removed, so they do not pile up.
                    if (billsListener != null) mref.child("totalBills").removeEventListener(billsListener);
                    billsListener = mref.child("totalBills").addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // This method is called once with the initial value and again
                            // whenever data at this location is updated.
                            finalBillNo = dataSnapshot.getValue().toString();

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            // Failed to read value
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnPrintInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedVeggieName stays empty until a real spinner entry is picked, so the
                // check ensures the lists behind the receipt have been set up.
                if(!selectedVeggieName.equals("")) {
                    printPdf();
                }else {
                    TastyToast.makeText(DateWiseWeightActivity.this,
                            "Select Hotel First", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show(); }
            }
        });

        btnSharePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!selectedVeggieName.equals("")) {
                    // The PDF is written in the AsyncTask's background step; onPostExecute then
                    // offers to open it.
                    new GeneratePDF().execute();
                }else {
                    TastyToast.makeText(DateWiseWeightActivity.this,
                            "Select Hotel First", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
                }

            }
        });
    }

    /**
     * Only the time reaches the receipt; printCustomReciept prints the from date held in
     * strDateSubmit instead of strDate1.
     */
    private void printPdf(){
        String strDate1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String strCurrTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        printCustomReciept(strDate1, strCurrTime);
    }

    /**
     * The pre-decrement finds the newest row's layout by its id, so numRows must be above 0 and
     * that view must still be attached. The grand total is redrawn, but totalAmountCalculated is
     * not reduced here, so the caller resets it.
     */
    public void removeRowsInLoop() {
        LinearLayout lastRowView = findViewById(--numRows);
        ((ViewManager) lastRowView.getParent()).removeView(lastRowView);
        rowInfo.remove(numRows);
        calcAndDisplayTotal();
    }

    /**
     * Shows the running sum in two-decimal form, e.g. 3.0 + 12.5 shows "15.50".
     */
    public void calcAndDisplayTotal() {
        TextView totalBillCost = findViewById(R.id.totalBillCost);
        totalBillCost.setText(money.format(totalAmountCalculated));
    }

    /**
     * index selects the hotel from hotelNameList and weightList, while numRows supplies the new
     * row's view id and rowInfo key; the two can differ if rows were cleared and counter
     * restarted.
     */
    public void addRow(final int index) {
        // Uses whichever hotel's datesList was filled last. When index is its last position, e.g.
        // size 3 and index 2, the progress dialog is also dismissed 2 seconds later.
        maxDefaultRows = datesList.size();
        if (maxDefaultRows - 1 == index) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyCustomProgressDialog.dismissDialog(DateWiseWeightActivity.this);
                }
            }, 2000);
        }

        // The model is stored before the views are built, so the rowInfo lookups further down find
        // it.
        rowInfo.put(numRows, new DailyBillsModel());

        LinearLayout primaryLayout = findViewById(R.id.plateRowVerticalLayout);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams itemNameLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        LinearLayout.LayoutParams plateQtyParams = new LinearLayout.LayoutParams(250,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        //Create a new horizontal linear layout
        LinearLayout plateRowHorizontalLayout = new LinearLayout(DateWiseWeightActivity.this);
        // removeRowsInLoop finds this layout again through this id.
        plateRowHorizontalLayout.setId(numRows);
        plateRowHorizontalLayout.setLayoutParams(linearLayoutParams);
        plateRowHorizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        plateRowHorizontalLayout.setPaddingRelative(
                0, getResources().getDimensionPixelOffset(R.dimen.row_top_padding),
                0, getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding)
        );
        primaryLayout.addView(plateRowHorizontalLayout);

        //create a view
        View rowView = getLayoutInflater().inflate(R.layout.row_daily_bills, null);
        TextView tvDate = rowView.findViewById(R.id.tvDate);
        TextView tvTotalAmt = rowView.findViewById(R.id.tvTotalAmt);
        TextView tvSrNo = rowView.findViewById(R.id.tvSrNo);
        TextView tvTotAmt = rowView.findViewById(R.id.tvTotAmt);
        plateRowHorizontalLayout.addView(rowView);
        // The date column holds the hotel name and the amount column holds the weight, e.g. index
        // 0 shows serial 1, the first hotel, and its total such as "12.5".
        tvDate.setText(""+hotelNameList.get(index));
        tvTotalAmt.setText(""+weightList.get(index));
        tvSrNo.setText(""+(index+1));
        // Accumulated here only, so a row that is added and later removed stays in the sum until
        // the next pick resets it.
        totalAmountCalculated += weightList.get(index);
        tvDate.setId(numRows + dateOffset);
        tvTotAmt.setId(numRows + rowTotalOffset);
        tvTotalAmt.setId(numRows + totalAmtOffset);
        // Recovers numRows from the id: with numRows 2, the date view gets id 202 and pos is 2;
        // the get and put back leave rowInfo unchanged.
        int pos = tvDate.getId() - dateOffset;
        DailyBillsModel PM = rowInfo.get(pos);
        rowInfo.put(pos, PM);

        int pos_1 = tvTotalAmt.getId() - totalAmtOffset;
        DailyBillsModel GIM = rowInfo.get(pos_1);
        // The text came from Double.toString, which always uses '.', so parseDouble reads it back,
        // e.g. "12.5" gives 12.5; empty text or a lone separator stores 0.
        String weight = tvTotalAmt.getText().toString();
        if (!weight.isEmpty() && !weight.equals(dS)) {
            GIM.setPrice(Double.parseDouble(weight));
        } else {
            GIM.setPrice(0);
        }
        rowInfo.put(pos_1, GIM);
        // Must run before numRows++ because it finds the total view by pos + rowTotalOffset.
        displayRowTotal(pos);
        // Incremented last, so every id and key above uses the pre-increment value.
        numRows++;
    }

    /**
     * Shows the model's getRowTotal in the view with id pos + 400 and then refreshes the grand
     * total; the view must already be attached.
     */
    public void displayRowTotal(final int pos) {
        double rowTotal = rowInfo.get(pos).getRowTotal();
        ((TextView) findViewById(pos + rowTotalOffset)).setText(money.format(rowTotal));
        calcAndDisplayTotal();
    }

    /**
     * Up navigation goes through onBackPressed, so the printer socket is closed here as well.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Runs on the AsyncTask's worker thread. It writes the PDF and leaves gpxfile non-null only on
     * success; if either catch runs, it sets gpxfile to null for onPostExecute.
     */
    private void generatePdfPaySlip() {
        Document document;
        try {
            File pdfPath = new File(Environment.getExternalStorageDirectory()
                    + "/MeadowbrookProduce/PDFS/");
            // On SDK levels above Q the file goes to the app's own Documents directory; otherwise
            // it goes under the external storage root. mkdirs creates any missing folders.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                pdfPath = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                +"/MeadowbrookProduce/PDFS/");
                pdfPath.mkdirs();
            } else {
                pdfPath.mkdirs();
            }
        // Named from the vegetable and bill number, e.g. "Carrot" with bill 7 gives "Carrot7".
        String pdfname = selectedVeggieName+finalBillNo;
        gpxfile = new File(pdfPath, pdfname + ".pdf");

            if (pdfname.contains("/")) {
                pdfname = pdfname.replace("/", "_");
                pdfName = pdfname + ".pdf";
            } else {
                pdfName = pdfname + ".pdf";
            }

            // For names without '/', this is the same path rebuilt below, so an older PDF for the
            // same vegetable and bill number is deleted and replaced.
            if (gpxfile.exists()) {
                gpxfile.delete();
            }
        // Rebuilt after the '/' replacement, so "A/B" with bill 7 becomes the file "A_B7.pdf"
        // instead of a path into a subfolder.
        gpxfile = new File(pdfPath, pdfname + ".pdf");
        OutputStream output = new FileOutputStream(gpxfile);
        // The 120-point top margin leaves room for the header that HeaderFooterPageEvent draws
        // between y = 800 and y = 731; on an 842-point-high A4 page the body starts at y = 722.
        document = new Document(PageSize.A4, 10f, 10f, 120f, 25f);
        PdfWriter writer = PdfWriter.getInstance(document, output);
        writer.setBoxSize("art", new Rectangle(0f, 0f, 0f, 0f));
        HeaderFooterPageEvent event = new HeaderFooterPageEvent();
        writer.setPageEvent(event);
        document.open();
        PdfPTable table = new PdfPTable(3);
        table.setWidthPercentage(100f);
        Paragraph p = new Paragraph();
        Paragraph p1 = new Paragraph();
        Paragraph p3 = new Paragraph();
        Font smallFont = FontFactory.getFont(FontFactory.TIMES_ROMAN, 10, Font.NORMAL);
        Font tableFont = FontFactory.getFont(FontFactory.TIMES_ROMAN, 8, Font.NORMAL);

            p1.setFont(smallFont);
            p.setFont(FontFactory.getFont(FontFactory.TIMES_ROMAN, 12, Font.BOLD | Font.UNDERLINE));
            p3.setFont(smallFont);

            // Because this inner catch exists, a failure while building the tables still reaches
            // document.close() below, so the file is closed even when it is only partly written.
            // Either catch clears gpxfile, which tells onPostExecute the PDF was not generated.
            try {
                p1.setFont(FontFactory.getFont(FontFactory.TIMES_ROMAN, 16, Font.NORMAL));

                table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                Font font = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
                Font font1 = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
                Font font2 = new Font(Font.FontFamily.TIMES_ROMAN, 14);
                Paragraph preface = new Paragraph();

                pdfName = "Meadowbrook Produce";
                // Spans 1 + 2 + 1 fill the four columns exactly, so each header and data call set
                // below makes one full row.
                PdfPTable table2 = new PdfPTable(4);
                table2.setWidthPercentage(80f);

                insertCell(table2, "Sr No.", Element.ALIGN_CENTER, 1, font);
                insertCell(table2, "Date", Element.ALIGN_CENTER, 2, font);
                insertCell(table2, "Amount", Element.ALIGN_CENTER, 1, font);

                // The first row is a header row, which iText repeats at the top of each new page
                // the table spills onto.
                table2.setHeaderRows(1);

                for (int i = 0; i < numRows; i++) {
                }

                // Walks the same lists, index for index, as the on-screen rows, so the PDF matches
                // what addRow displayed.
                for (int i = 0; i < weightList.size(); i++) {
                    insertCell(table2, ""+(i+1), Element.ALIGN_CENTER, 1, font2);
                    insertCell(table2, hotelNameList.get(i), Element.ALIGN_CENTER, 2, font2);
                    insertCell(table2, weightList.get(i).toString(), Element.ALIGN_CENTER, 1, font2);
                }

                preface.add(table2);

                document.add(preface);
                document.add(p3);

                // Spans 3 + 1 line up with table2's four columns. The total is concatenated as a
                // raw double, e.g. "12.5", not in the two-decimal screen format.
                PdfPTable totalTable = new PdfPTable(4);
                totalTable.setWidthPercentage(80f);
                insertCell(totalTable,"Total",Element.ALIGN_CENTER,3,font1);
                insertCell(totalTable,""+totalAmountCalculated,Element.ALIGN_CENTER,1,font1);
                totalTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                document.add(totalTable);

                PdfPTable footerTable = new PdfPTable(1);
                footerTable.setWidthPercentage(80f);
                footerTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                PdfPCell footerCell = new PdfPCell(new Phrase("Document generated through Meadowbrook Produce Traders Mobile APP",tableFont));
                footerCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                footerTable.addCell(footerCell);
                document.add(footerTable);
            } catch (Exception e) {
                e.printStackTrace();
                gpxfile = null;
            }

        // Sits outside the inner try, so it still runs after a table error and closes the document
        // before the result is reported.
        document.close();

    } catch (Exception e) {
        e.printStackTrace();
        gpxfile = null;
    }
}
    /**
     * Null or empty text becomes an empty cell, other text is trimmed, and colspan makes the cell
     * cover that many columns of the current row.
     */
    private void insertCell(PdfPTable table, String text, int align, int colspan, Font font) {

        //create a new cell with the specified Text and Font
        String text1 = "";
        if (TextUtils.isEmpty(text)) {
            text1 = "";
        } else {
            text1 = text;
        }

        PdfPCell cell = new PdfPCell(new Phrase(text1.trim(), font));
        //set the cell alignment
        cell.setHorizontalAlignment(align);
        //set the cell column span in case you want to merge two or more cells
        cell.setColspan(colspan);
        //add the call to the table
        table.addCell(cell);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Only the Bluetooth connect item is handled here; every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menuConnectBluetooth:
                scanBluetoothDevices();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Lays out the text wrapped at 435 pixels and draws it in black on a white bitmap sized to the
     * layout, so longer text makes a taller bitmap, never a wider one.
     */
    public Bitmap textAsBitmap(String text, float textSize, boolean isBold) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(20f);
        if (isBold)
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        else
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        StaticLayout mTextLayout = new StaticLayout(text, 0, text.length(), paint, 435, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);

        Bitmap image = Bitmap.createBitmap(mTextLayout.getWidth(), mTextLayout.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas1 = new Canvas(image);
        canvas1.drawColor(Color.WHITE); // Here, the canvas is given white color.
        canvas1.drawBitmap(image, 5, 5, null);
        mTextLayout.draw(canvas1);

        return image;
    }

    /**
     * fromTo must be "from_date" or "to_date"; any other value leaves every field unchanged. The
     * dialog opens on today's date.
     */
    private void selectDatePicker(Context context, String fromTo) {

        final Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(context, new
                DatePickerDialog.OnDateSetListener() {
                    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Formatting to yyyy-MM-dd and parsing it back drops the time of day that
                        // Calendar.getInstance carried, so the bound is midnight of the picked day
                        // in the default time zone.
                        if(fromTo.equals("from_date")){
                            strDateSubmit = AppUtils.formatDateForDisplay(cal.getTime(), "yyyy-MM-dd");
                            String strDateStartDate = strDateSubmit ;

                            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                            Date d = null;
                            try {
                                d = f.parse(strDateStartDate);
                                long milliseconds = d.getTime();
                                System.out.println("Date in milli :: " + milliseconds);
                                strFrmDateCompare = milliseconds;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            tvDate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strDateSubmit));
                            // Changing a date does not reload rows already shown; the new range
                            // applies the next time a vegetable is picked.
                            spnVeggies.setEnabled(true);
                        }
                        if(fromTo.equals("to_date")){
                            strToDate = AppUtils.formatDateForDisplay(cal.getTime(), "yyyy-MM-dd");
                            String strDateEndDate = strToDate ;

                            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                            Date d = null;
                            try {
                                d = f.parse(strDateEndDate);
                                long milliseconds = d.getTime();
                                System.out.println("Date in milli :: " + milliseconds);
                                strToDateCompare = milliseconds;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            tvToDate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strToDate));
                        }

                    }
                }

                , year, month, day);
        // Dates after today cannot be picked. DatePicker months are zero-based, the same as
        // Calendar.MONTH, so month is passed through unchanged.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }
    /**
     * Has three outcomes: a toast when there is no adapter, an enable request that continues in
     * onActivityResult when Bluetooth is off, or the device list opening at once when it is on.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void scanBluetoothDevices() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Message1", Toast.LENGTH_SHORT).show(); // Device does not support Bluetooth
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBluetoothIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetoothIntent,
                        REQUEST_ENABLE_BT);
            } else {
                ListPairedDevices();
                Intent connectIntent = new Intent(DateWiseWeightActivity.this,
                        DeviceListActivity.class);
                startActivityForResult(connectIntent,
                        REQUEST_CONNECT_DEVICE);
            }
        }
    }
    /**
     * Hands the permission result to EasyPermissions so that its callbacks on this activity fire.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * The toast only warns; the thread still starts either way. Any exception inside, including
     * one from a missing socket or a failed write, is only logged.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void printCustomReciept(String strSelectedDate, String strCurrTime) {


        if (mBluetoothSocket == null)
            TastyToast.makeText(this,
                    "Printer Not Connected", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
        Thread t = new Thread() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void run() {
                try {
                    OutputStream os = mBluetoothSocket
                            .getOutputStream();
                    if (os == null) {
                        try {
                            os = mBluetoothSocket.getOutputStream();
                        } catch (IOException e) {
                            Log.i("Fatal Error", "In onResume(), input and output stream creation failed:"
                                    + e.getMessage() + ".");
                        }
                    }

                    // Gathers rows from rowInfo whose weight is nonzero, reading keys 0 to
                    // numRows-1, so rowInfo must hold every one of those keys.
                    amountListFinal = new ArrayList<>();
                    vegetableListFinal = new ArrayList<>();
                    weightListFinal = new ArrayList<>();
                    weightListFinal = new ArrayList<>();
                    for(int i=0;i <numRows;i++){
                        double amtDouble  = rowInfo.get(i).getPrice();
                        double weightDouble =  rowInfo.get(i).getNumPlates();
                        String vegetableString = rowInfo.get(i).getVegetables();
                        double rowTotal = rowInfo.get(i).getRowTotal();
                        if(weightDouble!=0) {
                            amountListFinal.add(amtDouble);
                            vegetableListFinal.add(vegetableString);
                            weightListFinal.add(weightDouble);
                            weightListFinal.add(rowTotal);
                        }
                    }


                    // The header uses finalBillNo and the from date in strDateSubmit; the same
                    // values appear in the PDF page header.
                    String BILL = "";
                    BILL = "              INVOICE/CASH MEMO    \n" +
                            "           Meadowbrook Produce Traders     \n"+
                            "    Unit 5, Harbor Plaza, Riverton (East).\n" +
                            "             5550100001 , 5550100002\n" +
                            "  Bill No. "+finalBillNo+"   Time: "+strCurrTime+"   Date: "+ AppUtils.convertDateyyyymmddToddmmyyyy(strDateSubmit)+"        \n" +
                            "  Name: "+selectedVeggieName+"   \n";


                    BILL = BILL
                            + "-----------------------------------------------\n";
                    // Right-aligns the column titles in widths of 1, 17 and 18 characters, so they
                    // sit above the data columns formatted below.
                    BILL = BILL + String.format("%1$1s %2$17s %3$18s",
                            "SrNo.", "Date","Total");
                    BILL = BILL + "\n";
                    BILL = BILL + "-----------------------------------------------";
                    for (int i = 0; i < weightList.size(); i++) {
                        // The serial is left-aligned in 4 characters and the hotel and weight are
                        // right-aligned in 20 and 15. With i = 0, "Alpha" and 12.5, this gives
                        // "1", three spaces, a space, fifteen spaces before "Alpha", a space, and
                        // eleven spaces before "12.5". Longer values are not cut, so they push the
                        // line wider.
                        BILL = BILL
                                + "\n "
                                + String.format("%1$-4s %2$20s %3$15s",
                                ""+(i+1),
                                 hotelNameList.get(i),
                                weightList.get(i).toString());
                    }

                    BILL = BILL + "\n-----------------------------------------------";
                    BILL = BILL + "\n\n ";
                    // Printed as a raw double, like the PDF total.
                    BILL = BILL + "                       Total:     "+totalAmountCalculated+"\n";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "                                  Proprietor\n";
                    BILL = BILL + "-----------------------------------------------\n";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    // getBytes uses the platform default charset, so the printer receives the text
                    // in that encoding.
                    os.write(BILL.getBytes());

                    //This is printer specific code you can comment ==== > Start

                    // Setting height
                    int gs = 29;
                    // Each int is sent as its lowest byte through intToByteArray, one write per
                    // byte.
                    os.write(intToByteArray(gs));
                    int h = 104;
                    os.write(intToByteArray(h));
                    int n = 162;
                    os.write(intToByteArray(n));

                    // Setting Width
                    int gs_width = 29;
                    os.write(intToByteArray(gs_width));
                    int w = 119;
                    os.write(intToByteArray(w));
                    int n_width = 2;
                    os.write(intToByteArray(n_width));
                    // Paper cut command
                    byte[] paperCutCommand = new byte[]{29, 86, 48, 0};
                    os.write(paperCutCommand);

                    // The counter moves on only after the receipt and control bytes are written
                    // without error. A non-numeric finalBillNo throws here, after printing, and
                    // the exception is only logged.
                    int billNo = Integer.parseInt(finalBillNo);
                    billNo = billNo + 1;
                    Map<String, Object> taskMap = new HashMap<String, Object>();
                    taskMap.put("totalBills", billNo);
                    // Updates only the totalBills child of the root, so billsListener then gets
                    // the new number.
                    mref.updateChildren(taskMap);

                    //This is printer specific code you can comment ==== > End

                } catch (Exception e) {
                    Log.e("MainActivity", "Exe ", e);
                }
            }
        };
        t.start();
    }

    /**
     * The socket is closed when the activity is destroyed; a failure while closing is only logged.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mBluetoothSocket != null) {
                mBluetoothSocket.close();
            }
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }
    }

    /**
     * Does not call super; it closes the socket, sets RESULT_CANCELED and finishes directly.
     */
    public void onBackPressed() {
        try {
            if (mBluetoothSocket != null) {
                mBluetoothSocket.close();
            }
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }
        this.setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * REQUEST_CONNECT_DEVICE expects a "DeviceAddress" extra in the result. A non-cancellable
     * progress dialog is shown before the connect thread starts, because mHandler dismisses it
     * when run() reports back.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int mRequestCode, int mResultCode,
                                 Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

        switch (mRequestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (mResultCode == Activity.RESULT_OK) {
                    Bundle mExtra = mDataIntent.getExtras();
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + mDeviceAddress);
                    mBluetoothDevice = mBluetoothAdapter
                            .getRemoteDevice(mDeviceAddress);
                    mBluetoothConnectProgressDialog = ProgressDialog.show(this,
                            "Connecting...", mBluetoothDevice.getName() + " : "
                                    + mBluetoothDevice.getAddress(), true, false);
                    Thread mBlutoothConnectThread = new Thread(this);
                    mBlutoothConnectThread.start();
                }
                break;

            // When the user turns Bluetooth on, the flow continues to the device list exactly as
            // in scanBluetoothDevices.
            case REQUEST_ENABLE_BT:
                if (mResultCode == Activity.RESULT_OK) {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(DateWiseWeightActivity.this,
                            DeviceListActivity.class);
                    startActivityForResult(connectIntent,
                            REQUEST_CONNECT_DEVICE);
                } else {
                    Toast.makeText(this, "Bluetooth Permission Required enable", Toast.LENGTH_SHORT).show();
                }
                break;
            // Request code 100 from the PDF chooser also lands here and is ignored.
            default:
                break;
        }
    }

    /**
     * Starts discovery and logs each bonded device's name and address; run() cancels discovery
     * before connecting.
     */
    private void ListPairedDevices() {
        mBluetoothAdapter.startDiscovery();
        {
            Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter
                    .getBondedDevices();
            if (mPairedDevices.size() > 0) {
                for (BluetoothDevice mDevice : mPairedDevices) {
                    Log.v(TAG, "PairedDevices: " + mDevice.getName() + "  "
                            + mDevice.getAddress());
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void run() {
        try {
            mBluetoothSocket = mBluetoothDevice

                    .createRfcommSocketToServiceRecord(applicationUUID);

            // Discovery is cancelled first because an ongoing discovery slows down or interferes
            // with a connect attempt.
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            // mHandler was created on the main thread during construction, so the dialog is
            // dismissed and the toast shown on the UI thread. Message 0 means connected.
            mHandler.sendEmptyMessage(0);

        } catch (IOException eConnectException) {
            // On failure the socket, if it was created, is closed and cleared, and message 1
            // dismisses the connecting dialog and reports the failure.
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            mBluetoothSocket = null;
            mHandler.sendEmptyMessage(1);
            return;
        }
    }

    /**
     * A failure to close is logged and swallowed, so the caller can always go on to clear the
     * field.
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
     * Dismisses mBluetoothConnectProgressDialog unconditionally, which works because run() only
     * starts after onActivityResult has shown that dialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            mBluetoothConnectProgressDialog.dismiss();

            if (msg.what == 0)
                Toast.makeText(DateWiseWeightActivity.this, "DeviceConnected", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(DateWiseWeightActivity.this, "DeviceNotConnected", Toast.LENGTH_SHORT).show();

        }
    };

    // returns the lowest byte of the value, logging all four bytes
    public static byte intToByteArray(int value) {
        // Writes value big-endian into four bytes and returns the last, i.e. the low eight bits:
        // 29 gives {0,0,0,29} and returns 29, while 162 returns the signed byte -94, which has the
        // same bit pattern 0xA2.
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();

        for (int k = 0; k < b.length; k++) {
            System.out.println("Dev  [" + k + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(b[k]));
        }

        return b[3];
    }

    /**
     * Stores the low 16 bits big-endian, e.g. 300 gives {0x01, 0x2C}; array() returns the whole
     * backing array, so flip has no effect on the result.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.putShort((short) val);
        buffer.flip();
        return buffer.array();
    }

    /**
     * Shows a progress dialog, builds the PDF off the UI thread, then reports the result on the UI
     * thread; success or failure is read from gpxfile.
     */
    private class GeneratePDF extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(DateWiseWeightActivity.this,
                    getString(R.string.generating_pdf),
                    getString(R.string.please_wait));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            if (gpxfile == null) {
                TastyToast.makeText(DateWiseWeightActivity.this,
                        "PDF Not Generated", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
                return;
            }
            AlertDialog.Builder alert = new AlertDialog.Builder(DateWiseWeightActivity.this);
            alert.setMessage(R.string.pdf_generated_do_you_want_to_open);
            alert.setCancelable(false);
            alert.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            Intent openFile = new Intent(DateWiseWeightActivity.this, ViewFileActivity.class);
                            openFile.putExtra("FilePath", gpxfile.getAbsolutePath());
                            startActivity(openFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(gpxfile), "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        Intent intent1 = Intent.createChooser(intent, "Open File");
                        try {
                            // Wrapped in a chooser so that a device with several PDF viewers asks
                            // which one to use; a device with none reaches the catch below.
                            startActivityForResult(intent1, 100);
                            dialog.dismiss();
                        } catch (ActivityNotFoundException e) {
                            // Instruct the user to install a PDF reader here, or something
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Pdf Reader is not found please install and try...", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            });
            alert.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            AlertDialog alertDialog = alert.create();
            alertDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            // This runs off the main thread. onPostExecute then runs on the UI thread to dismiss
            // the progress dialog and either report the failure or ask whether to open the file.
            generatePdfPaySlip();


            return null;
        }
    }

    /**
     * Called by iText for every page. onStartPage draws the fixed header centred at x = 300,
     * mostly 13 points apart from y = 800 down to y = 731, and onEndPage adds the page number near
     * the bottom right.
     */
    public class HeaderFooterPageEvent extends PdfPageEventHelper {

        public void onStartPage(PdfWriter writer, Document document) {

            Font font = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.UNDERLINE, BaseColor.BLACK);
            Font font1 = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD, BaseColor.BLACK);
            String currTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());

            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("INVOICE/CASH MEMO", font),
                    300, 800, 0);

            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("MEADOWBROOK PRODUCE TRADERS", font1),
                    300, 783, 0);
            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("Unit 5, Harbor Plaza, Riverton(E)"),
                    300, 770, 0);

            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("5550100001 , 5550100002"),
                    300, 757, 0);
            // Reads finalBillNo and strDateSubmit when each page starts, so every page shows the
            // values held at that moment.
            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("Bill No. "+finalBillNo+"   Time: "+currTime+"   Date: "+AppUtils.convertDateyyyymmddToddmmyyyy(strDateSubmit)),
                    300, 744, 0);
            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("Hotel Name: "+selectedVeggieName),
                    300, 731, 0);

        }

        public void onEndPage(PdfWriter writer, Document document) {

            // Drawn at y = 30, just above the 25-point bottom margin, using the page number iText
            // reports for the page being finished.
            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("Page " + document.getPageNumber()),
                    550, 30, 0);


        }
    }
}
