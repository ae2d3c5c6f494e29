/*
 * A title-less dialog with two buttons, completed now and completed previously, whose labels pass
 * through getLocalizedString. Each button closes the dialog and then tells the Callback given to
 * the constructor which choice was made. The callback must be non-null, because it is called
 * without a check.
 */
package com.brideno.refactor.customView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brideno.core.R;

import static com.brideno.core.LVATabUtilities.getLocalizedString;

/**
 * Asks whether the video was completed now or earlier; either choice closes the dialog.
 */
public class MarkCompletedDialog extends Dialog {

    public interface Callback {
        void onClickOnCompleteNow();

        void onClickOnCompletePreviously();
    }

    private final Callback callback;

    public MarkCompletedDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mark_completed);
        Button completeNow = findViewById(R.id.btn_completed_now);
        // The label is read from resources and then localized, so translations come from
        // getLocalizedString rather than only from resource qualifiers.
        completeNow.setText(getLocalizedString(getContext().getString(R.string.completed_now)));
        completeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so a callback that opens another dialog or toast
                // runs with this one already closed.
                dismiss();
                callback.onClickOnCompleteNow();
            }
        });
        Button completePreviously = findViewById(R.id.btn_completed_previously);
        completePreviously.setText(getLocalizedString(getContext().getString(R.string.completed_previously)));
        completePreviously.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onClickOnCompletePreviously();
            }
        });
    }
}
