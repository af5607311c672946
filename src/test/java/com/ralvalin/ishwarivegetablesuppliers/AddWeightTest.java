/*
 * Exercises both weight-entry screens through Robolectric against a database seeded with two
 * hotels and three vegetables priced 20, 30 and 25. H1 holds earlier saved weights of 2, 0, 4 and
 * H2 holds 1, 1, 1. Helpers open a screen from the main menu, pick a hotel by spinner position (1
 * is H1, 2 is H2), read views by the id offsets the screens give each row, and confirm saves
 * through the YES dialog. Tests then compare row fields, the bill total, the filled count and
 * stored values after plus, minus, typed, added, removed, reset, search and save actions. Each
 * action is followed by idling the main looper so database callbacks and posted UI work run before
 * the assertions.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import static com.ralvalin.ishwarivegetablesuppliers.TestSupport.idle;
import static com.ralvalin.ishwarivegetablesuppliers.TestSupport.map;
import static com.ralvalin.ishwarivegetablesuppliers.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.firebase.database.DatabaseReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** AddWeight (menu "Set Weight") and AddWeightNew (its list variant), both opened from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddWeightTest {

    /**
     * Kept so setUp and saved write under the same fresh root.
     */
    private DatabaseReference root;

    @Before
    public void setUp() {
        root = TestSupport.freshRoot();
        root.child("spinner_hotels").setValue(map("0", map("spinnerName", "H1"), "1", map("spinnerName", "H2")));
        root.child("veggiesList/totalVeggies").setValue(map(
                "0", map("veggieName", "Tomato", "veggieAmount", 20),
                "1", map("veggieName", "Onion", "veggieAmount", 30),
                "2", map("veggieName", "Potato", "veggieAmount", 25)));
        // What AddWeight saved earlier.
        saved("H1", 2, 0, 4);
        saved("H2", 1, 1, 1);
    }

    /** What AddWeight saves for a hotel: one entry per vegetable. */
    private void saved(String hotel, double... weights) {
        String[] names = {"Tomato", "Onion", "Potato"};
        int[] prices = {20, 30, 25};
        for (int i = 0; i < weights.length; i++) {
            // Weight i goes to index i under the hotel, paired with the name and price at the same
            // index, and search holds a lowercase copy of the name.
            root.child("dailyList/todaysList/" + hotel + "/" + i).setValue(map("veggieWeight", weights[i],
                    "veggieName", names[i], "veggieAmount", prices[i], "search", names[i].toLowerCase()));
        }
    }

    /**
     * The generic return lets callers assign to AddWeight or AddWeightNew without a cast; the
     * short idle lets the screen's first reads settle.
     */
    private static <T extends Activity> T open(int menuItem) {
        T activity = TestSupport.openFromMenu(menuItem);
        idle(100);
        return activity;
    }

    /** Picks a hotel as the spinner's own selection does (Robolectric's setSelection(int) would report it twice). */
    private static void pick(Activity a, int position) {
        ((Spinner) a.findViewById(R.id.spnRestroList)).setSelection(position, false);
        idle(2500);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads one field from each child row of the container, in child order.
     */
    private static List<String> rowTexts(ViewGroup rows, int fieldId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View field = rows.getChildAt(i).findViewById(fieldId);
            out.add(((TextView) field).getText().toString());
        }
        return out;
    }

    /** The weight fields of the first n rows, found by the ids the screens give them. */
    private static List<String> weights(Activity a, int n) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Row i's weight field has id i plus AddWeightNew's weight offset.
            out.add(text(a, i + AddWeightNew.numPlatesOffset));
        }
        return out;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    private static void confirmSave(Activity a) {
        click(a, R.id.btnSaveWeight);
        TestSupport.clickInLatestDialog("YES");
        idle(100);
    }

    private static SearchView searchView(Activity a) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The search box is the action view of the toolbar's search item, so the toolbar menu must
        // already be inflated.
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    // ---- AddWeight ----

    @Test
    public void pickingAHotelBuildsOneRowPerVegetableWithItsSavedWeights() {
        AddWeight a = open(R.id.nav_weight_set);
        pick(a, 1);
        // H1 gives three rows, one per vegetable; each field is found at its row index plus that
        // field's offset.
        assertEquals(3, a.numRows);
        assertEquals("Onion", text(a, 1 + AddWeight.veggieOffset));
        assertEquals("30", text(a, 1 + AddWeight.priceOffset));
        assertEquals("2.0", text(a, AddWeight.numPlatesOffset));
        // Row totals are price × weight: 20 × 2.0 = 40.00 and 25 × 4 = 100.00, while Onion's
        // weight 0 leaves its row at zero, so the bill is 140.00.
        assertEquals("40.00", text(a, AddWeight.rowTotalOffset));
        assertEquals("100.00", text(a, 2 + AddWeight.rowTotalOffset));
        assertEquals("140.00", text(a, R.id.totalBillCost));
        // Two rows have a non-zero weight: Tomato and Potato.
        assertEquals("2", text(a, R.id.tvVeggieFilledCount));
    }

    @Test
    public void plusMinusAndTypedWeightsChangeRowAndBillTotals() {
        AddWeight a = open(R.id.nav_weight_set);
        pick(a, 2);
        // H2's weights 1, 1, 1 give 20 + 30 + 25 = 75.00.
        assertEquals("75.00", text(a, R.id.totalBillCost));
        ((ViewGroup) a.findViewById(0)).findViewById(R.id.btnPlus).performClick();
        ((ViewGroup) a.findViewById(1)).findViewById(R.id.btnMinus).performClick();
        ((EditText) a.findViewById(2 + AddWeight.numPlatesOffset)).setText("3");
        // Plus takes Tomato from 1 to 2.0 and minus takes Onion from 1 to 0, while the typed 3
        // makes Potato 75.00, so the bill is 40 + 0 + 75 = 115.00.
        assertEquals("2.0", text(a, AddWeight.numPlatesOffset));
        assertEquals("40.00", text(a, AddWeight.rowTotalOffset));
        assertEquals("0.00", text(a, 1 + AddWeight.rowTotalOffset));
        assertEquals("75.00", text(a, 2 + AddWeight.rowTotalOffset));
        assertEquals("115.00", text(a, R.id.totalBillCost));
    }

    @Test
    public void saveWritesEachRowUnderTheHotelAndOkReloadsTheSavedWeights() {
        AddWeight a = open(R.id.nav_weight_set);
        pick(a, 2);
        ((EditText) a.findViewById(AddWeight.numPlatesOffset)).setText("5");
        ((EditText) a.findViewById(1 + AddWeight.numPlatesOffset)).setText("0");
        confirmSave(a);
        // Whole numbers come back from the database as Longs, hence 20L and 5L; name, price and
        // lowercase search text are written along with the weight.
        assertEquals(map("search", "tomato", "veggieAmount", 20L, "veggieName", "Tomato", "veggieWeight", 5L),
                read("dailyList/todaysList/H2/0"));
        assertEquals(0L, read("dailyList/todaysList/H2/1/veggieWeight"));
        // The typed 5 and 0 plus Potato's 1 leave two filled rows.
        assertEquals("2", text(a, R.id.tvVeggieFilledCount));
        // OK on the saved dialog reloads the hotel's stored weights.
        TestSupport.clickInLatestDialog("OK");
        idle(1500);
        assertEquals(3, a.numRows);
        assertEquals("5.0", text(a, AddWeight.numPlatesOffset));
        assertEquals("0.0", text(a, 1 + AddWeight.numPlatesOffset));
        assertEquals("1.0", text(a, 2 + AddWeight.numPlatesOffset));
        // 5 × 20 + 0 × 30 + 1 × 25 = 125.00.
        assertEquals("125.00", text(a, R.id.totalBillCost));
    }

    @Test
    public void resetBringsTheRowsBackWithEmptyWeights() {
        AddWeight a = open(R.id.nav_weight_set);
        pick(a, 1);
        click(a, R.id.btnResetWeight);
        idle(1500);
        assertEquals(3, a.numRows);
        assertEquals("Potato", text(a, 2 + AddWeight.veggieOffset));
        // Reset rebuilds the vegetable rows with blank weights and a zero total but leaves the
        // stored entries alone, as Potato's stored 4 shows.
        assertEquals("", text(a, AddWeight.numPlatesOffset));
        assertEquals("", text(a, 2 + AddWeight.numPlatesOffset));
        assertEquals("0.00", text(a, R.id.totalBillCost));
        assertEquals(4L, read("dailyList/todaysList/H1/2/veggieWeight"));
    }

    @Test
    public void searchFocusesTheMatchingRow() {
        AddWeight a = open(R.id.nav_weight_set);
        pick(a, 1);
        // Submitting "oni" moves focus to the Onion row's name field, row 1.
        searchView(a).setQuery("oni", true);
        idle(0);
        assertTrue(a.findViewById(1 + AddWeight.veggieOffset).isFocused());
    }

    @Test
    public void addAndRemoveRows() {
        AddWeight a = open(R.id.nav_weight_set);
        pick(a, 1);
        click(a, R.id.addRow);
        assertEquals(4, a.numRows);
        ((EditText) a.findViewById(3 + AddWeight.priceOffset)).setText("10");
        ((EditText) a.findViewById(3 + AddWeight.numPlatesOffset)).setText("2");
        // The added fourth row adds 10 × 2 = 20 to H1's 140, giving 160.00.
        assertEquals("160.00", text(a, R.id.totalBillCost));
        // Each removal drops the last row, first the added one and then Potato, leaving two child
        // views and Tomato 40 + Onion 0 = 40.00.
        click(a, R.id.removeRow);
        click(a, R.id.removeRow);
        assertEquals(2, a.numRows);
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.plateRowVerticalLayout)).getChildCount());
        assertEquals("40.00", text(a, R.id.totalBillCost));
    }

    @Test
    public void saveOrResetWithoutAHotelOnlyAsksForOne() {
        Object before = read("dailyList");
        AddWeight a = open(R.id.nav_weight_set);
        click(a, R.id.btnSaveWeight);
        assertEquals("Select Hotel First", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record makes the next check depend on the Reset click alone.
        ShadowToast.reset();
        click(a, R.id.btnResetWeight);
        idle(1500);
        assertEquals("Select Hotel First", ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.numRows);
        // Neither click may change the stored daily list.
        assertEquals(before, read("dailyList"));
    }

    // ---- AddWeightNew ----

    @Test
    public void pickingAHotelListsItsSavedEntriesAndTheOtherHotelItsOwn() {
        AddWeightNew a = open(R.id.nav_edit_bills);
        ViewGroup list = a.findViewById(R.id.recyclerView);
        pick(a, 1);
        // Prices and weights are shown as doubles, so 20 reads "20.0".
        assertEquals(List.of("Tomato", "Onion", "Potato"), rowTexts(list, R.id.edVeggieName));
        assertEquals(List.of("20.0", "30.0", "25.0"), rowTexts(list, R.id.edVeggieAmount));
        assertEquals(List.of("2.0", "0.0", "4.0"), rowTexts(list, R.id.edWeight));
        // Switching to H2 rebinds the same list with that hotel's weights.
        pick(a, 2);
        assertEquals(List.of("1.0", "1.0", "1.0"), rowTexts(list, R.id.edWeight));
    }

    @Test
    public void typingInTheSearchListsTheEntriesStartingWithIt() {
        AddWeightNew a = open(R.id.nav_edit_bills);
        // Picking H2 and then H1 checks that the list follows the later pick.
        pick(a, 2);
        pick(a, 1);
        // The query is typed but not submitted; only Potato starts with "Po", and it shows H1's
        // weight 4.0.
        searchView(a).setQuery("Po", false);
        idle(100);
        ViewGroup list = a.findViewById(R.id.recyclerView);
        assertEquals(List.of("Potato"), rowTexts(list, R.id.edVeggieName));
        assertEquals(List.of("4.0"), rowTexts(list, R.id.edWeight));
    }

    @Test
    public void savingAnAddedRowWritesItsWeightAtTheHotelsEntryAndReloadsTheRows() {
        AddWeightNew a = open(R.id.nav_edit_bills);
        pick(a, 2);
        pick(a, 1);
        // The added row takes the first row's ids, so the weight typed below lands at index 0,
        // Tomato.
        click(a, R.id.addRow);
        ((EditText) a.findViewById(AddWeightNew.numPlatesOffset)).setText("5");
        confirmSave(a);
        assertEquals(map("search", "tomato", "veggieAmount", 20L, "veggieName", "Tomato", "veggieWeight", 5L),
                read("dailyList/todaysList/H1/0"));
        // Entries are written directly under the hotel, with no nested dailyList node.
        assertNull(read("dailyList/todaysList/H1/dailyList"));
        TestSupport.clickInLatestDialog("OK");
        // After OK the rows are rebuilt from the vegetables with H1's stored weights: Tomato now
        // 5, Onion 0, Potato 4.
        idle(1500);
        ViewGroup rows = a.findViewById(R.id.plateRowVerticalLayout);
        assertEquals(List.of("Tomato", "Onion", "Potato"), rowTexts(rows, R.id.edVeggieName));
        assertEquals(List.of("5.0", "0.0", "4.0"), weights(a, 3));
    }

    @Test
    public void resetBuildsOneRowPerVegetableWithEmptyWeights() {
        AddWeightNew a = open(R.id.nav_edit_bills);
        pick(a, 1);
        click(a, R.id.addRow);
        click(a, R.id.btnResetWeight);
        idle(1500);
        ViewGroup rows = a.findViewById(R.id.plateRowVerticalLayout);
        assertEquals(List.of("Tomato", "Onion", "Potato"), rowTexts(rows, R.id.edVeggieName));
        assertEquals(3, rows.getChildCount());
        assertEquals(List.of("", "", ""), weights(a, 3));
        assertEquals("0.00", text(a, R.id.totalBillCost));
    }

    // ---- AddWeight: rows built once per load, added rows saved, minus on empty weights ----

    @Test
    public void aVegetableListChangeAfterPicksAndAReloadAddsNoRows() {
        AddWeight a = open(R.id.nav_weight_set);
        pick(a, 1);
        pick(a, 2);
        confirmSave(a);
        TestSupport.clickInLatestDialog("OK");
        idle(1500);
        // A later change to the vegetable list fires the listeners again, yet the row count must
        // stay at 3 and the total at H2's 75.00.
        root.child("veggiesList/totalVeggies/2/veggieAmount").setValue(26);
        idle(2500);
        assertEquals(3, a.numRows);
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.plateRowVerticalLayout)).getChildCount());
        assertEquals("75.00", text(a, R.id.totalBillCost));
    }

    @Test
    public void saveWithAnAddedRowWritesItAndClosesEveryDialog() {
        AddWeight a = open(R.id.nav_weight_set);
        pick(a, 1);
        click(a, R.id.addRow);
        ((EditText) a.findViewById(3 + AddWeight.veggieOffset)).setText("Carrot");
        ((EditText) a.findViewById(3 + AddWeight.priceOffset)).setText("10");
        ((EditText) a.findViewById(3 + AddWeight.numPlatesOffset)).setText("2");
        confirmSave(a);
        // The added row is saved at index 3, after H1's three entries, with its typed name, price,
        // weight and a lowercase search copy.
        assertEquals(map("search", "carrot", "veggieAmount", 10L, "veggieName", "Carrot", "veggieWeight", 2L),
                read("dailyList/todaysList/H1/3"));
        TestSupport.clickInLatestDialog("OK");
        idle(3500);
        // After OK and the reload no dialog is left showing and the rows are back to one per
        // vegetable.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, a.numRows);
    }

    @Test
    public void minusOnAnEmptyWeightAfterResetLeavesZero() {
        AddWeight a = open(R.id.nav_weight_set);
        pick(a, 1);
        click(a, R.id.btnResetWeight);
        idle(1500);
        ((ViewGroup) a.findViewById(0)).findViewById(R.id.btnMinus).performClick();
        // Minus on a blank weight gives "0", not a negative value, and the total stays 0.00.
        assertEquals("0", text(a, AddWeight.numPlatesOffset));
        assertEquals("0.00", text(a, R.id.totalBillCost));
    }

    @Test
    public void commaDecimalPriceAndWeightOfAnAddedRowCountInTheTotal() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        // try/finally restores the locale, since this class has no @After for it.
        try {
            AddWeight a = open(R.id.nav_weight_set);
            pick(a, 1);
            click(a, R.id.addRow);
            ((EditText) a.findViewById(3 + AddWeight.priceOffset)).setText("2,5");
            ((EditText) a.findViewById(3 + AddWeight.numPlatesOffset)).setText("2,5");
            // H1's 140 plus 2.5 × 2.5 = 6.25 gives 146.25, formatted by the screen's own formatter
            // under the German locale.
            assertEquals(AddWeight.money.format(146.25), text(a, R.id.totalBillCost));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
