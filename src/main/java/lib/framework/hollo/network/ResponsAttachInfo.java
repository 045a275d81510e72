package lib.framework.hollo.network;

import normenex.hgt.android.models.Heart;

/**
 * Status of an answer: the server's code (0 = success, -10001 = token invalid), msg and heart block.
 */
public class ResponsAttachInfo {

    protected int code;
    protected String msg;
    protected Heart heart;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Heart getHeart() {
        return heart;
    }
}
