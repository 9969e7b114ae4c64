/*
 * A settings row with a title and a toggle button, inflated into itself and bound through
 * ButterKnife, with the title read from attribute index 0. Changes of the toggle are forwarded to
 * an OnCheckChangeListener with this row as the source. This happens only after
 * setOnCheckChangeListener has attached this view as the button's own listener.
 */
package com.zenvivel.weather.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvivel.weathergp.R;

public class SettingItemToggleView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.toggle_button)
    ToggleButton mToggleButton;
    private OnCheckChangeListener checkListener;

    public SettingItemToggleView(Context context) {
        this(context, null);
    }

    public SettingItemToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemToggleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.item_setting_item_toggle, this, true);
        ButterKnife.bind(this, this);

        TypedArray array = context.obtainStyledAttributes(attrs,
                com.zenvivel.weathergp.R.styleable.SettingItemToggleView, defStyle, 0);

        mTitle.setText(array.getString(0));

        array.recycle();
    }

    /**
     * Before a listener is registered this changes the state silently. Afterwards a change of
     * state also reaches checkListener, since the button reports programmatic changes too.
     */
    public void setChecked(boolean checked) {
        mToggleButton.setChecked(checked);
    }

    /**
     * Registering null still attaches this view to the button; onCheckedChanged then forwards
     * nothing.
     */
    public void setOnCheckChangeListener(OnCheckChangeListener checkListener) {
        this.checkListener = checkListener;
        mToggleButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This check is what keeps a null registration from being called.
        if (checkListener != null) {
            checkListener.onCheckedChanged(this, isChecked);
        }
    }
}
