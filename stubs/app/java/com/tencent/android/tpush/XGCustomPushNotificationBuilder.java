// Stand-in for the Tencent XG push SDK (a push server, not served): keeps the custom notification settings.
package com.tencent.android.tpush;

import android.app.PendingIntent;
import android.net.Uri;

public class XGCustomPushNotificationBuilder {

    Uri sound;
    int defaults;
    int flags;
    int layoutId;
    int layoutTextId;
    int layoutTitleId;
    int layoutIconId;
    int layoutIconDrawableId;
    int layoutTimeId;
    Integer icon;
    PendingIntent contentIntent;

    public XGCustomPushNotificationBuilder setSound(Uri uri) {
        sound = uri;
        return this;
    }

    public XGCustomPushNotificationBuilder setDefaults(int d) {
        defaults = d;
        return this;
    }

    public XGCustomPushNotificationBuilder setFlags(int f) {
        flags = f;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutId(int id) {
        layoutId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutTextId(int id) {
        layoutTextId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutTitleId(int id) {
        layoutTitleId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutIconId(int id) {
        layoutIconId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutIconDrawableId(int id) {
        layoutIconDrawableId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setIcon(Integer icon) {
        this.icon = icon;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutTimeId(int id) {
        layoutTimeId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setContentIntent(PendingIntent pi) {
        contentIntent = pi;
        return this;
    }
}
