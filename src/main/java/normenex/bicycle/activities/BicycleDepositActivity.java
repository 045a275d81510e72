/*
 * Collects a bicycle deposit. It shows the configured deposit amount, lets the user pick a payment
 * channel, asks the server for a payment order through bicyclePayDepositRequest and passes the
 * returned ConfirmPay to the matching payment helper. The app config is read from AppGeneralDao on
 * each resume, or fetched from the server when none is stored, and confirm does nothing until a
 * config with a deposit value exists. The payment outcome arrives as a PayFruitEntity event and is
 * reported to the server. onRequestFinishListener then either opens BicycleIdentityActivity or
 * shows the failure toast.
 */
package normenex.bicycle.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class BicycleDepositActivity extends HgtAppActivity {


    @Bind(R.id.pay_type_wx_img)
    ImageView wxPay;
    @Bind(R.id.pay_type_alipay_img)
    ImageView aliPay;
    @Bind(R.id.deposit_amount)
    TextView depositAmount;


    /**
     * Null until onResume finds a stored config or the server reply supplies one. onConfirmPay
     * checks it before sending any request.
     */
    private AppConfig config;

    /**
     * The last order from the server, possibly null. It is saved and restored with the instance
     * state so that onPayFruitEntity can cast it.
     */
    private ConfirmPay mConfirmPay;
    /**
     * Set to 1 by the wx row and 0 by the alipay row, starting at 1.
     */
    private int pay_channel = 1;
    private FrmkProgressDialog progressDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_deposit_pay);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(resources.getString(R.string.bicycle_history));
        actionBar.setDisplayHomeAsUpEnabled(true);
        progressDialog = new FrmkProgressDialog(this);
        if (savedInstanceState != null) {
            mConfirmPay = (ConfirmPay) savedInstanceState.getSerializable("confirm_pay");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppGeneralDao appGeneralDao = new AppGeneralDao();
        config = appGeneralDao.findAppConfig();
        if (config == null) {
            VolleyRequestHelper.obtainConfig(0, new OnRequestFinishListener<ObtainConfigResponse>() {
                @Override
                public void onRequestFinished(ObtainConfigResponse obtainConfigResponse, ResponsAttachInfo attachInfo, VolleyError error) {
                        if(obtainConfigResponse!=null && obtainConfigResponse.getAppConfig()!=null) {
                            config = obtainConfigResponse.getAppConfig();
                            depositAmount.setText(
                                    String.format(BicycleDepositActivity.this.getString(R.string.bicycle_bicycle_cost_format),
                                            config.getBicycleDeposit()));
                        }
                }
            });
        }else{
            depositAmount.setText(String.format(BicycleDepositActivity.this.getString(R.string.bicycle_bicycle_cost_format),
                    config.getBicycleDeposit()));
        }
        getEventBus().register(this);
    }

    /**
     * There are no amount tiles on this screen, because the amount comes from the config. The
     * channel rows swap their icons the same way as on the charge screen.
     */
    @OnClick({R.id.pay_type_wx, R.id.pay_type_alipay, R.id.confirm_btn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.pay_type_wx:
                wxPay.setImageResource(R.mipmap.ic_bicycle_pay_select);
                aliPay.setImageResource(R.mipmap.ic_bicycle_pay_unselect);
                pay_channel=1;
                break;
            case R.id.pay_type_alipay:
                aliPay.setImageResource(R.mipmap.ic_bicycle_pay_select);
                wxPay.setImageResource(R.mipmap.ic_bicycle_pay_unselect);
                pay_channel=0;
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

    private void onConfirmPay(){
        // With no config or no deposit value, the tap is ignored: no dialog and no request.
        if(config!=null && config.getBicycleDeposit()!=null){
            progressDialog.show();
            BicycleHttpRequestHelper.bicyclePayDepositRequest(pay_channel, new OnRequestFinishListener<ConfirmPay>() {
                @Override
                public void onRequestFinished(ConfirmPay confirmPay, ResponsAttachInfo attachInfo, VolleyError error) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mConfirmPay=confirmPay;
                    // A null attachInfo is treated as no network. Code 0 starts payment by the
                    // runtime subtype of confirmPay, code -10001 only dismisses the dialog, and
                    // any other code posts UpdateAccountEvent, closes the screen and shows the
                    // server's message.
                    if (attachInfo == null) {
                        ShowToast(getString(R.string.network_isnot_available), Toast.LENGTH_LONG);
                    } else if (attachInfo.getCode()==0) {
                        if (confirmPay instanceof WXConfirmPay) {
                            WXConfirmPay wxConfirmPay = (WXConfirmPay) confirmPay;
                            WXPaymentHelper wxPaymentHelper = new WXPaymentHelper(BicycleDepositActivity.this);
                            WxPayinfo wxPayinfo = wxConfirmPay.getWxPayinfo();
                            wxPaymentHelper.payment(wxPayinfo);
                        } else if (confirmPay instanceof AliConfirmPay) {
                            AliConfirmPay aliConfirmPay = (AliConfirmPay) confirmPay;
                            AlipayHelper helper = new AlipayHelper(BicycleDepositActivity.this, aliConfirmPay.getSign());
                            helper.setEventBus(getEventBus());
                            helper.pay();
                        }
                    } else if(attachInfo.getCode()!=-10001){
                        getEventBus().post(new UpdateAccountEvent());
                        // finish only schedules the close, so the toast call that follows still
                        // runs.
                        finish();
                        ShowToastTool.showMsgShort(BicycleDepositActivity.this,attachInfo.getMsg());
                    }
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("confirm_pay", mConfirmPay);
    }

    /**
     * Success is type wx with state 0 or type ali with state 9000; anything else is dropped here
     * without a toast. Each notice passes 1 and the shared listener, so the screen only moves on
     * once the server's reply arrives.
     */
    @Subscribe
    public void onPayFruitEntity(PayFruitEntity payFruitEntity){
        if ("wx".equals(payFruitEntity.getType())) {
            if (payFruitEntity.getStateCode() == 0) {
                WXConfirmPay confirmPay = (WXConfirmPay) mConfirmPay;
                BicycleHttpRequestHelper.bicycleNoticeWechatRequest(confirmPay.getOutTradeNo(),"success",1,onRequestFinishListener);
            }
        } else if ("ali".equals(payFruitEntity.getType())) {
            if (payFruitEntity.getStateCode() == 9000) {
                AliConfirmPay confirmPay = (AliConfirmPay) mConfirmPay;
                BicycleHttpRequestHelper.bicycleNoticeAlipayRequest(confirmPay.getOutTradeNo(), "9000", payFruitEntity.getAliResult(), 1, onRequestFinishListener);
            }
        }
    }

   /**
    * Shared by both notices. Code 0 posts UpdateAccountEvent, shows the success toast, opens
    * BicycleIdentityActivity and closes this screen. A null attachInfo or any other code shows the
    * failure toast and keeps the screen open.
    */
   OnRequestFinishListener<SuccessResponse> onRequestFinishListener= new OnRequestFinishListener<SuccessResponse>() {
       @Override
       public void onRequestFinished(SuccessResponse successResponse, ResponsAttachInfo attachInfo, VolleyError error) {
           if(attachInfo!=null && attachInfo.getCode()==0){
               getEventBus().post(new UpdateAccountEvent());
               ShowToastTool.showMsgLong(BicycleDepositActivity.this,"充值成功!");
               Intent intent=new Intent(BicycleDepositActivity.this,BicycleIdentityActivity.class);
               startActivity(intent);
               finish();
           }else {
               ShowToastTool.showMsgLong(BicycleDepositActivity.this,"充值失败!");
           }
       }
   };


}
