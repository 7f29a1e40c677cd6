/*
 * The constructor builds a rounded dark card of three single-line texts and a horizontal progress
 * bar, hidden at first, and adds it to root. loadChannel launches a ProgrammeGuideDialogJob on the
 * lifecycle scope unless adShowing reports true. updateOverlay reads the channel's entry from
 * EpgRepository.nowNextByChannel, picks the programme to show, fills the views and schedules
 * hideRunnable on the main-thread handler. Views are touched directly, so updateOverlay must run
 * on the UI thread.
 */
package app.playlist;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.obredex.tvstudio.PlayerActivity;

import java.util.Locale;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Card anchored bottom-right of root that shows the current programme for currentChannelId, its
 * time range and progress, and the following programme. Each visible update re-arms a 5-second
 * auto-hide.
 */
public final class NowNextOverlay {

    public final PlayerActivity          activity;
    public final LifecycleCoroutineScope lifecycleScope;
    public final PlayerActionTask        adShowing;
    public final PlayerActionTask        guideChannelIds;
    public final TextView                titleView;
    public final TextView                timeView;
    public final TextView                nextView;
    public final LinearLayout            container;
    /**
     * Bound to the main looper, so hideRunnable always runs on the UI thread.
     */
    public final Handler                 handler = new Handler(Looper.getMainLooper());
    /**
     * Decided once from the default locale at construction; a later locale change does not switch
     * the Next label.
     */
    public final boolean                 isFrench;
    public final ProgressBar             progressBar;
    public final DelayedViewAction       hideRunnable;

    public Job       pendingJob;
    /**
     * Null until it is set from outside; while it is null, updateOverlay returns at once and
     * leaves any already scheduled hide in place.
     */
    public String    currentChannelId;

    public NowNextOverlay(PlayerActivity activity, LifecycleCoroutineScope lifecycleScope, FrameLayout root, PlayerActionTask adShowing, PlayerActionTask guideChannelIds) {
        this.activity = activity;
        this.lifecycleScope = lifecycleScope;
        this.adShowing = adShowing;
        this.guideChannelIds = guideChannelIds;

        this.isFrench = Intrinsics.areEqual(Locale.getDefault().getLanguage(), "fr");

        this.titleView = createTextView(16f, true);
        this.timeView  = createTextView(12f, false);
        this.nextView  = createTextView(13f, false);

        this.progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // A 0–1000 range gives per-mille resolution for the fraction computed in updateOverlay.
        progressBar.setMax(1000);

        this.container = new LinearLayout(activity);
        // Receives the same container instance that is later configured and added to root.
        this.hideRunnable = new DelayedViewAction(container, 0);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12));

        GradientDrawable bg = new GradientDrawable();
        // Alpha 215 out of 255 leaves the card about 84% opaque.
        bg.setColor(Color.argb(215, 10, 10, 10));
        bg.setCornerRadius(dpToPx(10));
        container.setBackground(bg);

        container.addView(titleView);
        container.addView(timeView);

        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(dpToPx(320), dpToPx(6));
        barParams.topMargin = dpToPx(6);
        container.addView(progressBar, barParams);

        container.addView(nextView);
        // Starts hidden; only updateOverlay makes it visible.
        container.setVisibility(View.GONE);
        container.setClickable(true);
        container.setOnClickListener(new ActionClickListener(this, 1));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM
        );
        // The larger 96 dp bottom margin lifts the card further above the lower edge of root than
        // the other sides.
        lp.setMargins(dpToPx(24), dpToPx(24), dpToPx(24), dpToPx(96));
        root.addView(container, lp);
    }

    public final int dpToPx(int dp) {
        // Truncates toward zero: 16 dp at density 1.5 gives 24 px, and 10 dp at density 2.625
        // gives 26.25, cast to 26.
        return (int) (dp * activity.getResources().getDisplayMetrics().density);
    }

    public final TextView createTextView(float sp, boolean bold) {
        TextView tv = new TextView(activity);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(sp);
        // One line each, with an ellipsis at the end, so long titles do not widen or heighten the
        // card.
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        if (bold) tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        return tv;
    }

    public final void loadChannel(String url) {
        // While an ad shows, no fetch is launched.
        if ((Boolean) adShowing.invoke()) return;
        // Returns without waiting; the fetch runs on lifecycleScope, so it is cancelled when that
        // lifecycle ends.
        BuildersKt.launch(
                lifecycleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ProgrammeGuideDialogJob(url, this)
        );
    }

    public final void updateOverlay() {
        String channelId = this.currentChannelId;
        if (channelId == null) return;

        // Removing the pending hide first means each visible update restarts the five-second
        // countdown instead of stacking several hides.
        this.handler.removeCallbacks(this.hideRunnable);

        NowNext nowNext = EpgRepository.nowNextByChannel.get(channelId);
        long now = System.currentTimeMillis();

        // The current programme, or the next one if it is already airing
        Programme current = null;
        // nowNext.now counts as current while the clock is before its end, and its start is not
        // checked; for example, if now ends at 20:00 and it is 19:30, now is shown.
        if (nowNext != null && nowNext.now != null && now < nowNext.now.endUtc) {
            current = nowNext.now;
        }
        if (current == null) {
            // Fallback when now is missing or already over: next is shown only if
            // EpgParser.isAiring accepts it for this moment, for example at 20:05 when now ended
            // at 20:00 and next runs from 20:00 to 21:00.
            Programme next = nowNext != null ? nowNext.next : null;
            current = next != null && EpgParser.isAiring(next, now) ? next : null;
        }

        // Hides the card both while an ad shows and when nothing is airing, so old text does not
        // stay on screen.
        if ((Boolean) adShowing.invoke() || current == null) {
            container.setVisibility(View.GONE);
            return;
        }

        titleView.setText(current.title);

        // Start and end are formatted separately and joined with an en dash.
        timeView.setText(EpgParser.formatTime(current.startUtc) + "–" + EpgParser.formatTime(current.endUtc));

        float progress;
        // Guards against an empty or inverted range, which would otherwise divide by zero or give
        // a negative span.
        if (current.endUtc <= current.startUtc) {
            progress = 0f;
        } else {
            double start = current.startUtc;
            // Example: start 1,000, end 2,000 and now 1,250 give 250 / 1,000 = 0.25; times before
            // the start or after the end are clamped to 0 or 1.
            progress = (float) RangesKt.coerceIn((now - start) / (current.endUtc - start), 0.0, 1.0);
        }
        // A fraction of 0.25 becomes 250 out of the bar's 1000.
        progressBar.setProgress((int) (progress * 1000));

        Programme next = nowNext != null ? nowNext.next : null;
        // Reference check. When current was taken from nowNext.next, it is not repeated as the next
        // line.
        if (next == current) {
            next = null;
        }
        // Empty text when there is no separate next programme; the label language follows
        // isFrench.
        String nextText = next != null ? (isFrench ? "Ensuite " : "Next ") + EpgParser.formatTime(next.startUtc) + " · " + next.title : "";
        nextView.setText(nextText);
        nextView.setVisibility(next != null ? View.VISIBLE : View.GONE);
        container.setVisibility(View.VISIBLE);
        // Raises the card above sibling views in root that would otherwise draw over it.
        container.bringToFront();
        // The card hides five seconds after this update unless another update removes this
        // callback first.
        handler.postDelayed(hideRunnable, 5000L);
    }
}
