/*
 * Exercises the vegetable price-list screen, which is reached from the start screen's menu. setUp
 * writes three vegetables with prices. Each test edits the screen's views, presses its buttons and
 * answers its dialogs, then reads the database back through TestSupport.read. Row views are found
 * by id as an offset constant plus the row index, so row 1's price field is priceOffset + 1. The
 * default Locale is saved and restored around each test because one test switches to a
 * comma-decimal locale.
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

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SetVeggiesTest {

    /**
     * The path is relative to the app's root node; read() and freshRoot() supply the root name.
     */
    private static final String VEGGIES = "veggiesList/totalVeggies";

    private Locale locale;

    @Before
    public void setUp() {
        // Locale.setDefault changes the whole JVM, so without the restore in restoreLocale the
        // German locale of one test would carry into later tests.
        locale = Locale.getDefault();
        // Prices mix whole and fractional numbers. Whole ones read back as Long (20L) and
        // fractional ones as Double (30.5), and the assertions below rely on that.
        TestSupport.freshRoot().child(VEGGIES).setValue(map(
                "0", map("veggieName", "Tomato", "veggieAmount", 20),
                "1", map("veggieName", "Onion", "veggieAmount", 30.5),
                "2", map("veggieName", "Potato", "veggieAmount", 15)));
        // Flushes these writes before any screen starts listening.
        idle(0);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** Opens the screen from the start menu and waits until its rows are built and queued. */
    private static SetVeggies open() {
        SetVeggies screen = TestSupport.openFromMenu(R.id.nav_set_veggies);
        idle(3000);
        return screen;
    }

    private static String text(SetVeggies screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(SetVeggies screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(SetVeggies screen, int id) {
        screen.findViewById(id).performClick();
        // Runs the work the click posts, so dialogs and toasts exist by the time the caller checks
        // them.
        idle(0);
    }

    private static int rowCount(SetVeggies screen) {
        return ((LinearLayout) screen.findViewById(R.id.plateRowVerticalLayout)).getChildCount();
    }

    private static boolean latestDialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both checks are needed: the latest dialog may already be closed, and a dialog that is
        // showing may carry a different message.
        return dialog.isShowing() && !TestSupport.withText(dialog.getWindow().getDecorView(), text).isEmpty();
    }

    @Test
    public void loadsOneRowPerVegetableWithPriceWeightAndTotals() {
        SetVeggies screen = open();

        assertEquals(3, rowCount(screen));
        String[] names = {"Tomato", "Onion", "Potato"};
        String[] prices = {"20.0", "30.5", "15.0"};
        // Prices show one decimal even when whole. Totals are price times the single plate, shown
        // with two decimals.
        String[] totals = {"20.00", "30.50", "15.00"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(screen, SetVeggies.vegetablesOffset + i));
            assertEquals(prices[i], text(screen, SetVeggies.priceOffset + i));
            assertEquals("1", text(screen, SetVeggies.numPlatesOffset + i));
            assertEquals(totals[i], text(screen, SetVeggies.rowTotalOffset + i));
        }
        // 20 + 30.5 + 15 = 65.50.
        assertEquals("65.50", text(screen, R.id.totalBillCost));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savingAnEditedPriceWritesItShowsSuccessAndReloads() {
        SetVeggies screen = open();
        type(screen, SetVeggies.priceOffset + 1, "35");
        // Typing updates the bill total at once, with no idle: 20 + 35 + 15 = 70.00.
        assertEquals("70.00", text(screen, R.id.totalBillCost));

        click(screen, R.id.btnSetVegetables);
        TestSupport.clickInLatestDialog("YES");

        // The typed 35 is stored as a whole number and reads back as 35L. Row 1's name and row 0's
        // price keep their values.
        assertEquals(35L, read(VEGGIES + "/1/veggieAmount"));
        assertEquals("Onion", read(VEGGIES + "/1/veggieName"));
        assertEquals(20L, read(VEGGIES + "/0/veggieAmount"));
        assertTrue(latestDialogShows("All your changes have been updated.."));
        TestSupport.clickInLatestDialog("OK");
        // OK on the result dialog finishes this screen and starts a new SetVeggies, which is how
        // the list reloads.
        assertTrue(screen.isFinishing());
        assertEquals(SetVeggies.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAddedRowIsSavedAsAFourthVegetable() {
        SetVeggies screen = open();
        click(screen, R.id.addRow);
        assertEquals(4, rowCount(screen));
        type(screen, SetVeggies.vegetablesOffset + 3, "Carrot");
        type(screen, SetVeggies.priceOffset + 3, "40");

        click(screen, R.id.btnSetVegetables);
        TestSupport.clickInLatestDialog("YES");

        // The new row takes index 3, after the three loaded rows, and row 1 keeps its fractional
        // 30.5.
        assertEquals(map("veggieName", "Carrot", "veggieAmount", 40L), read(VEGGIES + "/3"));
        assertEquals(30.5, read(VEGGIES + "/1/veggieAmount"));
        assertTrue(latestDialogShows("All your changes have been updated.."));
    }

    @Test
    public void removingTheLastRowDropsItAndItsTotalAndSaveWritesTheRest() {
        SetVeggies screen = open();
        click(screen, R.id.removeRow);

        assertEquals(2, rowCount(screen));
        assertNull(screen.findViewById(SetVeggies.vegetablesOffset + 2));
        // The dropped Potato row takes its 15 out of the total: 65.50 − 15 = 50.50.
        assertEquals("50.50", text(screen, R.id.totalBillCost));

        type(screen, SetVeggies.priceOffset + 1, "32");
        click(screen, R.id.btnSetVegetables);
        TestSupport.clickInLatestDialog("YES");

        assertEquals(32L, read(VEGGIES + "/1/veggieAmount"));
        // The removed Potato entry is still stored at index 2. Saving two rows therefore leaves
        // index 2 as it was.
        assertEquals(map("veggieName", "Potato", "veggieAmount", 15L), read(VEGGIES + "/2"));
        assertTrue(latestDialogShows("All your changes have been updated.."));
    }

    @Test
    public void resetRebuildsTheRowsWithEmptyPrices() {
        SetVeggies screen = open();
        click(screen, R.id.btnResetAmount);
        // Reset rebuilds the rows after a delay, and 1.5 s of looper time covers it.
        idle(1500);

        assertEquals(3, rowCount(screen));
        assertEquals("Potato", text(screen, SetVeggies.vegetablesOffset + 2));
        for (int i = 0; i < 3; i++) {
            assertEquals("", text(screen, SetVeggies.priceOffset + i));
        }
        // Empty prices count as zero in the bill total.
        assertEquals("0.00", text(screen, R.id.totalBillCost));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void setPriceWritesTheQueuedPricesByIndex() {
        SetVeggies screen = open();
        // Changes the stored price after the rows were loaded. Set Price then writes the prices
        // queued at load time by index, so 30.5 replaces 99.
        FirebaseDatabase.getInstance().getReference("IshwariVegetables/" + VEGGIES + "/1/veggieAmount").setValue(99);
        idle(0);

        click(screen, R.id.btnSetPrice);

        assertEquals(20L, read(VEGGIES + "/0/veggieAmount"));
        assertEquals(map("veggieName", "Onion", "veggieAmount", 30.5), read(VEGGIES + "/1"));
        assertEquals(15L, read(VEGGIES + "/2/veggieAmount"));
        assertEquals("Data Updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFocusesTheMatchingField() {
        SetVeggies screen = open();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // The lower-case "oni" matches the second row's "Onion", so the search takes part of a
        // name and ignores case.
        search.setQuery("oni", true);
        idle(0);

        assertTrue(screen.findViewById(SetVeggies.vegetablesOffset + 1).isFocused());
    }

    @Test
    public void thePickedDateShowsAsDayMonthYear() {
        SetVeggies screen = open();
        click(screen, R.id.edSelectDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in DatePickerDialog, so 2 shows as 03. Day and month are
        // zero-padded.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);

        assertEquals("05-03-2024", text(screen, R.id.edSelectDate));
        // After a date is picked, the hotel spinner is enabled.
        assertTrue(screen.findViewById(R.id.spnRestroList).isEnabled());
    }

    @Test
    public void savingWithAnEmptyLastNameWarnsAndWritesNothing() {
        SetVeggies screen = open();
        Object before = read(VEGGIES);
        // Blanking only the last row's name is enough for the save to be refused.
        type(screen, SetVeggies.vegetablesOffset + 2, "");

        click(screen, R.id.btnSetVegetables);

        assertTrue(latestDialogShows("Input All Fields.."));
        // The whole list is unchanged, compared with the value read before the edit.
        assertEquals(before, read(VEGGIES));
    }

    @Test
    public void commaDecimalPricesAreTakenAndSavedInACommaLocale() {
        // The German locale uses a comma as its decimal separator, so price parsing has to follow
        // the default locale.
        Locale.setDefault(Locale.GERMANY);
        SetVeggies screen = open();
        type(screen, SetVeggies.priceOffset + 1, "2,5");
        click(screen, R.id.addRow);
        type(screen, SetVeggies.vegetablesOffset + 3, "Carrot");
        type(screen, SetVeggies.priceOffset + 3, "4,5");

        click(screen, R.id.btnSetVegetables);
        TestSupport.clickInLatestDialog("YES");

        // "2,5" is stored as the Double 2.5.
        assertEquals(2.5, read(VEGGIES + "/1/veggieAmount"));
        assertEquals(map("veggieName", "Carrot", "veggieAmount", 4.5), read(VEGGIES + "/3"));
    }

    @Test
    public void anEmptyListClosesTheLoadingDialogAndItsFirstRowCanBeAddedAndSaved() {
        TestSupport.freshRoot();
        // Checked at once: the start screen's own 1 s task would close the shared dialog later.
        SetVeggies screen = TestSupport.openFromMenu(R.id.nav_set_veggies);
        assertEquals("Data Not Found", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idle(3000);
        // No rows are built from an empty list.
        assertEquals(0, rowCount(screen));

        click(screen, R.id.btnSetVegetables);
        // With zero rows, a save is refused in the same way as for an empty field.
        assertTrue(latestDialogShows("Input All Fields.."));
        TestSupport.clickInLatestDialog("OK");
        click(screen, R.id.btnResetAmount);
        idle(1500);
        // Reset on an empty list still leaves the loading dialog closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(screen, R.id.addRow);
        // The first added row uses index 0, so it is saved at /0.
        type(screen, SetVeggies.vegetablesOffset, "Carrot");
        type(screen, SetVeggies.priceOffset, "40");
        click(screen, R.id.btnSetVegetables);
        TestSupport.clickInLatestDialog("YES");

        assertEquals(map("veggieName", "Carrot", "veggieAmount", 40L), read(VEGGIES + "/0"));
        assertTrue(latestDialogShows("All your changes have been updated.."));
    }

    @Test
    public void aClosedScreenNoLongerFollowsTheList() {
        TestSupport.freshRoot();
        SetVeggies screen = open();
        screen.onBackPressed();
        // The system destroys the finished screen; then another save changes the list.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen);

        FirebaseDatabase.getInstance().getReference("IshwariVegetables/" + VEGGIES)
                .setValue(map("0", map("veggieName", "Tomato", "veggieAmount", 20)));
        idle(3000);

        // The row count stays 0 after a new entry is written, so the destroyed screen's listener
        // no longer runs.
        assertEquals(0, rowCount(screen));
    }
}
