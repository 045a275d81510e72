/*
 * Shows the finished identity-verification screen. Its one button sends the user back to the main
 * map screen and closes this one.
 */
package normenex.bicycle.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.normenex.bike.R;

import normenex.hgt.application.HgtAppActivity;

/**
 * 认证完成: 返回地图开始用车
 */
public class BicycleIdentityFinishActivity extends HgtAppActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bicycle_identity_finish);
        getSupportActionBar().setTitle(R.string.bicycle_identity_title);
        findViewById(R.id.identity_finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BicycleIdentityFinishActivity.this, BicycleMainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing BicycleMainActivity in the task.
                // The screens above it are dropped and the intent goes to onNewIntent, so no
                // second copy is created.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
