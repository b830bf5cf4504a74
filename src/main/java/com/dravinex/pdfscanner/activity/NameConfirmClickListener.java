/*
 * Positive-button handler of the document-title dialog: it hides the keyboard, stores the trimmed
 * entry in the activity's newDocTitle and, when the activity's docTitle is not empty, starts the
 * build.
 */
package com.dravinex.pdfscanner.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.dravinex.pdfscanner.store.Actions;

final class NameConfirmClickListener implements DialogInterface.OnClickListener {

    private BuilderActivity activity;
    private EditText editText;

    NameConfirmClickListener(BuilderActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Actions.hideKeyboard(editText);
        Editable value = editText.getText();
        // Trimming turns an entry made only of spaces into an empty string.
        activity.newDocTitle = value.toString().trim();
        if (!TextUtils.isEmpty(activity.docTitle)) {
            BuilderActivity.startBuild(activity);
        }
    }
}
