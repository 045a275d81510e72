/*
 * Turns a screen choice into an Intent for one of two shell activities and starts it, passing the
 * chosen screen as an enum extra. goDestView takes any Context, a RouteViewType and an optional
 * Bundle. A switch picks the target activity and the extra's key, the enum is added to the bundle,
 * and an activity is launched only when a target was chosen.
 */
package normenex.hgt.android.view_route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import normenex.hgt.android.activities.ShellActivity;
import normenex.hgt.android.activities.UserShellActivity;

import lib.framework.hollo.activity.AppActivityManager;

public class ViewRoute
{

    /**
     * Does nothing when context or flg is null. The given bundle is written into, so the caller's
     * Bundle gains the ViewType or FragmentType entry.
     */
    public static void goDestView(Context context, RouteViewType flg, Bundle bundle)
    {
        if (context != null && flg != null)
        {
            if (bundle == null)
            {
                bundle = new Bundle();
            }

            // Stays null for values without a case below (VIEW_RECHARGE, VIEW_SUGGESTION,
            // VIEW_ABOUT, VIEW_MAIN_ENTRY, VIEW_PATH_LINE, VIEW_BUY_TICKET, VIEW_TICKET_LIST), and
            // then nothing is started.
            Intent destView = null;
            switch (flg)
            {
                case VIEW_SIGN:
                    AppActivityManager mActivityManager = AppActivityManager.getAppActivityManager();
                    // Skips the launch when the activity on top is already a UserShellActivity, so
                    // repeated sign-in requests do not stack a second sign-in screen.
                    if(!(mActivityManager.getCurrentActivity() instanceof UserShellActivity))
                    {
                        destView = new Intent(context, UserShellActivity.class);
                        // UserShellActivity screens are keyed by "ViewType", while the
                        // ShellActivity screens below use "FragmentType"; the key depends on the
                        // target activity.
                        bundle.putSerializable("ViewType", UserShellActivity.ViewType.USER_SIGN);
                    }
                    break;
                case VIEW_REGISTER:
                    destView = new Intent(context, UserShellActivity.class);
                    bundle.putSerializable("ViewType", UserShellActivity.ViewType.USER_REGISTER);
                    break;
                case VIEW_RESET_PASS:
                    destView = new Intent(context, UserShellActivity.class);
                    bundle.putSerializable("ViewType", UserShellActivity.ViewType.USER_RESET_PWD);
                    break;
                case VIEW_UPDATE_PASS:
                    destView = new Intent(context, UserShellActivity.class);
                    bundle.putSerializable("ViewType", UserShellActivity.ViewType.USER_UPDATE_PWD);
                    break;
                case VIEW_INFO_EDIT:
                    destView = new Intent(context, ShellActivity.class);
                    bundle.putSerializable("FragmentType", ShellActivity.FragmentType.FT_EDIT_USER_INFO);
                    break;
                case VIEW_NICKNAME_EDIT:
                    destView = new Intent(context, ShellActivity.class);
                    bundle.putSerializable("FragmentType", ShellActivity.FragmentType.FT_EDIT_USER_NICKNAME);
                    break;
                case VIEW_ABOUT_APP:
                    destView = new Intent(context, ShellActivity.class);
                    bundle.putSerializable("FragmentType", ShellActivity.FragmentType.FT_ABOUT_APP);
                    break;
                case VIEW_CHANGE_HOST:
                    destView = new Intent(context, ShellActivity.class);
                    bundle.putSerializable("FragmentType", ShellActivity.FragmentType.FT_CHANGE_HOST);
                    break;
                case VIEW_WALLET:
                    destView = new Intent(context, ShellActivity.class);
                    bundle.putSerializable("FragmentType", ShellActivity.FragmentType.FT_USER_SUMMARY);
                    break;
                case VIEW_SETTING:
                    destView = new Intent(context, ShellActivity.class);
                    bundle.putSerializable("FragmentType", ShellActivity.FragmentType.FT_SETTING);
                    break;
                case VIEW_NOTICE:
                    destView = new Intent(context, ShellActivity.class);
                    bundle.putSerializable("FragmentType", ShellActivity.FragmentType.FT_NOTICE);
                    break;
            }

            if (destView != null)
            {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context such as the Application or a Service; without it
                // startActivity throws.
                if ((context instanceof Activity) == false)
                {
                    destView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Extras are attached after the switch, so the one bundle carries both the
                // caller's data and the screen selector.
                destView.putExtras(bundle);
                context.startActivity(destView);
            }

        }
    }

    /**
     * Screens the router can be asked for; not every value has a case in goDestView.
     */
    public enum RouteViewType
    {
        VIEW_SIGN,
        VIEW_REGISTER,
        VIEW_RESET_PASS,
        VIEW_UPDATE_PASS,
        VIEW_INFO_EDIT,
        VIEW_NICKNAME_EDIT,
        VIEW_ABOUT_APP,
        VIEW_CHANGE_HOST,
        VIEW_RECHARGE,
        VIEW_WALLET,
        VIEW_SUGGESTION,
        VIEW_SETTING,
        VIEW_ABOUT,
        VIEW_MAIN_ENTRY,
        VIEW_PATH_LINE,
        VIEW_BUY_TICKET,
        VIEW_TICKET_LIST,
        VIEW_NOTICE,
    }
}
