/*
 * Shows today's vegetable weights for each hotel as a table, read from the Firebase Realtime
 * Database under IshwariVegetables. onViewCreated wires the search field and spinners, opens a
 * loading dialog, and listens for the hotel names and the vegetable names. A task posted for 1 s
 * later, which re-posts itself each second, builds column headers from the hotels and row headers
 * from the vegetables, then listens to each hotel's weights in todaysList. A second task, from 2 s
 * on, waits until every hotel has delivered, turns weightList into rows of cells and passes
 * everything to initializeTableView. mHandler and mListeners track the timed tasks and listeners
 * so that onDestroyView can remove them.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.filter.Filter;
import com.evrencoskun.tableview.pagination.Pagination;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.ralvalin.ishwarivegetablesuppliers.model.Cell;
import com.ralvalin.ishwarivegetablesuppliers.model.ColumnHeader;
import com.ralvalin.ishwarivegetablesuppliers.model.RowHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MainFragment extends Fragment {

    /**
     * Values 1 and 2 match the spinner positions that mItemSelectionListener turns into filter
     * text, so position 2 becomes "2".
     */
    public static final int BOY = 1;
    public static final int GIRL = 2;
    public static final int SAD = 1;
    public static final int HAPPY = 2;
    /**
     * Column indexes that filterTableForGender and filterTableForMood pass to mTableFilter.
     */
    public static final int GENDER_COLUMN_INDEX = 4;
    public static final int MOOD_COLUMN_INDEX = 3;
    /**
     * One list of cells per vegetable row, with one cell per hotel column. It is null until the 1
     * s task runs, and stays empty until the 2 s task fills it.
     */
    List<List<Cell>> allColumnsList;
    List<ColumnHeader> columnHeaderList;
    List<RowHeader> rowHeaderList;
    private boolean mPaginationEnabled = false;
    private Filter mTableFilter;
    private TableView mTableView;
    private Pagination mPagination;
    private Spinner moodFilter;
    private Spinner genderFilter;
    private TextView tablePaginationDetails;
    private ImageButton previousButton;
    private ImageButton nextButton;

    /**
     * Hotel names in the order the spinner_hotels snapshot lists them, or null before the first
     * delivery. Each name is also the key of that hotel's weights in todaysList.
     */
    ArrayList<String> hotelsList;
    ArrayList<String> vegetableList;
    /**
     * Weights flattened hotel by hotel, so a weight sits in slot hotelIndex * vegetableCount +
     * vegetableIndex.
     */
    ArrayList<Double> weightList;

    FirebaseDatabase mfirebaseDatabase;
    DatabaseReference mref;
    // The number of hotels whose weights have been delivered at least once.
    int valCounter=0;
    // The timed tasks and every listener added here, with its location: onDestroyView removes them.
    private final Handler mHandler = new Handler();
    /**
     * Maps each location to the listener added there, which onDestroyView passes back to
     * removeEventListener.
     */
    private final Map<Query, ValueEventListener> mListeners = new HashMap<>();

    /**
     * Passing the layout id lets Fragment inflate fragment_main itself, so onViewCreated receives
     * that layout's view.
     */
    public MainFragment() {
        super(R.layout.fragment_main);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Create listener for our search field
        EditText editTextSearch = view.findViewById(R.id.query_string);
        // Every change to the search text passes the whole current text to filterTable.
        editTextSearch.addTextChangedListener(mSearchTextWatcher);
        moodFilter = view.findViewById(R.id.mood_spinner);
        moodFilter.setOnItemSelectedListener(mItemSelectionListener);
        genderFilter = view.findViewById(R.id.gender_spinner);
        genderFilter.setOnItemSelectedListener(mItemSelectionListener);
        Spinner itemsPerPageSpinner = view.findViewById(R.id.items_per_page_spinner);
        View tablePaginationContainer = view.findViewById(R.id.table_test_container);
        // Setup pagination listener

        previousButton = view.findViewById(R.id.previous_button);
        nextButton = view.findViewById(R.id.next_button);
        EditText pageIndexEditText = view.findViewById(R.id.page_number_text);
        tablePaginationDetails = view.findViewById(R.id.table_details);
        // Start Loading
        MyCustomProgressDialog.showDialog(this.getContext(), "Loading Please Wait..!!");
        //firebase implementation -- start
        mfirebaseDatabase = FirebaseDatabase.getInstance();
        mref = mfirebaseDatabase.getReference("IshwariVegetables");
        DatabaseReference hotelsRef = mref.child("spinner_hotels");
        // Each delivery replaces hotelsList with a fresh list, so it holds the latest full
        // snapshot. A child without spinnerName adds null, because Firebase returns null for an
        // absent value.
        mListeners.put(hotelsRef, hotelsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                hotelsList = new ArrayList<>();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    String hotels = ds.child("spinnerName").getValue(String.class);
                    hotelsList.add(hotels);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // After a cancel, hotelsList stays null, so the dialog is closed here while the 1
                // s task keeps looking again each second.
                MyCustomProgressDialog.dismissDialog(MainFragment.this.getContext());
            }
        }));
        DatabaseReference vegetablesRef = mref.child("veggiesList").child("totalVeggies");
        mListeners.put(vegetablesRef, vegetablesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The table's rows follow this list. Like hotelsList, it is replaced whole on
                // every delivery.
                vegetableList = new ArrayList<>();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    String vegetables = ds.child("veggieName").getValue(String.class);
                    vegetableList.add(vegetables);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                MyCustomProgressDialog.dismissDialog(MainFragment.this.getContext());
            }
        }));
        //firebase implementation -- end
            //Handler for rowHeaderList:
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 1 s after the view is created. Until both listeners above have delivered,
                // hotelsList and vegetableList are null: it then looks again a second later.
                if (hotelsList == null || vegetableList == null) {
                    mHandler.postDelayed(this, 1000);
                    return;
                }
                rowHeaderList = new ArrayList<>();
                columnHeaderList = new ArrayList<>();
                allColumnsList = new ArrayList<>();
                // Header ids are the position as text, so the third hotel gets id "2".
                for (int i = 0; i < hotelsList.size(); i++) {
                    String s = String.valueOf(i);
                    ColumnHeader columnHeader = new ColumnHeader(s, hotelsList.get(i));
                    columnHeaderList.add(columnHeader);
                }
                for (int i = 0; i < vegetableList.size(); i++) {
                    String s = String.valueOf(i);
                    RowHeader rowHeader = new RowHeader(s, vegetableList.get(i));
                    rowHeaderList.add(rowHeader);
                }
                // One place per hotel and vegetable, hotel by hotel, in the headers' order. Each
                // hotel's listener puts the veggieWeight it holds under each vegetable's index in
                // that hotel's places, and null where the hotel saved none. The listeners stay
                // registered and put the weights again on later changes.
                weightList = new ArrayList<>(Collections.nCopies(columnHeaderList.size() * rowHeaderList.size(), (Double) null));
                valCounter = 0;
                // One listener per hotel. j is copied to the final hotelIndex so that each
                // anonymous listener writes only its own slots.
                for (int j = 0; j < hotelsList.size(); j++) {
                    final int hotelIndex = j;
                    // Reads IshwariVegetables/dailyList/todaysList/<hotel name>, whose children
                    // are keyed by vegetable index.
                    DatabaseReference weightsRef = mref.child("dailyList").child("todaysList").child(hotelsList.get(j).toString());
                    mListeners.put(weightsRef, weightsRef.addValueEventListener(new ValueEventListener() {
                        boolean delivered;
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            for (int i = 0; i < rowHeaderList.size(); i++) {
                                // Firebase returns null for an absent child, so a vegetable the
                                // hotel has not saved leaves null in its slot.
                                Double weight = snapshot.child(String.valueOf(i)).child("veggieWeight").getValue(Double.class);
                                // With 3 vegetables, hotel 1 and vegetable 2 go to slot 1 * 3 + 2
                                // = 5.
                                weightList.set(hotelIndex * rowHeaderList.size() + i, weight);
                                Log.i("ISHWARI_VEGIES", "WEIGHT_LIST" + weight);
                            }
                            // Counted only on this listener's first delivery, so later changes to
                            // the same hotel never push valCounter past the number of hotels.
                            if (!delivered) {
                                delivered = true;
                                valCounter++;
                            }
                        }
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                        }
                    }));

                }
                // allColumnsList is still empty at this point: the 2 s task below fills it and
                // shows the table again.
                initializeTableView();
                MyCustomProgressDialog.dismissDialog(MainFragment.this.getContext());
            }
        }, 1000);
        // Needs the 1 s task to have run first, so that allColumnsList exists, and every hotel's
        // weights to have been delivered: until then it looks again a second later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 1 s task assigns allColumnsList after columnHeaderList, so once
                // allColumnsList is non-null, columnHeaderList exists too. With 4 hotels, this
                // task waits until valCounter reaches 4.
                if (allColumnsList == null || valCounter < columnHeaderList.size()) {
                    mHandler.postDelayed(this, 1000);
                    return;
                }
                if (true) {
                    for (int i = 0; i < rowHeaderList.size(); i++) {
                        List<Cell> cellList = new ArrayList<>();
                        for (int j = 0; j < columnHeaderList.size(); j++) {
                            Integer rowIndex = i;
                            // Cell id is "column-row": hotel 1, vegetable 4 gives "1-4". weightList
                            // holds each hotel's weights in turn, one per vegetable; a weight the
                            // hotel has not saved shows as an empty cell.
                            String c = j + "-" + i;
                            // Reading back uses the same layout as writing: hotel 1 and vegetable
                            // 2 with 3 vegetables gives slot 5. Objects.toString turns null into
                            // "".
                            Cell cell = new Cell(c, Objects.toString(weightList.get(j * rowHeaderList.size() + i), ""));
                            cellList.add(cell);
                        }
                        // Rows are appended in header order, ending with one row per vegetable.
                        allColumnsList.add(cellList);
                    }
                }
                // Builds the adapter again, now with cells, replacing the header-only table from
                // the 1 s task.
                initializeTableView();
            }
        }, 2000);

        // mPaginationEnabled is false as declared, so the container is hidden and the pagination
        // controls get no listeners.
        if (mPaginationEnabled) {
            tablePaginationContainer.setVisibility(View.VISIBLE);
            itemsPerPageSpinner.setOnItemSelectedListener(onItemsPerPageSelectedListener);
            previousButton.setOnClickListener(mClickListener);
            nextButton.setOnClickListener(mClickListener);
            pageIndexEditText.addTextChangedListener(onPageTextChanged);
        } else {
            tablePaginationContainer.setVisibility(View.GONE);
        }
        // Let's get TableView
        mTableView = view.findViewById(R.id.tableview);
        // Filter and Pagination are created only here. With pagination off, mTableFilter and
        // mPagination stay null and the helpers below do nothing.
        if (mPaginationEnabled) {
            mTableFilter = new Filter(mTableView);
            mPagination = new Pagination(mTableView);
            mPagination.setOnTableViewPageTurnedListener(onTableViewPageTurnedListener);
        }
    }

    /**
     * Removes the timed tasks and the listeners, which would otherwise keep running on this
     * fragment after its view is gone, and closes the loading dialog the 1 s task no longer will.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending post, including the tasks that re-post themselves
        // each second.
        mHandler.removeCallbacksAndMessages(null);
        for (Map.Entry<Query, ValueEventListener> listener : mListeners.entrySet()) {
            listener.getKey().removeEventListener(listener.getValue());
        }
        mListeners.clear();
        MyCustomProgressDialog.dismissDialog(getContext());
    }

    /**
     * Each call builds a new model and adapter and sets all three lists. Whatever the lists hold
     * at that moment replaces what the table showed.
     */
    private void initializeTableView() {
        // Create TableView View model class  to group view models of TableView
        TableViewModel tableViewModel = new TableViewModel();
        // Create TableView Adapter
        TableViewAdapter tableViewAdapter = new TableViewAdapter(tableViewModel);
        mTableView.setAdapter(tableViewAdapter);
        mTableView.setTableViewListener(new TableViewListener(mTableView));
        // Load the data to the TableView
        tableViewAdapter.setAllItems(columnHeaderList, rowHeaderList, allColumnsList);
    }

    //-----------------------------Utilities---------------------------------------------------------

    public void filterTable(String filterText) {
        if (mTableFilter != null) {
            mTableFilter.set(filterText);
        }
    }

    public void filterTableForMood(String selectText) {
        if (mTableFilter != null) {
            // Filters the mood column for the given text, for example "2" from spinner position 2.
            mTableFilter.set(MOOD_COLUMN_INDEX, selectText);
        }
    }

    public void filterTableForGender(String selectText) {
        if (mTableFilter != null) {
            mTableFilter.set(GENDER_COLUMN_INDEX, selectText);
        }
    }

    public void nextTablePage() {
        if (mPagination != null) {
            mPagination.nextPage();
        }
    }


    public void previousTablePage() {
        if (mPagination != null) {
            mPagination.previousPage();
        }
    }


    public void goToTablePage(int page) {
        if (mPagination != null) {
            mPagination.goToPage(page);
        }
    }


    public void setTableItemsPerPage(int itemsPerPage) {
        if (mPagination != null) {
            mPagination.setItemsPerPage(itemsPerPage);
        }
    }

    //------------------------------LISTENERS--------------------------------------------------------------

    private final Pagination.OnTableViewPageTurnedListener onTableViewPageTurnedListener = new Pagination.OnTableViewPageTurnedListener() {
        @Override
        public void onPageTurned(
                int numItems,
                int itemsStart,
                int itemsEnd) {

            // The checks below treat 1 as the first page and pageCount as the last.
            int currentPage = mPagination.getCurrentPage();
            int pageCount = mPagination.getPageCount();

            // Start hide/show to indicate user
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);

            if (currentPage == 1 && pageCount == 1) {
                previousButton.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
            }

            if (currentPage == 1) {
                previousButton.setVisibility(View.INVISIBLE);
            }

            if (currentPage == pageCount) {
                nextButton.setVisibility(View.INVISIBLE);
            }

            // Fills table_pagination_details with the page number and the first and last item
            // shown.
            tablePaginationDetails.setText(getString(R.string.table_pagination_details, String.valueOf(currentPage), String.valueOf(itemsStart), String.valueOf(itemsEnd)));
        }
    };

    private final AdapterView.OnItemSelectedListener mItemSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            // Position 0 sets no filter. Any other position is passed on as its number in text.
            if (pos > 0) {
                String selectText = Integer.toString(pos);

                if (parent == moodFilter) {
                    filterTableForMood(selectText);
                } else if (parent == genderFilter) {
                    filterTableForGender(selectText);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private final TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            filterTable(String.valueOf(s));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Nothing to do!
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Nothing to do!
        }
    };


    private final AdapterView.OnItemSelectedListener onItemsPerPageSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            int itemByPage;

            // "All" maps to 0 items per page. Any other entry must be an integer or parseInt
            // throws NumberFormatException; "10" gives 10.
            if ("All".equals(parent.getItemAtPosition(pos).toString())) {
                itemByPage = 0;
            } else {
                itemByPage = Integer.parseInt(parent.getItemAtPosition(pos).toString());
            }
            setTableItemsPerPage(itemByPage);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both buttons share this listener, so the view passed in picks the direction.
            if (view == previousButton) {
                previousTablePage();
            } else if (view == nextButton) {
                nextTablePage();
            }
        }
    };

    private final TextWatcher onPageTextChanged = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field goes to page 1 and "3" goes to page 3. Non-numeric text makes
            // parseInt throw.
            int currentPage = TextUtils.isEmpty(s) ? 1 : Integer.parseInt(String.valueOf(s));
            goToTablePage(currentPage);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Nothing to do!
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Nothing to do!
        }
    };

}
