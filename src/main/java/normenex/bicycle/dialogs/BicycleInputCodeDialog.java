/*
 * A dialog that asks for a bicycle code. The constructor inflates the layout, binds the views and
 * makes the dialog the commit button's click handler. A click hides the keyboard and passes the
 * trimmed text to the listener set by setOnCommitListener or createDialog. The back key cancels
 * the dialog, but a touch outside it does not.
 */
package normenex.bicycle.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.normenex.bike.R;

import lib.framework.hollo.utils.PhoneUtils;

public class BicycleInputCodeDialog extends Dialog implements View.OnClickListener {

    @Bind(R.id.bicycle_input_code_edit)
    EditText bicycleInputCodeEdit;
    @Bind(R.id.bicycle_commit_btn)
    TextView bicycleCommitBtn;

    private OnCommitListener mCommitListener;


    public BicycleInputCodeDialog(Context context) {
        super(context, R.style.dialog_noTitle);
        View mView = getLayoutInflater().inflate(R.layout.dia_bicycle_input_code, null);
        setContentView(mView);
        // This binding must come before the click listener is set, or bicycleCommitBtn is still
        // null there.
        ButterKnife.bind(this, mView);
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        bicycleCommitBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The dialog is never dismissed here; the listener gets the dialog so it can close it.
        PhoneUtils.hideSoftInputFromWindow(getContext(), bicycleInputCodeEdit);
        if (mCommitListener != null) {
            // Because of trim(), input of only spaces arrives as an empty string.
            mCommitListener.onCommit(this, bicycleInputCodeEdit.getText().toString().trim());
        }
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    public void setOnCommitListener(OnCommitListener listener) {
        mCommitListener = listener;
    }

    public static BicycleInputCodeDialog createDialog(Activity activity, OnCommitListener listener) {
        BicycleInputCodeDialog dialog = new BicycleInputCodeDialog(activity);
        dialog.setOnCommitListener(listener);
        return dialog;
    }

    public interface OnCommitListener {
         void onCommit(Dialog dialog, String bicycleCode);
    }
}
