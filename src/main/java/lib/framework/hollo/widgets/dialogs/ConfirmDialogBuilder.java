package lib.framework.hollo.widgets.dialogs;

import android.content.Context;

/**
 * A question with a negative and a positive button.
 */
public class ConfirmDialogBuilder extends AnswerDialog {

    private ConfirmDialogCallback callback;

    public ConfirmDialogBuilder(Context context) {
        super(context);
        // answered only by a button, so the caller always hears back
        cancelable = false;
    }

    public void title(String title) {
        this.title = title;
    }

    public void msg(String msg) {
        this.msg = msg;
    }

    public void negative(int resId) {
        this.negative = context.getString(resId);
    }

    public void positive(int resId) {
        this.positive = context.getString(resId);
    }

    public void show(ConfirmDialogCallback callback) {
        this.callback = callback;
        showDialog();
    }

    @Override
    boolean onAnswer(boolean ok) {
        return callback == null || callback.onConfirmDialogCallback(ok);
    }
}
