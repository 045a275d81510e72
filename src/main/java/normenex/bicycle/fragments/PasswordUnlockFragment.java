/*
 * Shows the ride screen for a lock opened with a password. Like the automatic variant, it embeds a
 * BicycleDurationChargeModule that gets the pick-up time and the elapsed seconds. It also prints
 * the lock password from the bicycle's LockInfo. Both values come from the BicycleInfo passed
 * under the "data" argument, and setCharge forwards charge updates once the view exists.
 */
package normenex.bicycle.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.normenex.bike.R;

import normenex.bicycle.models.BicycleInfo;
import normenex.bicycle.models.LockInfo;
import normenex.bicycle.modules.BicycleDurationChargeModule;
import normenex.hgt.application.HgtAppFragment;

/**
 * 密码开锁
 */

public class PasswordUnlockFragment extends HgtAppFragment {

    /**
     * Null until onViewCreated runs, so setCharge guards against calls made before the view
     * exists.
     */
    private BicycleDurationChargeModule bicycleDurationCharge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.ft_password_unlock, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        bicycleDurationCharge = new BicycleDurationChargeModule(getContext());
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.unlock_container_view);
        frameLayout.addView(bicycleDurationCharge.getView());
        TextView unlockCodeText = (TextView) view.findViewById(R.id.unlock_code);
        BicycleInfo bicycleInfo = (BicycleInfo) getArguments().getSerializable("data");
        LockInfo lockInfo = bicycleInfo.getLockInfo();
        // Without LockInfo the code label keeps whatever text the layout gives it.
        if (lockInfo != null) {
            // The password is appended to a fixed label prefix.
            unlockCodeText.setText("车锁密码：" + lockInfo.getPassword());
        }
        bicycleDurationCharge.setUnlockTime(bicycleInfo.getPickUpAt());//开锁时间
        long curTime = System.currentTimeMillis() / 1000;
        // Elapsed seconds are the current epoch seconds minus pickUpAt, for example 1600 - 1000 =
        // 600, cast to int.
        bicycleDurationCharge.setDurationTime((int) (curTime - bicycleInfo.getPickUpAt()));
    }

    /**
     * Ignored until the module has been created in onViewCreated.
     */
    public void setCharge(float charge) {
        if (bicycleDurationCharge != null) {
            bicycleDurationCharge.setCharge(charge);
        }
    }
}
