/*
 * Account screen that reuses one layout of two text fields and a button for either sign-in or
 * password change, chosen by the ViewType extra. Any other type closes the screen. A click checks
 * both fields, shows a progress dialog and sends the matching request. A successful sign-in stores
 * the sign info, saves uid and sid as headers, closes the screen and posts UserSignedEvent. A
 * successful password change shows a toast and closes the screen. Failures show the server message
 * or a fixed fallback text.
 */
package normenex.hgt.android.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.normenex.bike.R;

import normenex.hgt.android.events.UserSignedEvent;
import normenex.hgt.application.HgtAppActivity;
import normenex.hgt.https.VolleyRequestHelper;
import normenex.hgt.https.response.SignInfoResponse;
import normenex.hgt.https.response.SuccessResponse;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.network.VolleyRequestManager;
import lib.framework.hollo.widgets.FrmkProgressDialog;

/**
 * 账户页面: 按 extra "ViewType" 显示登录或修改密码
 */
public class UserShellActivity extends HgtAppActivity implements View.OnClickListener {

    public enum ViewType {
        USER_SIGN,
        USER_REGISTER,
        USER_RESET_PWD,
        USER_UPDATE_PWD
    }

    private ViewType viewType;
    private EditText firstEdit;
    private EditText secondEdit;
    private FrmkProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which falls into the closing branch below.
        viewType = (ViewType) getIntent().getSerializableExtra("ViewType");
        // 注册和找回密码在本应用中没有入口
        if (viewType != ViewType.USER_SIGN && viewType != ViewType.USER_UPDATE_PWD) {
            finish();
            return;
        }
        // Everything below runs only for the two supported types, so the views are not set up for
        // a screen that is about to close.
        setContentView(R.layout.ac_user_shell);
        progressDialog = new FrmkProgressDialog(this);
        firstEdit = (EditText) findViewById(R.id.user_first_edit);
        secondEdit = (EditText) findViewById(R.id.user_second_edit);
        Button submitBtn = (Button) findViewById(R.id.user_submit_btn);
        submitBtn.setOnClickListener(this);
        // In sign-in mode the first field takes a phone number. In update mode it takes the old
        // password and is masked.
        if (viewType == ViewType.USER_SIGN) {
            getSupportActionBar().setTitle(R.string.user_sign_title);
            firstEdit.setHint(R.string.user_mobile_hint);
            firstEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            secondEdit.setHint(R.string.user_password_hint);
            submitBtn.setText(R.string.user_sign_btn);
        } else {
            getSupportActionBar().setTitle(R.string.user_update_pwd_title);
            firstEdit.setHint(R.string.user_old_password_hint);
            // The password variation only applies within the text class, hence the bitwise OR of
            // the two flags.
            firstEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            secondEdit.setHint(R.string.user_new_password_hint);
            submitBtn.setText(R.string.screens_confirm);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Only the first field is trimmed. The second is a password, so spaces in it are kept as
        // typed.
        String first = firstEdit.getText().toString().trim();
        String second = secondEdit.getText().toString();
        // Both fields must be non-empty. The toast text depends on the mode, so the user sees
        // which pair of values is missing.
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            ShowToast(viewType == ViewType.USER_SIGN ? "请输入手机号和密码" : "请输入原密码和新密码", Toast.LENGTH_SHORT);
            return;
        }
        // Every request callback dismisses this dialog first, whatever the outcome.
        progressDialog.show();
        if (viewType == ViewType.USER_SIGN) {
            signIn(first, second);
        } else {
            updatePassword(first, second);
        }
    }

    private void signIn(String mobile, String password) {
        VolleyRequestHelper.signIn(mobile, password, new OnRequestFinishListener<SignInfoResponse>() {
            @Override
            public void onRequestFinished(SignInfoResponse response, ResponsAttachInfo info, VolleyError err) {
                progressDialog.dismiss();
                // A null response is treated as failure whatever err holds; info may still carry a
                // server message.
                if (response == null) {
                    showFailure(info, "登录失败");
                    return;
                }
                // The sign info is stored in the application before the headers are saved and the
                // event is posted, so anything reacting later finds it.
                getHgtApplication().putSignInfo(response);
                // Stores uid and sid in the shared VolleyRequestManager under the header names
                // BIKE-uid and BIKE-sid.
                VolleyRequestManager.getInstance().saveHeader("BIKE-uid", response.getUid());
                VolleyRequestManager.getInstance().saveHeader("BIKE-sid", response.getSid());
                finish();
                // 先移出当前页面, 让地图页收到登录事件时处于最上层
                mActivityManager.removeActivity(UserShellActivity.this);
                // Posted last, after storage and headers, so subscribers already see the signed-in
                // state.
                getEventBus().post(new UserSignedEvent());
            }
        });
    }

    private void updatePassword(String oldPassword, String newPassword) {
        VolleyRequestHelper.updatePassword(oldPassword, newPassword, new OnRequestFinishListener<SuccessResponse>() {
            @Override
            public void onRequestFinished(SuccessResponse response, ResponsAttachInfo info, VolleyError err) {
                progressDialog.dismiss();
                if (response == null) {
                    showFailure(info, "修改失败");
                    return;
                }
                // On success the toast shows before the screen closes; no other state changes
                // here.
                ShowToast("密码修改成功", Toast.LENGTH_SHORT);
                finish();
            }
        });
    }

    /**
     * Prefers a non-empty server message from info. With a null info or an empty message it shows
     * the fixed text, such as 登录失败 for sign-in.
     */
    private void showFailure(ResponsAttachInfo info, String fallback) {
        if (info != null && !TextUtils.isEmpty(info.getMsg())) {
            ShowToast(info.getMsg(), Toast.LENGTH_SHORT);
        } else {
            ShowToast(fallback, Toast.LENGTH_SHORT);
        }
    }
}
