/*
 * Lists installed applications in a RecyclerView, each row showing the icon and label loaded
 * through the PackageManager. A tap on a row's view becomes the row's adapter position and goes to
 * the listener set with setOnItemClickListener; with no listener, taps do nothing. The adapter
 * reads the list it was given directly, so that list's size and order are what it shows.
 */
package com.zenvivel.weather.ui.other;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvivel.weathergp.R;

import java.util.List;

class ApplicationAdapter extends RecyclerView.Adapter<ApplicationAdapter.ApplicationViewHolder> {

    private List<ApplicationInfo> apps;
    private Context context;
    private PackageManager packageManager;
    private LayoutInflater inflater;
    OnItemClickListener itemClickListener;


    public ApplicationAdapter(List<ApplicationInfo> apps, Context context) {
        this.apps = apps;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }


    @Override
    public void onBindViewHolder(ApplicationViewHolder holder, int position) {
        // Icon and label are loaded again on every bind, on the thread that binds, with no caching
        // here.
        ApplicationInfo info = apps.get(position);
        holder.icon.setImageDrawable(info.loadIcon(packageManager));
        holder.name.setText(info.loadLabel(packageManager));
    }

    @Override
    public ApplicationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false attaches nothing here; the RecyclerView adds the row itself.
        return new ApplicationViewHolder(inflater.inflate(R.layout.item_pick_application,parent,false));
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    class ApplicationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.name)
        TextView name;

        public ApplicationViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
                // being removed or its data is pending, and the listener receives that value as
                // is.
                itemClickListener.onItemClick(getAdapterPosition());
            }
        }


    }
}
