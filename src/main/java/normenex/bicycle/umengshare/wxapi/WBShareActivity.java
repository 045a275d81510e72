package normenex.bicycle.umengshare.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪微博分享的回调Activity
 *
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
