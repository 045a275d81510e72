package lib.framework.hollo.network;

import normenex.hgt.android.models.Heart;

/**
 * Posted by VolleyRequestManager.handleHeart with the newest heart.
 */
public class HeartEvent {

    private Heart heart;

    public Heart getHeart() {
        return heart;
    }

    public void setHeart(Heart heart) {
        this.heart = heart;
    }
}
