package com.ralvalin.ishwarivegetablesuppliers;

/**
 * Groups the view models of the main table. MainFragment builds the headers and cells itself and
 * hands them to the adapter through setAllItems.
 */
public class TableViewModel {
}
