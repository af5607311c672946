/*
 * Supplies the TableView library with the views for cells, column headers, row headers and the
 * corner. Each of the first three kinds is a layout holding one TextView, wrapped in a shared
 * holder that remembers which TextView to fill. Binding writes String.valueOf of the model's data,
 * so any object shows through its toString and a null shows as "null". The corner is a plain
 * inflated layout with nothing bound to it.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.ralvalin.ishwarivegetablesuppliers.model.Cell;
import com.ralvalin.ishwarivegetablesuppliers.model.ColumnHeader;
import com.ralvalin.ishwarivegetablesuppliers.model.RowHeader;

/**
 * Binds the main table: hotels as column headers, vegetables as row headers, weights as cells.
 */
public class TableViewAdapter extends AbstractTableAdapter<ColumnHeader, RowHeader, Cell> {
    public TableViewAdapter(TableViewModel tableViewModel) {
    }

    /**
     * One holder type serves all three kinds of view, and only the layout and the id of its
     * TextView differ. Because of that, every bind method can cast its holder to this type.
     */
    static class TextViewHolder extends AbstractViewHolder {
        final TextView textView;

        TextViewHolder(View itemView, int textViewId) {
            super(itemView);
            textView = itemView.findViewById(textViewId);
        }
    }

    /**
     * Passing the parent with attach set to false gives the inflated root the parent's layout
     * params. Attaching the view is left to the RecyclerView.
     */
    private static View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    public AbstractViewHolder onCreateCellViewHolder(ViewGroup parent) {
        return new TextViewHolder(inflate(parent, R.layout.table_view_cell_layout), R.id.cell_data);
    }

    @Override
    public void onBindCellViewHolder(AbstractViewHolder holder, Cell cell, int columnPosition, int rowPosition) {
        ((TextViewHolder) holder).textView.setText(String.valueOf(cell.getData()));
    }

    @Override
    public AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent) {
        return new TextViewHolder(inflate(parent, R.layout.table_view_column_header_layout), R.id.column_header_textView);
    }

    @Override
    public void onBindColumnHeaderViewHolder(AbstractViewHolder holder, ColumnHeader columnHeader, int columnPosition) {
        ((TextViewHolder) holder).textView.setText(String.valueOf(columnHeader.getData()));
    }

    @Override
    public AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent) {
        return new TextViewHolder(inflate(parent, R.layout.table_view_row_header_layout), R.id.row_header_textview);
    }

    @Override
    public void onBindRowHeaderViewHolder(AbstractViewHolder holder, RowHeader rowHeader, int rowPosition) {
        ((TextViewHolder) holder).textView.setText(String.valueOf(rowHeader.getData()));
    }

    @Override
    public View onCreateCornerView(ViewGroup parent) {
        // The corner view is inflated as is and never bound, so its content comes from the layout
        // alone.
        return inflate(parent, R.layout.table_view_corner_layout);
    }
}
