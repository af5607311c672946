/*
 * Robolectric tests that drive the vendor bill screen end to end, opened from the start screen's
 * menu against a database tree seeded before each test. Each test opens the screen, optionally
 * picks a vendor in the spinner, and acts through buttons, dialogs and the numbered row fields. It
 * then checks view texts, toasts and the values stored under vendorsTable. The printer tests fake
 * a bonded Bluetooth device, walk the device list screen for its result, and read the bytes the
 * screen writes to the socket. Expected maps use 40L for whole numbers and 2.5 for decimals
 * because the database reads them back as Long and Double.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import static com.ralvalin.ishwarivegetablesuppliers.TestSupport.idle;
import static com.ralvalin.ishwarivegetablesuppliers.TestSupport.map;
import static com.ralvalin.ishwarivegetablesuppliers.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import com.google.firebase.database.DatabaseReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AddVendorActivityTest {

    private static final String PRINTER = "00:11:22:33:AA:BB";
    /**
     * Computed when the test instance is built, with the locale as it stands before any test
     * changes it. Saved bill paths are keyed by this date.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    private DatabaseReference table;
    /**
     * Captured before a test can switch the default locale to Germany, so that restoreLocale can
     * put it back for the tests that follow.
     */
    private final Locale locale = Locale.getDefault();

    /** 2 vendors; Ramesh has Tomato 2.5 kg x 40 and Onion 3 kg x 20 (total 160), bills up to no. 41. */
    @Before
    public void seed() {
        table = TestSupport.freshRoot().child("vendorsTable");
        table.child("spinner_vendors").setValue(map("1", map("spinnerName", "Ramesh"),
                "2", map("spinnerName", "Suresh")));
        table.child("vendorsList/todaysList/Ramesh").setValue(map(
                "0", map("veggieName", "Tomato", "veggieWeight", 2.5, "veggieAmount", 40),
                "1", map("veggieName", "Onion", "veggieWeight", 3, "veggieAmount", 20)));
        // Ramesh's monthly bill is dated in the past, so his first save within a test counts as
        // the first of the day.
        table.child("monthlyBills/Ramesh").setValue(map("billTotal", 1500, "dateUpdated", "2020-01-01"));
        // The bill counter starts at 41, so a first save of the day expects to take bill number
        // 42.
        table.child("totalBills").setValue(41);
        idle(0);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static AddVendorActivity open() {
        AddVendorActivity activity = TestSupport.openFromMenu(R.id.nav_add_vendor);
        idle(500);
        return activity;
    }

    /**
     * Spinner position 0 is the SELECT VENDOR entry, 1 is Ramesh and 2 is Suresh. Selecting a
     * position makes the screen load that vendor's rows.
     */
    private static AddVendorActivity openAndPick(int position) {
        AddVendorActivity activity = open();
        ((Spinner) activity.findViewById(R.id.spnRestroList)).setSelection(position);
        idle(2500);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills the latest dialog's fields and submits it. A null vendor leaves the vendor field as it
     * is, as when Add Row opens the dialog with the name already filled in and locked.
     */
    private static void fillDialog(String vendor, String vegetable, String weight, String price) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (vendor != null) {
            ((EditText) dialog.findViewById(R.id.edtVendorName)).setText(vendor);
        }
        ((EditText) dialog.findViewById(R.id.edtVegetableName)).setText(vegetable);
        ((EditText) dialog.findViewById(R.id.edtVegetableWeight)).setText(weight);
        ((EditText) dialog.findViewById(R.id.edtVegetablePrice)).setText(price);
        dialog.findViewById(R.id.button_submit).performClick();
        idle(500);
    }

    /**
     * Joins the text of every visible TextView in the latest dialog, depth first in view order,
     * each followed by '|'. Because of that, a check such as "message|Print|OK|" also tests the
     * order of the buttons.
     */
    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder all = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(android.view.View view, StringBuilder all) {
        if (view instanceof TextView && view.getVisibility() == android.view.View.VISIBLE) {
            all.append(((TextView) view).getText()).append('|');
        }
        // Recursing into every child reaches the message and button texts nested inside the
        // dialog's layouts.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    /**
     * Saving asks for confirmation first, and this helper answers YES in that dialog.
     */
    private void saveWithYes(Activity activity) {
        activity.findViewById(R.id.btnSavePrintInvoice).performClick();
        idle(0);
        TestSupport.clickInLatestDialog("YES");
        idle(500);
    }

    /** Bluetooth on with one paired printer, permissions granted. */
    private static BluetoothAdapter printerPaired() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The shadow enables the adapter and gives the fake printer the name that the device list
        // will show.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice(PRINTER);
        shadowOf(printer).setName("Printer");
        // Bonded devices are what DeviceListActivity lists, so this single printer becomes item 0
        // there.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        return adapter;
    }

    /** Menu -> DeviceListActivity -> tap the first paired device -> result back to the screen. */
    private static void connectPrinter(AddVendorActivity activity) throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.menuConnectBluetooth);
        // The screen starts the device list for a result. The test captures that request and
        // builds the device list activity itself from the captured intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DeviceListActivity.class.getName(), request.intent.getComponent().getClassName());
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, request.intent).setup().get();
        ListView devices = list.findViewById(R.id.paired_devices);
        assertEquals("Printer\n" + PRINTER, devices.getAdapter().getItem(0));
        shadowOf(devices).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(PRINTER, result.getStringExtra("DeviceAddress"));
        // Delivering the result hands the printer's address back to the screen, which then tries
        // to connect to it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        // The connect outcome arrives later, so the test polls up to 500 times, 10 ms apart, for a
        // toast that starts with "Device". That prefix covers both DeviceConnected and
        // DeviceNotConnected.
        for (int i = 0; i < 500 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Device"); i++) {
            Thread.sleep(10);
            idle(0);
        }
    }

    /** Reads what the print thread writes to the printer's socket, up to the cut command. */
    private static byte[] printed(AddVendorActivity activity) throws Exception {
        // The socket is taken from the activity's private field, and its shadow exposes everything
        // written to it.
        BluetoothSocket socket = ReflectionHelpers.getField(activity, "mBluetoothSocket");
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // waits counts only empty polls, so reading stops at the cut bytes or after 1000 polls of
        // 10 ms that found no data. Bytes are read one at a time so the end check runs after each
        // byte.
        for (int waits = 0; waits < 1000 && !endsWithCut(out.toByteArray()); ) {
            if (sink.available() > 0) {
                out.write(sink.read());
            } else {
                Thread.sleep(10);
                waits++;
            }
        }
        return out.toByteArray();
    }

    /**
     * True when the last four bytes match the cut command sequence. Fewer than four bytes never
     * match.
     */
    private static boolean endsWithCut(byte[] b) {
        int n = b.length;
        return n >= 4 && b[n - 4] == 0x1D && b[n - 3] == 0x56 && b[n - 2] == 0x30 && b[n - 1] == 0;
    }

    @Test
    public void spinnerListsVendorsAndPickingOneBuildsItsRowsWithTotals() {
        AddVendorActivity activity = open();
        Spinner spinner = activity.findViewById(R.id.spnRestroList);
        // Three entries: the SELECT VENDOR placeholder plus the two seeded vendors.
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("SELECT VENDOR", spinner.getAdapter().getItem(0));
        assertEquals("Ramesh", spinner.getAdapter().getItem(1));
        assertEquals("Suresh", spinner.getAdapter().getItem(2));

        spinner.setSelection(1);
        idle(2500);
        // Row fields have numeric ids offset by the row index: 500+ is the name, 300+ the weight,
        // 200+ the price and 400+ the row total. Tomato's total is 2.5 x 40 = 100.00 and Onion's
        // is 3 x 20 = 60.00, which sum to 160.00.
        assertEquals("Tomato", text(activity, 500));
        assertEquals("2.5", text(activity, 300));
        assertEquals("40.0", text(activity, 200));
        assertEquals("100.00", text(activity, 400));
        assertEquals("Onion", text(activity, 501));
        assertEquals("60.00", text(activity, 401));
        assertEquals("160.00", text(activity, R.id.totalBillCost));
    }

    @Test
    public void addedVendorGetsABillNumberOnItsFirstSaveOfTheDay() {
        AddVendorActivity activity = open();
        activity.findViewById(R.id.btnAddRestaurant).performClick();
        idle(0);
        fillDialog("Mahesh", "Potato", "3", "20");

        // The new vendor is stored under spinner key 3, after the seeded 1 and 2, and its first
        // vegetable goes in row 0.
        assertEquals(map("spinnerName", "Mahesh"), read("vendorsTable/spinner_vendors/3"));
        assertEquals(map("veggieAmount", 20L, "veggieName", "Potato", "veggieWeight", 3L),
                read("vendorsTable/vendorsList/todaysList/Mahesh/0"));
        Map<?, ?> vegetables = (Map<?, ?>) read("vendorsTable/allVegetables/Mahesh");
        // Only the values are compared, so the keys of the child nodes do not matter here.
        assertEquals(Collections.singletonList(map("spinnerName", "Potato")),
                new java.util.ArrayList<>(vegetables.values()));
        assertTrue(latestDialogText().contains("Vendor Added Successfully.."));

        TestSupport.clickInLatestDialog("OK");
        ((Spinner) activity.findViewById(R.id.spnRestroList)).setSelection(3);
        idle(2500);
        // Position 3 is Mahesh, after the placeholder and the two seeded vendors. His one row is 3
        // x 20 = 60. As his first bill of the day, he takes number 42 from the counter at 41.
        saveWithYes(activity);

        assertEquals(42L, read("vendorsTable/billNoVendorWise/" + today + "/Mahesh/billNo"));
        assertEquals(42L, read("vendorsTable/totalBills"));
        assertEquals(60L, read("vendorsTable/dailyBillsTotal/Mahesh/0/billAmount"));
        // With no earlier monthly bill, the monthly total is just this bill's 60, dated today.
        assertEquals(map("billTotal", 60L, "dateUpdated", today), read("vendorsTable/monthlyBills/Mahesh"));
    }

    @Test
    public void emptyDialogFieldOrAddRowWithoutVendorIsRefused() {
        AddVendorActivity activity = open();
        activity.findViewById(R.id.btnAddRestaurant).performClick();
        idle(0);
        // An empty vegetable name is refused: the dialog stays open and nothing is written to the
        // database.
        fillDialog("Mahesh", "", "3", "20");
        assertEquals("Enter All Fields", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(read("vendorsTable/spinner_vendors/3"));
        assertNull(read("vendorsTable/vendorsList/todaysList/Mahesh"));

        // Add Row needs a picked vendor, and none has been picked yet.
        activity.findViewById(R.id.btnAddRow).performClick();
        idle(0);
        assertEquals("Select Vendor First", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addRowAppendsRowsForThePickedVendorAndKeepsItsBillAndSpinnerEntry() {
        AddVendorActivity activity = openAndPick(1);
        activity.findViewById(R.id.btnAddRow).performClick();
        idle(0);
        // When opened from Add Row, the dialog fills in the picked vendor and disables that field.
        EditText vendor = ShadowDialog.getLatestDialog().findViewById(R.id.edtVendorName);
        assertEquals("Ramesh", vendor.getText().toString());
        assertFalse(vendor.isEnabled());
        fillDialog(null, "Carrot", "4", "30");
        assertTrue(latestDialogText().contains("Vendor Added Successfully.."));
        TestSupport.clickInLatestDialog("OK");
        activity.findViewById(R.id.btnAddRow).performClick();
        idle(0);
        fillDialog(null, "Beans", "2", "50");

        Object carrot = map("veggieAmount", 30L, "veggieName", "Carrot", "veggieWeight", 4L);
        Object beans = map("veggieAmount", 50L, "veggieName", "Beans", "veggieWeight", 2L);
        // New rows continue the vendor's numbering after Tomato at 0 and Onion at 1, so Carrot
        // becomes 2 and Beans 3. allVegetables uses the same keys.
        assertEquals(map("0", map("veggieAmount", 40L, "veggieName", "Tomato", "veggieWeight", 2.5),
                "1", map("veggieAmount", 20L, "veggieName", "Onion", "veggieWeight", 3L), "2", carrot, "3", beans),
                read("vendorsTable/vendorsList/todaysList/Ramesh"));
        assertEquals(map("2", map("spinnerName", "Carrot"), "3", map("spinnerName", "Beans")),
                read("vendorsTable/allVegetables/Ramesh"));
        // Adding rows leaves the monthly bill and the vendor list untouched: there are still 2
        // vendors and 3 spinner entries.
        assertEquals(map("billTotal", 1500L, "dateUpdated", "2020-01-01"), read("vendorsTable/monthlyBills/Ramesh"));
        assertEquals(2, ((Map<?, ?>) read("vendorsTable/spinner_vendors")).size());
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spnRestroList)).getAdapter().getCount());
    }

    @Test
    public void vendorWithNoSavedRowsLeavesNoLoadingDialogAndSaveDoesNotCrash() {
        AddVendorActivity activity = open();
        idle(1000); // the start screen's own loading dialog is gone
        ((Spinner) activity.findViewById(R.id.spnRestroList)).setSelection(2);
        idle(2500);
        // Suresh has no rows today, yet the loading dialog must still close once his rows are
        // loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.btnSavePrintInvoice).performClick();
        // Saving with no rows is refused with this toast.
        assertEquals("Vegetable Name should not be empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commaDecimalsTypedInAGermanLocaleAreSaved() {
        // Under a German default locale, decimals are typed with a comma. restoreLocale resets the
        // default after the test.
        Locale.setDefault(Locale.GERMANY);
        AddVendorActivity activity = openAndPick(1);
        ((EditText) activity.findViewById(201)).setText("2,5");
        activity.findViewById(R.id.btnAddRow).performClick();
        idle(0);
        fillDialog(null, "Carrot", "1,5", "30");
        saveWithYes(activity);

        assertEquals(2.5, read("vendorsTable/allReciepts/" + today + "/Ramesh/1/veggieAmount"));
        assertEquals(1.5, read("vendorsTable/vendorsList/todaysList/Ramesh/2/veggieWeight"));
    }

    @Test
    public void editingWeightOrPriceUpdatesRowAndBillTotals() {
        AddVendorActivity activity = openAndPick(1);
        ((EditText) activity.findViewById(300)).setText("5");
        assertEquals("200.00", text(activity, 400));
        assertEquals("260.00", text(activity, R.id.totalBillCost));
        ((EditText) activity.findViewById(201)).setText("25");
        assertEquals("75.00", text(activity, 401));
        assertEquals("275.00", text(activity, R.id.totalBillCost));
    }

    @Test
    public void saveWritesReceiptTotalsAndBillNumberThenOffersPrint() throws Exception {
        AddVendorActivity activity = openAndPick(1);
        saveWithYes(activity);

        Object tomato = map("veggieAmount", 40L, "veggieName", "Tomato", "veggieWeight", 2.5);
        Object onion = map("veggieAmount", 20L, "veggieName", "Onion", "veggieWeight", 3L);
        assertEquals(map("0", tomato, "1", onion), read("vendorsTable/allReciepts/" + today + "/Ramesh"));
        assertEquals(map("0", tomato, "1", onion), read("vendorsTable/vendorsList/todaysList/Ramesh"));
        // billDate is stored as the start of today in epoch milliseconds, parsed in the default
        // time zone.
        long midnight = new SimpleDateFormat("yyyy-MM-dd").parse(today).getTime();
        assertEquals(map("billAmount", 160L, "billDate", midnight), read("vendorsTable/dailyBillsTotal/Ramesh/0"));
        // The monthly total adds today's 160 to the seeded 1500, because the bill was last updated
        // on an earlier date. The date is then set to today.
        assertEquals(map("billTotal", 1660L, "dateUpdated", today), read("vendorsTable/monthlyBills/Ramesh"));
        assertEquals(42L, read("vendorsTable/billNoVendorWise/" + today + "/Ramesh/billNo"));
        assertEquals(42L, read("vendorsTable/totalBills"));
        String dialog = latestDialogText();
        // The success message must be followed by the Print button and then the OK button.
        assertTrue(dialog, dialog.contains("Changes Updated to the server Successfully..|Print|OK|"));
    }

    @Test
    public void secondSaveOnTheSameDayRewritesTheDailyEntryOnly() {
        // Marking the monthly bill as already updated today makes this save the second one of the
        // day.
        table.child("monthlyBills/Ramesh/dateUpdated").setValue(today);
        // A daily entry of 90 that the save must overwrite in place rather than add to.
        table.child("dailyBillsTotal/Ramesh/0").setValue(map("billAmount", 90, "billDate", 1));
        AddVendorActivity activity = openAndPick(1);
        saveWithYes(activity);

        // Only the daily entry changes: it becomes 160 and stays the only entry. The monthly
        // total, the bill counter at 41 and the per-day bill numbers are all left alone.
        assertEquals(160L, read("vendorsTable/dailyBillsTotal/Ramesh/0/billAmount"));
        assertEquals(1, ((Map<?, ?>) read("vendorsTable/dailyBillsTotal/Ramesh")).size());
        assertEquals(1500L, read("vendorsTable/monthlyBills/Ramesh/billTotal"));
        assertNull(read("vendorsTable/billNoVendorWise"));
        assertEquals(41L, read("vendorsTable/totalBills"));
        assertTrue(latestDialogText().contains("|Print|OK|"));
    }

    @Test
    public void connectPrinterThroughTheDeviceList() throws Exception {
        printerPaired();
        AddVendorActivity activity = open();
        connectPrinter(activity);
        // Success shows both in the toast and in the connected socket that the screen keeps.
        assertEquals("DeviceConnected", ShadowToast.getTextOfLatestToast());
        BluetoothSocket socket = ReflectionHelpers.getField(activity, "mBluetoothSocket");
        assertTrue(socket.isConnected());
    }

    @Test
    public void failedPrinterConnectDismissesTheDialogAndSaysSo() throws Exception {
        BluetoothAdapter adapter = printerPaired();
        // Closes a socket created for the printer's service record before the screen connects. The
        // test then expects the screen's own connect to fail.
        adapter.getRemoteDevice(PRINTER).createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close();
        AddVendorActivity activity = open();
        connectPrinter(activity);
        assertEquals("DeviceNotConnected", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed connect leaves no socket stored on the screen and no dialog showing.
        assertNull(ReflectionHelpers.getField(activity, "mBluetoothSocket"));
    }

    @Test
    public void printSendsTheReceiptToThePrinterAndCutsThePaper() throws Exception {
        printerPaired();
        AddVendorActivity activity = openAndPick(1);
        connectPrinter(activity);
        saveWithYes(activity);
        // Print is offered in the dialog shown after saving, and tapping it sends the receipt to
        // the connected socket.
        TestSupport.clickInLatestDialog("Print");

        byte[] bytes = printed(activity);
        assertTrue(endsWithCut(bytes));
        String receipt = new String(bytes, StandardCharsets.UTF_8);
        assertTrue(receipt, receipt.contains("INVOICE/CASH MEMO"));
        // 42 is the bill number this save took from the counter.
        assertTrue(receipt, receipt.contains("Bill No. 42"));
        assertTrue(receipt, receipt.contains("Name: Ramesh"));
        // Each item line is a serial number, then the name, weight, price and row total, each
        // right-aligned in 10 characters with the numbers shown as doubles, for example Tomato 2.5
        // x 40.0 = 100.0.
        assertTrue(receipt, receipt.contains(String.format("\n %-1s %10s %10s %10s %10s", "1", "Tomato", "2.5", "40.0", "100.0")));
        assertTrue(receipt, receipt.contains(String.format("\n %-1s %10s %10s %10s %10s", "2", "Onion", "3.0", "20.0", "60.0")));
        assertTrue(receipt, receipt.contains("Total:     160.0\n"));
    }

    @Test
    public void removeRowDropsTheLastRowAndItsTotal() {
        AddVendorActivity activity = openAndPick(1);
        // Remove Row drops Onion, the last row. Id 501 is then gone, one row remains, and the bill
        // falls to Tomato's 100.00.
        activity.findViewById(R.id.removeRow).performClick();
        assertNull(activity.findViewById(501));
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.plateRowVerticalLayout)).getChildCount());
        assertEquals("100.00", text(activity, R.id.totalBillCost));
    }
}
