/*
 * Feeds a RecyclerView with two headed sections: a title row, the downloaded themes, a second
 * title row, then the installed themes. getItemViewType maps each position onto a section, and the
 * two get-theme helpers subtract the header offsets to index the lists. Selection is kept single
 * across both lists by clearing all flags before a pick, and a delete mode changes which indicator
 * each row shows. The listener from setOnThemeManageListener is called on apply and on entering
 * delete mode, so it must be set before either can happen.
 */
package com.zenvivel.themecenter.adapter;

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

public class ThemeManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_TITLE is 0, the same value the base adapter's getItemViewType returns.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_DOWNLOADED = 1;
    private static final int TYPE_INSTALLED = 2;

    /**
     * manage data
     */
    private List<InstalledTheme> installedThemes;
    private List<DownloadedTheme> downloadedThemes;
    /**
     * context relative
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * chinese language state
     */
    private boolean chineseLanguage;
    /**
     * flag of delete mode
     */
    private boolean deleteMode;
    /**
     * listener
     */
    private ThemeManageListener listener;

    public ThemeManageAdapter(Context context, List<DownloadedTheme> downloadedThemes,
                              List<InstalledTheme> installedThemes) {
        this.downloadedThemes = downloadedThemes;
        this.installedThemes = installedThemes;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Language is read once here, so a later locale change is not reflected until a new
        // adapter is built.
        this.chineseLanguage = LanguageUtil.currentLanguageIsZH();
    }

    @Override
    public int getItemCount() {
        // Each section adds one title row; 3 downloaded and 2 installed themes give 3 + 1 + 2 + 1
        // = 7 rows.
        return downloadedThemes.size() + 1 + installedThemes.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than the three constants.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_TITLE:
                viewHolder = new TitleViewHolder(this.inflater.inflate(R.layout.
                        setting_theme_local_item_title, parent, false));
                break;
            case TYPE_DOWNLOADED:
            case TYPE_INSTALLED:
                viewHolder = new ContentViewHolder(this, this.inflater.inflate(R.layout.
                        setting_theme_local_item, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_TITLE) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // Title rows exist only at 0 and at downloadedThemes.size() + 1, so any non-zero title
            // position is the installed header.
            if (position == 0) {
                titleViewHolder.title.setText(context.getString(R.string.downloaded_theme));
            } else {
                titleViewHolder.title.setText(context.getString(R.string.installed_theme));
            }
        } else if (itemViewType == TYPE_DOWNLOADED) {
            ContentViewHolder itemViewHolder = (ContentViewHolder) holder;
            DownloadedTheme downloadedTheme = getDownloadedTheme(position);

            itemViewHolder.previewName.setVisibility(View.VISIBLE);
            // Positions 1 and 2, the first two downloaded entries, are shown as the built-in black
            // and white themes with bundled names and previews, ignoring the entry's own title and
            // preview path.
            if (position == 1 || position == 2) {
                itemViewHolder.previewName.setText
                        (context.getString(position == 1 ? R.string.
                                setting_theme_default_theme_black : R.string.
                                setting_theme_default_theme_white));
                Picasso.with(context).load(position == 1 ? R.drawable.widget_theme_default_preview :
                        R.drawable.widget_theme_default_two_preview).into(itemViewHolder.preview);
            } else {
                // Title choice follows the language flag captured in the constructor.
                itemViewHolder.previewName.setText(chineseLanguage ? downloadedTheme.chineseTitle :
                        downloadedTheme.title);
                Picasso.with(context).load(new File(downloadedTheme.previewPath)).into(itemViewHolder.preview);
            }

            // Outside delete mode the indicator marks the applied theme; in delete mode it shows
            // the deletion state, and the built-in rows at 1 and 2 get no unchecked mark unless
            // flagged.
            if (!deleteMode) {
                if (downloadedTheme.selected) {
                    Picasso.with(context).load(R.drawable.setting_theme_select).into(itemViewHolder.selected);
                } else {
                    itemViewHolder.selected.setImageDrawable(null);
                }
            } else {
                if (downloadedTheme.markedForDeletion) {
                    Picasso.with(context).load(R.drawable.setting_theme_delete_selected).into(itemViewHolder.selected);
                } else {
                    if (position == 1 || position == 2) {
                        itemViewHolder.selected.setImageDrawable(null);
                    } else {
                        Picasso.with(context).load(R.drawable.setting_theme_delete_unselected).into(itemViewHolder.selected);
                    }
                }
            }
        } else if (itemViewType == TYPE_INSTALLED) {
            //content view holder
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            InstalledTheme theme = getInstalledTheme(position);
            Picasso.with(context).load(new File(theme.getPreviewPath())).into(contentViewHolder.preview);
            contentViewHolder.previewName.setText(theme.getTitle());
            contentViewHolder.previewName.setVisibility(View.VISIBLE);
            if (!deleteMode) {
                if (theme.isSelected()) {
                    Picasso.with(context).load(R.drawable.setting_theme_select).into(contentViewHolder.selected);
                } else {
                    contentViewHolder.selected.setImageDrawable(null);
                }
            } else {
                // Installed rows show no indicator in delete mode, so only downloaded themes can
                // appear marked.
                contentViewHolder.selected.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 downloaded themes: 0 and 4 are titles, 1 to 3 are downloaded rows, and 5 up to
        // the last row are installed.
        if (position == 0 || position == downloadedThemes.size() + 1) {
            return TYPE_TITLE;
        } else if (position < downloadedThemes.size() + 1) {
            return TYPE_DOWNLOADED;
        } else if (position < downloadedThemes.size() + 1 + installedThemes.size() + 1) {
            return TYPE_INSTALLED;
        }
        // Reached only for positions at or beyond getItemCount().
        return super.getItemViewType(position);
    }

    /**
     * Any type other than TYPE_INSTALLED is treated as downloaded. Picking the already selected
     * theme returns early, so the listener is not called again and nothing is redrawn; otherwise
     * every theme in both lists is deselected first, leaving the pick as the only selected one.
     */
    final void selectItem(int type, int position) {
        if (type == TYPE_INSTALLED) {
            InstalledTheme installedTheme = getInstalledTheme(position);
            if (installedTheme.isSelected()) {
                return;
            }
            clearSelection();
            installedTheme.setIsSelected(true);
            // listener must already be set here.
            listener.onApply(installedTheme);
        } else {
            DownloadedTheme downloadedTheme = getDownloadedTheme(position);
            if (downloadedTheme.selected) {
                return;
            }
            clearSelection();
            downloadedTheme.selected = true;
            listener.onApply(downloadedTheme);
        }
        // Redraws all rows because the previously selected theme may sit in either section.
        notifyDataSetChanged();
    }

    private InstalledTheme getInstalledTheme(int position) {
        // Skips the downloaded title, the downloaded rows and the installed title; with 3
        // downloaded themes, position 5 maps to index 5 - 2 - 3 = 0.
        return installedThemes.get(position - 2 - downloadedThemes.size());
    }

    final DownloadedTheme getDownloadedTheme(int position) {
        // Only the leading title precedes this section, so position 1 is index 0.
        return downloadedThemes.get(position - 1);
    }


    /**
     * Clears the applied flag in both lists so a pick in one section deselects the other.
     */
    private void clearSelection() {
        for (DownloadedTheme theme : downloadedThemes) {
            theme.selected = false;
        }
        for (InstalledTheme theme : installedThemes) {
            theme.setIsSelected(false);
        }
    }

    /**
     * Only downloaded themes carry a delete mark, so only that list is reset.
     */
    private void clearDeleteMarks() {
        for (DownloadedTheme theme : downloadedThemes) {
            theme.markedForDeletion = false;
        }
    }

    /**
     * Swaps the list reference without notifying; the caller must call notifyDataSetChanged so
     * counts and positions match the new data.
     */
    public void setDownloadedDatas(List<DownloadedTheme> downloadedThemes) {
        this.downloadedThemes = downloadedThemes;
    }

    public void setInstalledDatas(List<InstalledTheme> installedThemes) {
        this.installedThemes = installedThemes;
    }

    public boolean isDeleteMode() {
        return this.deleteMode;
    }

    /**
     * Acts only on an actual change. Leaving delete mode drops all pending marks; entering it
     * notifies the listener, which must already be set. The flag is stored after that callback, so
     * isDeleteMode still reports false inside onEnterDeleteMode.
     */
    public void setIsDeleteMode(boolean isDeleteMode) {
        if (isDeleteMode != this.deleteMode) {
            if (!isDeleteMode) {
                clearDeleteMarks();
            } else {
                listener.onEnterDeleteMode();
            }
            this.deleteMode = isDeleteMode;
            notifyDataSetChanged();
        }
    }

    public boolean isTitleView(int position) {
        return getItemViewType(position) == TYPE_TITLE;
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_preview_image)
        ImageView preview;

        @Bind(R.id.iv_selected)
        ImageView selected;

        @Bind(R.id.tv_preview_name)
        TextView previewName;

        final ThemeManageAdapter adapter;

        /**
         * Binds the three views, then attaches click and long-click listeners built with this
         * holder and the adapter.
         */
        public ContentViewHolder(ThemeManageAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new ItemClickListener(this, adapter));
            itemView.setOnLongClickListener(new ItemLongClickListener(this, adapter));
        }

    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_title)
        TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public void setOnThemeManageListener(ThemeManageListener listener) {
        this.listener = listener;
    }

}
