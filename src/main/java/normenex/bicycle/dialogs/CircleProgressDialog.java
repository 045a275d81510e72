/*
 * A progress dialog with a status line that neither the back key nor an outside touch can cancel.
 * setProgressStateText(String) and close() post messages to mHandler instead of touching views
 * directly. The handled messages are what 0 for new text and what 1 for dismissing the dialog.
 * showDialog returns the dialog already shown, while createDialog leaves showing to the caller.
 */
package normenex.bicycle.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.normenex.bike.R;

public class CircleProgressDialog extends Dialog {

    @Bind(R.id.circle_progress_bar)
    ProgressBar circleProgressBar;
    @Bind(R.id.progress_state_text)
    TextView progressStateText;

    /**
     * Handler() binds to the looper of the thread that builds the dialog, so that thread needs a
     * looper and the messages run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For what 0, the String in msg.obj becomes the text; any other value of what is
            // ignored.
            if (msg.what == 0) {
                progressStateText.setText((String) msg.obj);
            } else if (msg.what == 1) {
                dismiss();
            }
        }
    };

    public CircleProgressDialog(Context context) {
        super(context, R.style.dialog_noTitle);
        View mView = getLayoutInflater().inflate(R.layout.dia_percentage_circle_progress, null);
        setContentView(mView);
        ButterKnife.bind(this, mView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    public void setProgressStateText(String text) {
        Message msg = mHandler.obtainMessage();
        msg.obj = text;
        msg.what = 0;
        mHandler.sendMessage(msg);
    }


    /**
     * This overload sets the text at once, on the calling thread, without going through mHandler.
     */
    public void setProgressStateText(int resId) {
        progressStateText.setText(getContext().getResources().getString(resId));
    }


    public void close() {
        mHandler.sendEmptyMessage(1);
    }

    public static CircleProgressDialog showDialog(Activity activity) {
        CircleProgressDialog dialog = new CircleProgressDialog(activity);
        dialog.show();
        return dialog;
    }


    /**
     * Unlike showDialog, this returns the dialog without showing it.
     */
    public static CircleProgressDialog createDialog(Activity activity) {
        CircleProgressDialog dialog = new CircleProgressDialog(activity);
        return dialog;
    }


}
