/*
 * A general dialog with a title, a message and up to three buttons. The constructor inflates the
 * layout, binds the views and makes the dialog the click handler for all three buttons. onClick
 * turns the clicked button's id into an ActionType and hands it, with the dialog, to the listener
 * set by setOnActionListener. The setters change texts, gravity and button visibility. Nothing
 * here dismisses the dialog on a click.
 */
package normenex.bicycle.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.normenex.bike.R;

public class NomalDialog extends Dialog implements View.OnClickListener {

    @Bind(R.id.dia_title)
    TextView diaTitle;
    @Bind(R.id.dia_msg)
    TextView diaMsg;
    @Bind(R.id.negative_btn)
    TextView diaNegativeBtn;
    @Bind(R.id.positive_btn)
    TextView diaPositiveBtn;
    @Bind(R.id.center_btn)
    TextView diaCenterBtn;


    private OnActionListener mActionListener;


    public NomalDialog(Context context) {
        super(context, R.style.dialog_noTitle);
        View mView = getLayoutInflater().inflate(R.layout.dia_normal_layout, null);
        setContentView(mView);
        ButterKnife.bind(this, mView);
        // Only outside touches are turned off; setCancelable is not called, so the back key keeps
        // Dialog's default and still cancels.
        setCanceledOnTouchOutside(false);


        diaNegativeBtn.setOnClickListener(this);
        diaPositiveBtn.setOnClickListener(this);
        diaCenterBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The ids match the ones bound by the view binder. With no listener set, a click does
        // nothing.
        switch (v.getId()) {
            case R.id.negative_btn:
                if (mActionListener != null) {
                    mActionListener.onAction(this, ActionType.NEGATIVE);
                }
                break;
            case R.id.positive_btn:
                if (mActionListener != null) {
                    mActionListener.onAction(this, ActionType.POSITIVE);
                }
                break;

            case R.id.center_btn:
                if (mActionListener != null) {
                    mActionListener.onAction(this, ActionType.MAINTIVE);
                }
                break;
        }
    }

    public void setDiaTitleGravity(int gravity) {
        diaTitle.setGravity(gravity);
    }

    public void setDiaMsgGravity(int gravity) {
        diaMsg.setGravity(gravity);
    }

    public void setDiaTitle(String text) {
        diaTitle.setText(text);
    }

    public void setDiaTitle(int resId) {
        diaTitle.setText(getContext().getResources().getString(resId));
    }

    public void setDiaMsg(String text) {
        diaMsg.setText(text);
    }

    public void setDiaMsg(int resId) {
        diaMsg.setText(getContext().getResources().getString(resId));
    }

    /**
     * false uses INVISIBLE rather than GONE, so the hidden button keeps its space and the other
     * buttons do not move.
     */
    public void setPositiveEndable(boolean endable) {
        if (endable) {
            diaPositiveBtn.setVisibility(View.VISIBLE);
        } else {
            diaPositiveBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hiding works as in setPositiveEndable: the button keeps its space.
     */
    public void setNegativeEndable(boolean endable) {
        if (endable) {
            diaNegativeBtn.setVisibility(View.VISIBLE);
        } else {
            diaNegativeBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This shows or hides the center button, the one reported as MAINTIVE.
     */
    public void setMaintiveEndable(boolean endable) {
        if (endable) {
            diaCenterBtn.setVisibility(View.VISIBLE);
        } else {
            diaCenterBtn.setVisibility(View.INVISIBLE);
        }
    }

    public void setMaintiveText(String text) {
        diaCenterBtn.setText(text);
    }


    public void setMaintiveText(int resId) {
        // TextView.setText(int) looks up the string resource itself, so this gives the same result
        // as the other int overloads.
        diaCenterBtn.setText(resId);
    }

    public void setPositiveText(String text) {
        diaPositiveBtn.setText(text);
    }

    public void setPositiveText(int resId) {
        diaPositiveBtn.setText(getContext().getResources().getString(resId));
    }

    public void setNegativeText(String text) {
        diaNegativeBtn.setText(text);
    }

    public void setNegativeText(int resId) {
        diaNegativeBtn.setText(getContext().getResources().getString(resId));
    }

    public void setOnActionListener(OnActionListener listener) {
        mActionListener = listener;
    }

    /**
     * The listener gets the dialog so it can dismiss it, since onClick leaves it open.
     */
    public interface OnActionListener {
        public void onAction(Dialog dialog, ActionType actionType);
    }

    /**
     * POSITIVE and NEGATIVE come from the buttons of the same names; MAINTIVE comes from the
     * center button.
     */
    public enum ActionType {
        POSITIVE, NEGATIVE, MAINTIVE
    }
}
