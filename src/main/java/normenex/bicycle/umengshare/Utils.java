/*
 * Packs share data into a bundle and starts the activity that handles the share-open action.
 */
package normenex.bicycle.umengshare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class Utils {

    /**
     * 打开分享dialog
     *
     * @param context   上下文对象
     * @param value     分享的文本等参数类<br/>
     * @param platforms 分享的平台
     */
    public static void openShareDialog(Context context, UmengShareValue value, UmengSharePlatform... platforms) {
        // A null context or value makes the call a silent no-op.
        if (context == null || value == null)
            return;


        Bundle bundle = new Bundle();
        bundle.putSerializable(Constant.SHARE_VALUE, value);
        // Platforms travel as enum ordinals, so the third constant becomes 2, and reordering
        // UmengSharePlatform changes what a list means. With no platforms, the key is left out of
        // the bundle.
        if (platforms != null && platforms.length != 0) {
            ArrayList<Integer> platformList = new ArrayList<>();
            for (int i = 0; i < platforms.length; i++) {
                platformList.add(platforms[i].ordinal());
            }
            bundle.putIntegerArrayList(Constant.SHARE_PLATFORM, platformList);
        }
        Intent intent = new Intent(UmengShareActions.UMENG_SHARE_OPEN);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
