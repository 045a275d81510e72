/*
 * Scans a bicycle QR code and turns it into an unlock request. onCreate adds extra controls below
 * the scanner, binds the flashlight label, prompts for Bluetooth and subscribes to the application
 * event bus, which onDestroy undoes. handleDecode checks the code, needs a network and a stored
 * location, asks for confirmation and then sends the unlock request. Success opens
 * UnlockProcessActivity and finishes, while every rejection or failure calls restartPreview so
 * scanning resumes. A BicycleUnlockedEvent also closes the screen.
 */
package normenex.bicycle.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.google.common.eventbus.Subscribe;
import com.normenex.bike.R;
import com.zbar.lib.CaptureBaseActivity;

import generics.AppSharedPreferences;
import generics.models.Location;
import generics.views.Progress;

import normenex.android.blelibrary.BluetoothUtil;
import normenex.bicycle.dialogs.NomalDialog;
import normenex.bicycle.events.BicycleUnlockedEvent;
import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.models.UnlockInfo;
import normenex.hgt.android.models.Account;
import normenex.hgt.android.utils.ShowToastTool;
import normenex.hgt.application.HgtApplication;

import java.util.ArrayList;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.utils.DeviceUtils;

public class BicycleCaptureActivity extends CaptureBaseActivity {

    /**
     * Guards the help menu item against repeated taps: it is cleared on a tap and set back 1000 ms
     * later.
     */
    private boolean touchEnable = true;
    /**
     * Tracks flashlight state only to choose the button label; light() does the switching.
     */
    private boolean isOpenLight = false;
    /**
     * Shown while the unlock request is in flight and dismissed first thing in its callback.
     */
    private Progress mProgress;
    @Bind(R.id.open_flashlight_text)
    TextView openFlashlightText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        bar.setTitle("扫码开锁");
        bar.setDisplayHomeAsUpEnabled(true);
        View child = View.inflate(this, R.layout.ac_bicycle_capture, null);
        addToBelowContainerView(child);
        // Binds against the inflated child, which is where R.id.open_flashlight_text is looked up.
        ButterKnife.bind(this, child);
        checkBluetooth();
        mProgress = new Progress(this);
        ((HgtApplication) getApplicationContext()).getEventBus().register(this);
        showHelpDialog();
    }

    /**
     * 首次进入展示帮助对话框
     */
    private void showHelpDialog() {
        AppSharedPreferences sp = AppSharedPreferences.getInstance(this);
        // The flag is written as true the first time it reads false, so the help dialog appears on
        // the first visit only.
        boolean showDialog = sp.getBoolean("capture_first_start");
        if (!showDialog) {
            sp.putBoolean("capture_first_start", true);
        }
        if (!showDialog) {
            ArrayList<BicycleHelperDialog.HelpType> typeArrayList = new ArrayList<BicycleHelperDialog.HelpType>();
            typeArrayList.add(BicycleHelperDialog.HelpType.BLE_HELP);
            BicycleHelperDialog.openDialog(BicycleCaptureActivity.this, typeArrayList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((HgtApplication) getApplicationContext()).getEventBus().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_helper, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSuccess = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            isSuccess = true;
        } else {
            // Both the menu id and touchEnable must hold; a tap during the 1000 ms lockout goes on
            // to the superclass without opening another dialog.
            if (item.getItemId() == R.id.menu_unlock_help && touchEnable) {
                //屏蔽快速点击
                touchEnable = false;
                ArrayList<BicycleHelperDialog.HelpType> typeArrayList = new ArrayList<BicycleHelperDialog.HelpType>();
                typeArrayList.add(BicycleHelperDialog.HelpType.BLE_HELP);
                BicycleHelperDialog.openDialog(BicycleCaptureActivity.this, typeArrayList);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        touchEnable = true;
                    }
                }, 1000);
            }
            // Every non-home item, the help item included, is also passed to the superclass, and
            // its result is returned.
            isSuccess = super.onOptionsItemSelected(item);
        }
        return isSuccess;
    }

    @Subscribe
    public void onBicycleUnlockedEvent(BicycleUnlockedEvent unlockedEvent) {
        // Closes the scanner once an unlock is reported on the bus, so it does not stay behind the
        // unlock flow.
        finish();
    }

    private void checkBluetooth() {
        boolean isBle = BluetoothUtil.isSupportBle(getApplicationContext());
        // Nothing is shown on devices without BLE support or when Bluetooth is already on.
        if (isBle) {
            if (!BluetoothUtil.isBluetoothEndable(getApplicationContext())) {
                NomalDialog dialog = new NomalDialog(this);
                dialog.setDiaTitle("提示");
                dialog.setDiaMsg("手机尚未开启蓝牙，请设置");
                dialog.setNegativeText("取消");
                dialog.setPositiveText("设置");
                dialog.setPositiveEndable(true);
                dialog.setNegativeEndable(true);
                dialog.setDiaMsgGravity(Gravity.CENTER);
                dialog.setOnActionListener(new NomalDialog.OnActionListener() {
                    @Override
                    public void onAction(Dialog dialog, NomalDialog.ActionType type) {
                        dialog.dismiss();
                        if (type == NomalDialog.ActionType.POSITIVE) {
                            // Request code 1 identifies the enable-Bluetooth result.
                            BluetoothUtil.openBleForResult(BicycleCaptureActivity.this, 1);
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    public void onOpenCodeActivity(View view) {
        NumberObtainActivity.openActivity(this);
    }

    /**
     * The state is flipped first, so the label names the next action, and then light() switches
     * the lamp.
     */
    public void onOpenLight(View view) {
        if (isOpenLight) {
            isOpenLight = false;
            openFlashlightText.setText("打开手电筒");
        } else {
            isOpenLight = true;
            openFlashlightText.setText("关闭手电筒");
        }
        light();
    }

    /**
     * Static entry point that starts this screen from any context, with no extras.
     */
    public static void openActivity(Context mContext) {
        Intent intent = new Intent(mContext, BicycleCaptureActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void handleDecode(String result) {
        String sub = "ss://bicycle?";
        // Any code without this exact prefix is rejected and the preview restarted.
        boolean isValid = result.startsWith(sub);
        if (!isValid) {
            ShowToastTool.showMsgLong(this, "无效的二维码");
            restartPreview();
        } else {

            final String lockId = result.substring(result.indexOf("=") + 1);
            if (!DeviceUtils.isNetworkAvailable(BicycleCaptureActivity.this)) {
                ShowToastTool.showMsgLong(BicycleCaptureActivity.this, "请开启您的网络，稍后再试!");
                restartPreview();
            } else {
                final Location location = new Location();
                BDLocation myLocation = ((HgtApplication) getApplicationContext()).getBDLocation();
                // The location comes from the BDLocation the application last stored; without one
                // no request is sent.
                if (myLocation != null) {
                    location.setName(myLocation.getAddrStr());
                    location.getLnglat().setLat(myLocation.getLatitude());
                    location.getLnglat().setLng(myLocation.getLongitude());
                    NomalDialog nomalDialog = new NomalDialog(this);
                    nomalDialog.setDiaTitle("提示");
                    nomalDialog.setDiaMsg("确认解锁车辆，成功解锁后，将开始计算费用");
                    nomalDialog.setNegativeText("取消");
                    nomalDialog.setPositiveText("确定");
                    nomalDialog.setPositiveEndable(true);
                    nomalDialog.setNegativeEndable(true);
                    nomalDialog.setDiaMsgGravity(Gravity.CENTER);
                    nomalDialog.setOnActionListener(new NomalDialog.OnActionListener() {
                        @Override
                        public void onAction(Dialog dialog, NomalDialog.ActionType type) {
                            dialog.dismiss();
                            if (type == NomalDialog.ActionType.POSITIVE) {
                                mProgress.show();
                                // The second argument is passed as null.
                                BicycleHttpRequestHelper.unlockRequest(lockId, null, location,
                                        new OnRequestFinishListener<UnlockInfo>() {
                                            @Override
                                            public void onRequestFinished(UnlockInfo response, ResponsAttachInfo responsAttachInfo, VolleyError error) {
                                                mProgress.dismiss();
                                                if (responsAttachInfo != null) {
                                                    // Code 0 marks success; any other code shows the
                                                    // server's message and resumes scanning.
                                                    if (responsAttachInfo.getCode() == 0) {

                                                        HgtApplication application =
                                                                (HgtApplication) getApplicationContext();
                                                        Account account = application.getAccount();
                                                        if (account != null && account.getUser() != null) {
                                                            // The user's mobile number is copied into the
                                                            // response only when an account with a user exists,
                                                            // before the response is handed to
                                                            // UnlockProcessActivity.
                                                            response.setMobile(account.getUser().getMobile());
                                                        }
                                                        UnlockProcessActivity.openActivity(BicycleCaptureActivity.this, response);
                                                        finish();
                                                    } else {
                                                        ShowToastTool.showMsgLong(BicycleCaptureActivity.this, responsAttachInfo.getMsg());
                                                        restartPreview();
                                                    }
                                                } else {
                                                    // Only a failure with no HTTP response gets the
                                                    // network toast; other errors resume scanning
                                                    // without a message.
                                                    if (error != null) {
                                                        if (error.networkResponse == null) {
                                                            ShowToastTool.showMsgLong(BicycleCaptureActivity.this, "网络异常，请检查您的网络，稍后再试！");
                                                        }
                                                    }
                                                    restartPreview();
                                                }
                                            }
                                        });
                            } else {
                                // Cancelling resumes scanning through restartPreview, as every
                                // other exit from this flow does.
                                restartPreview();
                            }
                        }
                    });
                    nomalDialog.show();
                } else {
                    ShowToastTool.showMsgLong(BicycleCaptureActivity.this, "获取位置信息失败！");
                    restartPreview();
                }
            }
        }
    }
}
