package lib.framework.hollo.network;

import normenex.hgt.android.models.Heart;

/**
 * Filled by BaseJsonRequest from the answer: code, msg, data (a JSONObject or a JSONArray) and heart.
 */
public class HttpResponse extends ResponsAttachInfo {

    private Object data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setHeart(Heart heart) {
        this.heart = heart;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
