/*
 * Shows a drop-down menu anchored to a view, offering wallet, ride history, system notices and
 * settings. Calling showSettingWindow while the menu is open closes it instead, so the same button
 * toggles it. One listener serves every item: it closes the menu, then opens the chosen screen.
 * For notices and settings it first checks for an account and sends users without one to the
 * sign-in screen.
 */
package normenex.bicycle.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.normenex.bike.R;

import normenex.bicycle.activities.BicycleHistoryActivity;
import normenex.bicycle.activities.BicycleWalletActivity;
import normenex.hgt.android.view_route.ViewRoute;
import normenex.hgt.application.HgtApplication;

import lib.framework.hollo.utils.DeviceUtils;

public class BicycleSettingWindow {

    private Context context;
    /**
     * Null until the first show; a new window replaces it each time the menu opens.
     */
    private PopupWindow settingWindow;

    public BicycleSettingWindow(Context context) {
        this.context = context;
    }

    /**
     * show menu
     */
    public void showSettingWindow(View view) {
        // Toggle: a call while the menu is showing only dismisses it and builds nothing.
        if (settingWindow != null && settingWindow.isShowing()) {
            settingWindow.dismiss();
            return;
        }

        //init view and set listener
        View v = LayoutInflater.from(context).inflate(R.layout.bicycle_setting_window, null);

        // Width is fixed at 128dp converted to pixels; height follows the inflated layout.
        settingWindow = new PopupWindow(v, DeviceUtils.dip2px(context, 128), LinearLayout.LayoutParams.WRAP_CONTENT, false);
        settingWindow.setFocusable(true);
        settingWindow.setTouchable(true);
        // Together with the background drawable set below, this lets a tap outside the menu
        // dismiss it.
        settingWindow.setOutsideTouchable(true);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.bicycle_setting_menu);
        settingWindow.setBackgroundDrawable(drawable);
        // Placed below the anchor and shifted left by 15dp, converted to pixels; the downward
        // offset of 10 is raw pixels.
        settingWindow.showAsDropDown(view, -DeviceUtils.dip2px(context, 15), 10);

        // All four items share one listener, which tells them apart by view id.
        View wallet = v.findViewById(R.id.bicycle_wallet_btn);
        wallet.setOnClickListener(listener);

        View history = v.findViewById(R.id.bicycle_history_btn);
        history.setOnClickListener(listener);

        View notice = v.findViewById(R.id.bicycle_notice_btn);
        notice.setOnClickListener(listener);

        View setting = v.findViewById(R.id.bicycle_setting_btn);
        setting.setOnClickListener(listener);

    }


    /**
     * Wallet and history build an explicit intent that is started at the end. Notice and setting
     * navigate through ViewRoute directly and leave the intent null.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dismissed first, so the menu is gone before the next screen opens.
            settingWindow.dismiss();
            HgtApplication application = (HgtApplication) context.getApplicationContext();
            Intent intent = null;
            switch (v.getId()) {
                case R.id.bicycle_wallet_btn:
                    intent = new Intent(context, BicycleWalletActivity.class);
                    break;
                case R.id.bicycle_history_btn:
                    intent = new Intent(context, BicycleHistoryActivity.class);
                    break;
                case R.id.bicycle_notice_btn:
                    // 查看系统消息
                    if (application.getAccount() == null) {
                        ViewRoute.goDestView(context, ViewRoute.RouteViewType.VIEW_SIGN, null);
                    } else {
                        ViewRoute.goDestView(context, ViewRoute.RouteViewType.VIEW_NOTICE, null);
                    }
                    break;
                case R.id.bicycle_setting_btn:
                    // 打开设置
                    if (application.getAccount() == null) {
                        ViewRoute.goDestView(context, ViewRoute.RouteViewType.VIEW_SIGN, null);
                    } else {
                        ViewRoute.goDestView(context, ViewRoute.RouteViewType.VIEW_SETTING, null);
                    }
                    break;
            }

            // Null for notice, setting and any unmatched id, so nothing more is started.
            if (intent != null)
                context.startActivity(intent);
        }
    };
}
