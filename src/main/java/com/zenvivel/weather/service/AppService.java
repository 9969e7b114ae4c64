/*
 * Runs as a long-lived Android service that hosts three parts: an update part, a notification part
 * and a theme widget part. It forwards its lifecycle to each part, so creation and destruction
 * reach all three in the same fixed order and every start command is offered to all three. The
 * service stops itself when none of the three reports further work, and every start returns
 * START_STICKY.
 */
package com.zenvivel.weather.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zenvivel.weather.App;
import com.zenvivel.weather.service.notification.NotificationService;
import com.zenvivel.weather.service.update.UpdateService;
import com.zenvivel.weather.theme_widget.ThemeWidgetService;
import com.zenvivel.weather.ui.other.AppSettings;

public class AppService extends Service {

    private UpdateService updateService;
    private NotificationService notificationService;
    private ThemeWidgetService themeWidgetService;

    public AppService() {
    }

    /**
     * Builds the redeem intent with the action string that onStartCommand compares against, and
     * sets this app's package so the intent resolves only inside this app.
     */
    public static Intent createRedeemIntent(Context context) {
        final Intent redeemIntent = new Intent(
                "weather_action_redeem");
        redeemIntent.setPackage(context.getPackageName());
        return redeemIntent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.logger.lt(getApplicationContext(), "I'm running");
        AppSettings appSettings = AppSettings.getInstance(this);
        updateService = new UpdateService(this, appSettings);
        notificationService = new NotificationService(this);
        themeWidgetService = new ThemeWidgetService(this);
        updateService.onServiceCreate();
        notificationService.onServiceCreate();
        themeWidgetService.onServiceCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        updateService.onServiceDestroy();
        notificationService.onServiceDestroy();
        themeWidgetService.onServiceDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android passes a null intent when it restarts a sticky service after its process was
        // killed, so the action check is guarded; the null intent is still passed on to each part.
        if (intent != null) {
            if ("weather_action_redeem".equals(intent.getAction())) {
                App.logger.lt(getApplicationContext(), "redeem");
            }
        }
        // Every part gets the start call; the service stops only when none of them needs it.
        boolean isContinue = (
                updateService.onServiceStart(intent, flags, startId) |
                        notificationService.onServiceStart(intent, flags, startId) |
                        themeWidgetService.onServiceStart(intent, flags, startId));

        if (!isContinue) {
            stopSelf();
        }
        return START_STICKY;
    }

}
