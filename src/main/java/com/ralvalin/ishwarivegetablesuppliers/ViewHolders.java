/*
 * Holds one row view of a RecyclerView and fills its three EditText fields with a vegetable's
 * name, amount and weight. Clicks and long clicks on the whole row are forwarded to a
 * ClickListener, together with the row's adapter position.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One saved entry in AddWeightNew's list, shown in a row_quantity_ledger row.
 */
public class ViewHolders extends RecyclerView.ViewHolder {

    public interface ClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public ViewHolders(View itemView) {
        super(itemView);
    }

    /**
     * The numbers go through String.valueOf(double), so an amount of 40 shows as "40.0".
     */
    public void setDetails(Context context, String name, double amount, double weight) {
        ((EditText) itemView.findViewById(R.id.edVeggieName)).setText(name);
        ((EditText) itemView.findViewById(R.id.edVeggieAmount)).setText(String.valueOf(amount));
        ((EditText) itemView.findViewById(R.id.edWeight)).setText(String.valueOf(weight));
    }

    public void setOnClickListener(final ClickListener clickListener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at bind time, so it still matches
                // the row after rows move.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so it is not also delivered as a click.
                clickListener.onItemLongClick(v, getAdapterPosition());
                return true;
            }
        });
    }
}
