/*
 * Lets the user pay the bicycle deposit through one of two payment channels, then moves on in the
 * verification flow. onCreate binds the views and restores the last pay order. onResume shows the
 * deposit amount from the stored app config, fetching the config from the server if none is
 * stored, and registers on the event bus. Confirm asks the server for a pay order for the chosen
 * channel and hands it to the matching payment helper. The payment result arrives as a
 * PayFruitEntity event, which sends a notice request whose reply onRequestFinishListener handles.
 */
package normenex.bicycle.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.common.eventbus.Subscribe;
import com.normenex.bike.R;

import generics.events.UpdateAccountEvent;

import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.hgt.https.response.SuccessResponse;
import normenex.bicycle.models.AliConfirmPay;
import normenex.bicycle.models.ConfirmPay;
import normenex.bicycle.models.WXConfirmPay;
import normenex.hgt.android.models.AppConfig;
import normenex.hgt.android.utils.ShowToastTool;
import normenex.hgt.application.HgtAppActivity;
import normenex.hgt.dao.orms.AppGeneralDao;
import normenex.hgt.https.VolleyRequestHelper;
import normenex.hgt.https.response.ObtainConfigResponse;

import lib.framework.hollo.alipay.AlipayHelper;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.utils.DeviceUtils;
import lib.framework.hollo.widgets.FrmkProgressDialog;
import lib.framework.hollo.wxpay.PayFruitEntity;
import lib.framework.hollo.wxpay.WXPaymentHelper;
import lib.framework.hollo.wxpay.WxPayinfo;

public class BicycleDepositActivity2 extends HgtAppActivity {
    private FrmkProgressDialog progressDialog;
    @Bind(R.id.deposit_amount)
    TextView depositAmount;
    @Bind(R.id.pay_type_wx_img)
    ImageView wxPay;
    @Bind(R.id.pay_type_alipay_img)
    ImageView aliPay;
    @Bind(R.id.img_3)
    ImageView identityImg;
    @Bind(R.id.progress_bar_1)
    View progressBar1;
    @Bind(R.id.progress_bar_2)
    View progressBar2;
    /**
     * Read from the account in onCreate. The value 4 selects the finished-step look here and the
     * finish screen after a successful payment.
     */
    int verifyStatus;
    private int pay_channel = 1;//0-alipay,1-wxpay

    private AppConfig config;
    /**
     * Last pay order returned by the server. It is saved across state saves so a payment result
     * event can still find its trade number after the activity is recreated.
     */
    private ConfirmPay mConfirmPay;

