/*
 * Base for dialogs that switch a feature on or off and choose an application for it. Subclasses
 * supply the layout, the title and the stored enabled flag and package name. The toggle stores the
 * flag through updateEnable, then refreshState redraws. The pick row opens
 * PickApplicationActivity, and the package_name it returns is stored through updatePackageName
 * before another refresh. While enabled, refreshState runs a check on an io thread and delivers
 * the outcome on the main thread; the one running check is kept in subscription so that a newer
 * refresh or onPause can cancel it.
 */
package com.zenvivel.weather.ui.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvivel.weather.App;
import com.zenvivel.weathergp.R;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseTargetSetDialogFragment extends DialogFragment implements View.OnClickListener
        , CompoundButton.OnCheckedChangeListener {

    /**
     * These are compile-time constants, so they can serve as case labels in updateViewState.
     */
    private final int stateDisabled = 0;
    private final int stateUnset = 1;
    private final int stateSet = 2;
    @Bind(R.id.pick_application)
    TextView mPickApplication;
    @Bind(R.id.check)
    ToggleButton mChecked;
    @Bind(R.id.current_application)
    TextView mCurrentApp;
    @Bind(R.id.pick_application_icon)
    ImageView mCurrentAppIcon;
    @Bind(R.id.target)
    TextView mTarget;
    Drawable selectedIcon;
    String selectedPackage;
    private Subscription subscription;

    /**
     * The views must already be bound, i.e. onCreateDialog has run, before this is called.
     */
    void refreshState() {
        if (isEnable()) {
            // If the toggle was off, this fires onCheckedChanged, which calls updateEnable(true)
            // and then this method again, nested inside this call.
            mChecked.setChecked(true);
            mPickApplication.setOnClickListener(this);
            // A check still running, e.g. one that setChecked started above, gives way to this one.
            if (subscription != null) {
                subscription.unsubscribe();
            }
            subscription = Observable.create(new CheckEnableOnSubscribe(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EnableSuccessAction(this)
                            , new EnableErrorAction(this));
        } else {
            if (subscription != null) {
                subscription.unsubscribe();
            }
            updateViewState(stateDisabled);
        }
    }

    private void updateViewState(int state) {
        switch (state) {
            case stateDisabled:
                mCurrentApp.setText(getString(R.string.un_enable));
                mCurrentAppIcon.setVisibility(View.GONE);
                // If the toggle was on, this fires onCheckedChanged with false, so
                // updateEnable(false) and a nested refreshState run.
                mChecked.setChecked(false);
                mPickApplication.setOnClickListener(null);
                mPickApplication.setEnabled(false);
                mCurrentApp.setEnabled(false);
                break;
            case stateUnset:
                mCurrentApp.setText(getString(R.string.unset));
                mCurrentAppIcon.setVisibility(View.GONE);
                // Clears the stored package so that an enabled but unset state keeps no stale
                // name.
                updatePackageName(null);
                // Drops the reference to the finished check, so refreshState and onPause find
                // nothing to cancel.
                subscription = null;
                mCurrentApp.setEnabled(true);
                mPickApplication.setEnabled(true);
                mPickApplication.setOnClickListener(this);
                break;
            case stateSet:
                // This state only shows the icon view; the label text and the icon image are left
                // as they are.
                mCurrentAppIcon.setVisibility(View.VISIBLE);
                mPickApplication.setOnClickListener(this);
                mPickApplication.setEnabled(true);
                mCurrentApp.setEnabled(true);
                subscription = null;
                break;
        }
    }

    /**
     * A hook that runs in onCreateDialog after binding and after the title is set, before the view
     * becomes the dialog's content. It is empty by default.
     */
    protected void setupView(View view) {

    }

    public abstract int getLayoutId();

    public abstract String getPackageName();

    public abstract boolean isEnable();

    public abstract void updateEnable(boolean isChecked);

    public abstract void updatePackageName(String packageName);

    public abstract String getTitleName();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4132: request code of the application picker
        if (requestCode == 4132 && resultCode == Activity.RESULT_OK) {
            String pn = data.getStringExtra("package_name");
            App.Debug.st(getContext(), "package_name = " + pn);
            updatePackageName(pn);
            refreshState();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The new state is stored first so that refreshState's isEnable reads it.
        updateEnable(b);
        refreshState();
    }

    @Override
    public void onClick(View v) {
        if (v == mPickApplication) {
            startActivityForResult(new Intent(getContext(), PickApplicationActivity.class), 4132);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.Theme_AppCompat_Light_Dialog);
        // FEATURE_NO_TITLE must be requested before setContentView; mTarget carries the title text
        // instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        // The listener is set after binding, so the toggle's initial state from the layout fires
        // nothing, and before onResume's refreshState runs.
        mChecked.setOnCheckedChangeListener(this);
        mTarget.setText(getTitleName());
        setupView(view);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume starts the check again.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
