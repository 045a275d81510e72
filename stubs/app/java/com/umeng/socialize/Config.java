// Stand-in for Umeng share (not served): global share settings.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
    public static boolean OpenEditor = true;
}
