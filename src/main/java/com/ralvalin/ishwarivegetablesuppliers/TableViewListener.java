/*
 * Reacts to taps on the main table by writing the tapped cell's column and row to the debug log
 * under the tag TableViewListener. It changes no table state.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.listener.ITableViewListener;

/**
 * Logs the cell that was tapped in the main table.
 */
public class TableViewListener implements ITableViewListener {
    public TableViewListener(TableView tableView) {
    }

    @Override
    public void onCellClicked(RecyclerView.ViewHolder cellView, int column, int row) {
        Log.d("TableViewListener", "Cell " + column + "-" + row + " clicked");
    }
}
