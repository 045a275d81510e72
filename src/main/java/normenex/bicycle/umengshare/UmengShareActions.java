/*
 * Intent action that Utils.openShareDialog starts to open the share screen.
 */
package normenex.bicycle.umengshare;

public class UmengShareActions {

    public static final String UMENG_SHARE_OPEN = "umeng.share.open";
}
