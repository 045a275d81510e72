/*
 * Static screen that shows the points explanation layout, with an up button that closes it and a
 * static helper to launch it.
 */
package normenex.bicycle.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.normenex.bike.R;

import normenex.hgt.application.HgtAppActivity;

public class FeatureIntegralActivity extends HgtAppActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_feature_integral);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("积分说明");
    }

    /**
     * The home (up) item finishes the activity; other items go to the base class.
     */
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

    /**
     * Plain launch with no extras, since the screen takes no input.
     */
    public static void openActivity(Context context){
        Intent intent = new Intent(context, FeatureIntegralActivity.class);
        context.startActivity(intent);
    }
}
