/*
 * Shows the about screen. It sets the layout, binds the view fields and fills the version text
 * from AppUtils. Pause and resume are reported to the Umeng analytics agent, one call per
 * lifecycle callback.
 */
package com.zenvivel.weather.ui.other;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvivel.weather.util.AppUtils;
import com.zenvivel.weather.ui.SettingBaseActivity;
import com.zenvivel.weathergp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于界面
 */
public class AboutActivity extends SettingBaseActivity {

    @Bind(R.id.current_version_text)
    TextView mCurrentVersionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, because binding looks the views up in the content just set.
        ButterKnife.bind(this);
        mCurrentVersionText.setText(AppUtils.getVersionName(this));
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

}
