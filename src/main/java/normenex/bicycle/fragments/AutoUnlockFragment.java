/*
 * Shows the ride screen for a lock opened automatically. It inflates its layout, places a
 * BicycleDurationChargeModule view inside the unlock container, and fills it from the BicycleInfo
 * passed under the "data" argument. The module gets the pick-up time and the seconds elapsed since
 * then, and later charge values reach it through setCharge.
 */
package normenex.bicycle.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.normenex.bike.R;

import normenex.bicycle.models.BicycleInfo;
import normenex.bicycle.modules.BicycleDurationChargeModule;
import normenex.hgt.application.HgtAppFragment;

/**
 * 自动开锁
 */

public class AutoUnlockFragment extends HgtAppFragment {

    /**
     * Created in onViewCreated and null until then, which is why setCharge checks it.
     */
    private BicycleDurationChargeModule bicycleDurationCharge;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.ft_auto_unlock, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        bicycleDurationCharge = new BicycleDurationChargeModule(getContext());
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.unlock_container_view);
        frameLayout.addView(bicycleDurationCharge.getView());
        // The host must put a BicycleInfo under the key "data" before this fragment is shown.
        BicycleInfo bicycleInfo = (BicycleInfo) getArguments().getSerializable("data");
        bicycleDurationCharge.setUnlockTime(bicycleInfo.getPickUpAt());//开锁时间
        long curTime = System.currentTimeMillis() / 1000;
        // pickUpAt has to be in epoch seconds to match curTime. For example, pickUpAt 1000 and a
        // current 1600 give a 600 second duration, which is then narrowed to int.
        bicycleDurationCharge.setDurationTime((int) (curTime - bicycleInfo.getPickUpAt()));
    }

    /**
     * A call that arrives before onViewCreated is dropped, not stored for later.
     */
    public void setCharge(float charge) {
        if (bicycleDurationCharge != null) {
            bicycleDurationCharge.setCharge(charge);
        }
    }
}
