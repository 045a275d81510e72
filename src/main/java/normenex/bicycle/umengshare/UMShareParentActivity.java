/*
 * Base activity for share screens. On creation it fetches the UMShareAPI instance for subclasses
 * and sets the library's global options: a custom waiting dialog and no edit page.
 */
package normenex.bicycle.umengshare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;

/**
 * 第三方分享－基类
 *
 */
public class UMShareParentActivity extends Activity {

    private UMShareAPI mShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareAPI = UMShareAPI.get(this);

        //自定义等待Dialog
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("请稍等，正在进行分享...");
        // Config.dialog is static, so this dialog stays in use for later shares until something
        // sets it again.
        Config.dialog = dialog;

        //禁用分享编辑页面
        Config.OpenEditor = false;


    }

    protected UMShareAPI getUMShareAPI() {
        return mShareAPI;
    }

}
