package tasks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.playlist.MessageBanner;

import org.json.JSONObject;

/**
 * Posted by MessageBanner.showBanner once the banner is laid out (variant 1, the only one used):
 * scrolls the message text from the banner's right edge until it has left on the left, then
 * removes the banner and moves on to the next message.
 */
public final class ViewRunnable implements Runnable {
    /** Scroll speed in dp per second. */
    private static final float SPEED_DP_PER_SECOND = 100.0f;

    public final MessageBanner banner;
    public final FrameLayout frame;
    public final TextView textView;
    public final JSONObject message;
    public final int variant;

    public ViewRunnable(MessageBanner banner, FrameLayout frame, TextView textView, JSONObject message, int variant) {
        this.banner = banner;
        this.frame = frame;
        this.textView = textView;
        this.message = message;
        this.variant = variant;
    }

    @Override
    public final void run() {
        final MessageBanner banner = this.banner;
        // The banner was removed (or replaced) before the layout pass: nothing to animate.
        if (banner.bannerView != this.frame) {
            return;
        }
        float start = this.frame.getWidth();
        float end = -this.textView.getWidth();
        float speed = SPEED_DP_PER_SECOND * this.frame.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.textView, View.TRANSLATION_X, start, end);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration((long) ((start - end) / speed * 1000.0f));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // removeBanner sets dismissed before it cancels, so a cancelled scroll ends here
                // without moving on.
                if (banner.dismissed) {
                    return;
                }
                banner.removeBanner();
                banner.index++;
            }
        });
        banner.animator = animator;
        // The next message's interval counts from the start of this one (see scheduleNext).
        banner.shownSeconds = 0.0d;
        animator.start();
    }
}
