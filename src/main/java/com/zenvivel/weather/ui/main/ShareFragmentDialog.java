/*
 * Shows an untitled dialog with an image and three share buttons, and sends the image file through
 * an ACTION_SEND intent aimed at the package chosen by the tapped button. The image path goes into
 * the fragment arguments in getInstance and is read back in onCreateDialog. onCreateDialog also
 * binds the views, sets the button icons and starts a background observable whose results arrive
 * on the main thread. A click builds the intent, adds the share text and the file stream, and
 * starts it only if some activity can handle it.
 */
package com.zenvivel.weather.ui.main;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvivel.weather.App;
import com.zenvivel.weather.utils.ToastUtils;
import com.zenvivel.weathergp.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareFragmentDialog extends DialogFragment implements View.OnClickListener {
    @Bind(R.id.iv_share_image)
    ImageView mShareImage;
    @Bind(R.id.bt_share_first)
    com.makeramen.roundedimageview.RoundedImageView mShareFirst;
    @Bind(R.id.bt_share_second)
    com.makeramen.roundedimageview.RoundedImageView mShareSecond;
    @Bind(R.id.bt_share_third)
    com.makeramen.roundedimageview.RoundedImageView mShareThird;
    String imagePath;
    /**
     * Keeps the path in the fragment arguments under KEY_SHARE_IMAGE_PATH so it survives fragment
     * re-creation; onCreateDialog copies it into imagePath.
     */
    public static ShareFragmentDialog getInstance(final String imagePath) {
        ShareFragmentDialog fragmentDialog = new ShareFragmentDialog();
        Bundle args = new Bundle();
        args.putString("KEY_SHARE_IMAGE_PATH", imagePath);
        fragmentDialog.setArguments(args);
        return fragmentDialog;
    }

    @Override
    @OnClick({R.id.bt_share_first, R.id.bt_share_second, R.id.bt_share_third})
    public void onClick(View v) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        // This branch also sets an explicit component, so the intent can resolve to that single
        // activity only, not to any activity in the package.
        if (v == mShareFirst) {
            shareIntent.setPackage("com.twitter.android");
            ComponentName comp = new ComponentName("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
            shareIntent.setComponent(comp);
            addShareExtras(shareIntent, "twitter");
        } else if (v == mShareSecond) {
            shareIntent.setPackage("com.facebook.katana");
            addShareExtras(shareIntent, "facebook");
        } else if (v == mShareThird) {
            shareIntent.setPackage("com.google.android.apps.plus");
            addShareExtras(shareIntent, "google_plus");
        }
        // The stream extra is added after the branch, so every button sends the same image file.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        // resolveActivityInfo returns null when no installed activity matches the package and
        // component. In that case the app_un_install toast is shown instead of starting the
        // intent.
        if (shareIntent.resolveActivityInfo(getContext().getPackageManager(), 0) != null) {
            startActivity(shareIntent);
        } else {
            ToastUtils.toast(getActivity().getApplicationContext(), getString(R.string.app_un_install), 0);
        }

    }

    /**
     * Appends the source name to a fixed share URL and passes the context and that URL to
     * App.tracker.st. It then puts the share_content text, formatted with the URL, into both
     * EXTRA_TEXT and EXTRA_SUBJECT.
     */
    private void addShareExtras(final Intent shareIntent, String from) {
        String shareUrl = "http://share.example:16070/shareApp?publishType=googleplay&from=" + from;
        App.tracker.st(getContext(), shareUrl);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content, shareUrl));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_content, shareUrl));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // imagePath has to be set here before any click, because onClick passes it to new File.
        imagePath = getArguments().getString("KEY_SHARE_IMAGE_PATH");
        Dialog fullscreenDialog = new Dialog(getContext());
        fullscreenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fullscreenDialog.setContentView(R.layout.fragment_share_dialog);
        // Binds against the dialog's content, so setContentView must come first or the required
        // views are not found.
        ButterKnife.bind(this, fullscreenDialog);
        mShareFirst.setImageResource(R.drawable.ic_twritter);
        mShareSecond.setImageResource(R.drawable.ic_facebook);
        mShareThird.setImageResource(R.drawable.ic_google);

        // The three ShareImage helpers get this fragment. The work runs on the io scheduler, and
        // both the result and any error are delivered on the main thread.
        Observable.create(new ShareImageOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareImageSubscriber(this), new ShareImageErrorHandler(this));
        return fullscreenDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismissAllowingStateLoss does not throw if the fragment's state has already been saved,
        // which can already have happened by onDestroy.
        dismissAllowingStateLoss();
    }
}
