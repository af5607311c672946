// Stand-in for the SweetAlert dialog library (not served here): a plain dialog with a coloured
// title for its type, a content text and up to two buttons.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the SweetAlert library, which shows an animated icon for the alert type, this stub marks
 * the type only by the title's background colour: one colour for success, one for error and a
 * third for any other value.
 */
public class SweetAlertDialog extends Dialog {

    public static final int WARNING_TYPE = 3;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;

    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;
    private final Button cancelButton;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(16, 16, 16, 16);
        titleView.setBackgroundColor(alertType == SUCCESS_TYPE ? Color.rgb(46, 125, 50)
                : alertType == ERROR_TYPE ? Color.rgb(198, 40, 40) : Color.rgb(230, 81, 0));
        contentView = new TextView(context);
        contentView.setTextColor(Color.BLACK);
        contentView.setPadding(16, 24, 16, 24);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setVisibility(View.GONE);
        confirmButton = new Button(context);
        confirmButton.setVisibility(View.GONE);
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public SweetAlertDialog setContentText(String text) {
        contentView.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmButton(String text, OnSweetClickListener listener) {
        bind(confirmButton, text, listener);
        return this;
    }

    public SweetAlertDialog setCancelButton(String text, OnSweetClickListener listener) {
        bind(cancelButton, text, listener);
        return this;
    }

    private void bind(Button button, String text, final OnSweetClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }
}
