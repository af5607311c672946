// Stand-in for the evrencoskun TableView filter (not served here): shows only the rows whose cells
// hold the text.
package com.evrencoskun.tableview.filter;

import com.evrencoskun.tableview.TableView;

public class Filter {

    private final TableView tableView;

    public Filter(TableView tableView) {
        this.tableView = tableView;
    }

    public void set(String filter) {
        set(-1, filter);
    }

    public void set(int column, String filter) {
        tableView.showRows(0, Integer.MAX_VALUE, column, filter);
    }
}
