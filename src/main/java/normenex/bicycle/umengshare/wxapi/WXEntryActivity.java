package normenex.bicycle.umengshare.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享的回调Activity
 *
 */
public class WXEntryActivity extends WXCallbackActivity {

}
