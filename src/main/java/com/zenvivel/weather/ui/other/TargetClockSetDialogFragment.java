/*
 * Dialog for choosing and enabling the target clock app. It supplies its layout id, title, stored
 * package name and enabled flag through overrides. Changes come back through updateEnable and
 * updatePackageName, which save to AppSettings and then call onClockSetChange on the host
 * activity. The download button label shows whether the specific clock package is installed and
 * selected, and is recomputed on every resume.
 */
package com.zenvivel.weather.ui.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.zenvivel.weather.Analytics;
import com.zenvivel.weather.util.AppUtils;
import com.zenvivel.weathergp.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.util.HashMap;
import java.util.Map;

public class TargetClockSetDialogFragment extends BaseTargetSetDialogFragment {
    @Bind(R.id.download)
    Button mDownload;
    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;


    private HttpUtils httpUtils;
    private HttpHandler downloadHandler;

    private OnClockSetChangeListener listener;

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        mDownload.setOnClickListener(new ClockDownloadClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_target_clock_set_dialog;
    }

    @Override
    public String getPackageName() {
        return AppSettings.getInstance(getContext()).getClockAppPackageName();
    }

    @Override
    public String getTitleName() {
        return getString(R.string.target_clock);
    }

    @Override
    public boolean isEnable() {
        return AppSettings.getInstance(getContext()).isTargetClockOn();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement OnClockSetChangeListener; otherwise this cast throws
        // ClassCastException when the dialog attaches.
        listener = (OnClockSetChangeListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        httpUtils = new HttpUtils();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any download still running is cancelled and the handler dropped when the fragment is
        // destroyed.
        if (downloadHandler != null) {
            downloadHandler.cancel();
            downloadHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label is chosen from three states. Installed and selected gives already_apply,
        // installed but not selected gives apply, and not installed gives download_and_apply.
        // Because this check runs on each resume, coming back after installing updates the button.
        boolean isInstalled = AppUtils.isPackageInstall(getContext(), "com.zenvivel.clock");
        if (isInstalled
                && "com.zenvivel.clock".equals(AppSettings.getInstance(getContext()).getClockAppPackageName())) {
            mDownload.setText(getString(R.string.already_apply));
        } else if (isInstalled) {
            mDownload.setText(getString(R.string.apply));
        } else {
            mDownload.setText(getString(R.string.download_and_apply));
        }
    }

    @Override
    public void updateEnable(boolean isEnable) {
        // The event is logged before the setting is saved, and the host is told last so its
        // subtitle reads the new value.
        Analytics.onEvent(getContext(), isEnable ? "new_target_clock_on" : "new_target_clock_off");
        AppSettings.getInstance(getContext()).setTargetClockOn(isEnable);
        listener.onClockSetChange();
    }

    @Override
    public void updatePackageName(String packageName) {
        // The package is stored before the host is notified, because onClockSetChange rereads it
        // from AppSettings to refresh the clock subtitle.
        AppSettings.getInstance(getContext()).setClockAppPackageName(packageName);
        Map<String, String> once = new HashMap<>();
        once.put("packageName", packageName);
        Analytics.onEvent(getContext(), "new_target_clock_package_name", once);
        listener.onClockSetChange();
    }
}
