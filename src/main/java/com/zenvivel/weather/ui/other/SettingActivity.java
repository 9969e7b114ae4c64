/*
 * Settings screen that shows each stored setting as a row subtitle and opens a dialog when a row
 * is tapped. It applies whatever the dialog reports back through the listener callbacks. Each
 * change is written to AppSettings, and the subtitle is then rebuilt from the stored value rather
 * than from the dialog's answer. Afterwards other parts of the app are notified by an EventBus
 * post, by rescheduling the update alarm, or by starting UpdateService. The option label arrays
 * built in onCreate must line up index for index with the value arrays, because onOptionClicked
 * turns the picked index back into a value. The first visit also shows a one-time guide cover.
 */
package com.zenvivel.weather.ui.other;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvivel.weather.Analytics;
import com.zenvivel.weather.App;
import com.zenvivel.weather.GuideConfig;
import com.zenvivel.weather.TargetAppChangeEvent;
import com.zenvivel.weather.WeatherUpdateEvent;
import com.zenvivel.weather.service.alarm.UpdateAlarmHelper;
import com.zenvivel.weather.service.update.UpdateService;
import com.zenvivel.weather.ui.SettingBaseActivity;
import com.zenvivel.weather.util.AppUtils;
import com.zenvivel.weather.widget.GeneralCover;
import com.zenvivel.weather.widget.OnCheckChangeListener;
import com.zenvivel.weather.widget.SettingItemIntoView;
import com.zenvivel.weather.widget.SettingItemToggleView;
import com.zenvivel.weathergp.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The listener interfaces are implemented so the dialogs can call back into the activity.
 * TargetClockSetDialogFragment, for example, casts its host to OnClockSetChangeListener in
 * onAttach.
 */
public class SettingActivity extends SettingBaseActivity implements View.OnClickListener, OnCalendarSetChangeListener, OnOptionClickedListener, OnClockSetChangeListener, OnCheckChangeListener {
    @Bind(R.id.target_clock)
    SettingItemIntoView mTargetClock;
    @Bind(R.id.target_calendar)
    SettingItemIntoView mTargetCalendar;

    @Bind(R.id.update_interval)
    SettingItemIntoView mUpdateInterval;
    @Bind(R.id.wifi_update)
    SettingItemToggleView mOnlyWifiUpdate;

    @Bind(R.id.notification_icon)
    SettingItemIntoView mNotificationType;

    @Bind(R.id.temperature_unit)
    SettingItemIntoView mTemperatureUnit;


    /**
     * These type ids travel to OptionPickerDialogFragment and come back as the type argument of
     * onOptionClicked. They are the switch labels there, so they must stay compile-time constants
     * with distinct values.
     */
    private final int OPTION_UPDATE_INTERVAL = 0;
    private final int OPTION_NOTIFICATION_TYPE = 1;
    private final int OPTION_TEMPERATURE_UNIT = 2;

    // -1 means manual update only
    private final int[] updateIntervalHours = {3, 6, 12, 24, -1};
    /**
     * Filled in onCreate with one label per entry of updateIntervalHours, in the same order.
     */
    private String[] updateIntervalOptions;
    /**
     * The values equal their positions because refreshNotificationTypeSubtitle uses the stored
     * type directly as an index into notication_types. The same holds for temperatureUnitValues
     * and temperature_unit_arr.
     */
    private final int[] notificationTypeValues = {0, 1, 2};
    private String[] notificationTypeOptions;
    private final int[] temperatureUnitValues = {0, 1};
    private String[] temperatureUnitOptions;

    AppSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Binding must come before the listener registration on the next line, since
        // mOnlyWifiUpdate stays null until bind runs.
        ButterKnife.bind(this);
        settings = AppSettings.getInstance(this);
        mOnlyWifiUpdate.setOnCheckChangeListener(this);

        updateIntervalOptions = new String[updateIntervalHours.length];
        // The loop stops one short of the end so the -1 entry never gets an hour label. With {3,
        // 6, 12, 24, -1}, indexes 0 to 3 get num_hour formatted with 3, 6, 12 and 24, and index 4
        // gets the manual label.
        for (int i = 0; i < updateIntervalHours.length - 1; i++) {
            updateIntervalOptions[i] = getString(R.string.num_hour, updateIntervalHours[i]);
        }
        updateIntervalOptions[updateIntervalHours.length - 1] = getString(R.string.manual);

