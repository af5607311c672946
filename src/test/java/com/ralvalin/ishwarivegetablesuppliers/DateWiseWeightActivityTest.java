/*
 * Tests the date-range weight report against a database seeded with two vegetables, three hotels
 * and dated bills. Each test opens the screen from the menu, sets a from and a to date through the
 * date dialogs and picks a vegetable with the spinner, then reads the report rows back by their
 * per-row ids. The print and Save PDF buttons are driven against a shadow Bluetooth printer and
 * the app's documents folder. Printing and PDF writing finish off the main thread and post back,
 * so those tests loop on waitFor, which sleeps and idles until a toast, dialog or stored value
 * appears.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import static com.ralvalin.ishwarivegetablesuppliers.TestSupport.idle;
import static com.ralvalin.ishwarivegetablesuppliers.TestSupport.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DateWiseWeightActivityTest {

    /** Local midnight, the given number of days before today. */
    private static long daysAgo(int days) {
        // Moving back the days before zeroing the time gives midnight of that earlier local day,
        // so bills and picked dates line up on whole days.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static Object bill(int daysAgo, double weight) {
        // A stored bill: its date in epoch milliseconds and its weight.
        return map("billDate", daysAgo(daysAgo), "billWeight", weight);
    }

    /** Hotel B has no Tomato bills and sits between Hotel A and Hotel C, which have some. */
    @Before
    public void seed() {
        DatabaseReference root = TestSupport.freshRoot();
        root.child("veggiesList/totalVeggies").setValue(map(
                "0", map("veggieName", "Tomato"), "1", map("veggieName", "Onion")));
        root.child("spinner_hotels").setValue(map("0", map("spinnerName", "Hotel A"),
                "1", map("spinnerName", "Hotel B"), "2", map("spinnerName", "Hotel C")));
        // Within a 10-day window Tomato sums to Hotel A 2.5 + 1.5 = 4.0 and Hotel C 3.0, with the
        // 20-day-old 9.0 left out; Onion sums to Hotel A 1.25 and Hotel B 0.75 + 2.0 = 2.75.
        root.child("dailyWeightTotal/Tomato").setValue(map(
                "Hotel A", map("0", bill(5, 2.5), "1", bill(3, 1.5)),
                "Hotel C", map("0", bill(1, 3.0), "1", bill(20, 9.0))));
        root.child("dailyWeightTotal/Onion").setValue(map(
                "Hotel A", map("0", bill(2, 1.25)),
                "Hotel B", map("0", bill(4, 0.75), "1", bill(6, 2.0))));
        // The bill counter: printing raises it to 42, and the failing-save test expects it in the
        // PDF's name.
        root.child("totalBills").setValue(41);
    }

    private static void pickDate(DateWiseWeightActivity activity, int viewId, long millis) {
        activity.findViewById(viewId).performClick();
        // The click must leave a date picker as the newest dialog; its date is set and confirmed
        // with the positive button.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Calendar months are zero-based, as updateDate expects.
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    private static void selectVegetable(DateWiseWeightActivity activity, int position) {
        ((Spinner) activity.findViewById(R.id.spnVeggiesList)).setSelection(position, false);
        // Position 1 is Tomato and 2 is Onion; the idle lets the bills load.
        idle(600);
    }

    /** Opens the screen from the menu, picks the last 10 days and vegetable 1 (Tomato). */
    private static DateWiseWeightActivity openWithTomato() {
        DateWiseWeightActivity activity = TestSupport.openFromMenu(R.id.nav_total_amount);
        pickDate(activity, R.id.edSelectDate, daysAgo(10));
        pickDate(activity, R.id.edSelectToDate, daysAgo(0));
        selectVegetable(activity, 1);
        return activity;
    }

    /** "hotel=weight=row total" for each row shown. */
    private static List<String> rows(DateWiseWeightActivity activity) {
        List<String> rows = new ArrayList<>();
        int count = ((LinearLayout) activity.findViewById(R.id.plateRowVerticalLayout)).getChildCount();
        for (int i = 0; i < count; i++) {
            // Hotel name, weight and row total have ids 200, 300 and 400 plus the row index.
            rows.add(((TextView) activity.findViewById(i + 200)).getText() + "="
                    + ((TextView) activity.findViewById(i + 300)).getText() + "="
                    + ((TextView) activity.findViewById(i + 400)).getText());
        }
        return rows;
    }

    private static String total(DateWiseWeightActivity activity) {
        return ((TextView) activity.findViewById(R.id.totalBillCost)).getText().toString();
    }

    /** Idles the main looper until the condition holds (work on other threads posts back to it). */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of a 50 ms sleep and a short idle, about ten seconds, before the
        // final check fails with "timed out".
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void eachVegetableShowsOneRowPerHotelWithItsOwnTotalInTheRange() {
        DateWiseWeightActivity activity = openWithTomato();
        // Hotel B has no Tomato bills, so it gets no row.
        assertEquals(List.of("Hotel A=4.0=4.00", "Hotel C=3.0=3.00"), rows(activity));
        // 4.0 + 3.0 = 7.00.
        assertEquals("7.00", total(activity));

        selectVegetable(activity, 2);
        // Onion shows Hotel B and drops Hotel C, which has no Onion bills.
        assertEquals(List.of("Hotel A=1.25=1.25", "Hotel B=2.75=2.75"), rows(activity));
        assertEquals("4.00", total(activity));
    }

    /** A paired, enabled printer, with the rights the screen asks for. */
    private static BluetoothDevice pairPrinter() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        return printer;
    }

    /** Connect Printer from the menu, and the printer picked in the device list. */
    private static void connectPrinter(DateWiseWeightActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menuConnectBluetooth);
        // The menu item starts the device list for a result; that intent builds the list here and
        // routes its result back below.
        Intent toList = shadowOf(activity).getNextStartedActivity();
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, toList).setup().get();
        ListView devices = list.findViewById(R.id.paired_devices);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        // Hands the picked device's result to the report screen as if the list had finished.
        shadowOf(activity).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void printSendsOneLinePerHotelTheTotalAndTheCutAndCountsTheBill() throws Exception {
        BluetoothDevice printer = pairPrinter();
        DateWiseWeightActivity activity = openWithTomato();
        connectPrinter(activity);
        waitFor(() -> "DeviceConnected".equals(ShadowToast.getTextOfLatestToast()));

        // The shadow socket's output sink collects the bytes the screen sends to this device.
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        activity.findViewById(R.id.btnPrintInvoice).performClick();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String cut = new String(new byte[]{0x1D, 0x56, 0x30, 0x00}, "ISO-8859-1");
        // Copies bytes until the text ends with the cut bytes or ten seconds pass, sleeping while
        // nothing is waiting.
        for (long end = System.currentTimeMillis() + 10000;
                !out.toString("ISO-8859-1").endsWith(cut) && System.currentTimeMillis() < end; ) {
            if (sink.available() > 0) out.write(sink.read()); else Thread.sleep(10);
        }
        String sent = out.toString("ISO-8859-1");
        assertTrue(sent, sent.contains("INVOICE/CASH MEMO") && sent.contains("Name: Tomato"));
        // Hotels are numbered from 1 in row order with their weights, followed by a dashed line.
        assertTrue(sent, Pattern.compile("\\n 1 +Hotel A +4\\.0\\n 2 +Hotel C +3\\.0\\n-").matcher(sent).find());
        assertTrue(sent, sent.contains("Total:     7.0"));
        assertTrue(sent, sent.endsWith(cut));
        // A finished print raises totalBills from the seeded 41.
        waitFor(() -> Long.valueOf(42).equals(TestSupport.read("totalBills")));
    }

    @Test
    public void billsWrittenForAnEarlierPickAddNoRowsAndPickingItAgainShowsThem() {
        DateWiseWeightActivity activity = openWithTomato();
        selectVegetable(activity, 2);
        // A new Tomato bill written while Onion is shown must not add rows to the Onion report.
        FirebaseDatabase.getInstance().getReference("IshwariVegetables/dailyWeightTotal/Tomato/Hotel A/2")
                .setValue(bill(2, 2.0));
        idle(600);
        assertEquals(List.of("Hotel A=1.25=1.25", "Hotel B=2.75=2.75"), rows(activity));
        assertEquals("4.00", total(activity));

        selectVegetable(activity, 1);
        // Picking Tomato again reads its bills afresh: Hotel A 4.0 + 2.0 = 6.0, total 9.00.
        assertEquals(List.of("Hotel A=6.0=6.00", "Hotel C=3.0=3.00"), rows(activity));
        assertEquals("9.00", total(activity));
    }

    @Test
    public void aPrinterThatFailsToConnectClosesTheConnectingDialogAndSaysSo() throws Exception {
        // A socket to the bonded printer is made and closed before the screen connects; the test
        // then expects the connection to fail.
        pairPrinter().createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close();
        DateWiseWeightActivity activity = openWithTomato();
        connectPrinter(activity);
        waitFor(() -> "DeviceNotConnected".equals(ShadowToast.getTextOfLatestToast()));
        // The connecting dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savePdfThatCannotBeWrittenSaysSoAndOffersNothingToOpen() throws Exception {
        DateWiseWeightActivity activity = openWithTomato();
        // a folder where the PDF file should go
        assertTrue(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                "MeadowbrookProduce/PDFS/Tomato41.pdf/x").mkdirs());
        // The directory made above takes the name the PDF would get, the vegetable plus the bill
        // count 41, so writing the file fails.
        activity.findViewById(R.id.btnSavePdf).performClick();
        waitFor(() -> "PDF Not Generated".equals(ShadowToast.getTextOfLatestToast()));
        // The newest alert is still the progress dialog: no dialog offering to open the file
        // appears.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    @Test
    public void savePdfWritesEachHotelAndTheTotalAndYesOpensIt() throws Exception {
        DateWiseWeightActivity activity = openWithTomato();
        activity.findViewById(R.id.btnSavePdf).performClick();
        // The first alert that is not the progress dialog is the question whether to open the
        // saved file.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        // gpxfile is the file the screen saved; iText extracts the text of its first page.
        PdfReader reader = new PdfReader(activity.gpxfile.getAbsolutePath());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        assertTrue(text, text.contains("Hotel A 4.0") && text.contains("Hotel C 3.0"));
        assertTrue(text, text.contains("Total 7.0"));

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewFileActivity.class.getName(), open.getComponent().getClassName());
        // Yes starts the file viewer with the file's path in the FilePath extra.
        assertEquals(activity.gpxfile.getAbsolutePath(), open.getStringExtra("FilePath"));
    }

    @Test
    public void printOrSavePdfBeforeAVegetableIsPickedAsksForOne() {
        DateWiseWeightActivity activity = TestSupport.openFromMenu(R.id.nav_total_amount);
        // Kept so the last check proves neither button opened a new dialog.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.btnPrintInvoice).performClick();
        assertEquals("Select Hotel First", ShadowToast.getTextOfLatestToast());
        // Cleared so the next check depends on Save PDF alone.
        ShadowToast.reset();
        activity.findViewById(R.id.btnSavePdf).performClick();
        assertEquals("Select Hotel First", ShadowToast.getTextOfLatestToast());
        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
