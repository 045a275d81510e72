/*
 * Lets the user top up a bicycle account balance with one of four fixed amounts through one of two
 * payment channels. Taps on the amount tiles set payValue, and taps on the channel rows set
 * pay_channel. Confirm sends both values to bicycleRechargeRequest and hands the returned
 * ConfirmPay to the matching payment helper. The result comes back as a PayFruitEntity event,
 * which reports the trade to the server, adds payValue to the cached balance and posts
 * UpdateAccountEvent. mConfirmPay and payValue are saved with the instance state, since the event
 * handler reads both.
 */
package normenex.bicycle.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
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
import normenex.bicycle.models.AliConfirmPay;
import normenex.bicycle.models.BicycleAccount;
import normenex.bicycle.models.ConfirmPay;
import normenex.bicycle.models.WXConfirmPay;
import normenex.hgt.android.models.Account;
import normenex.hgt.android.utils.ShowToastTool;
import normenex.hgt.application.HgtAppActivity;

import lib.framework.hollo.alipay.AlipayHelper;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.utils.DeviceUtils;
import lib.framework.hollo.widgets.FrmkProgressDialog;
import lib.framework.hollo.wxpay.PayFruitEntity;
import lib.framework.hollo.wxpay.WXPaymentHelper;
import lib.framework.hollo.wxpay.WxPayinfo;

public class BicycleChargeActivity extends HgtAppActivity {

    @Bind(R.id.charge_balance)
    TextView chargeBalance;
    @Bind(R.id.charge_$10)
    TextView chargeAmount$10;
    @Bind(R.id.charge_$20)
    TextView chargeAmount$20;
    @Bind(R.id.charge_$50)
    TextView chargeAmount$50;
    @Bind(R.id.charge_$100)
    TextView chargeAmount$100;

    @Bind(R.id.pay_type_wx_img)
    ImageView wxPay;
    @Bind(R.id.pay_type_alipay_img)
    ImageView aliPay;

    @Bind(R.id.confirm_btn)
    Button confirmBtn;

