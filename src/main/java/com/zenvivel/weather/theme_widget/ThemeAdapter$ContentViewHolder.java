package com.zenvivel.weather.theme_widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvivel.weathergp.R;

class ThemeAdapter$ContentViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.iv_preview_image)
    ImageView preview;
    @Bind(R.id.iv_selected)
    ImageView selected;
    @Bind(R.id.tv_preview_name)
    TextView previewName;
	final ThemeAdapter owner;
    /**
     * Fields are bound from itemView before the click listener is attached. The listener receives
     * both this holder and its adapter.
     */
    public ThemeAdapter$ContentViewHolder(ThemeAdapter themeadapter, View itemView) {
        super(itemView);
		owner = themeadapter;
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new ThemeClickListener(this, themeadapter));
    }
}
