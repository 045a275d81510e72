/*
 * A dialog builder with fixed 取消/确定 buttons, an optional title from a resource, and a choice of
 * cancelable or not. show() stores the callback and opens the dialog through AnswerDialog. Each
 * answer is passed to the callback together with the lines list.
 */
package lib.framework.hollo.widgets.dialogs;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A message with 取消/确定 buttons; the callback also gets the dialog's lines.
 */
public class CustomDialogBuilder extends AnswerDialog {

    private final List<DialogLine> lines = new ArrayList<>();
    private CustomDialogCallback callback;

    public CustomDialogBuilder(Context context) {
        super(context);
        // The button texts are fixed here. This class has no setters for them.
        negative = "取消";
        positive = "确定";
    }

    public void msg(String msg) {
        this.msg = msg;
    }

    public void title(int resId) {
        this.title = context.getString(resId);
    }

    public void titleEnabled(boolean enabled) {
        this.titleEnabled = enabled;
    }

    public void cancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show(CustomDialogCallback callback) {
        this.callback = callback;
        showDialog();
    }

    @Override
    boolean onAnswer(boolean ok) {
        // With no callback the answer counts as true, so either button just closes the dialog.
        return callback == null || callback.onCustomDialogCallback(lines, ok);
    }
}
