/*
 * Drives the list-style weight screen through Robolectric against a fresh database holding one
 * hotel, one vegetable and one saved entry of weight 1. Each test opens the screen from the main
 * menu and may pick the hotel. It idles the looper so database loads arrive, then clicks Reset,
 * Save or Add Row and checks toasts, dialogs, totals and the stored weight. Tests that switch the
 * default locale rely on the @After method to put it back.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import static com.ralvalin.ishwarivegetablesuppliers.TestSupport.idle;
import static com.ralvalin.ishwarivegetablesuppliers.TestSupport.map;
import static com.ralvalin.ishwarivegetablesuppliers.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** AddWeightNew (menu "Set Weight (List)"): Reset, Save and typed numbers. */
@RunWith(RobolectricTestRunner.class)
public class AddWeightNewTest {

    /**
     * Captured per test, since JUnit builds a new instance for each test, so restoreLocale undoes
     * any Locale.setDefault the test makes.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        DatabaseReference root = TestSupport.freshRoot();
        root.child("spinner_hotels").setValue(map("0", map("spinnerName", "H1")));
        root.child("veggiesList/totalVeggies").setValue(map("0", map("veggieName", "Tomato", "veggieAmount", 20)));
        root.child("dailyList/todaysList/H1/0").setValue(map("veggieWeight", 1,
                "veggieName", "Tomato", "veggieAmount", 20, "search", "tomato"));
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static AddWeightNew open(boolean pickHotel) {
        AddWeightNew a = TestSupport.openFromMenu(R.id.nav_edit_bills);
        idle(100);
        if (pickHotel) {
            ((Spinner) a.findViewById(R.id.spnRestroList)).setSelection(1, false);
            idle(2500);
        }
        return a;
    }

    private static void click(AddWeightNew a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    private static void confirmSave(AddWeightNew a) {
        click(a, R.id.btnSaveWeight);
        // Save first asks for confirmation, answered here with YES.
        TestSupport.clickInLatestDialog("YES");
        idle(100);
    }

    @Test
    public void resetBeforePickingAHotelOnlyAsksForOne() {
        AddWeightNew a = open(false);
        click(a, R.id.btnResetWeight);
        idle(1500);
        assertEquals("Select Hotel First", ShadowToast.getTextOfLatestToast());
        // Reset without a hotel builds no rows and leaves no dialog showing.
        assertEquals(0, a.numRows);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveWithNoRowsSaysSoAndLeavesNoDialogUp() {
        AddWeightNew a = open(true);
        confirmSave(a);
        assertEquals("Not Enough Data to Upload", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Nothing was written: the seeded weight of 1 comes back from the database as a Long.
        assertEquals(1L, read("dailyList/todaysList/H1/0/veggieWeight"));
    }

    @Test
    public void commaDecimalPriceAndWeightGiveTheRowTotalAndTheSavedWeight() {
        Locale.setDefault(Locale.GERMANY);
        AddWeightNew a = open(true);
        click(a, R.id.addRow);
        ((EditText) a.findViewById(AddWeightNew.priceOffset)).setText("2,5");
        ((EditText) a.findViewById(AddWeightNew.numPlatesOffset)).setText("2,5");
        // The expected text uses the screen's own formatter, so under the German locale it carries
        // a comma; price 2.5 × weight 2.5 = 6.25.
        assertEquals(AddWeightNew.money.format(6.25), ((TextView) a.findViewById(R.id.totalBillCost)).getText().toString());
        confirmSave(a);
        // The typed "2,5" is stored as the number 2.5 at the hotel's entry 0.
        assertEquals(2.5, read("dailyList/todaysList/H1/0/veggieWeight"));
    }
}
