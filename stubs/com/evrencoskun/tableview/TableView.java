// Stand-in for the evrencoskun TableView widget (not served here): a plain grid that draws the
// corner, the column headers, and for each row its header and cells, all through the adapter.
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.listener.ITableViewListener;

import java.util.List;

/**
 * Unlike the evrencoskun TableView, which scrolls cells, column headers and row headers in synced
 * RecyclerViews and recycles their holders, this stub draws a fixed grid of equal-width cells,
 * creating and binding a holder for every item on each refresh, and hands only cell clicks to the
 * listener.
 */
public class TableView extends LinearLayout {

    private AbstractTableAdapter adapter;
    private ITableViewListener listener;

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(AbstractTableAdapter adapter) {
        this.adapter = adapter;
        adapter.setTableView(this);
    }

    public AbstractTableAdapter getAdapter() {
        return adapter;
    }

    public void setTableViewListener(ITableViewListener listener) {
        this.listener = listener;
    }

    /** Draws the adapter's items anew. */
    @SuppressWarnings("unchecked")
    public void refresh() {
        removeAllViews();
        List<?> columns = adapter.getColumnHeaderItems();
        List<?> rows = adapter.getRowHeaderItems();
        List<? extends List<?>> cells = adapter.getCellItems();
        LinearLayout header = newRow();
        header.addView(adapter.onCreateCornerView(header), cellParams());
        for (int c = 0; c < columns.size(); c++) {
            AbstractViewHolder holder = adapter.onCreateColumnHeaderViewHolder(header);
            adapter.onBindColumnHeaderViewHolder(holder, columns.get(c), c);
            header.addView(holder.itemView, cellParams());
        }
        for (int r = 0; r < rows.size(); r++) {
            LinearLayout line = newRow();
            AbstractViewHolder rowHolder = adapter.onCreateRowHeaderViewHolder(line);
            adapter.onBindRowHeaderViewHolder(rowHolder, rows.get(r), r);
            line.addView(rowHolder.itemView, cellParams());
            List<?> rowCells = r < cells.size() ? cells.get(r) : null;
            for (int c = 0; rowCells != null && c < rowCells.size(); c++) {
                final AbstractViewHolder holder = adapter.onCreateCellViewHolder(line);
                adapter.onBindCellViewHolder(holder, rowCells.get(c), c, r);
                final int column = c;
                final int row = r;
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCellClicked(holder, column, row);
                        }
                    }
                });
                line.addView(holder.itemView, cellParams());
            }
        }
    }

    /** Shows only the rows in [from, to) whose cells (or the given column's cell, when not -1) hold the text. */
    public void showRows(int from, int to, int column, String text) {
        for (int r = 1; r < getChildCount(); r++) {
            LinearLayout line = (LinearLayout) getChildAt(r);
            boolean match = text == null || text.isEmpty();
            for (int c = 1; !match && c < line.getChildCount(); c++) {
                match = (column < 0 || column == c - 1) && holdsText(line.getChildAt(c), text);
            }
            line.setVisibility(match && r - 1 >= from && r - 1 < to ? VISIBLE : GONE);
        }
    }

    private static boolean holdsText(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof LinearLayout) {
            LinearLayout group = (LinearLayout) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holdsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private LinearLayout newRow() {
        LinearLayout line = new LinearLayout(getContext());
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return line;
    }

    private static LayoutParams cellParams() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    }
}
