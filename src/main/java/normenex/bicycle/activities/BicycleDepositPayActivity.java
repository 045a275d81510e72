/*
 * Shows the deposit amount from the locally stored app config and lets the user ask for a refund
 * of it. Tapping the refund button opens a confirm dialog, and only its positive action sends the
 * refund request. A successful reply sets the cached account's verify status to 4 and writes a
 * rebuilt sign-in record through SignInfoDao. It then closes the screen and shows a success
 * message.
 */
package normenex.bicycle.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.normenex.bike.R;

import normenex.bicycle.dialogs.NomalDialog;
import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.http.responses.BicycleRefundDepositResponse;
import normenex.hgt.android.models.Account;
import normenex.hgt.android.models.AppConfig;
import normenex.hgt.android.utils.PriceFormatUtils;
import normenex.hgt.application.HgtAppActivity;
import normenex.hgt.dao.orms.AppGeneralDao;
import normenex.hgt.dao.orms.SignInfoDao;
import normenex.hgt.https.response.SignInfoResponse;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

/**
 * @功能： 押金缴纳成功
 */
public class BicycleDepositPayActivity extends HgtAppActivity {


    @Bind(R.id.tv_deposit_amount)
    TextView mTvDepositAmount;
    @Bind(R.id.tv_deposit_explain)
    TextView mTvDepositExplain;
    @Bind(R.id.btn_refund_deposit)
    Button mBtnRefundDeposit;

    /**
     * Loaded once in onCreate from local storage with no server fallback, so onCreate needs a
     * stored config that has a deposit amount.
     */
    private AppConfig mAppConfig;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_desposit_pay);
        ButterKnife.bind(this);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(resources.getString(R.string.bicycle_deposit));
        actionBar.setDisplayHomeAsUpEnabled(true);
            AppGeneralDao dao = new AppGeneralDao();
            mAppConfig = dao.findAppConfig();
            mTvDepositExplain.setText(R.string.current_deposit);
            // The deposit is passed to PriceFormatUtils as a float for display.
            mTvDepositAmount.setText(PriceFormatUtils.formatPrice(mAppConfig.getBicycleDeposit().floatValue()));
    }

    @OnClick(R.id.btn_refund_deposit)
    public void onViewClicked() {
        NomalDialog dialog = new NomalDialog(this);
        dialog.setDiaTitle("提示");
        dialog.setDiaMsg(getString(R.string.bicycle_wallet_refund_deposit_tips));
        dialog.setNegativeText("取消");
        dialog.setPositiveText("立即退押金");
        dialog.setPositiveEndable(true);
        dialog.setNegativeEndable(true);
        dialog.setDiaMsgGravity(Gravity.CENTER);
        dialog.setOnActionListener(new NomalDialog.OnActionListener() {
            @Override
            public void onAction(Dialog dialog, NomalDialog.ActionType type) {
                // The dialog closes for either button before the choice is checked.
                dialog.dismiss();
                // The negative action only closes the dialog; no request is sent.
                if (type == NomalDialog.ActionType.POSITIVE) {
                    BicycleHttpRequestHelper.bicycleRefundDepositRequest(new OnRequestFinishListener<BicycleRefundDepositResponse>() {
                        @Override
                        public void onRequestFinished(BicycleRefundDepositResponse jsonObj, ResponsAttachInfo info, VolleyError err) {
                            // A network error shows the network message, code -1 the server's
                            // message; otherwise the body's success flag decides.
                            if (info == null) {
                                ShowToast(getString(R.string.network_isnot_available), Toast.LENGTH_LONG);
                            } else if (info.getCode() == -1) {
                                //异常退款
                                ShowToast(info.getMsg() ,Toast.LENGTH_LONG);
                            } else if (jsonObj.getSuccess() == 1) {
                                // Rebuilds the sign-in record from the cached sign-in info: the
                                // same sid, the uid of the account's user, and the account with
                                // verify status set to 4. It then saves the record through the
                                // dao.
                                SignInfoDao dao = new SignInfoDao();
                                SignInfoResponse re = getHgtApplication().getSignInfo();
                                Account account = re.getAccount();
                                account.getBicycleAccount().setVerifyStatus(4);
                                SignInfoResponse signInfoResponse = new SignInfoResponse();
                                signInfoResponse.setUid(account.getUser().getUid());
                                signInfoResponse.setSid(re.getSid());
                                signInfoResponse.setAccount(account);
                                dao.update(signInfoResponse);
                                finish();
                                ShowToast(getString(R.string.bicycle_refund_deposit_success) ,Toast.LENGTH_LONG);
                            } else {
                                // Any other success value, for example 0, shows the refund-failure
                                // message.
                                ShowToast(getString(R.string.bicycle_refund_fail) ,Toast.LENGTH_LONG);
                            }
                        }
                    });
                }
            }
        });
        // The dialog is configured and its listener set before it is shown.
        dialog.show();
    }
}
