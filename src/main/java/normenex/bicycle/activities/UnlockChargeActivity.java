/*
 * Riding screen. It shows a ride from the BicycleInfo passed by openActivity or, when none is
 * passed, from a query for the ongoing ride, and it closes when that query returns nothing.
 * showBicycleInfo picks the password fragment or the automatic fragment and hands it the ride. It
 * then asks for the current charge and pushes it into whichever fragment is in the container. A
 * BicycleLockedEvent on the bus finishes the screen.
 */
package normenex.bicycle.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.common.eventbus.Subscribe;
import com.normenex.bike.R;

import normenex.bicycle.events.BicycleLockedEvent;
import normenex.bicycle.fragments.AutoUnlockFragment;
import normenex.bicycle.fragments.PasswordUnlockFragment;
import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.models.BicycleInfo;
import normenex.bicycle.models.PrepayDetailInfo;
import normenex.hgt.android.utils.ShowToastTool;
import normenex.hgt.application.HgtAppActivity;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

/**
 * 骑行中：开锁时间、骑行时长；密码锁另显示车锁密码
 */
public class UnlockChargeActivity extends HgtAppActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_unlock_charge);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("骑行中");
        // On recreation the fragment manager restores the fragment added before, so the ride is
        // not loaded or added again.
        if (savedInstanceState != null) {
            return;
        }
        BicycleInfo info = (BicycleInfo) getIntent().getSerializableExtra("data");
        if (info != null) {
            showBicycleInfo(info);
        } else {
            // 未传入时查询进行中的骑行
            BicycleHttpRequestHelper.obtainBicycleContractRequest(new OnRequestFinishListener<BicycleInfo>() {
                @Override
                public void onRequestFinished(BicycleInfo bicycleInfo, ResponsAttachInfo attachInfo, VolleyError err) {
                    // The reply may arrive after the user has left, and updating fragments then
                    // would act on an activity that is going away.
                    if (isFinishing()) {
                        return;
                    }
                    if (bicycleInfo != null) {
                        showBicycleInfo(bicycleInfo);
                    } else {
                        ShowToastTool.showMsgLong(UnlockChargeActivity.this,
                                attachInfo != null ? attachInfo.getMsg() : "网络异常，请检查您的网络，稍后再试！");
                        finish();
                    }
                }
            });
        }
    }

    private void showBicycleInfo(BicycleInfo info) {
        Fragment fragment;
        // A lock with a non-empty password gets PasswordUnlockFragment. A missing lock info or an
        // empty password falls back to AutoUnlockFragment.
        if (info.getLockInfo() != null && !TextUtils.isEmpty(info.getLockInfo().getPassword())) {
            fragment = new PasswordUnlockFragment();
        } else {
            fragment = new AutoUnlockFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", info);
        fragment.setArguments(bundle);
        // Allowing state loss lets this run from a network callback after the state has been
        // saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.unlock_charge_container, fragment)
                .commitAllowingStateLoss();
        // 当前费用
        BicycleHttpRequestHelper.obtainPrepayDetailRequest(new OnRequestFinishListener<PrepayDetailInfo>() {
            @Override
            public void onRequestFinished(PrepayDetailInfo detail, ResponsAttachInfo attachInfo, VolleyError err) {
                // The fragment is looked up when the reply arrives rather than captured earlier.
                // If the container is empty or the detail is missing, the update is skipped.
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.unlock_charge_container);
                if (detail == null || shown == null) {
                    return;
                }
                if (shown instanceof PasswordUnlockFragment) {
                    ((PasswordUnlockFragment) shown).setCharge(detail.getCharge());
                } else {
                    ((AutoUnlockFragment) shown).setCharge(detail.getCharge());
                }
            }
        });
    }

    @Subscribe
    public void onBicycleLockedEvent(BicycleLockedEvent event) {
        // BicycleLockedDialog posts this event when it opens, so the riding screen ends once the
        // lock is settled.
        finish();
    }

    public static void openActivity(Context context, BicycleInfo info) {
        Intent intent = new Intent(context, UnlockChargeActivity.class);
        intent.putExtra("data", info);
        context.startActivity(intent);
    }
}
