/*
 * Lets the user pick a theme for a home screen app widget while it is being configured. onCreate
 * records the widget id and presets a cancelled result, or ends at once with an accepted result
 * when no location is saved. Each onResume subscribes a ThemeLoadSubscriber to an Observable built
 * from a ThemeLoader, and initData refills the two lists the adapter shares with this activity.
 * apply finds the marked theme, sends the theme service an apply intent for it, logs an analytics
 * event and returns the widget id with RESULT_OK.
 */
package com.zenvivel.weather.theme_widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvivel.themecenter.files.ThemeFileUtils;
import com.zenvivel.themecenter.model.DownloadedTheme;
import com.zenvivel.themecenter.model.InstalledTheme;
import com.zenvivel.themecenter.util.ThemeConstants;
import com.zenvivel.weather.Analytics;
import com.zenvivel.weather.App;
import com.zenvivel.weather.ui.SettingBaseActivity;
import com.zenvivel.weather.util.ToastUtils;
import com.zenvivel.weathergp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class ThemeConfigureActivity extends SettingBaseActivity {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ThemeAdapter themeAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Stays 0 unless the launching intent carries extras; with extras but no id, it becomes
     * INVALID_APPWIDGET_ID.
     */
    private int appWidgetId = 0;
    private ArrayList<DownloadedTheme> downloadedThemes = new ArrayList<>();
    private ArrayList<InstalledTheme> installedThemes = new ArrayList<>();

    final void initToolbar() {
        ButterKnife.bind(this);

        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter receives these same list objects, so the in-place clear and addAll in
        // initData reach it without handing over new references.
        themeAdapter = new ThemeAdapter(this, downloadedThemes, installedThemes);
        layoutManager = new GridLayoutManager(this, 3);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(themeAdapter);
    }

    /**
     * If several downloaded themes are marked, the last one in list order wins; installed themes
     * are searched only when no downloaded theme is marked.
     */
    public void apply(View view) {
        Intent intent = null;
        Map<String, String> eventMap = new HashMap<>();
        for (DownloadedTheme downloadedTheme : downloadedThemes) {
            if (downloadedTheme.selected) {
                // Type 11 sends no APK path; any other type is applied from the local APK path
                // that ThemeFileUtils gives for its package, and its analytics value is tagged
                // :local.
                if (downloadedTheme.type == 11) {
                    eventMap.put("package", downloadedTheme.packageName);
                    intent = ThemeWidgetService.createApplyThemeIntent(this,
                            downloadedTheme.packageName, null);
                } else {
                    eventMap.put("package", downloadedTheme.packageName + ":local");
                    intent = ThemeWidgetService.createApplyThemeIntent(this,
                            downloadedTheme.packageName, ThemeFileUtils.getThemeApkPath(downloadedTheme.packageName));
                }
            }
        }

        if (intent == null) {
            for (InstalledTheme installedTheme : installedThemes) {
                if (installedTheme.isSelected()) {
                    eventMap.put("package", installedTheme.getPackageName() + ":installed");
                    intent = ThemeWidgetService.createApplyThemeIntent(this,
                            installedTheme.getPackageName(), null);
                }
            }
        }

        Analytics.onEvent(this, "new_apply_theme",eventMap);
        startService(intent);

        // The widget id goes back with RESULT_OK so the host keeps the newly configured widget.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    public void initData() {
        if (!downloadedThemes.isEmpty()) {
            downloadedThemes.clear();
        }
        // Defaults are added first so they sit at positions 0 and 1, where the adapter shows the
        // built-in default names and previews.
        downloadedThemes.addAll(ThemeConstants.createThemeDefault());
        downloadedThemes.addAll(ThemeConstants.getThemeData());
        if (!installedThemes.isEmpty()) {
            installedThemes.clear();
        }
        installedThemes.addAll(ThemeConstants.getLocalInstalledBeans(App.getInstance()));
        // Skipped when initToolbar has not yet built the adapter; the lists are still filled for
        // the adapter to pick up later.
        if (themeAdapter != null) {
            themeAdapter.setInstalledDatas(installedThemes);
            themeAdapter.setDownloadedDatas(downloadedThemes);
            themeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.logger.st(this,"ThemeConfigureActivity Create");
        setContentView(R.layout.activity_theme_configure);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The cancelled result is set first so that leaving the screen without calling apply
        // removes the widget being configured.
        setResult(RESULT_CANCELED);
        // With no saved location, the widget is still accepted with the "com.zenvivel.weather"
        // theme applied, and the screen closes.
        if (App.getInstance().getILocationStore().getLocations().size() == 0) {
            setResult(RESULT_OK, resultValue);
            ToastUtils.toast(this,getString(R.string.please_add_location),Toast.LENGTH_LONG);
            startService(ThemeWidgetService.createApplyThemeIntent(this,
                    "com.zenvivel.weather", null));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Observable.create(new ThemeLoader(this)).subscribe(new ThemeLoadSubscriber(this));
    }
}
