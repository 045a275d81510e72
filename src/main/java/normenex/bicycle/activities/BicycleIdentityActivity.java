/*
 * Real-name verification screen. The trimmed name and ID number are checked for emptiness and sent
 * with a progress dialog shown. Success is a response code of 0. On success the screen posts an
 * account update event, opens the finish screen and closes itself. Otherwise it shows the server
 * message or a default error toast.
 */
package normenex.bicycle.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.normenex.bike.R;

import generics.events.UpdateAccountEvent;

import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.http.responses.BicycleUserIdentityResponse;
import normenex.hgt.application.HgtAppActivity;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.widgets.FrmkProgressDialog;

/**
 * 实名认证: 姓名和身份证号提交后进入认证完成页
 */
public class BicycleIdentityActivity extends HgtAppActivity implements View.OnClickListener {

    private EditText nameEdit;
    private EditText idCardEdit;
    private FrmkProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bicycle_identity);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.bicycle_identity_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        progressDialog = new FrmkProgressDialog(this);
        nameEdit = (EditText) findViewById(R.id.identity_name_edit);
        idCardEdit = (EditText) findViewById(R.id.identity_id_card_edit);
        findViewById(R.id.identity_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        // Empty or blank fields stop here with a toast, and no request is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            ShowToast("请输入姓名和身份证号", Toast.LENGTH_SHORT);
            return;
        }
        progressDialog.show();
        BicycleHttpRequestHelper.bicycleUserIdentity(name, idCard, new OnRequestFinishListener<BicycleUserIdentityResponse>() {
            @Override
            public void onRequestFinished(BicycleUserIdentityResponse response, ResponsAttachInfo info, VolleyError err) {
                // The dialog is dismissed first, whatever the result.
                progressDialog.dismiss();
                // Success is judged by the response code in info, not by the response object.
                if (info != null && info.getCode() == 0) {
                    // The event lets subscribers to UpdateAccountEvent refresh account data.
                    getEventBus().post(new UpdateAccountEvent());
                    startActivity(new Intent(BicycleIdentityActivity.this, BicycleIdentityFinishActivity.class));
                    // Finishing means Back from the finish screen does not return to this form.
                    finish();
                } else if (info != null && !TextUtils.isEmpty(info.getMsg())) {
                    ShowToast(info.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    // Used when there is no info or no message to show.
                    ShowToast("认证失败", Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
