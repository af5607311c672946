package com.ralvalin.ishwarivegetablesuppliers;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A TextWatcher that knows the field it watches, so one class can serve many rows.
 */
public abstract class TextWatcherWithEditText implements TextWatcher {
    private final EditText editText;

    public TextWatcherWithEditText(EditText editText) {
        this.editText = editText;
    }

    public EditText getEditText() {
        return editText;
    }
}
