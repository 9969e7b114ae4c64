/*
 * Feeds a RecyclerView grid with two theme lists shown as one sequence: downloaded themes take the
 * first positions and installed themes follow, so installed positions are shifted back by the
 * downloaded count. Both kinds share one item layout with a preview image, a name and a selection
 * mark. selectItem clears every flag in both lists before marking the chosen theme, then refreshes
 * the whole grid. The list setters only swap references and leave refreshing to the caller.
 */
package com.zenvivel.weather.theme_widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvivel.themecenter.model.DownloadedTheme;
import com.zenvivel.themecenter.model.InstalledTheme;
import com.zenvivel.themecenter.util.LanguageUtil;
import com.zenvivel.weathergp.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DownloadedTheme> downloadedThemes;
    private List<InstalledTheme> installedThemes;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Read once at construction, so a language change shows only in a newly built adapter.
     */
    private boolean useChineseNames;

    public ThemeAdapter(Context context, List<DownloadedTheme> data, List<InstalledTheme> installedThemes) {
        downloadedThemes = data;
        this.installedThemes = installedThemes;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        useChineseNames = LanguageUtil.currentLanguageIsZH();
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged; callers must refresh
     * afterwards.
     */
    public void setDownloadedDatas(List<DownloadedTheme> downloadedThemes) {
        this.downloadedThemes = downloadedThemes;
    }

    public void setInstalledDatas(List<InstalledTheme> installedThemes) {
        this.installedThemes = installedThemes;
    }

    private DownloadedTheme getDownloadedTheme(int pos) {
        return downloadedThemes.get(pos);
    }

    private void clearSelection() {
        for (DownloadedTheme item : downloadedThemes) {
            item.selected = false;
        }

        for (InstalledTheme item : installedThemes) {
            item.setIsSelected(false);
        }
    }

    /**
     * viewType tells which list pos falls in, and pos is an adapter position that is translated
     * for type 2. Tapping an already marked theme returns early, which skips both the clearing and
     * the full refresh.
     */
    final void selectItem(int viewType, int pos) {
        if (viewType == 2) {
            final InstalledTheme item = getInstalledTheme(pos);
            if (item.isSelected()) {
                return;
            }
            clearSelection();
            item.setIsSelected(true);
        } else {
            final DownloadedTheme item = getDownloadedTheme(pos);
            if (item.selected) {
                return;
            }
            clearSelection();
            item.selected = true;
        }
        notifyDataSetChanged();
    }

    private InstalledTheme getInstalledTheme(int pos) {
        // Subtracts the downloaded count: with three downloaded themes, adapter position 4 maps to
        // installed index 1.
        return installedThemes.get(pos - downloadedThemes.size());
    }

    @Override
    public int getItemCount() {
        return downloadedThemes.size() + installedThemes.size();
    }

    // Downloaded themes (type 1) come first, installed themes (type 2) follow.
    @Override
    public int getItemViewType(int position) {
        if (position < downloadedThemes.size()) {
            return 1;
        } else if (position < installedThemes.size() + downloadedThemes.size()) {
            return 2;
        }
        // Positions past both lists fall back to the base type, for which onCreateViewHolder
        // builds no holder.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final int type = getItemViewType(i);
        if (type == 1) {
            final ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            final DownloadedTheme datas = getDownloadedTheme(i);
            contentViewHolder.previewName.setVisibility(View.VISIBLE);
            // The first two downloaded entries are taken as the built-in defaults: position 0 gets
            // the black default name and preview, and position 1 gets the white one, both from app
            // resources rather than files.
            if (i <= 1) {
                contentViewHolder.previewName.setText(i == 0 ? context.getString(R.string.setting_theme_default_theme_black) : context.getString(R.string.setting_theme_default_theme_white));
                Picasso.with(context).load(i == 0 ? R.drawable.widget_theme_default_preview : R.drawable.widget_theme_default_two_preview)
                        .into(contentViewHolder.preview);
            } else {
                // Other downloaded themes show their Chinese title when the language check at
                // construction matched, and load their preview from the file at previewPath.
                contentViewHolder.previewName.setText(useChineseNames ? datas.zhTitle : datas.title);
                Picasso.with(context).load(new File(datas.previewPath)).into(contentViewHolder.preview);
            }

            if (datas.selected) {
                Picasso.with(context).load(R.drawable.setting_theme_select).into(contentViewHolder.selected);
            } else {
                // Holders are recycled, so the mark must be cleared explicitly or an earlier
                // item's mark would remain.
                contentViewHolder.selected.setImageDrawable(null);
            }
        } else if (type == 2) {
            final ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            final InstalledTheme datas = getInstalledTheme(i);
            Picasso.with(context).load(new File(datas.getPreviewPath())).into(contentViewHolder.preview);
            contentViewHolder.previewName.setText(datas.getTitle());
            contentViewHolder.previewName.setVisibility(View.VISIBLE);
            if (datas.isSelected()) {
                Picasso.with(context).load(R.drawable.setting_theme_select).into(contentViewHolder.selected);
            } else {
                contentViewHolder.selected.setImageDrawable(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContentViewHolder contentViewHolder = null;
        switch (viewType) {
            case 1:
            case 2:
                // Both view types inflate the same item layout, so onBindViewHolder can cast
                // either holder to ContentViewHolder.
                contentViewHolder = new ContentViewHolder(this, inflater.inflate(R.layout.setting_theme_local_item, parent, false));
                break;
        }
        return contentViewHolder;
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_preview_image)
        ImageView preview;
        @Bind(R.id.iv_selected)
        ImageView selected;
        @Bind(R.id.tv_preview_name)
        TextView previewName;
        final ThemeAdapter owner;
        /**
         * Binds the annotated views, then attaches a click listener that receives both this holder
         * and the owning adapter.
         */
        public ContentViewHolder(ThemeAdapter themeadapter, View itemView) {
            super(itemView);
            owner = themeadapter;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new ThemeClickListener(this, themeadapter));
        }
    }
}
