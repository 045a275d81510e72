/*
 * Shows the bike account's wallet, meaning its balance and deposit state, and drives the charge,
 * deposit and balance-refund flows. onCreate binds the views and loads the app config. onResume
 * fills the screen from the cached account, or opens sign-in when there is none. OnClick
 * dispatches the four buttons. A refund is an async chain: a balance check picks an error or
 * confirm dialog, and confirming sends the refund request, then updates the label, the cached
 * account and UpdateAccountEvent listeners; canBeTouch spans the chain so only one refund flow
 * runs at a time.
 */
package normenex.bicycle.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.normenex.bike.R;

import generics.events.UpdateAccountEvent;

import normenex.bicycle.dialogs.NomalDialog;
import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.http.responses.BicycleCheckBalanceResponse;
import normenex.bicycle.http.responses.BicycleRefundBalanceResponse;
import normenex.bicycle.models.BicycleAccount;
import normenex.hgt.android.models.AppConfig;
import normenex.hgt.android.utils.PriceFormatUtils;
import normenex.hgt.android.view_route.ViewRoute;
import normenex.hgt.application.HgtAppActivity;
import normenex.hgt.dao.orms.AppGeneralDao;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

public class BicycleWalletActivity extends HgtAppActivity {

    @Bind(R.id.bicycle_wallet_charge)
    Button chargeButton;

    @Bind(R.id.balance_wallet)
    TextView balance;

    @Bind(R.id.bicycle_wallet_refund)
    Button refundBalance;

    @Bind(R.id.wallet_deposit)
    TextView deposit;

    @Bind(R.id.refund_deposit)
    TextView refundDepositBtn;

