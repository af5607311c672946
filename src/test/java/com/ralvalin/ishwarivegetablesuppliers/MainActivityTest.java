/*
 * Starts the main screen, checks its fragment and table, then clicks each navigation item in turn.
 * Each click must start the screen listed at the same index, and that screen is launched with the
 * started intent to confirm it sets up.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshRoot();
    }

    @Test
    public void startsWithTheTableAndEachMenuItemOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.getFragmentManager().findFragmentById(R.id.fragment_main));
        assertNotNull(activity.findViewById(R.id.tableview));
        // items and screens are matched by index, so a new menu entry needs both lists extended
        // together.
        int[] items = {R.id.nav_add_vendor, R.id.nav_set_veggies, R.id.nav_weight_set, R.id.nav_edit_bills,
                R.id.nav_previous_bills, R.id.nav_total_amount, R.id.nav_vendor_bills};
        List<Class<? extends Activity>> screens = Arrays.asList(AddVendorActivity.class, SetVeggies.class, AddWeight.class, AddWeightNew.class,
                ViewBillsActivity.class, DateWiseWeightActivity.class, ManageHotelsActivity.class);
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            // Setting up the started screen with its intent also catches failures during its
            // creation, not only a wrong target class.
            Robolectric.buildActivity(screens.get(i), started).setup();
        }
    }
}
