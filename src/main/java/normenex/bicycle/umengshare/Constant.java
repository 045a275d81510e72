/*
 * Bundle keys under which Utils.openShareDialog stores the share value and the platform list.
 */
package normenex.bicycle.umengshare;

public class Constant {

    public final static String SHARE_VALUE = "share_value";
    public final static String SHARE_PLATFORM = "share_platform";

}
