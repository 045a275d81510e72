/*
 * Shows the settlement after a lock is closed: the ride charge and the remaining balance, read
 * from a LockResponse passed in the intent. Opening it also posts BicycleLockedEvent on the
 * application event bus, and UnlockChargeActivity handles that event by closing the riding screen.
 */
package normenex.bicycle.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.normenex.bike.R;

import normenex.bicycle.events.BicycleLockedEvent;
import normenex.bicycle.http.responses.LockResponse;
import normenex.hgt.android.utils.PriceFormatUtils;
import normenex.hgt.application.HgtApplication;

/**
 * 锁车结算：本次骑行费用和账户余额
 */
public class BicycleLockedDialog extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_bicycle_locked);
        LockResponse response = (LockResponse) getIntent().getSerializableExtra("data");
        TextView chargeText = (TextView) findViewById(R.id.locked_charge_text);
        TextView balanceText = (TextView) findViewById(R.id.locked_balance_text);
        // Without a response, both texts keep their layout defaults, while the confirm button and
        // the event still work.
        if (response != null) {
            chargeText.setText(getString(R.string.locked_charge_format, PriceFormatUtils.formatPrice(response.getCharge())));
            balanceText.setText(getString(R.string.locked_balance_format, PriceFormatUtils.formatPrice(response.getBalance())));
        }
        findViewById(R.id.locked_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((HgtApplication) getApplicationContext()).getEventBus().post(new BicycleLockedEvent());
    }

    public static void openDialog(Context context, LockResponse response, boolean isNewTask) {
        Intent intent = new Intent(context, BicycleLockedDialog.class);
        intent.putExtra("data", response);
        // LeLockTool passes true because it starts this dialog from the application context, and
        // starting an activity from outside an activity context needs NEW_TASK.
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
