/*
 * Host screen that reads a FragmentType extra and adds the matching fragment (settings, notices or
 * feedback) to the content view. Any other or missing type finishes the screen. When recreated
 * with saved state, it returns early because the fragment manager restores the fragment it added
 * earlier, and adding another would stack a duplicate.
 */
package normenex.hgt.android.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import normenex.hgt.android.fragments.MyProfileFeedbackFragment;
import normenex.hgt.android.fragments.NoticeListFragment;
import normenex.hgt.android.fragments.SettingFragment;
import normenex.hgt.application.HgtAppActivity;

/**
 * 承载页面: 按 extra "FragmentType" 显示对应的 Fragment
 */
public class ShellActivity extends HgtAppActivity {

    /**
     * Passed as a Serializable extra; only FT_SETTING, FT_NOTICE and FT_FEEDBACK lead to a page
     * here.
     */
    public enum FragmentType {
        FT_EDIT_USER_INFO,
        FT_EDIT_USER_NICKNAME,
        FT_ABOUT_APP,
        FT_CHANGE_HOST,
        FT_USER_SUMMARY,
        FT_SETTING,
        FT_NOTICE,
        FT_FEEDBACK
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the saved-state check so the up arrow is also shown after recreation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = null;
        FragmentType type = (FragmentType) getIntent().getSerializableExtra("FragmentType");
        if (type == FragmentType.FT_SETTING) {
            fragment = new SettingFragment();
        } else if (type == FragmentType.FT_NOTICE) {
            fragment = new NoticeListFragment();
        } else if (type == FragmentType.FT_FEEDBACK) {
            fragment = new MyProfileFeedbackFragment();
        }
        // 其余类型在本应用中没有页面
        if (fragment == null) {
            finish();
            return;
        }
        // android.R.id.content is the activity's root content frame, so no layout needs to be
        // inflated.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
