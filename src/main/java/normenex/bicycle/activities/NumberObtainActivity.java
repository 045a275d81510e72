/*
 * Manual unlock screen: the user types a bike's body code into a grid password view and taps
 * unlock. onClick checks the code length, network and the location held by the application, then
 * sends the unlock request behind a progress indicator. On success it opens the unlock progress
 * screen with the returned info and finishes. A menu item toggles the flashlight, using
 * FlashLightNewApi on Lollipop and above and Flashlight below, and the exit paths release
 * whichever one was created.
 */
package normenex.bicycle.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.normenex.bike.R;
import com.jungly.gridpasswordview.GridPasswordView;

import generics.models.Location;
import generics.views.Progress;

import normenex.bicycle.FlashLightNewApi;
import normenex.bicycle.Flashlight;
import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.models.UnlockInfo;
import normenex.hgt.android.utils.ShowToastTool;
import normenex.hgt.application.HgtAppActivity;
import normenex.hgt.application.HgtApplication;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.utils.DeviceUtils;
import lib.framework.hollo.utils.PhoneUtils;

public class NumberObtainActivity extends HgtAppActivity {

    @Bind(R.id.input_pwd_gpv)
    GridPasswordView inputPwdGpv;

    @Bind(R.id.unlock_btn)
    TextView unlockBtn;

    /**
     * Exactly one of mFlashlight and flashLightLollipop is created in onCreate, chosen by API
     * level. The other stays null, which is how the toggle and release code pick the active one.
     */
    private Flashlight mFlashlight;
    private FlashLightNewApi flashLightLollipop;
    private Progress mProgress;

    /**
     * Main-thread handler used only to re-enable the flashlight menu item after a delay.
     */
    private Handler delayHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_number_obtain);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("编码开锁");
        mProgress = new Progress(this);
        // Toggles the grid's password visibility once at start, changing how the typed code is
        // displayed.
        inputPwdGpv.togglePasswordVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flashLightLollipop = new FlashLightNewApi(this);
        } else {
            mFlashlight = new Flashlight(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_open_flashlight, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Releases the flashlight whatever way the activity ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onCloseFlashlight();
    }

    /**
     * Back releases the flashlight before finishing and consumes the key, so the default back
     * handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCloseFlashlight();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            PhoneUtils.hideSoftInputFromWindow(this);
            onCloseFlashlight();
            finish();
            handled = true;
        } else if (item.getItemId() == R.id.open_flashlight) {
            // Disabled until the runnable below re-enables it 500 ms later, so rapid taps cannot
            // issue back-to-back toggles.
            item.setEnabled(false);
            // The new label is chosen by comparing the current title with the literal open text,
            // so the title alternates between the two labels on each press.
            if (item.getTitle().equals("打开手电筒")) {
                item.setTitle("关闭手电筒");
            } else {
                item.setTitle("打开手电筒");
            }

            if (flashLightLollipop != null) {
                flashLightLollipop.flashlightOnOff();
            } else {
                mFlashlight.flashlightOnOff();
            }

            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    item.setEnabled(true);
                }
            }, 500);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @OnClick(R.id.unlock_btn)
    void onClick(View view) {
        final String code = inputPwdGpv.getPassWord();
        // The body code must be exactly ten characters; a null, shorter or longer entry only shows
        // a toast.
        if (code == null || code.length() != 10) {
            ShowToastTool.showMsgLong(this, "请输入完整车身编码!");
            return;
        }
        if (!DeviceUtils.isNetworkAvailable(this)) {
            ShowToastTool.showMsgLong(this, "请开启您的网络，稍后再试!");
            return;
        }
        Location location = new Location();
        BDLocation bdLocation = ((HgtApplication) getApplicationContext()).getBDLocation();
        // The request needs a location. Without a BDLocation from the application nothing is sent
        // and a failure toast is shown; otherwise the address and coordinates are copied into a
        // fresh Location first.
        if (bdLocation != null) {
            location.setName(bdLocation.getAddrStr());
            location.getLnglat().setLat(bdLocation.getLatitude());
            location.getLnglat().setLng(bdLocation.getLongitude());
            mProgress.show();
            BicycleHttpRequestHelper.unlockRequest(null, code, location, new OnRequestFinishListener<UnlockInfo>() {
                @Override
                public void onRequestFinished(UnlockInfo unlockInfo, ResponsAttachInfo info, VolleyError err) {
                    mProgress.dismiss();
                    // The attach info decides the outcome: code 0 means unlocked, and any other
                    // code shows the server message. With no info, only an error lacking a network
                    // response, meaning no reply was received, gets the network toast.
                    if (info != null) {
                        if (info.getCode() == 0) {
                            onCloseFlashlight();
                            // The returned info is tagged with the typed code as the bike ID
                            // before it is handed to the progress screen.
                            unlockInfo.setBicycleId(code);
                            UnlockProcessActivity.openActivity(NumberObtainActivity.this, unlockInfo);
                            finish();
                        } else {
                            ShowToastTool.showMsgLong(NumberObtainActivity.this, info.getMsg());
                        }
                    } else if (err != null) {
                        if (err.networkResponse == null) {
                            ShowToastTool.showMsgLong(NumberObtainActivity.this, "网络异常，请检查您的网络，稍后再试！");
                        }
                    }
                }
            });
        } else {
            ShowToastTool.showMsgLong(this, "获取位置信息失败！");
        }
    }

    /**
     * Releases whichever flashlight object exists. It runs on the exit paths and again in
     * onDestroy, so release can be called twice on the same object.
     */
    private void onCloseFlashlight() {
        if (flashLightLollipop != null) {
            flashLightLollipop.release();
        }
        if (mFlashlight != null) {
            mFlashlight.release();
        }
    }


    /**
     * Plain launch with no extras; the code and location are gathered on this screen itself.
     */
    public static void openActivity(Context context){
        Intent intent = new Intent(context, NumberObtainActivity.class);
        context.startActivity(intent);
    }
}
