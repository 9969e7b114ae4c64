/*
 * Shows the navigation list. On creation it inflates a layout holding a RecyclerView and gives it
 * an adapter built from titles in a string array and a fixed set of drawable icons, with a click
 * listener built on this fragment. The host context is kept as a NavigationListener from attach
 * until detach.
 */
package com.zenvivel.weather.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvivel.weathergp.R;

public class NavigationFragment extends Fragment {
    NavigationListener listener;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private NavigationAdapter adapter;
    private String[] navigationItems;
    /**
     * Five icon resources, passed to the adapter together with the navigation_items titles.
     */
    private int[] navigationIcons = {
            R.drawable.ic_add_location,
            R.drawable.ic_setting_location,
            R.drawable.ic_setting,
            R.drawable.ic_feedback,
            R.drawable.ic_about
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement NavigationListener; any other host makes this cast throw
        // ClassCastException when the fragment attaches.
        listener = (NavigationListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View fragmentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_weather_navigation, container, false);
        // Binding has to come before the RecyclerView is set up below, since mRecyclerView stays
        // null until then.
        ButterKnife.bind(this, fragmentView);
        navigationItems = getContext().getResources().getStringArray(R.array.navigation_items);
        adapter = new NavigationAdapter(getContext(), navigationItems, navigationIcons);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new NavigationItemClickListener(this));
        return fragmentView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference here means the fragment stops pointing at the host once it is
        // detached.
        listener = null;
    }


}
