/*
 * Dialog shown when locating fails, offering a retry button and an add-location button. Either
 * choice is passed to the hosting activity through LocatingErrorListener, and then the dialog
 * closes. The host is captured in onAttach, so the activity must implement that listener or the
 * cast throws. The dialog has no title and takes its size from the two bound dimensions.
 */
package com.zenvivel.weather.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindDimen;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvivel.weathergp.R;

public class LocatingErrorDialogFragment extends DialogFragment implements View.OnClickListener {
    private LocatingErrorListener listener;

	@BindDimen(R.dimen.locating_error_holder_width) int mWidth;
	@BindDimen(R.dimen.locating_error_holder_height) int mHeight;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (LocatingErrorListener) activity;
    }

	@OnClick({R.id.retry_locating, R.id.add_location})
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.retry_locating:
				listener.onRetry();
				break;
			case R.id.add_location:
                listener.onAddLocation();
                break;
		}
		// Runs after any click, including one whose id matches neither case.
		dismiss();
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_locating_error, null);
		ButterKnife.bind(this, view);

        // mWidth and mHeight are set only by the bind call above, so this line must come after it;
        // before it, both would still be 0.
        dialog.setContentView(view, new ViewGroup.LayoutParams(mWidth, mHeight));
        return dialog;
    }
}
