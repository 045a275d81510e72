/*
 * Share screen that reads a UmengShareValue and an optional list of platform ordinals from the
 * intent. With exactly one platform it shares at once; otherwise the user picks one from a dialog.
 * Each share outcome shows a toast, sets RESULT_OK on success or RESULT_CANCELED on error or
 * cancel, and finishes. If the share content is missing, the screen finishes at once without
 * setting a result.
 */
package normenex.bicycle.umengshare;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.umeng.socialize.UMShareListener;

import normenex.hgt.android.utils.ShowToastTool;

import java.util.ArrayList;

/**
 * 分享页面 (action "umeng.share.open"): 选择平台后分享, 以分享结果关闭
 */
public class UmengShareActivity extends UMShareParentActivity {

    private UmengShareValue shareValue;
    private UmengSharePlatform[] platforms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareValue = (UmengShareValue) getIntent().getSerializableExtra(Constant.SHARE_VALUE);
        ArrayList<Integer> list = getIntent().getIntegerArrayListExtra(Constant.SHARE_PLATFORM);
        // 未指定平台时可选全部平台
        if (list == null) {
            // With no platform list in the intent, every enum constant is offered, in declaration
            // order.
            platforms = UmengSharePlatform.values();
        } else {
            platforms = new UmengSharePlatform[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // Entries are ordinals into UmengSharePlatform.values(); for example, [0, 2] gives
                // WEIXIN and SINA. An ordinal outside 0 to 2 throws
                // ArrayIndexOutOfBoundsException.
                platforms[i] = UmengSharePlatform.values()[list.get(i)];
            }
        }
        if (shareValue == null) {
            finish();
        } else if (platforms.length == 1) {
            share(platforms[0]);
        } else {
            showPlatforms();
        }
    }

    private void showPlatforms() {
        String[] labels = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            labels[i] = platforms[i].getLabel();
        }
        new AlertDialog.Builder(this)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the clicked row, and it matches the platforms
                        // order used to build the labels.
                        share(platforms[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog ends the screen without calling setResult.
                        finish();
                    }
                })
                .show();
    }

    private void share(UmengSharePlatform platform) {
        // The enum constant's name is passed as the platform identifier, so renaming a constant
        // changes what the share API receives.
        getUMShareAPI().share(this, platform.name(), shareValue.getTitle(), shareValue.getText(), shareValue.getUrl(),
                new UMShareListener() {
                    @Override
                    public void onResult(String platform) {
                        close(RESULT_OK, "分享成功");
                    }

                    @Override
                    public void onError(String platform, Throwable t) {
                        close(RESULT_CANCELED, "分享失败");
                    }

                    @Override
                    public void onCancel(String platform) {
                        close(RESULT_CANCELED, "分享已取消");
                    }
                });
    }

    private void close(int resultCode, String msg) {
        ShowToastTool.showMsgShort(this, msg);
        // Set before finish so the caller receives this code together with the toast.
        setResult(resultCode);
        finish();
    }
}
