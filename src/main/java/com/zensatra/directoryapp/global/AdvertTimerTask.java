/*
 * Shows a randomly chosen sponsor banner in an image view each time a Timer fires this task. The
 * timer thread only posts a runnable to a shared Handler. That runnable loads the chosen banner's
 * image, keeps its redirect address as the view's tag for the click handler, and plays a flip
 * animation. All instances share one Random and one Handler.
 */
package com.zensatra.directoryapp.global;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zensatra.directoryapp.R;
import com.zensatra.directoryapp.model.SponsorDetails;

import java.util.ArrayList;
import java.util.Random;
import java.util.TimerTask;

public class AdvertTimerTask extends TimerTask {

    public static Random random = new Random();
    /**
     * Built with no Looper argument, so it binds to the thread that first initializes this class;
     * that must be the UI thread for AdvertRunnable's view updates to run there.
     */
    public static Handler advertHandler = new Handler();
    public ArrayList<SponsorDetails> alSponsorBanner;
    boolean isLoading;
    Activity mActivity;
    public ImageView ivAdvertArea;

    public AdvertTimerTask(Activity mActivity, ImageView ivAdvertArea, ArrayList<SponsorDetails> alSponsorBanner) {
        this.mActivity = mActivity;
        this.ivAdvertArea = ivAdvertArea;
        this.alSponsorBanner = alSponsorBanner;
        this.isLoading = true;
    }

    /**
     * Called on the timer's own thread, so it does no view work itself.
     */
    public void run() {
        advertHandler.post(new AdvertRunnable());
    }

    private void doAdAnimation(ImageView imageView) {
        ObjectAnimator anim = (ObjectAnimator) AnimatorInflater.loadAnimator(mActivity, R.animator.flip);
        anim.setTarget(imageView);
        // Uses milliseconds, so AD_CHANGE_DURATION gives a five second flip.
        anim.setDuration(Constants.AD_CHANGE_DURATION);
        anim.start();
    }

    private class AdvertRunnable implements Runnable {
        public void run() {
            // nextInt returns 0 to size minus one, for example 0, 1 or 2 for three banners; an
            // empty list makes it throw.
            int nextNo = random.nextInt(alSponsorBanner.size());
            if (nextNo >= 0 && nextNo < alSponsorBanner.size()) {
                SponsorDetails sponsorDetails = alSponsorBanner.get(nextNo);
                if (sponsorDetails != null) {
                    Uri imageUri = Uri.parse(sponsorDetails.image_url);
                    ivAdvertArea.setImageURI(imageUri);

                    ivAdvertArea.setTag(sponsorDetails.redirect_url);
                    ivAdvertArea.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The address is read from the tag at click time. A null or empty
                            // address opens nothing; otherwise a generic view intent lets the
                            // system choose an app for it.
                            if (!TextUtils.isEmpty((String) v.getTag())) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag()));
                                mActivity.startActivity(intent);
                            }
                        }
                    });
                    doAdAnimation(ivAdvertArea);
                }
            }
        }
    }
}