    /**
     * Handles the server's reply to the payment notice. Code 0 posts an account update, opens the
     * finish screen when verifyStatus is 4 or the identity screen otherwise, and closes this one.
     * A null info, as on a network failure, counts as failure.
     */
    OnRequestFinishListener<SuccessResponse> onRequestFinishListener = new OnRequestFinishListener<SuccessResponse>() {
        @Override
        public void onRequestFinished(SuccessResponse jsonObj, ResponsAttachInfo info, VolleyError err) {
            if (info != null && info.getCode() == 0) {
                getEventBus().post(new UpdateAccountEvent());
                ShowToastTool.showMsgLong(BicycleDepositActivity2.this, "充值成功!");
                Intent intent = null;
                if (verifyStatus == 4) {
                    intent = new Intent(BicycleDepositActivity2.this, BicycleIdentityFinishActivity.class);
                } else {
                    intent = new Intent(BicycleDepositActivity2.this, BicycleIdentityActivity.class);
                }
                startActivity(intent);
                finish();
            } else {
                ShowToastTool.showMsgLong(BicycleDepositActivity2.this, "充值失败!");
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_deposit2);
        ButterKnife.bind(this);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(resources.getString(R.string.bicycle_history));
        actionBar.setDisplayHomeAsUpEnabled(true);

        progressDialog = new FrmkProgressDialog(this);
        // Restores the pay order stored by onSaveInstanceState.
        if (savedInstanceState != null) {
            mConfirmPay = (ConfirmPay) savedInstanceState.getSerializable("confirm_pay");
        }

        // getAccount() and its bicycle account must be non-null at this point.
        verifyStatus = getAccount().getBicycleAccount().getVerifyStatus();

        // With status 4, the step image switches to the finished icon and both progress bars take
        // color19.
        if (verifyStatus == 4) {
            identityImg.setImageResource(R.mipmap.ic_bicycle_finish_step);
            progressBar1.setBackgroundColor(ContextCompat.getColor(this, R.color.color19));
            progressBar2.setBackgroundColor(ContextCompat.getColor(this, R.color.color19));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The config is read from local storage on every resume. Only when none is stored does it
        // ask the server, and the amount text keeps its layout value until that reply arrives with
        // a config.
        AppGeneralDao dao = new AppGeneralDao();
        config = dao.findAppConfig();
        if (config == null) {
            VolleyRequestHelper.obtainConfig(0, new OnRequestFinishListener<ObtainConfigResponse>() {
                        @Override
                        public void onRequestFinished(ObtainConfigResponse response, ResponsAttachInfo info, VolleyError err) {
                            if (response != null && response.getAppConfig() != null) {
                                config = response.getAppConfig();
                                depositAmount.setText(String.format(getString(R.string.bicycle_bicycle_cost_format), config.getBicycleDeposit()));
                            }
                        }
                    }
            );
        } else {
            depositAmount.setText(String.format(getString(R.string.bicycle_bicycle_cost_format), config.getBicycleDeposit()));
        }

        // Registration here is what lets onPayFruitEntity receive payment result events.
        getEventBus().register(this);
    }

    @OnClick({R.id.confirm_btn, R.id.pay_type_alipay,
            R.id.pay_type_wx})
    public void OnClick(View view) {
        // The two pay rows swap the select and unselect icons and set pay_channel. The default of
        // 1 holds until a row is tapped.
        switch (view.getId()) {
            case R.id.pay_type_wx:
                wxPay.setImageResource(R.mipmap.ic_bicycle_pay_select);
                aliPay.setImageResource(R.mipmap.ic_bicycle_pay_unselect);
                pay_channel = 1;
                break;
            case R.id.pay_type_alipay:
                aliPay.setImageResource(R.mipmap.ic_bicycle_pay_select);
                wxPay.setImageResource(R.mipmap.ic_bicycle_pay_unselect);
                pay_channel = 0;
                break;
            case R.id.confirm_btn:
                if (DeviceUtils.isNetworkAvailable(this)) {
                    onConfirmPay();
                } else {
                    ShowToast(getString(R.string.network_isnot_available), Toast.LENGTH_LONG);
                }
                break;
        }

    }

    private void onConfirmPay() {
        // Without a loaded config or deposit amount, confirm does nothing; this covers a tap that
        // comes before the server's config reply.
        if (config == null || config.getBicycleDeposit() == null) {
            return;
        }
        progressDialog.show();
        BicycleHttpRequestHelper.bicyclePayDepositRequest(pay_channel, new OnRequestFinishListener<ConfirmPay>() {
            @Override
            public void onRequestFinished(ConfirmPay confirmPay, ResponsAttachInfo info, VolleyError err) {
                // The dialog is dismissed before any branch, so it does not stay up after a reply.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Stored even when the request fails, so a later result event sees the latest
                // order.
                mConfirmPay = confirmPay;
                if (info == null) {
                    ShowToast(getString(R.string.network_isnot_available), Toast.LENGTH_LONG);
                } else if (info.getCode() == 0) {
                    // The concrete type of the returned order picks the payment path, not
                    // pay_channel. An order of neither type does nothing.
                    if (confirmPay instanceof WXConfirmPay) {
                        WXConfirmPay wxConfirmPay = (WXConfirmPay) confirmPay;
                        WXPaymentHelper wxPaymentHelper = new WXPaymentHelper(BicycleDepositActivity2.this);
                        WxPayinfo wxPayinfo = wxConfirmPay.getWxPayinfo();
                        wxPaymentHelper.payment(wxPayinfo);
                    } else if (confirmPay instanceof AliConfirmPay) {
                        AliConfirmPay aliConfirmPay = (AliConfirmPay) confirmPay;
                        AlipayHelper helper = new AlipayHelper(BicycleDepositActivity2.this, aliConfirmPay.getSign());
                        // The helper is given this activity's event bus, the same one
                        // onPayFruitEntity is registered on.
                        helper.setEventBus(getEventBus());
                        helper.pay();
                    }
                } else if (info.getCode() != -10001) {
                    getEventBus().post(new UpdateAccountEvent());//更新个人信息
                    finish();
                    ShowToastTool.showMsgShort(BicycleDepositActivity2.this, info.getMsg());
                }
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mConfirmPay is null here when no order has been requested yet.
        outState.putSerializable("confirm_pay", mConfirmPay);
    }

    /**
     * Reports a successful payment to the server: type "wx" with state 0, or type "ali" with state
     * 9000 plus the raw result. Other types and states are ignored. The cast expects mConfirmPay
     * to be the order type that matches the event.
     */
    @Subscribe
    public void onPayFruitEntity(PayFruitEntity entity) {
        if ("wx".equals(entity.getType())) {
            if (entity.getStateCode() == 0) {
                WXConfirmPay wxConfirmPay = (WXConfirmPay) mConfirmPay;
                BicycleHttpRequestHelper.bicycleNoticeWechatRequest(wxConfirmPay.getOutTradeNo(), "success", 1, onRequestFinishListener);
            }
        } else if ("ali".equals(entity.getType())) {
            if (entity.getStateCode() == 9000) {
                AliConfirmPay aliConfirmPay = (AliConfirmPay) mConfirmPay;
                BicycleHttpRequestHelper.bicycleNoticeAlipayRequest(aliConfirmPay.getOutTradeNo(),
                        "9000", entity.getAliResult(), 1, onRequestFinishListener);
            }
        }

    }

}
