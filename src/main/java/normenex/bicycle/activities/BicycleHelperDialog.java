/*
 * Shows a dialog-style set of help pages, one HelperFragment per requested HelpType, in a
 * ViewPager with a circle indicator. A cancel image closes it. Callers start it with openDialog,
 * which passes the type list as a serializable extra. onCreate reads that list back and builds a
 * fragment array, and the inner adapter serves that array by position.
 */
package normenex.bicycle.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.normenex.bike.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

import normenex.bicycle.fragments.HelperFragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帮助页面
 */

public class BicycleHelperDialog extends AppCompatActivity {

    @Bind(R.id.dia_pager_view)
    ViewPager diaPagerView;
    @Bind(R.id.dia_page_indicator)
    CirclePageIndicator diaPageIndicator;
    @Bind(R.id.cancel_btn)
    ImageView cancelBtn;
    /**
     * Built once in initHelpFragments; its length is the page count the adapter reports.
     */
    private Fragment[] helperFragments;
    private DiaHelperFragmentAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_help_layout);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        initHelpFragments(bundle);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 初始化页面
     *
     * @param bundle
     */
    private void initHelpFragments(Bundle bundle) {
        // The extras must hold a "help_types" list, and each entry becomes the "help_type"
        // argument of its own fragment. For example, [UNLOCK_HELP, BLE_HELP] gives two pages in
        // that order.
        ArrayList<HelpType> types = (ArrayList<HelpType>) bundle.get("help_types");
        helperFragments = new Fragment[types.size()];
        for (int i = 0; i < types.size(); i++) {
            Bundle bd = new Bundle();
            bd.putSerializable("help_type", types.get(i));
            helperFragments[i] = new HelperFragment();
            helperFragments[i].setArguments(bd);
        }
        // A single page hides the indicator but keeps its space, since INVISIBLE is used rather
        // than GONE.
        if (helperFragments.length == 1) {
            diaPageIndicator.setVisibility(View.INVISIBLE);
        }
        mAdapter = new DiaHelperFragmentAdapter(getSupportFragmentManager());
        // The pager gets its adapter before setViewPager, which needs an adapter already in place.
        diaPagerView.setAdapter(mAdapter);
        diaPageIndicator.setViewPager(diaPagerView);
    }

    public static void openDialog(Context context, ArrayList<HelpType> helpTypes) {
        Intent intent = new Intent(context, BicycleHelperDialog.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("help_types", helpTypes);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Serves the prebuilt fragments. Titles are empty and icon ids are 0, so only the circle
     * indicator marks the pages.
     */
    class DiaHelperFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        public DiaHelperFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return helperFragments[position];
        }

        @Override
        public int getCount() {
            return helperFragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getIconResId(int index) {
            return 0;
        }
    }

    /**
     * Serializable so a list of these values can travel in intent extras and fragment arguments.
     */
    public enum HelpType implements Serializable {
        UNLOCK_HELP,
        RETURN_HELP, BLE_HELP;
    }

}
