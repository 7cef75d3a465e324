/*
 * Shows a full-screen, two-page introduction made of two guidance fragments in a ViewPager, with a
 * row of circles that track the current page. Opening the screen clears the "first_install"
 * preference before any page is viewed. Tapping a circle moves the pager to that page, and
 * ViewPagerHelper keeps the circles in step when the user swipes.
 */
package app.framework.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import app.framework.customview.ScaleCircleNavigator;
import app.framework.ui.fragment.GuidanceOneFragment;
import app.framework.ui.fragment.GuidanceTwoFragment;
import app.framework.utils.SpUtils;

import com.sigma.news.R;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class GuidanceActivity extends AppCompatActivity {

    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private GuidancePagerAdapter pagerAdapter;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quidance);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // The full-screen flag hides the status bar for the whole guide.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The pager must be found before initData, because initData sets its adapter and binds the
        // indicator to it.
        initData();
    }

    protected void initData() {
        // The flag is cleared as soon as the guide opens, so it is already false even if the user
        // leaves on the first page.
        SpUtils.putBooleanDefault("first_install", false);
        fragments.add(new GuidanceOneFragment());
        fragments.add(new GuidanceTwoFragment());
        pagerAdapter = new GuidancePagerAdapter(getSupportFragmentManager(), fragments, GuidanceActivity.this);
        mViewPager.setAdapter(pagerAdapter);
        // Called after the adapter is set, so the indicator is bound to a pager that already has
        // its pages.
        initMagicIndicator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化Indicator
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator3);
        ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(this);
        // The circle count follows fragments.size(), which is 2 here, so this must run after both
        // fragments have been added.
        scaleCircleNavigator.setCircleCount(fragments.size());
        scaleCircleNavigator.setNormalCircleColor(Color.LTGRAY);
        scaleCircleNavigator.setSelectedCircleColor(Color.DKGRAY);
        // A tapped circle's index is used directly as the pager position, so the circles and pages
        // keep the same order.
        scaleCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                mViewPager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(scaleCircleNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


    /**
     * Serves pages from the activity's prebuilt fragment list; getItem returns those same
     * instances instead of creating new ones.
     */
    class GuidancePagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Fragment> fragments;
        private Context context;

        public GuidancePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, Context context) {
            super(fm);
            this.fragments = fragments;
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


    }
}
