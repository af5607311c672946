/*
 * Checks the main screen's table of today's weights. Each test writes hotels, vegetables and
 * per-hotel weight lists into a freshly reset database, starts MainActivity and advances the main
 * looper past the screen's loading delay. It then reads texts out of the TableView's child lines
 * through the text helper. A hotel's weight list is matched to the vegetables by index, so entry i
 * is the weight of vegetable i. The last test checks that a recreated activity leaves the old
 * fragment's listeners and timers without effect.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.evrencoskun.tableview.TableView;
import com.google.firebase.database.DatabaseReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /** The text of the table line's view at this position: 0 is the header, the rest are cells. */
    private static String text(TableView table, int line, int position, int textId) {
        ViewGroup row = (ViewGroup) table.getChildAt(line);
        return ((TextView) row.getChildAt(position).findViewById(textId)).getText().toString();
    }

    @Test
    public void tableShowsEachHotelsWeightForEachVegetable() {
        DatabaseReference root = TestSupport.freshRoot();
        root.child("spinner_hotels").setValue(Arrays.asList(
                TestSupport.map("spinnerName", "Hotel A"), TestSupport.map("spinnerName", "Hotel B")));
        root.child("veggiesList/totalVeggies").setValue(Arrays.asList(
                TestSupport.map("veggieName", "Tomato"), TestSupport.map("veggieName", "Onion"),
                TestSupport.map("veggieName", "Potato")));
        root.child("dailyList/todaysList/Hotel A").setValue(Arrays.asList(
                TestSupport.map("veggieWeight", 1.5), TestSupport.map("veggieWeight", 2.0),
                TestSupport.map("veggieWeight", 3.25)));
        root.child("dailyList/todaysList/Hotel B").setValue(Arrays.asList(
                TestSupport.map("veggieWeight", 4.0), TestSupport.map("veggieWeight", 5.5),
                TestSupport.map("veggieWeight", 6.0)));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 2.5 s of looper time lets the load and its delayed steps finish before the table is
        // read.
        TestSupport.idle(2500);

        TableView table = activity.findViewById(R.id.tableview);
        // One header line plus one line per vegetable: 1 + 3 = 4.
        assertEquals(4, table.getChildCount());
        assertEquals("Hotel A", text(table, 0, 1, R.id.column_header_textView));
        assertEquals("Hotel B", text(table, 0, 2, R.id.column_header_textView));
        assertEquals("Tomato", text(table, 1, 0, R.id.row_header_textview));
        assertEquals("Potato", text(table, 3, 0, R.id.row_header_textview));
        assertEquals("1.5", text(table, 1, 1, R.id.cell_data));
        assertEquals("5.5", text(table, 2, 2, R.id.cell_data));
        assertEquals("3.25", text(table, 3, 1, R.id.cell_data));
        assertEquals("6.0", text(table, 3, 2, R.id.cell_data));
    }

    @Test
    public void aWeightAHotelHasNotSavedShowsAsAnEmptyCell() {
        DatabaseReference root = TestSupport.freshRoot();
        root.child("spinner_hotels").setValue(Arrays.asList(
                TestSupport.map("spinnerName", "Hotel A"), TestSupport.map("spinnerName", "Hotel B")));
        root.child("veggiesList/totalVeggies").setValue(Arrays.asList(
                TestSupport.map("veggieName", "Tomato"), TestSupport.map("veggieName", "Onion"),
                TestSupport.map("veggieName", "Potato")));
        // Hotel A saved before Potato was added; Hotel B saved nothing today.
        root.child("dailyList/todaysList/Hotel A").setValue(Arrays.asList(
                TestSupport.map("veggieWeight", 1.5), TestSupport.map("veggieWeight", 2.0)));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle(2500);

        TableView table = activity.findViewById(R.id.tableview);
        // Lines follow the vegetable list, so the count stays 4 even though no hotel has three
        // weights.
        assertEquals(4, table.getChildCount());
        assertEquals("1.5", text(table, 1, 1, R.id.cell_data));
        assertEquals("2.0", text(table, 2, 1, R.id.cell_data));
        // Hotel A has no third entry, so Potato's cell is blank rather than 0. Hotel B has no list
        // at all, so its Tomato cell is blank too.
        assertEquals("", text(table, 3, 1, R.id.cell_data));
        assertEquals("", text(table, 1, 2, R.id.cell_data));
    }

    @Test
    public void aRotatedScreenNoLongerHearsTheOldScreensTimersAndListeners() {
        DatabaseReference root = TestSupport.freshRoot();
        root.child("spinner_hotels").setValue(Arrays.asList(TestSupport.map("spinnerName", "Hotel A")));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainFragment old = (MainFragment) controller.get().getFragmentManager().findFragmentById(R.id.fragment_main);
        TestSupport.idle(500);

        controller.recreate();
        // 500 + 700 = 1200 ms have passed since the old screen started, which is past its 1 s
        // timer. The dialog still showing means that timer did not close the new screen's loading
        // dialog.
        TestSupport.idle(700);
        // The old screen's 1 s timer is past; the new screen is still loading.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        root.child("spinner_hotels/1/spinnerName").setValue("Hotel B");
        TestSupport.idle(2500);
        // The old fragment's list still holds only Hotel A, so its database listener no longer
        // runs. The new table does show Hotel B as its second column.
        assertEquals(1, old.hotelsList.size());
        TableView table = controller.get().findViewById(R.id.tableview);
        assertEquals("Hotel B", text(table, 0, 2, R.id.column_header_textView));
    }
}
