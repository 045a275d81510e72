/*
 * Base fragment of the app's screens, the fragment counterpart of HgtAppActivity: resources, the
 * application's EventBus, the signed-in account and one reused Toast.
 */
package normenex.hgt.application;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.google.common.eventbus.EventBus;

import normenex.hgt.android.models.Account;

public class HgtAppFragment extends Fragment
{
    /**
     * Set in onAttach; null before the fragment is first attached.
     */
    protected Resources resources;

    /**
     * Also set in onAttach, so before attach getHgtApplication returns null and getEventBus and
     * getAccount throw NullPointerException.
     */
    private HgtApplication application;

    /**
     * One Toast reused by ShowToast, so a new message replaces the one on screen instead of
     * queueing after it.
     */
    private Toast mToast;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        resources = context.getResources();
        // The cast requires the application object to be an HgtApplication; anything else throws
        // ClassCastException.
        application = (HgtApplication) context.getApplicationContext();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels a toast still on screen, so it does not stay after the fragment is gone.
        if (mToast != null)
        {
            mToast.cancel();
        }
    }

    public HgtApplication getHgtApplication()
    {
        return application;
    }

    public EventBus getEventBus()
    {
        return getHgtApplication().getEventBus();
    }

    /**
     * Null when no sign info is stored.
     */
    public Account getAccount()
    {
        return getHgtApplication().getAccount();
    }

    public void ShowToast(String cont, int duration)
    {
        if (mToast == null)
        {
            // Built from the application context, which outlives this fragment.
            mToast = Toast.makeText(application, cont, duration);
        }
        else
        {
            mToast.setText(cont);
            mToast.setDuration(duration);
        }
        mToast.show();
    }
}
