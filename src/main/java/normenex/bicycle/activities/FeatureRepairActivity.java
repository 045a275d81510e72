/*
 * Repair-report screen. The bicycle code is set either by a typed entry in BicycleInputCodeDialog
 * or by a QRCodeEvent arriving on the event bus, and whichever comes last wins. On submit it
 * checks that a code exists, turns the ticked fault checkboxes into numeric types, and sends them
 * with the trimmed description and an empty image list through BicycleHttpRequestHelper. A
 * progress dialog covers the request. A zero result code closes the screen; otherwise the server
 * message or a generic failure text is shown.
 */
package normenex.bicycle.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.common.eventbus.Subscribe;
import com.normenex.bike.R;

import normenex.bicycle.dialogs.BicycleInputCodeDialog;
import normenex.bicycle.events.QRCodeEvent;
import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.bicycle.http.responses.BicycleReportRespone;
import normenex.hgt.application.HgtAppActivity;

import java.util.ArrayList;
import java.util.List;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.widgets.FrmkProgressDialog;

/**
 * 故障报修: 扫码或输入车辆编号, 选择故障类型, 填写描述后提交
 */
public class FeatureRepairActivity extends HgtAppActivity implements View.OnClickListener {

    /**
     * 故障类型的选项, 下标 + 1 为上传的类型值
     */
    private static final int[] REPAIR_TYPE_IDS = {R.id.repair_type_lock, R.id.repair_type_brake,
            R.id.repair_type_tyre, R.id.repair_type_chain, R.id.repair_type_other};

    private TextView codeText;
    private EditText descEdit;
    private FrmkProgressDialog progressDialog;
    /**
     * Null until a code is scanned or typed; submit refuses to send while it is null or empty.
     */
    private String bicycleCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_feature_repair);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.repair_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        progressDialog = new FrmkProgressDialog(this);
        codeText = (TextView) findViewById(R.id.repair_code_text);
        descEdit = (EditText) findViewById(R.id.repair_desc_edit);
        findViewById(R.id.repair_scan_btn).setOnClickListener(this);
        findViewById(R.id.repair_input_btn).setOnClickListener(this);
        findViewById(R.id.repair_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repair_scan_btn:
                // This only opens the scanner. This class reads no activity result; a scanned code
                // is taken in by onQRCodeEvent.
                FeatureCaptureActivity.openActivity(this);
                break;
            case R.id.repair_input_btn:
                BicycleInputCodeDialog.createDialog(this, new BicycleInputCodeDialog.OnCommitListener() {
                    @Override
                    public void onCommit(Dialog dialog, String code) {
                        // An empty entry keeps the dialog open with a hint. Only a non-empty code
                        // is stored, and only then does the dialog close.
                        if (TextUtils.isEmpty(code)) {
                            ShowToast("请输入车辆编号", Toast.LENGTH_SHORT);
                        } else {
                            setBicycleCode(code);
                            dialog.dismiss();
                        }
                    }
                }).show();
                break;
            case R.id.repair_submit_btn:
                submit();
                break;
        }
    }

    @Subscribe
    public void onQRCodeEvent(QRCodeEvent event) {
        // Any QRCodeEvent delivered to this subscriber replaces the current code, including one
        // typed earlier.
        setBicycleCode(event.getQrCode());
    }

    private void setBicycleCode(String code) {
        bicycleCode = code;
        codeText.setText(code);
    }

    private void submit() {
        if (TextUtils.isEmpty(bicycleCode)) {
            ShowToast("请扫码或输入车辆编号", Toast.LENGTH_SHORT);
            return;
        }
        List<Integer> types = new ArrayList<>();
        // Example: with brake and chain ticked, indices 1 and 3 are checked, giving types 2 and 4.
        // With nothing ticked the array is empty and is still sent.
        for (int i = 0; i < REPAIR_TYPE_IDS.length; i++) {
            if (((CheckBox) findViewById(REPAIR_TYPE_IDS[i])).isChecked()) {
                types.add(i + 1);
            }
        }
        // The list is copied into an int array because the request helper takes int[] rather than
        // a list.
        int[] repairType = new int[types.size()];
        for (int i = 0; i < repairType.length; i++) {
            repairType[i] = types.get(i);
        }
        progressDialog.show();
        BicycleHttpRequestHelper.reportBicycleRepair(bicycleCode, repairType, new ArrayList<String>(),
                descEdit.getText().toString().trim(), new OnRequestFinishListener<BicycleReportRespone>() {
                    @Override
                    public void onRequestFinished(BicycleReportRespone response, ResponsAttachInfo info, VolleyError err) {
                        // The dialog is dismissed before branching, so it closes on success, on a
                        // server error and on a network failure alike.
                        progressDialog.dismiss();
                        // A null info, as on a network error, falls through to the generic failure
                        // toast.
                        if (info != null && info.getCode() == 0) {
                            ShowToast("报修成功, 感谢您的反馈", Toast.LENGTH_SHORT);
                            finish();
                        } else if (info != null && !TextUtils.isEmpty(info.getMsg())) {
                            ShowToast(info.getMsg(), Toast.LENGTH_SHORT);
                        } else {
                            ShowToast("报修失败", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
}
