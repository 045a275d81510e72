/*
 * Holds the push library's result for a tapped notification so it can travel as an event object;
 * the setter lets a holder replace that result.
 */
package normenex.bicycle.xgpush;

import com.tencent.android.tpush.XGPushClickedResult;

/**
 * 点击通知栏的事件
 *
 */
public class XGNotifactionClickedEvent {

    private XGPushClickedResult messgae;

    public XGNotifactionClickedEvent(XGPushClickedResult messgae) {
        this.messgae = messgae;
    }

    public XGPushClickedResult getMessgae() {
        return messgae;
    }

    public void setMessgae(XGPushClickedResult messgae) {
        this.messgae = messgae;
    }

}
