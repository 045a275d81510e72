/*
 * Bike QR scanner built on the zbar capture base class, with its own layout added below the camera
 * preview. handleDecode restarts the preview for codes that are not bike links. Otherwise it posts
 * the extracted code on the application event bus as a QRCodeEvent and closes. A Flashlight helper
 * handles the flashlight button, toggling its label before asking the base class to switch the
 * light.
 */
package normenex.bicycle.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.normenex.bike.R;
import com.zbar.lib.CaptureBaseActivity;

import normenex.bicycle.events.QRCodeEvent;
import normenex.hgt.application.HgtApplication;

import lib.framework.hollo.utils.DeviceUtils;

public class FeatureCaptureActivity extends CaptureBaseActivity {

    private Flashlight mFlashlight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addViewToBelowContainer(R.layout.ac_feature_capture);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("确认信息");
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Created after addViewToBelowContainer, because its constructor looks up the flashlight
        // button inside that added layout.
        mFlashlight = new Flashlight();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void handleDecode(String result) {
        // Only results starting with the bike link prefix are accepted; anything else resumes
        // scanning.
        if(!result.startsWith("ss://bicycle?")){
            restartPreview();
        }else{
            String qrCode = result.substring(result.indexOf("=") + 1);
            ((HgtApplication) getApplicationContext()).getEventBus().post(new QRCodeEvent(qrCode));
            finish();
        }
    }

    public static void openActivity(Context context){
        Intent intent = new Intent(context, FeatureCaptureActivity.class);
        context.startActivity(intent);
    }

    private class Flashlight implements View.OnClickListener{

        private boolean isLightOpen = false;
        private TextView flashlightBtn;
        private boolean isSupportFlashlight;

        private Flashlight(){
            flashlightBtn = (TextView) findViewById(R.id.open_flashlight_btn);
            flashlightBtn.setOnClickListener(this);
            isSupportFlashlight = DeviceUtils.isSupportFlashlight(getApplicationContext());
        }

        @Override
        public void onClick(View view) {
            // The label flips only on devices reported to support a flashlight, but light() is
            // called on every tap either way.
            if(isSupportFlashlight) {
                if (isLightOpen) {
                    isLightOpen = false;
                    flashlightBtn.setText("打开手电筒");
                } else {
                    isLightOpen = true;
                    flashlightBtn.setText("关闭手电筒");
                }
            }
            light();
        }
    }
}