        notificationTypeOptions = getResources().getStringArray(R.array.notication_types);

        temperatureUnitOptions = getResources().getStringArray(R.array.temperature_unit_arr);

        // initToolbar fills every row's subtitle and the Wi-Fi toggle from the stored settings. It
        // needs settings and the bound views, both set above.
        initToolbar();
        // The guide flag is saved as soon as the cover is made visible, so the cover appears on
        // the first creation of this screen only.
        if (!GuideConfig.getInstance(this).isHasShowSettingCover()) {
            GeneralCover cover = (GeneralCover) findViewById(R.id.cover);
            cover.setImageMarginTopLeft(R.drawable.ic_hand_point, 69.0F, 66.0F);
            cover.setTipMarginTopLeft(getString(R.string.setting_cover_tip), 72.0F, 112.0F);
            cover.setTextSizeColor(18.0F, Color.WHITE);
            cover.setBackgroundColor(Color.parseColor("#99000000"));
            cover.setVisibility(View.VISIBLE);
            GuideConfig.getInstance(this).setHasShowSettingCover(true);
        }
    }

    private void initToolbar() {
        refreshClockSubtitle();
        refreshCalendarSubtitle();
        refreshUpdateIntervalSubtitle();
        refreshWifiUpdateToggle();
        refreshNotificationTypeSubtitle();
        refreshTemperatureUnitSubtitle();
    }

    /**
     * There are three states. Switched off shows un_enable, switched on with no package chosen
     * shows unset, and otherwise the app lookup runs on the io scheduler. Its result or error is
     * then handed to the ClockAppQuery callbacks on the main thread, because views may only be
     * touched there.
     */
    private void refreshClockSubtitle() {
        if (!settings.isTargetClockOn()) {
            mTargetClock.setSubtitle(getString(R.string.un_enable));
        } else if (settings.getClockAppPackageName() == null) {
            mTargetClock.setSubtitle(getString(R.string.unset));
        } else {
            Observable.create(new ClockAppQueryOnSubscribe(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClockAppQueryOnNext(this), new ClockAppQueryOnError(this));
        }
    }

    /**
     * Same three-state logic as refreshClockSubtitle, applied to the calendar setting and its own
     * query callbacks.
     */
    private void refreshCalendarSubtitle() {
        if (!settings.isTargetCalendarOn()) {
            mTargetCalendar.setSubtitle(getString(R.string.un_enable));
        } else if (settings.getCalendarAppPackageName() == null) {
            mTargetCalendar.setSubtitle(getString(R.string.unset));
        } else {
            Observable.create(new CalendarAppQueryOnSubscribe(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CalendarAppQueryOnNext(this), new CalendarAppQueryOnError(this));

        }
    }

    /**
     * A stored value of -1 shows the manual label, and any other value is formatted as hours. For
     * example, 12 gives num_hour with 12.
     */
    private void refreshUpdateIntervalSubtitle() {
        int interval = settings.getUpdateInterval();
        if (interval == -1) {
            mUpdateInterval.setSubtitle(getString(R.string.manual));
        } else {
            mUpdateInterval.setSubtitle(getString(R.string.num_hour, interval));
        }
    }

    private void refreshWifiUpdateToggle() {
        mOnlyWifiUpdate.setChecked(settings.isOnlyWIfiUpdate());
    }

    /**
     * The stored type is used as an array index with no range check, so a value outside the array
     * length throws ArrayIndexOutOfBoundsException.
     */
    private void refreshNotificationTypeSubtitle() {
        int notificationType = settings.getNotificationType();
        String[] options = getResources().getStringArray(R.array.notication_types);
        mNotificationType.setSubtitle(options[notificationType]);
    }

    private void refreshTemperatureUnitSubtitle() {
        String[] options = getResources().getStringArray(R.array.temperature_unit_arr);
        mTemperatureUnit.setSubtitle(options[settings.getTemperatureUnitType()]);
    }

    /**
     * Called by the calendar dialog after it saves a change. The subtitle is refreshed first, then
     * TargetAppChangeEvent tells subscribers that the chosen app changed.
     */
    @Override
    public void onCalendarSetChange() {
        refreshCalendarSubtitle();
        EventBus.getDefault().post(new TargetAppChangeEvent());
    }

    @Override
    public void onCheckedChanged(SettingItemToggleView view, boolean oldCheck) {
        if (view == mOnlyWifiUpdate) {
            settings.setOnlyWifiUpdate(oldCheck);
            Map<String, String> once = new HashMap<>();
            once.put("value", oldCheck ? "on" : "off");
            Analytics.onEvent(this, "new_wifi_update", once);
            refreshWifiUpdateToggle();
        }

    }

    /**
     * Clicks arrive here from the binder's debouncing listeners. Comparing the clicked view
     * against the bound fields by identity picks which dialog to show.
     */
    @Override
    @OnClick({R.id.target_clock, R.id.target_calendar, R.id.update_interval, R.id.temperature_unit, R.id.notification_icon})
    public void onClick(View v) {
        if (v == mTargetClock) {
            new TargetClockSetDialogFragment().show(getSupportFragmentManager(), "mTargetClock");
        } else if (v == mTargetCalendar) {
            new CalendarSetDialogFragment().show(getSupportFragmentManager(), "mTargetClock");
        } else if (v == mUpdateInterval) {
            // The picker receives the type constant and the label array, and reports the chosen
            // index back through onOptionClicked(type, which).
            OptionPickerDialogFragment.getInstance(OPTION_UPDATE_INTERVAL, updateIntervalOptions).show(getSupportFragmentManager(), "mUpdateInterval");
        } else if (v == mNotificationType) {
            OptionPickerDialogFragment.getInstance(OPTION_NOTIFICATION_TYPE, notificationTypeOptions).show(getSupportFragmentManager(), "mNotificationType");
        } else if (v == mTemperatureUnit) {
            OptionPickerDialogFragment.getInstance(OPTION_TEMPERATURE_UNIT, temperatureUnitOptions).show(getSupportFragmentManager(), "mTemperatureUnit");
        }

    }

    @Override
    public void onClockSetChange() {
        refreshClockSubtitle();
        EventBus.getDefault().post(new TargetAppChangeEvent());
    }

    /**
     * which is the position in the label array that was shown, so it indexes the matching value
     * array directly. Each branch follows the same order: log, save, refresh the subtitle, then
     * notify.
     */
    @Override
    public void onOptionClicked(int type, int which) {
        Map<String, String> once = new HashMap<>();
        switch (type) {
            case OPTION_UPDATE_INTERVAL:
                once.put("value", String.valueOf(updateIntervalHours[which]));
                Analytics.onEvent(this, "new_update_interval", once);
                settings.setUpdateInterval(updateIntervalHours[which]);
                refreshUpdateIntervalSubtitle();
                //根据设置取消、修改设置定时更新时钟
                UpdateAlarmHelper alarmHelper = new UpdateAlarmHelper(getApplicationContext());
                // Choosing manual cancels the pending update alarm. Any other choice schedules the
                // next alarm at now plus that many hours, so choosing 6 fires at currentTimeMillis
                // plus getTimeMillisOfHour(6).
                if (-1 == updateIntervalHours[which]) {
                    alarmHelper.cancelUpdateAlarm();
                    App.logger.d("WEATHER_ALARM_SERVICE_DDDD", "取消!");
                } else {
                    alarmHelper.setNextUpdateAlarm(AppUtils.getTimeMillisOfHour(updateIntervalHours[which]) + System.currentTimeMillis());
                    App.logger.d("WEATHER_ALARM_SERVICE_DDDD", "设定下一次");
                }
                break;
            case OPTION_NOTIFICATION_TYPE:
                once.put("value", String.valueOf(notificationTypeValues[which]));
                Analytics.onEvent(this, "new_notification_type", once);
                settings.setNotificationType(notificationTypeValues[which]);
                refreshNotificationTypeSubtitle();
                // The service is started with an intent that asks it to redraw the notification
                // icon for the newly stored type.
                startService(UpdateService.createNotificationIconChangeIntent(this));
                break;
            case OPTION_TEMPERATURE_UNIT:
                once.put("value", String.valueOf(temperatureUnitValues[which]));
                Analytics.onEvent(this, "new_temperature_unit", once);
                settings.setTemperatureUnitType(temperatureUnitValues[which]);
                refreshTemperatureUnitSubtitle();
                // WeatherUpdateEvent is posted so weather subscribers can redraw with the new
                // unit; no new data is fetched here.
                EventBus.getDefault().post(new WeatherUpdateEvent());
                break;
        }
    }

    /**
     * The analytics pause and resume calls are paired with the activity lifecycle so the library
     * can measure time spent on this screen.
     */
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
