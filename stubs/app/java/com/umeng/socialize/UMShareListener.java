// Stand-in for Umeng share (not served): the answer of a share.
package com.umeng.socialize;

public interface UMShareListener {
    void onResult(String platform);

    void onError(String platform, Throwable t);

    void onCancel(String platform);
}
