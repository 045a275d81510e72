/*
 * Base activity for the app's screens that ties each instance to shared app services across its
 * lifecycle. onCreate registers the activity on the application's EventBus, creates a
 * LoadAppConfig and adds the activity to AppActivityManager; onDestroy undoes the registration and
 * the tracking. onStop and onResume together reload app config when the app returns from the
 * background. Bus events are forwarded to empty protected hooks for subclasses, and one reused
 * Toast avoids queued messages.
 */
package normenex.hgt.application;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import generics.models.Location;

import normenex.hgt.android.models.Account;
import normenex.hgt.android.modules.LoadAppConfig;
import normenex.hgt.https.response.SignInfoResponse;

import lib.framework.hollo.activity.AppActivityManager;
import lib.framework.hollo.app_update.AppExitEvent;
import lib.framework.hollo.network.TokenInvalidEvent;
import lib.framework.hollo.network.events.NewRefreshProfileEvent;
import lib.framework.hollo.network.events.NewVersionEvent;
import lib.framework.hollo.network.events.NotificationEvent;
import lib.framework.hollo.utils.PhoneUtils;

public class HgtAppActivity extends ActionBarActivity
{
    protected Resources resources;

    private Toast mToast;
    /**
     * Starts true, so the first onResume after onCreate does not reload config; onStop sets it
     * false only once the whole app has left the foreground.
     */
    private boolean isActive = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        resources = getResources();

        // Registration must come before any posted event this activity should see. It is paired
        // with unregister in onDestroy, so the bus holds no finished activity.
        getEventBus().register(this);

        loadAppConfig = new LoadAppConfig();
        loadAppConfig.onCreate(this);
        mActivityManager = AppActivityManager.getAppActivityManager();
        mActivityManager.addActivity(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads config only on a return from the background, then resets the flag so later
        // resumes within the app skip the reload.
        if (!isActive)
        {
            loadAppConfig.getAppConfig();
            isActive = true;
        }

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        XGPushManager.onActivityStarted(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Context context = getApplicationContext();
        // Checked on the application context because another of the app's activities may be in
        // front; moving between screens leaves isActive true.
        if (!PhoneUtils.isAppOnForeground(context))
        {
            isActive = false;
        }
        XGPushManager.onActivityStoped(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (this.mToast != null)
        {
            CancelToast();
        }

        getEventBus().unregister(this);

        mActivityManager.removeActivity(this);
    }

    public EventBus getEventBus()
    {
        return getHgtApplication().getEventBus();
    }

    /**
     * Null means no sign info is stored; otherwise the result is the account held in the stored
     * sign info.
     */
    public Account getAccount()
    {
        Account account = null;
        SignInfoResponse re = getHgtApplication().getSignInfo();
        if (re != null)
        {
            account = re.getAccount();
        }
        return account;
    }

    public BDLocation getLocation()
    {
        return getHgtApplication().getBDLocation();
    }

    public Location getGenericsLocation()
    {
        return getHgtApplication().getLocation();
    }

    public HgtApplication getHgtApplication()
    {
        return (HgtApplication) getApplication();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean ret = false;
        int id = item.getItemId();

        // The action-bar Up button closes this screen instead of navigating to a parent activity.
        if (id == android.R.id.home)
        {
            finish();
            ret = true;
        }
        else
        {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Subscribe
    public void onAppExitEvent(AppExitEvent event)
    {
        // Every registered activity receives this event, so one posted AppExitEvent closes all
        // open screens.
        finish();
    }

    @Subscribe
    public void onTokenInvalidEvent(TokenInvalidEvent event)
    {

    }

    @Subscribe

    public void onNewRefreshProfileEvent(NewRefreshProfileEvent event)
    {
        this.onNewRefreshProfile();
    }

    @Subscribe
    public void onNewVersionEvent(NewVersionEvent event)
    {

        this.onNewVersion();
    }

    @Subscribe
    public void onNotificationEvent(NotificationEvent event)
    {
        this.onNotification(event.getNotification());
    }

    protected void onNewRefreshProfile()
    {

    }

    protected void onNewVersion()
    {

    }

    protected void onNotification(int notification)
    {

    }

    public void ShowToast(String cont, int duration)
    {
        // One Toast is kept per activity and reused, so a new message replaces the shown text
        // instead of waiting behind earlier toasts.
        if (mToast == null)
        {
            mToast = Toast.makeText(this, cont, duration);
        }
        else
        {
            mToast.setText(cont);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    public void ShowToast(int resId, int duration)
    {
        if (mToast == null)
        {
            mToast = Toast.makeText(this, resId, duration);
        }
        else
        {
            mToast.setText(resId);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    private void CancelToast()
    {
        if (mToast != null)
        {
            mToast.cancel();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Hides any pending toast so it does not linger after the screen is left.
        CancelToast();
        super.onBackPressed();
    }

    /**
     * Set in onCreate; onResume and onDestroy rely on them being non-null.
     */
    private LoadAppConfig loadAppConfig;
    protected AppActivityManager mActivityManager;
}