    /**
     * Read from getAccount() in onCreate, and null when the account has none, in which case the
     * balance shows 0. After a successful payment it is replaced by the account's current
     * instance.
     */
    private BicycleAccount mBicycleAccount;
    /**
     * The server's answer to the last recharge request, stored even when null. Its runtime subtype
     * decides which helper pays and which notice onPayFruitEntity sends.
     */
    private ConfirmPay mConfirmPay;
    /**
     * Set to 1 by the wx row and 0 by the alipay row, so the default of 1 matches the wx choice.
     * It is passed unchanged to bicycleRechargeRequest.
     */
    private int pay_channel = 1;
    private FrmkProgressDialog progressDialog;
    /**
     * The amount of the selected tile. It starts at 10 to match the charge_$10 tile and is the
     * value added to the balance on success.
     */
    private float payValue=10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bicycle_charge);
        // Binding must follow setContentView so that the views exist. getSupportActionBar is used
        // without a null check, so the theme must supply an action bar.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(resources.getString(R.string.me_user_recharge));
        actionBar.setDisplayHomeAsUpEnabled(true);
        mBicycleAccount= getAccount().getBicycleAccount();
        progressDialog = new FrmkProgressDialog(this);
        // A restored payValue overrides the default, so a later success event adds the amount that
        // was actually charged.
        if (savedInstanceState != null) {
            mConfirmPay = (ConfirmPay) savedInstanceState.getSerializable("confirm_pay");
            payValue = savedInstanceState.getFloat("pay_value");
        }
        // String.valueOf on the float balance gives text such as "12.5" or "0.0". The null case
        // passes the int 0, so it shows "0".
        if(mBicycleAccount==null){
            chargeBalance.setText(String.valueOf(0));
        }else{
            chargeBalance.setText(String.valueOf(mBicycleAccount.getBalance()));
        }
    }

    /**
     * Handles the two channel rows and confirm; the amount tiles go to onClick instead. Choosing a
     * channel swaps both icons, so after a tap exactly one looks selected.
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
                // With no network, no request is made and no dialog is shown, only a long toast.
                if (DeviceUtils.isNetworkAvailable(this)) {
                    onConfirmPay();
                } else {
                    ShowToast(R.string.network_isnot_available, Toast.LENGTH_LONG);
                }
                break;
        }
    }

    /**
     * Resets all four tiles to the unselected background and text colour, then highlights the
     * tapped one. For example, tapping charge_$50 after charge_$20 returns $20 to the unselected
     * style and sets payValue to 50.
     */
    @OnClick({R.id.charge_$10, R.id.charge_$20, R.id.charge_$50, R.id.charge_$100})
    public void onClick(View view) {
        chargeAmount$10.setBackgroundResource(R.drawable.bg_charge_amount_unselect);
        chargeAmount$20.setBackgroundResource(R.drawable.bg_charge_amount_unselect);
        chargeAmount$50.setBackgroundResource(R.drawable.bg_charge_amount_unselect);
        chargeAmount$100.setBackgroundResource(R.drawable.bg_charge_amount_unselect);

        chargeAmount$10.setTextColor(getResources().getColor(R.color.color5));
        chargeAmount$20.setTextColor(getResources().getColor(R.color.color5));
        chargeAmount$50.setTextColor(getResources().getColor(R.color.color5));
        chargeAmount$100.setTextColor(getResources().getColor(R.color.color5));

        switch (view.getId()) {
            case R.id.charge_$10:
                chargeAmount$10.setBackgroundResource(R.drawable.bg_charge_amount_select);
                chargeAmount$10.setTextColor(getResources().getColor(R.color.white));
                payValue=10;
                break;
            case R.id.charge_$20:
                chargeAmount$20.setBackgroundResource(R.drawable.bg_charge_amount_select);
                chargeAmount$20.setTextColor(getResources().getColor(R.color.white));
                payValue=20;
                break;
            case R.id.charge_$50:
                chargeAmount$50.setBackgroundResource(R.drawable.bg_charge_amount_select);
                chargeAmount$50.setTextColor(getResources().getColor(R.color.white));
                payValue=50;
                break;
            case R.id.charge_$100:
                chargeAmount$100.setBackgroundResource(R.drawable.bg_charge_amount_select);
                chargeAmount$100.setTextColor(getResources().getColor(R.color.white));
                payValue=100;
                break;

        }
    }


    private void onConfirmPay() {
        // The dialog is shown before the request and dismissed first thing in the callback,
        // whatever the result.
        progressDialog.show();
        BicycleHttpRequestHelper.bicycleRechargeRequest(payValue, pay_channel, new OnRequestFinishListener<ConfirmPay>() {
            @Override
            public void onRequestFinished(ConfirmPay confirmPay, ResponsAttachInfo attachInfo, VolleyError error) {
                progressDialog.dismiss();
                mConfirmPay = confirmPay;
                // A null confirmPay shows the failure toast and then matches neither instanceof
                // branch, so no payment starts.
                if (confirmPay == null) {
                    ShowToastTool.showMsgLong(BicycleChargeActivity.this, "充值失败!");
                }
                // A WXConfirmPay goes to WXPaymentHelper with its WxPayinfo. An AliConfirmPay goes
                // to AlipayHelper with its sign, and that helper is given the activity's event
                // bus.
                if (confirmPay instanceof WXConfirmPay) {
                    WXConfirmPay wxConfirmPay = (WXConfirmPay) confirmPay;
                    WXPaymentHelper wxPaymentHelper = new WXPaymentHelper(BicycleChargeActivity.this);
                    WxPayinfo wxPayinfo = wxConfirmPay.getWxPayinfo();
                    wxPaymentHelper.payment(wxPayinfo);
                } else if (confirmPay instanceof AliConfirmPay) {
                    AliConfirmPay aliConfirmPay = (AliConfirmPay) confirmPay;
                    AlipayHelper helper = new AlipayHelper(BicycleChargeActivity.this, aliConfirmPay.getSign());
                    helper.setEventBus(getEventBus());
                    helper.pay();
                }
            }
        });
    }

    /**
     * Keeps the pending order and amount for onPayFruitEntity after recreation. ConfirmPay must be
     * Serializable for this to work.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("confirm_pay", mConfirmPay);
        outState.putFloat("pay_value", payValue);
    }

    /**
     * Only type wx with state 0, or type ali with state 9000, counts as success; any other type or
     * code shows the failure toast. The cast assumes mConfirmPay has the subtype that matches the
     * event type. Each notice passes 0 and no listener, so the server's reply is ignored.
     */
    @Subscribe
    public void onPayFruitEntity(PayFruitEntity payFruitEntity) {
        boolean isPaySuccess = false;
        if ("wx".equals(payFruitEntity.getType())) {
            if (payFruitEntity.getStateCode() == 0) {
                WXConfirmPay confirmPay = (WXConfirmPay) mConfirmPay;
                BicycleHttpRequestHelper.bicycleNoticeWechatRequest(confirmPay.getOutTradeNo(), "success", 0, null);
                isPaySuccess = true;
            }
        } else if ("ali".equals(payFruitEntity.getType())) {
            if (payFruitEntity.getStateCode() == 9000) {
                AliConfirmPay confirmPay = (AliConfirmPay) mConfirmPay;
                BicycleHttpRequestHelper.bicycleNoticeAlipayRequest(confirmPay.getOutTradeNo(), "9000", payFruitEntity.getAliResult(), 0, null);
                isPaySuccess = true;
            }
        }
        if (isPaySuccess) {
            ShowToastTool.showMsgLong(BicycleChargeActivity.this, "充值成功!");
            // Raises the balance locally instead of fetching it again. For example, a balance of
            // 25.5 after a charge of 20 shows 45.5. With no bicycle account, nothing local
            // changes.
            Account account = getAccount();
            if (account.getBicycleAccount() != null) {
                account.getBicycleAccount().setBalance(account.getBicycleAccount().getBalance()+payValue);
                this.mBicycleAccount = account.getBicycleAccount();
                chargeBalance.setText(String.valueOf(mBicycleAccount.getBalance()));
            }
            // Posted on every success, whether or not the local balance was updated.
            getEventBus().post(new UpdateAccountEvent());
        } else {
            ShowToastTool.showMsgLong(BicycleChargeActivity.this, "充值失败!");
        }

    }

    /**
     * Starts the screen with no extras, because all its state comes from the account and the saved
     * instance state.
     */
    public static void openActivity(Context context) {
        Intent intent=new Intent(context,BicycleChargeActivity.class);
        context.startActivity(intent);
    }

}
