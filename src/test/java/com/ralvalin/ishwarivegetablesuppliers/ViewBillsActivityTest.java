/*
 * Tests the previous-bills screen. setUp seeds two hotels, one three-line receipt for Taj on DAY,
 * a global bill counter and Taj's own bill number for that day. Each test opens the screen from
 * the start menu and picks a date and hotel through pick(). Row views have the ids 200, 300, 400
 * and 500 plus the row index. Printing, PDF and connection work finish off the main thread, so
 * those tests poll with waitFor, which sleeps real time and also advances the looper.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import static com.ralvalin.ishwarivegetablesuppliers.TestSupport.idle;
import static com.ralvalin.ishwarivegetablesuppliers.TestSupport.map;
import static com.ralvalin.ishwarivegetablesuppliers.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import com.google.firebase.database.DatabaseReference;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ViewBillsActivityTest {

    /**
     * Stored keys use year-month-day, while the screen's date field shows day-month-year.
     */
    private static final String DAY = "2024-03-15";
    private DatabaseReference root;

    @Before
    public void setUp() {
        root = TestSupport.freshRoot();
        // The spinner position is the list index plus 1: pick(activity, 1) shows Taj, and position
        // 2 is Oberoi.
        root.child("spinner_hotels/0/spinnerName").setValue("Taj");
        root.child("spinner_hotels/1/spinnerName").setValue("Oberoi");
        seedReceipt(DAY, "Taj");
        // This global bill number is used when a hotel has no number of its own for the day, as
        // the Oberoi PDF test shows.
        root.child("totalBills").setValue(41);
        root.child("billNoHotelWise/" + DAY + "/Taj/billNo").setValue(17);
    }

    /** Tomato 2 x 40, Onion 1.5 x 30, Potato 4 x 25: 225 in all. */
    private void seedReceipt(String day, String hotel) {
        DatabaseReference receipt = root.child("allReciepts/" + day + "/" + hotel);
        receipt.child("0").setValue(map("veggieName", "Tomato", "veggieAmount", 40, "veggieWeight", 2, "veggieTotalAmount", 80));
        receipt.child("1").setValue(map("veggieName", "Onion", "veggieAmount", 30, "veggieWeight", 1.5, "veggieTotalAmount", 45));
        receipt.child("2").setValue(map("veggieName", "Potato", "veggieAmount", 25, "veggieWeight", 4, "veggieTotalAmount", 100));
    }

    private ViewBillsActivity open() {
        return TestSupport.openFromMenu(R.id.nav_previous_bills);
    }

    /** Picks 15-03-2024 in the date dialog, then the hotel at this spinner position. */
    private void pick(ViewBillsActivity activity, int hotel) {
        activity.findViewById(R.id.edSelectDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 2 shows as 03.
        picker.updateDate(2024, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) activity.findViewById(R.id.spnRestroList)).setSelection(hotel);
        // 2.5 s of looper time lets the receipt query and the row building finish.
        idle(2500);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the condition holds (background threads are at work). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 20 ms real sleep plus 10 ms of looper time, about 10 s of
        // real time. The final assert fails if the condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void pickedDateAndHotelShowTheReceiptRowsAndTotal() {
        ViewBillsActivity activity = open();
        pick(activity, 1);
        assertEquals("15-03-2024", text(activity, R.id.edSelectDate));
        // Prices and weights show one decimal and line totals two: 40 × 2 = 80.00.
        String[][] rows = {{"Tomato", "40.0", "2.0", "80.00"}, {"Onion", "30.0", "1.5", "45.00"}, {"Potato", "25.0", "4.0", "100.00"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(activity, i + 500));
            assertEquals(rows[i][1], text(activity, i + 200));
            assertEquals(rows[i][2], text(activity, i + 300));
            assertEquals(rows[i][3], text(activity, i + 400));
        }
        // 80 + 45 + 100 = 225.00.
        assertEquals("225.00", text(activity, R.id.totalBillCost));
        assertEquals(View.GONE, activity.findViewById(R.id.tvdataNotAvailable).getVisibility());

        ((Spinner) activity.findViewById(R.id.spnRestroList)).setSelection(2);
        idle(2500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvdataNotAvailable).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.plateRowVerticalLayout)).getChildCount());
        assertEquals("0.00", text(activity, R.id.totalBillCost));
    }

    @Test
    public void aChangedReceiptIsShownOnceWithItsNewTotal() {
        ViewBillsActivity activity = open();
        pick(activity, 1);
        // A fourth line is written after the screen loaded. The screen ends with 4 rows, not 7,
        // and a total of 225 + 20 × 2 = 265.00.
        root.child("allReciepts/" + DAY + "/Taj/3").setValue(map("veggieName", "Radish", "veggieAmount", 20, "veggieWeight", 2, "veggieTotalAmount", 40));
        idle(2500);
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.plateRowVerticalLayout)).getChildCount());
        assertEquals("Radish", text(activity, 503));
        assertEquals("265.00", text(activity, R.id.totalBillCost));
    }

    @Test
    public void printWithoutAHotelAsksForOne() {
        ViewBillsActivity activity = open();
        activity.findViewById(R.id.btnPrintInvoice).performClick();
        // Without a picked hotel, the screen stops at this toast.
        assertEquals("Select Hotel First", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void printWithoutAPrinterSaysSo() {
        ViewBillsActivity activity = open();
        pick(activity, 1);
        activity.findViewById(R.id.btnPrintInvoice).performClick();
        assertEquals("Printer Not Connected", ShadowToast.getTextOfLatestToast());
    }

    /** A paired printer on an enabled adapter, with the Bluetooth rights granted. */
    private static BluetoothDevice pairedPrinter() {
        // Grants both Bluetooth permissions, turns the adapter on and makes this device the only
        // bonded one, so the device list shows it first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        return printer;
    }

    /** Menu Connect, then the first paired device in the device list. */
    private static void connectPrinter(ViewBillsActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menuConnectBluetooth);
        // The menu starts DeviceListActivity for a result. Building that activity from the same
        // intent and passing its result intent back acts out a user choosing the printer.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, request).setup().get();
        ListView devices = list.findViewById(R.id.paired_devices);
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        // Clicking the first paired device must set RESULT_OK before its result is passed on to
        // the bills screen.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    @Test
    public void aFailedPrinterConnectionClosesTheDialogAndLeavesNoPrinter() throws Exception {
        BluetoothDevice printer = pairedPrinter();
        // The shadow hands out one socket for every request: closed, the screen's connect fails.
        printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close();
        ViewBillsActivity activity = open();
        pick(activity, 1);
        connectPrinter(activity);
        // The connection attempt finishes off the main thread, so the test polls for the failure
        // toast. By then the connecting dialog is closed.
        waitFor(() -> "DeviceNotConnected".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.btnPrintInvoice).performClick();
        // After the failed connection, printing still reports that no printer is connected.
        assertEquals("Printer Not Connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectedPrinterReceivesTheBill() throws Exception {
        pairedPrinter();
        ViewBillsActivity activity = open();
        pick(activity, 1);
        // The added row is the fourth, index 3, so its views are 503, 203 and 303. Its total is 19
        // × 2.5 = 47.5, and the bill becomes 225 + 47.5 = 272.5.
        activity.findViewById(R.id.addRow).performClick();
        ((TextView) activity.findViewById(503)).setText("Radish");
        ((TextView) activity.findViewById(203)).setText("19");
        ((TextView) activity.findViewById(303)).setText("2.5");

        connectPrinter(activity);
        waitFor(() -> "DeviceConnected".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.btnPrintInvoice).performClick();
        // The screen keeps its socket in a private field. The shadow socket's output sink hands
        // back the bytes the screen wrote.
        BluetoothSocket socket = ReflectionHelpers.getField(activity, "mBluetoothSocket");
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        byte[] cut = {0x1d, 0x56, 0x30, 0x00};
        // Reads whatever bytes are available, for up to 1000 rounds with 10 ms sleeps, until the
        // four bytes in cut have appeared twice.
        for (int i = 0; i < 1000 && count(printed.toByteArray(), cut) < 2; i++) {
            if (sink.available() > 0) {
                byte[] chunk = new byte[sink.available()];
                printed.write(chunk, 0, sink.read(chunk));
            } else {
                Thread.sleep(10);
            }
        }
        // ISO-8859-1 maps each byte to exactly one char, so the non-text bytes do not disturb the
        // text checks.
        String bill = printed.toString("ISO-8859-1");
        assertTrue(bill.startsWith("                 VEGETABLES\n"));
        assertTrue(bill.contains("Bill No. 17 "));
        assertTrue(bill.contains("Date: 15-03-2024"));
        assertTrue(bill.contains("Name: Taj"));
        // Printed lines run index, name, weight, price and total in right-aligned columns, unlike
        // the screen's price-then-weight order.
        assertTrue(bill.contains(" 1     Tomato        2.0       40.0       80.0"));
        assertTrue(bill.contains(" 2      Onion        1.5       30.0       45.0"));
        assertTrue(bill.contains(" 3     Potato        4.0       25.0      100.0"));
        assertTrue(bill.contains(" 4     Radish        2.5       19.0       47.5"));
        assertTrue(bill.contains("Total:     272.5\n"));
        // Exactly two occurrences, so nothing further with that sequence was sent after the
        // second.
        assertEquals(2, count(printed.toByteArray(), cut));
    }

    private static int count(byte[] data, byte[] part) {
        int n = 0;
        // Tries every start position where the whole part still fits. Overlapping matches each
        // count, and the inner loop stops at the first mismatch.
        for (int i = 0; i + part.length <= data.length; i++) {
            boolean same = true;
            for (int j = 0; j < part.length && same; j++) same = data[i + j] == part[j];
            if (same) n++;
        }
        return n;
    }

    private static boolean askedToOpenPdf(Activity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The null check covers the case where no alert dialog has been shown yet. The message
        // must equal the string resource exactly.
        return dialog != null && dialog.isShowing()
                && activity.getString(R.string.pdf_generated_do_you_want_to_open).contentEquals(shadowOf(dialog).getMessage());
    }

    private static File pdf(Activity activity, String name) {
        // Bills are written under the app's own external Documents folder, named by hotel plus
        // bill number.
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "IshwariVegetables/PDFS/" + name + ".pdf");
    }

    @Test
    public void savePdfWritesTheBillAndOpensIt() throws Exception {
        ViewBillsActivity activity = open();
        pick(activity, 1);
        activity.findViewById(R.id.btnSavePdf).performClick();
        waitFor(() -> askedToOpenPdf(activity));

        // Taj plus 17, its bill number for DAY.
        File pdf = pdf(activity, "Taj17");
        assertTrue(pdf.exists());
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(text, text.contains("Bill No. 17"));
        assertTrue(text, text.contains("Date: 15-03-2024"));
        assertTrue(text, text.contains("Hotel Name: Taj"));
        // In the PDF, a line reads index, name, price, weight and total: 40.0 × 2.0 = 80.0.
        assertTrue(text, text.contains("1 Tomato 40.0 2.0 80.0"));
        assertTrue(text, text.contains("2 Onion 30.0 1.5 45.0"));
        assertTrue(text, text.contains("3 Potato 25.0 4.0 100.0"));
        assertTrue(text, text.contains("Total 225.0"));

        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // Answering yes starts ViewFileActivity with the file's absolute path in the FilePath
        // extra.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewFileActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), view.getStringExtra("FilePath"));
        ViewFileActivity viewer = Robolectric.buildActivity(ViewFileActivity.class, view).setup().get();
        // The viewer stays open on that path and has its PDF view.
        assertFalse(viewer.isFinishing());
        assertNotNull(viewer.findViewById(R.id.pdfView));
    }

    @Test
    public void withoutAHotelBillNumberThePdfUsesTheGlobalCounter() throws Exception {
        // Oberoi now has a receipt but no bill number of its own for DAY.
        seedReceipt(DAY, "Oberoi");
        ViewBillsActivity activity = open();
        pick(activity, 2);
        activity.findViewById(R.id.btnSavePdf).performClick();
        waitFor(() -> askedToOpenPdf(activity));
        // Both the file name and the bill use the global counter, 41.
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf(activity, "Oberoi41").getPath()), 1);
        assertTrue(text, text.contains("Bill No. 41"));
        assertTrue(text, text.contains("Hotel Name: Oberoi"));
    }

    @Test
    public void migrateDataWritesEachDaysTotalEndsAfterTheLastHotelAndRunsAgainFromTheFirst() {
        // A second, earlier day of receipts for Taj; the pass starts its entries from this day.
        seedReceipt("2022-04-05", "Taj");
        ViewBillsActivity activity = open();
        activity.findViewById(R.id.btnMigrateData).performClick();
        idle(3000);
        // Entry 0 is that first day: 80 + 45 + 100 = 225, with billDate set to that day's midnight
        // in milliseconds.
        assertEquals(map("billAmount", 225L, "billDate", millis("2022-04-05")), read("dailyBillsTotal/Taj/0"));
        idle(10000);
        // About 10 s later the next day follows with 0, because no receipt exists for it.
        assertEquals(map("billAmount", 0L, "billDate", millis("2022-04-06")), read("dailyBillsTotal/Taj/1"));
        idle(3 * 260000L);
        // After Taj, Oberoi's days start again at index 0, and the toast marks the end after the
        // last hotel.
        assertEquals(map("billAmount", 0L, "billDate", millis("2022-04-05")), read("dailyBillsTotal/Oberoi/0"));
        assertTrue(ShadowToast.showedToast("Yuhuu"));

        // Potato's weight changes from 4 to 8, while its stored line total stays 100.
        root.child("allReciepts/2022-04-05/Taj/2/veggieWeight").setValue(8);
        activity.findViewById(R.id.btnMigrateData).performClick();
        idle(3000);
        // The sum is recomputed from price × weight: 80 + 45 + 25 × 8 = 325, so the stored
        // veggieTotalAmount is not used.
        assertEquals(map("billAmount", 325L, "billDate", millis("2022-04-05")), read("dailyBillsTotal/Taj/0"));

        // A press while a pass runs replaces that pass: its timers and pending writes stop.
        idle(97000);
        // This press comes 3 + 97 = 100 s into the second pass.
        activity.findViewById(R.id.btnMigrateData).performClick();
        idle(13000);
        assertEquals(map("billAmount", 325L, "billDate", millis("2022-04-05")), read("dailyBillsTotal/Taj/0"));
        assertEquals(map("billAmount", 0L, "billDate", millis("2022-04-06")), read("dailyBillsTotal/Taj/1"));
        idle(3 * 260000L);
        // Taj's entries stop at index 25, and Oberoi reaches index 25, 25 days after the first
        // seeded day.
        assertNull(read("dailyBillsTotal/Taj/26"));
        assertEquals(map("billAmount", 0L, "billDate", millis("2022-04-30")), read("dailyBillsTotal/Oberoi/25"));
    }

    private static long millis(String day) {
        try {
            // Parsed in the default time zone, so the expected billDate is that zone's midnight.
            return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void addRowTotalsItAndRemoveRowDropsTheLast() {
        ViewBillsActivity activity = open();
        View add = activity.findViewById(R.id.addRow);
        add.performClick();
        ((TextView) activity.findViewById(200)).setText("12.5");
        ((TextView) activity.findViewById(300)).setText("2");
        // 12.5 × 2 = 25.00.
        assertEquals("25.00", text(activity, 400));
        add.performClick();
        ((TextView) activity.findViewById(201)).setText("10");
        ((TextView) activity.findViewById(301)).setText("1");
        // 25 + 10 × 1 = 35.00.
        assertEquals("35.00", text(activity, R.id.totalBillCost));
        ViewGroup rows = activity.findViewById(R.id.plateRowVerticalLayout);
        assertEquals(2, rows.getChildCount());

        activity.findViewById(R.id.removeRow).performClick();
        assertEquals(1, rows.getChildCount());
        // Removing drops the last row and takes the total back to 25.00. With one row left, the
        // remove button is disabled.
        assertEquals("25.00", text(activity, R.id.totalBillCost));
        assertFalse(activity.findViewById(R.id.removeRow).isEnabled());
    }

    @Test
    public void commaDecimalPriceAndWeightOfAnAddedRowGiveItsTotal() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            ViewBillsActivity activity = open();
            activity.findViewById(R.id.addRow).performClick();
            ((TextView) activity.findViewById(200)).setText("2,5");
            ((TextView) activity.findViewById(300)).setText("1,5");
            // Compared with the screen's own formatter because its output depends on the locale:
            // 2,5 × 1,5 = 3.75.
            assertEquals(ViewBillsActivity.money.format(3.75), text(activity, 400));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
