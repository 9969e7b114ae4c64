/*
 * Lets the user pick an installed launchable application from a list grouped by first letter, with
 * an alphabet bar beside it. On the first start a progress dialog shows while an io-thread job
 * runs, and its result goes to AppListSubscriber on the main thread. loadSubscription marks that
 * loading has begun and is cancelled in onDestroy.
 */
package com.zenvivel.weather.ui.other;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvivel.commons.util.VersionUtils;
import com.zenvivel.weather.util.BitmapUtils;
import com.zenvivel.weather.IconPaths;
import com.zenvivel.weather.ui.SettingBaseActivity;
import com.zenvivel.weather.widget.AlphabetIndexer;
import com.zenvivel.weathergp.R;
import com.github.promeg.pinyinhelper.Pinyin;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 应用选择界面
 */
public class PickApplicationActivity extends SettingBaseActivity {

    @Bind(R.id.listView)
    ListView mListView;
    ProgressDialog progressDialog;
    AppListAdapter adapter;
    PackageManager packageManager;
    Subscription loadSubscription;

    /**
     * Groups launchable apps by the first character of their trimmed label into a TreeMap, so the
     * keys come out in char order, with '#' and '*' ahead of 'A' to 'Z'. Each app costs a
     * launch-intent query and possibly a PNG write, so this is slow and does file I/O.
     */
    private Map<Character, List<AppInfo>> buildAlphabetIndex(PackageManager pm, File iconCacheDir) {
        Map<Character, List<AppInfo>> index = new TreeMap<>();
        List<ApplicationInfo> applications = pm.getInstalledApplications(0);
        for (ApplicationInfo app : applications) {
            Intent intent = pm.getLaunchIntentForPackage(app.packageName);
            // Apps for which the package manager gives no launch intent are left out.
            if (intent == null) {
                continue;
            }
            AppInfo appInfo = new AppInfo();
            appInfo.setPackageName(app.packageName);
            // The cache name is the package name, then VersionUtils.getVersionCode(), then .png;
            // e.g. "com.example.app" and 12 give "com.example.app12.png". A different version code
            // gives new file names, so old files are not reused.
            String iconPath = new File(iconCacheDir.getAbsolutePath(), app.packageName + VersionUtils.getVersionCode() + ".png").getAbsolutePath();
            File iconCacheFile = new File(iconPath);
            // When the file already exists, the icon is not loaded or written again.
            if (!iconCacheFile.exists()) {
                Drawable icon = app.loadIcon(getPackageManager());
                if (icon instanceof BitmapDrawable) {
                    boolean result = BitmapUtils.compressTo(((BitmapDrawable) icon).getBitmap(), iconPath, Bitmap.CompressFormat.PNG, 100);
                    if (!result) {
                        // Removes a partly written file so a later build does not take it as
                        // cached.
                        iconCacheFile.delete();
                    }
                } else {
                    // With no cached file, an icon that is not a BitmapDrawable cannot be written
                    // here, so the app is left out.
                    continue;
                }
            }
            appInfo.setIconPath(iconPath);
            String name = app.loadLabel(pm).toString().trim();
            appInfo.setName(name);
            // group by first character: '#' for digits, pinyin initial for Chinese, '*' for anything
            // else, a label that is empty after trim included
            char c = name.isEmpty() ? '*' : name.charAt(0);
            if (c >= '0' && c <= '9') {
                List<AppInfo> appInfos = index.get('#');
                if (appInfos == null) {
                    appInfos = new ArrayList<>();
                    index.put('#', appInfos);
                }
                appInfos.add(appInfo);
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                // Upper-casing puts "notes" and "Notes" into the same 'N' group.
                List<AppInfo> appInfos = index.get(Character.toUpperCase(c));
                if (appInfos == null) {
                    appInfos = new ArrayList<>();
                    index.put(Character.toUpperCase(c), appInfos);
                }
                appInfos.add(appInfo);
            } else if (Pinyin.isChinese(c)) {
                // The key is the first char of what Pinyin.toPinyin returns for the character.
                // Labels starting with any other script or symbol fall through to '*'.
                char head = Pinyin.toPinyin(c).charAt(0);
                List<AppInfo> appInfos = index.get(head);
                if (appInfos == null) {
                    appInfos = new ArrayList<>();
                    index.put(head, appInfos);
                }
                appInfos.add(appInfo);
            } else {
                List<AppInfo> appInfos = index.get('*');
                if (appInfos == null) {
                    appInfos = new ArrayList<>();
                    index.put('*', appInfos);
                }
                appInfos.add(appInfo);
            }

        }

        return index;
    }

    private void initToolbar() {
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setDivider(null);
        File dir = new File(IconPaths.createAppIconDirPath(this));
        // Makes the cache folder before the load job can write icons into it.
        dir.mkdirs();
        System.out.println(dir.getAbsolutePath());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        packageManager = getPackageManager();
        // Package queries and icon writes run on an io thread, and AppListSubscriber receives the
        // result on the main thread. Storing the subscription lets onDestroy cancel it and tells
        // onStart that loading has begun.
        loadSubscription = Observable
                .create(new IconLoadOnSubscribe(this,dir))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppListSubscriber(this));
        ((AlphabetIndexer) findViewById(R.id.alphabetIndexer)).setOnAlphabetSelecteListener(new AlphabetSelectListener(this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_application);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the io job's result from being delivered to a destroyed activity.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on the first onStart only, so coming back to the activity keeps the list it loaded.
        if (loadSubscription == null) {
            initToolbar();
        }
    }
}
