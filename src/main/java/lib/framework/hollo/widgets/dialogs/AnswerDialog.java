/*
 * A dialog base that shows an AlertDialog built from the shared title, message, button and cancel
 * fields. Each button click goes to onAnswer, and the dialog closes only when onAnswer returns
 * true. The click handlers are set on the button views once the dialog is shown. Because of this,
 * a false answer leaves the dialog open for another try.
 */
package lib.framework.hollo.widgets.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Shared part of the builders: an AlertDialog whose buttons report the answer and close it only when
 * the answer handler returns true.
 */
abstract class AnswerDialog {

    protected final Context context;
    protected String title;
    protected String msg;
    protected String negative;
    protected String positive;
    protected boolean titleEnabled = true;
    protected boolean cancelable = true;

    AnswerDialog(Context context) {
        this.context = context;
    }

    /**
     * Called with false for the negative button and true for the positive one. Returning true
     * closes the dialog.
     */
    abstract boolean onAnswer(boolean ok);

    AlertDialog showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Setting titleEnabled to false hides the title even when one is set.
        if (titleEnabled && title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setCancelable(cancelable);
        // Both buttons are given a null listener here. Their real click handlers are set in
        // onShow, which replaces the Builder's handling that would close the dialog on every
        // click.
        builder.setNegativeButton(negative, null);
        builder.setPositiveButton(positive, null);
        final AlertDialog dialog = builder.create();
        // AlertDialog creates its button views only when it is shown. That is why the buttons are
        // bound in onShow and not before show().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bind(dialog, AlertDialog.BUTTON_NEGATIVE, false);
                bind(dialog, AlertDialog.BUTTON_POSITIVE, true);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * getButton can return null, for example for a button that was never created, so that button
     * is skipped.
     */
    private void bind(final AlertDialog dialog, int which, final boolean ok) {
        View button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only on a true answer. A false answer keeps it open with its
                // current content.
                if (onAnswer(ok)) {
                    dialog.dismiss();
                }
            }
        });
    }
}
