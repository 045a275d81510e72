/*
 * Share targets with display labels. Callers pass ordinals, so the declaration order fixes what
 * each number means.
 */
package normenex.bicycle.umengshare;

/**
 * 分享平台, 以 ordinal 放入 intent, 顺序不可改
 */
public enum UmengSharePlatform {
    WEIXIN("微信好友"),
    WEIXIN_CIRCLE("微信朋友圈"),
    SINA("新浪微博");

    private final String label;

    UmengSharePlatform(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
