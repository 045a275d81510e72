/*
 * Plain dialog holding only an indeterminate spinner, built in code with no layout file.
 */
package lib.framework.hollo.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import lib.framework.hollo.utils.DeviceUtils;

/**
 * A small dialog with a spinning progress bar, shown while a request runs.
 */
public class FrmkProgressDialog extends Dialog {

    public FrmkProgressDialog(Context context) {
        super(context);
        // Must run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // 16 dp of padding around the spinner, converted to pixels for the current density.
        int padding = DeviceUtils.dip2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        setContentView(layout);
        // Touches outside do not close the dialog; the back key still can unless the caller turns
        // cancelling off.
        setCanceledOnTouchOutside(false);
    }
}
