/*
 * Turns ExoPlayer callbacks into effects on the object that owns the player. For the ad player, an
 * error or the ended state closes the ad through AdManager.finish, the latter with a completion
 * check. For the main player, each error is sorted by its code into a seek back to the live edge,
 * a delayed retry or an error screen, bounded by errorCount and retryCount on PlayerActivity;
 * reaching the ready state zeroes those counters, cancels any pending retry and hides the error
 * views. The counters, handler and retry runnable all live on the activity, so this listener and
 * the posted retry share them.
 */
package app.playlist;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obredex.tvstudio.PlayerActivity;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

// Mode 0 watches the ad player (owner: AdManager, extra: ad JSON), mode 1 the main player (owner: PlayerActivity, extra: player).
public final class PlayerEventListener implements Player.Listener
{
    /**
     * Any value other than 0 takes the main-player branch.
     */
    public final int mode;
    public final Object owner;
    /**
     * Cast to JSONObject in mode 0, read only for duration_seconds, and to ExoPlayer in mode 1.
     */
    public final Object extra;

    public PlayerEventListener(final Object owner, final int mode, final Object extra) {
        this.mode = mode;
        this.owner = owner;
        this.extra = extra;
    }

    /**
     * Only onPlayerError and onPlaybackStateChanged act; every other callback keeps the listener's
     * empty default.
     */
    @Override
    public final void onPlayerError(final PlaybackException error) {
        final Object owner = this.owner;
        final int mode = this.mode;
        Intrinsics.checkNotNullParameter(error, "error");
        switch (mode) {
            // An error ends the ad at once, passing false as the first argument where the ended
            // path passes its completion check.
            case 0:
                ((AdManager)owner).finish(false, false, true);
                return;
            default: {
                final PlayerActivity activity = (PlayerActivity)owner;
                // Both counters return to 0 only when onPlaybackStateChanged sees state 3, so they
                // count failures since the last time that state was reached.
                final int retryCount = activity.retryCount;
                final int errorCount = activity.errorCount;
                // SHOW_ERROR is the default. A behind-live-window error seeks to live while
                // errorCount is under 10 and otherwise shows the error, never retrying. Media3 IO
                // errors, codes 2000 to 2999, retry while retryCount is under 3: with retryCount 2
                // an error 2001 retries and raises it to 3, and the next 2001 shows the error. Any
                // other code shows the error at once.
                PlayerErrorAction playerErrorAction = PlayerErrorAction.SHOW_ERROR;
                final int errorCode = error.errorCode;
                if (errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    if (errorCount < 10) {
                        playerErrorAction = PlayerErrorAction.SEEK_TO_LIVE;
                    }
                }
                else if (2000 <= errorCode && errorCode < 3000 && retryCount < 3) {
                    playerErrorAction = PlayerErrorAction.RETRY;
                }
                final int ordinal = playerErrorAction.ordinal();
                // The ordinal checks follow the enum's declaration order; the exception branch is
                // reached only if the enum gains a constant this dispatch lacks.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            throw new NoWhenBranchMatchedException();
                        }
                        final View loading = activity.loading;
                        if (loading == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("loading");
                            throw null;
                        }
                        loading.setVisibility(View.GONE);
                        // When showOfflineState returns true, the status text and retry button are
                        // left untouched.
                        if (!PlayerActivity.showOfflineState(activity)) {
                            final TextView status = activity.status;
                            if (status == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("status");
                                throw null;
                            }
                            // The status message is a string resource formatted with the numeric
                            // error code.
                            status.setText(activity.getString(2131886341, Integer.valueOf(errorCode)));
                            final View statusView = activity.status;
                            if (statusView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("status");
                                throw null;
                            }
                            statusView.setVisibility(View.VISIBLE);
                            final View retry = activity.retry;
                            if (retry == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("retry");
                                throw null;
                            }
                            retry.setVisibility(View.VISIBLE);
                            final View retryView = activity.retry;
                            if (retryView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("retry");
                                throw null;
                            }
                            // Focus moves to the retry button so key navigation lands on it.
                            retryView.requestFocus();
                        }
                    }
                    else {
                        // The count is raised before the retry is posted, so if the retried load
                        // fails again the next error sees the higher count.
                        activity.retryCount++;
                        final View loading = activity.loading;
                        if (loading == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("loading");
                            throw null;
                        }
                        loading.setVisibility(View.VISIBLE);
                        final Handler handler = activity.handler;
                        final PlayerDelayedTask retryRunnable = activity.retryRunnable;
                        // Removing first keeps at most one retry pending: a second error within
                        // 2.5 seconds restarts the delay instead of stacking another run.
                        handler.removeCallbacks(retryRunnable);
                        handler.postDelayed(retryRunnable, 2500L);
                    }
                }
                else {
                    activity.errorCount++;
                    final ExoPlayer mediaPlayer = (ExoPlayer)this.extra;
                    // After an error the player is idle, so besides jumping to the default
                    // position, which for a live stream is the live edge, it must be prepared
                    // again and told to play.
                    mediaPlayer.seekToDefaultPosition();
                    mediaPlayer.prepare();
                    mediaPlayer.setPlayWhenReady(true);
                }
                return;
            }
        }
    }

    @Override
    public final void onPlaybackStateChanged(final int state) {
        switch (mode) {
            case 0: {
                // The ad counts as completed when playback ended within a second of its declared duration.
                if (state == Player.STATE_ENDED) {
                    final AdManager adManager = (AdManager)this.owner;
                    // With duration_seconds 30 the ad counts as completed when at least 29 seconds
                    // have elapsed; a missing key reads as 0, giving a threshold of -1. Other
                    // states are ignored in ad mode.
                    adManager.finish(adManager.getElapsedSeconds() >= ((JSONObject)this.extra).optInt("duration_seconds") - 1, false, true);
                }
                return;
            }
            default: {
                final PlayerActivity activity = (PlayerActivity)this.owner;
                final View loading = activity.loading;
                if (loading != null) {
                    int visibility;
                    // The spinner shows only while buffering and hides in every other state,
                    // including ready and ended.
                    if (state == Player.STATE_BUFFERING) {
                        visibility = View.VISIBLE;
                    }
                    else {
                        visibility = View.GONE;
                    }
                    loading.setVisibility(visibility);
                    // State 3 resets both failure counters, so the next error starts a fresh
                    // budget. It also cancels a pending retry and clears the error views.
                    if (state == Player.STATE_READY) {
                        activity.retryCount = 0;
                        activity.errorCount = 0;
                        activity.handler.removeCallbacks(activity.retryRunnable);
                        final ImageView offlineView = activity.offlineView;
                        // offlineView may be null and is then skipped, while status and retry are
                        // required.
                        if (offlineView != null) {
                            offlineView.setVisibility(View.GONE);
                        }
                        final View status = activity.status;
                        if (status == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("status");
                            throw null;
                        }
                        status.setVisibility(View.GONE);
                        final View retry = activity.retry;
                        if (retry == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("retry");
                            throw null;
                        }
                        retry.setVisibility(View.GONE);
                    }
                    return;
                }
                // Reached only when loading is still null, which throws as an uninitialized
                // property.
                Intrinsics.throwUninitializedPropertyAccessException("loading");
                throw null;
            }
        }
    }
}
