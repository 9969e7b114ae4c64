/*
 * Hosts a two-page theme screen in a ViewPager: an online page loaded from a URL that carries
 * country values, and a local page, kept in step with a RadioGroup of tabs. Checking a tab moves
 * the pager, selecting a page checks its tab, and scroll offsets slide an indicator image under
 * the tabs, which is sized once at the first window focus. When scrolling settles, analytics page
 * tracking switches to the new page's name, and the back key first leaves the local page's delete
 * mode.
 */
package com.zenvivel.themecenter.theme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zenvivel.themecenter.fragment.LocalThemeFragment;
import com.zenvivel.themecenter.fragment.OnlineThemeFragment;
import com.zenvivel.themecenter.util.ThemeDownloadManager;
import com.zenvivel.themecenter.util.LanguageUtil;
import com.zenvivel.themecenter.util.ThemeConstants;
import com.zenvivel.weather.ui.SettingBaseActivity;
import com.zenvivel.weathergp.R;

import java.util.ArrayList;

public class ThemeActivity extends SettingBaseActivity implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener{
    private ViewPager viewPager;
    private RadioGroup tabGroup;
    /**
     * Tab ids in pager order: index 0 is the online page and index 1 the local page, matching the
     * order in which fragments are added.
     */
    private int[] tabIds;
    private ImageView progressBar;
    private RelativeLayout.LayoutParams progressLayoutParams;

    private ArrayList<Fragment> fragments;

    private OnlineThemeFragment themeFragment;
    private LocalThemeFragment localFragment;

    /**
     * Set in onPageSelected; previousPosition lets the idle-scroll handler tell that the user came
     * back from the local page.
     */
    private int previousPosition;
    private int currentPosition;

    /**
     * Both are zero until the first window focus measures the views; pageWidth includes the page
     * margin so pixel offsets map to whole pages.
     */
    private Integer tabWidth = 0;
    private Integer pageWidth = 0;
    private Integer indicatorLeft;

    private boolean firstLayout = true;

    /**
     * Static, so it is shared by every instance; it names the page whose analytics span is open.
     */
    public static String pageName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_theme_layout);

        progressBar = (ImageView) findViewById(R.id.setting_theme_pager_progressbar);
        progressLayoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        viewPager = (ViewPager) findViewById(R.id.setting_theme_viewpager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        fragments = new ArrayList<Fragment>();

        localFragment = LocalThemeFragment.newInstance();
        // The online URL is the base URL with the SIM country ISO and the local country appended
        // as query parameters.
        String simCISO = "&simCIso=" + LanguageUtil.iso(this);
        String localCountry = "&localC=" + LanguageUtil.localCounty(this);
        themeFragment = OnlineThemeFragment.newInstance(
                ThemeConstants.THEME_URL + simCISO + localCountry);
        fragments.add(themeFragment);
        fragments.add(localFragment);

        tabGroup = (RadioGroup) findViewById(R.id.setting_theme_tab);
        tabGroup.setOnCheckedChangeListener(this);

        viewPager.setOnPageChangeListener(this);
        // A limit of 3 is more than the two pages, so neither page is torn down while the other is
        // shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ThemePagerAdapter(this, getSupportFragmentManager(), fragments));

        tabIds = new int[]{
                R.id.setting_theme_tab_themes,
                R.id.setting_theme_tab_local};
        tabGroup.check(tabIds[0]);

        OnlineThemeFragment.loaded = false;
    }

    private void updateIndicator(int position, int positionOffsetPixels) {
        // The left margin is the tab's start, plus centering inside the tab, plus the scrolled
        // fraction of a page scaled to one tab width; e.g. with tabWidth 300, indicator width 90,
        // position 0 and 540 of 1080 pixels scrolled, this gives 0 + 105 + 150 = 255.
        indicatorLeft = (int) (tabWidth * position + (tabWidth - progressLayoutParams.width) / 2 +
                ((double) positionOffsetPixels / pageWidth) * tabWidth);
        progressLayoutParams.leftMargin = indicatorLeft;
        progressBar.setLayoutParams(progressLayoutParams);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked id to its page index; an id not in tabIds changes nothing.
        for (int i = 0; i < tabIds.length; i++) {
            if (checkedId == tabIds[i]) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending downloads are cancelled only when some exist and no cancel has been flagged yet.
        if(ThemeDownloadManager.downloadTasks.size() != 0 &&
           !ThemeDownloadManager.cancelled){
            ThemeDownloadManager.cancelAll();
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On either page, back first leaves the local page's delete mode and consumes the key.
            if (localFragment.isOnDeleteMode()) {
                localFragment.backNotifyAdapter();
                return true;
            } else if (viewPager.getCurrentItem() == 0) {
                // On the online page the key is consumed when canBack() is false; only when it is
                // true does default back handling run.
                return !themeFragment.canBack() || super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateIndicator(position, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Analytics switch only once scrolling settles, so intermediate scroll states log nothing.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            switch (currentPosition){
                case 0:
                    com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
                    pageName = "themeFragment";
                    com.umeng.analytics.MobclickAgent.onPageStart(pageName);
                    // Coming back from the local page also exits its delete mode, and calls
                    // flashStatus() when updateStatus() returns false.
                    if(previousPosition == 1) {
                        if (localFragment.isOnDeleteMode()) {
                            localFragment.backNotifyAdapter();
                        }
                        if (!themeFragment.updateStatus()) {
                            themeFragment.flashStatus();
                        }
                    }
                    break;
                case 1:
                    com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
                    pageName = "localfFragment";
                    com.umeng.analytics.MobclickAgent.onPageStart(pageName);
                    break;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The old position must be saved before it is overwritten; checking the tab keeps the tab
        // row in step when the page changes by swiping.
        previousPosition = currentPosition;
        currentPosition = position;
        tabGroup.check(tabIds[position]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The country values are read again, so the rebuilt online URL reflects any change made
        // while the screen was stopped.
        String simCISO = "&simCIso=" + LanguageUtil.iso(this);
        String localCountry = "&localC=" + LanguageUtil.localCounty(this);
        // Both fragments and the adapter are rebuilt. The same list is refilled in place, and the
        // pager goes back to the page of the checked tab.
        localFragment = LocalThemeFragment.newInstance();
        themeFragment = OnlineThemeFragment.newInstance(
                ThemeConstants.THEME_URL + simCISO + localCountry);
        fragments.clear();
        fragments.add(themeFragment);
        fragments.add(localFragment);
        viewPager.setAdapter(new ThemePagerAdapter(this, getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(pageName);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have no size until they are laid out, so measuring waits for the first focus and
        // runs only once.
        if (firstLayout) {
            firstLayout = false;
            tabWidth = tabGroup.getChildAt(0).getWidth();
            pageWidth = viewPager.getWidth() + viewPager.getPageMargin();

            // The indicator is 90% of the tab height wide and starts centered under the first tab;
            // e.g. a tab of height 100 and width 300 gives width 90 and margin 105.
            progressLayoutParams.width = (int)(tabGroup.getChildAt(0).getHeight() * 0.9);
            progressLayoutParams.leftMargin = (tabWidth - progressLayoutParams.width) / 2;
            progressBar.setLayoutParams(progressLayoutParams);
        }
    }
}