    /**
     * Account snapshot taken in onResume and on deposit taps; the refund flow reads its balance
     * and writes the refunded balance back into it.
     */
    private BicycleAccount mBicycleAccount;
    /**
     * Loaded once in onCreate, before onResume runs; onResume reads its bicycle deposit amount for
     * the paid-deposit label.
     */
    private AppConfig config;
    /**
     * False while a balance-refund flow is in progress. It is set back to true when the check
     * returns no body or when either refund dialog is dismissed.
     */
    private boolean canBeTouch=true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bicycle_wallet);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(resources.getString(R.string.bicycle_wallet));
        actionBar.setDisplayHomeAsUpEnabled(true);
        AppGeneralDao dao = new AppGeneralDao();
        config = dao.findAppConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so the labels follow the current cached account.
        // Without an account or bike account, the sign-in screen is opened instead.
        if(getAccount()!=null && getAccount().getBicycleAccount()!=null){
            mBicycleAccount = getAccount().getBicycleAccount();
            if (mBicycleAccount != null) {
                balance.setText(String.valueOf(mBicycleAccount.getBalance()));
                // A zero or negative balance greys out the refund button, and the click handler
                // also ignores taps in that case.
                if (mBicycleAccount.getBalance() <= 0) {
                    refundBalance.setBackgroundResource(R.drawable.bg_textview_gray_border);
                    refundBalance.setTextColor(ContextCompat.getColor(this, R.color.color3));
                }
                // A verify status of 2 or more, except 4, counts as deposit paid. For example,
                // status 3 shows the formatted deposit and the refund-deposit button. Status 1 or
                // 4 shows the underlined no-deposit text, which OnClick treats as a link to the
                // deposit screen.
                if (mBicycleAccount.getVerifyStatus() >= 2 && mBicycleAccount.getVerifyStatus() != 4) {
                    deposit.setText(String.format(getString(R.string.bicycle_wallet_deposit_yes), PriceFormatUtils.formatPrice(config.getBicycleDeposit().floatValue())));
                    refundDepositBtn.setVisibility(View.VISIBLE);
                } else {
                    deposit.setText(R.string.bicycle_wallet_deposit_no);
                    deposit.setTextColor(ContextCompat.getColor(this, R.color.color1));
                    deposit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    deposit.getPaint().setAntiAlias(true);
                    refundDepositBtn.setVisibility(View.GONE);
                }
            } else {
                balance.setText(String.valueOf(0));
                deposit.setText(R.string.bicycle_wallet_deposit_no);
            }
        }else{
            ViewRoute.goDestView(this, ViewRoute.RouteViewType.VIEW_SIGN,null);
        }
    }

    /**
     * One handler for all four bound buttons, switched on the clicked view's ID.
     */
    @OnClick({R.id.wallet_deposit, R.id.refund_deposit, R.id.bicycle_wallet_charge, R.id.bicycle_wallet_refund})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.wallet_deposit:
                // Rereads the account on each tap and opens the deposit screen only in the unpaid
                // states, the same condition onResume uses for the deposit label.
                mBicycleAccount = getAccount().getBicycleAccount();
                if (mBicycleAccount==null ||
                        mBicycleAccount.getVerifyStatus() < 2 || mBicycleAccount.getVerifyStatus() == 4) {//检测账户信息是否完善
                    Intent intent = new Intent(this, BicycleDepositActivity2.class);
                    startActivity(intent);
                }
                break;

            case R.id.refund_deposit://退押金
            {
                Intent intent = new Intent(this, BicycleDepositPayActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.bicycle_wallet_charge:
            {
                Intent intent = new Intent(this, BicycleChargeActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.bicycle_wallet_refund:
                // Uses the balance cached in onResume; a zero or negative balance ends the click
                // without contacting the server.
                if (mBicycleAccount.getBalance() <= 0)
                    break;
                // Cleared before the asynchronous check so further taps are ignored until a dialog
                // or a failed check restores it.
                if (canBeTouch) {
                    canBeTouch=false;
                    BicycleHttpRequestHelper.bicycleCheckBalanceRequest(new OnRequestFinishListener<BicycleCheckBalanceResponse>() {
                        @Override
                        public void onRequestFinished(BicycleCheckBalanceResponse jsonObj, ResponsAttachInfo info, VolleyError err) {
                            // No response body: re-enable the button for another try without
                            // showing any dialog.
                            if (jsonObj == null) {
                                canBeTouch=true;
                                return;
                            }
                            // The server's balance, not the cached one, decides the path: zero or
                            // less shows the error dialog, and anything positive asks for
                            // confirmation.
                            if (jsonObj.getBlance() <= 0) {
                                showRefundErrorDialog();
                            } else {
                                showRefundDialog();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Info dialog with only the middle button enabled; pressing it dismisses the dialog and
     * re-enables the refund button.
     */
    private void showRefundErrorDialog() {
        final NomalDialog dialog = new NomalDialog(this);
        dialog.setDiaTitle("提示");
        dialog.setDiaMsg(getString(R.string.bicycle_wallet_refund_balance_error_tips));
        dialog.setMaintiveText("确认");
        dialog.setPositiveEndable(false);
        dialog.setNegativeEndable(false);
        dialog.setMaintiveEndable(true);
        dialog.setDiaMsgGravity(Gravity.CENTER);
        dialog.setOnActionListener(new NomalDialog.OnActionListener() {
            @Override
            public void onAction(Dialog dialog1, NomalDialog.ActionType type) {
                dialog1.dismiss();
                canBeTouch=true;
            }
        });
        dialog.show();
    }

    /**
     * Confirm dialog with cancel and confirm buttons. Either choice dismisses it and re-enables
     * refund, and only the positive action sends the refund request.
     */
    private void showRefundDialog() {
        final NomalDialog dialog = new NomalDialog(this);
        dialog.setDiaTitle("提示");
        dialog.setDiaMsg(getString(R.string.bicycle_wallet_refund_balance_tips));
        dialog.setNegativeText("取消");
        dialog.setPositiveText("立即退余额");
        dialog.setPositiveEndable(true);
        dialog.setNegativeEndable(true);
        dialog.setDiaMsgGravity(Gravity.CENTER);
        dialog.setOnActionListener(new NomalDialog.OnActionListener() {
            @Override
            public void onAction(Dialog dialog1, NomalDialog.ActionType type) {
                dialog1.dismiss();
                canBeTouch=true;
                //手动调用余额退款
                if (type == NomalDialog.ActionType.POSITIVE) {
                    BicycleHttpRequestHelper.bicycleRefundBalanceRequest(new OnRequestFinishListener<BicycleRefundBalanceResponse>() {
                        @Override
                        public void onRequestFinished(BicycleRefundBalanceResponse response, ResponsAttachInfo info, VolleyError err) {
                            // Success needs a response with success code 1. The new balance then
                            // goes to the label and the cached account, UpdateAccountEvent tells
                            // other listeners to refresh, and the refunded amount is formatted
                            // into the toast.
                            if (response != null && response.getSuccess() == 1) {
                                balance.setText(String.valueOf(response.getBalance()));
                                mBicycleAccount.setBalance(response.getBalance());
                                getEventBus().post(new UpdateAccountEvent());
                                ShowToast(String.format(getString(R.string.bicycle_refund_balance_success), response.getRefundedBalance()), Toast.LENGTH_LONG);
                            } else {
                                ShowToast(getString(R.string.bicycle_refund_fail), Toast.LENGTH_LONG);
                            }
                        }
                    });
                }
            }
        });
        dialog.show();
    }

}
