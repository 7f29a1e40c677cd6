package app.playlist;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obredex.tvstudio.PlayerActivity;

import java.util.List;

import org.json.JSONObject;

// Mode 0 watches the ad player (owner: AdManager, extra: ad JSON), mode 1 the main player (owner: PlayerActivity, extra: player).
public final class PlayerEventListener implements i0.M_2
{
    public final int mode;
    public final Object owner;
    public final Object extra;

    public PlayerEventListener(final Object owner, final int mode, final Object extra) {
        this.mode = mode;
        this.owner = owner;
        this.extra = extra;
    }

    private final void handlePlaylistMetadata(final i0.L_2 l_2) {}

    private final void handleTracksInfo(final i0.L_2 l_2) {}

    private final void handlePlayWhenReady(final boolean b) {}

    private final void handleLoading(final boolean b) {}

    private final void handleDeviceVolume(final boolean b) {}

    private final void handleMuted(final boolean b) {}

    private final void handleTimeline(final i0.A_2 a_2, final int n) {}

    private final void handleMediaItem(final i0.A_2 a_2, final int n) {}

    private final void handlePlayerErrorInfo(final i0.D_2 d_2) {}

    private final void handleAvailableCommands(final i0.D_2 d_2) {}

    private final void handleTrackGroups(final i0.F_2 f_2) {}

    private final void handleTrackSelectionInfo(final i0.F_2 f_2) {}

    private final void handlePlaybackStateFlag(final int n, final boolean b) {}

    private final void handlePlayWhenReadyFlag(final int n, final boolean b) {}

    private final void handlePlaybackParams(final i0.J_2 j_2) {}

    private final void handleSpeed(final i0.J_2 j_2) {}

    private final void handleRepeatMode(final int n) {}

    private final void handleShuffle(final int n) {}

    private final void handleErrorInfo(final i0.I i) {}

    private final void handleErrorDetails(final i0.I i) {}

    private final void handleIsPlaying(final int n, final boolean b) {}

    private final void handleAudioAttributes(final i0.K_2 k_2) {}

    private final void handleSurfaceFlag(final int n, final boolean b) {}

    private final void handleMetadataInput(final i0.K_2 k_2) {}

    private final void handleDiscontinuity(final int n, final i0.N_2 n_2, final i0.N_2 n_3) {}

    private final void handleSeekDiscontinuity(final int n, final i0.N_2 n_2, final i0.N_2 n_3) {}

    private final void handleSeekProcessed() {}

    private final void handleCueList(final List list) {}

    private final void handleRenderedFirstFrame() {}

    private final void handleMetadataPayload(final k0.c_2 c_2) {}

    private final void handleAudioSession(final int n) {}

    private final void handleCues(final List list) {}

    private final void handleVideoSize(final int n) {}

    private final void handleSkipSilence(final boolean b) {}

    private final void handleVolumeMuted(final boolean b) {}

    private final void handleDeviceState(final boolean b) {}

    private final void handleSurfaceState(final boolean b) {}

    private final void handleSurfaceSize(final int n, final int n_2) {}

    private final void handleVideoDimensions(final int n, final int n_2) {}

    private final void handleVolume(final int n) {}

    private final void handleDeviceInfoChange(final int n) {}

    private final void handleMediaItemTransition(final i0.Z_2 z_2) {}

    private final void handleMediaItemChange(final i0.Z_2 z_2) {}

    private final void handleMediaMetadata(final i0.b0_2 b0_2) {}

    private final void handleMediaMetadataChange(final i0.b0_2 b0_2) {}

    private final void handleDeviceInfoPayload(final i0.e0_2 e0_2) {}

    private final void handleDeviceInfoUpdate(final i0.e0_2 e0_2) {}

    private final void handleCuesInfo(final k0.c_2 c_2) {}

    private final void handleVolumeLevel(final float n) {}

    private final void handleVolumeUpdate(final float n) {}

    /**
     * Callbacks with an empty switch ignore the event in both modes. Only F and e act.
     */
    @Override
    public final void A(final i0.J_2 j_2) {
        switch (mode) {}
    }

    @Override
    public final void B(final int n, final boolean b) {
        switch (mode) {}
    }

    @Override
    public final void C(final i0.D_2 d_2) {
        switch (mode) {}
    }

    @Override
    public final void D(final int n, final boolean b) {
        switch (mode) {}
    }

    @Override
    public final void E(final float n) {
        switch (mode) {}
    }

    @Override
    public final void F(final i0.I i) {
        final Object owner = this.owner;
        final int mode = this.mode;
        M2.h_2.e(i, "error");
        switch (mode) {
            case 0:
                // Any ad player error ends the ad as not completed.
                AdManager.finish((AdManager)owner, false, 6);
                return;
            default: {
                final PlayerActivity activity = (PlayerActivity)owner;
                // Both counters return to 0 only when e() sees state 3, so they count failures
                // since the last time that state was reached.
                final int retryCount = activity.retryCount;
                final int errorCount = activity.errorCount;
                PlayerErrorAction playerErrorAction = PlayerErrorAction.SHOW_ERROR;
                final int errorCode = i.h;
                // Code 1002 gets up to ten live-edge recoveries (errorCount 0 to 9). Codes 2000 to
                // 2999 get three retries (retryCount 0 to 2). Any other code, or a spent budget,
                // shows the error. Example: a fourth 2xxx failure with no state 3 in between shows
                // the error.
                if (errorCode == 1002) {
                    if (errorCount < 10) {
                        playerErrorAction = PlayerErrorAction.SEEK_TO_LIVE;
                    }
                }
                else if (2000 <= errorCode && errorCode < 3000 && retryCount < 3) {
                    playerErrorAction = PlayerErrorAction.RETRY;
                }
                // Dispatch relies on enum order: 0 SEEK_TO_LIVE, 1 RETRY, 2 SHOW_ERROR. The throw
                // is reachable only if a constant is added.
                final int ordinal = playerErrorAction.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            throw new A2.d_2();
                        }
                        // These views must be set before an error arrives; a null one leads to a
                        // throw.
                        final View loading = activity.loading;
                        if (loading == null) {
                            M2.h_2.h("loading");
                            throw null;
                        }
                        loading.setVisibility(8);
                        // When showOfflineState returns true, the status text and retry button
                        // stay hidden.
                        if (!PlayerActivity.showOfflineState(activity)) {
                            final TextView status = activity.status;
                            if (status == null) {
                                M2.h_2.h("status");
                                throw null;
                            }
                            // The numeric error code fills the status string's argument.
                            status.setText(activity.getString(2131886341, Integer.valueOf(errorCode)));
                            final View status2 = activity.status;
                            if (status2 == null) {
                                M2.h_2.h("status");
                                throw null;
                            }
                            status2.setVisibility(0);
                            final View retry = activity.retry;
                            if (retry == null) {
                                M2.h_2.h("retry");
                                throw null;
                            }
                            retry.setVisibility(0);
                            final View retry2 = activity.retry;
                            if (retry2 == null) {
                                M2.h_2.h("retry");
                                throw null;
                            }
                            retry2.requestFocus();
                        }
                    }
                    else {
                        activity.retryCount++;
                        final View loading = activity.loading;
                        if (loading == null) {
                            M2.h_2.h("loading");
                            throw null;
                        }
                        loading.setVisibility(0);
                        final Handler handler = activity.handler;
                        final PlayerDelayedTask retryRunnable = activity.retryRunnable;
                        // Any pending retry is cancelled before posting, so back-to-back errors
                        // leave a single run scheduled 2.5 s out.
                        handler.removeCallbacks(retryRunnable);
                        handler.postDelayed(retryRunnable, 2500L);
                    }
                }
                else {
                    // The count is raised before seeking, so a loop of 1002 errors stops after ten
                    // attempts.
                    activity.errorCount++;
                    final q0.C_2 mediaPlayer = (q0.C_2)this.extra;
                    mediaPlayer.l(mediaPlayer.x(), -9223372036854775807L, false);
                    mediaPlayer.M();
                    mediaPlayer.S(true);
                }
                return;
            }
        }
    }

    @Override
    public final void G(final boolean b) {
        switch (mode) {}
    }

    @Override
    public final void a(final int n) {
        switch (mode) {}
    }

    @Override
    public final void b(final i0.Z_2 z_2) {
        switch (mode) {}
    }

    @Override
    public final void e(final int n) {
        switch (mode) {
            case 0: {
                // The ad counts as completed when playback ended within a second of its declared duration.
                if (n == 4) {
                    final AdManager adManager = (AdManager)this.owner;
                    // Example: duration_seconds 30 needs elapsedSeconds of 29 or more. optInt
                    // reads a missing duration as 0, which makes the threshold -1.
                    AdManager.finish(adManager, adManager.elapsedSeconds >= ((JSONObject)this.extra).optInt("duration_seconds") - 1, 6);
                }
                return;
            }
            default: {
                final PlayerActivity activity = (PlayerActivity)this.owner;
                final View loading = activity.loading;
                if (loading != null) {
                    int visibility;
                    // The spinner shows only in state 2 and hides for every other state.
                    if (n == 2) {
                        visibility = 0;
                    }
                    else {
                        visibility = 8;
                    }
                    loading.setVisibility(visibility);
                    // State 3 resets both failure counters, so the next error starts a fresh
                    // budget. It also cancels hideOsdRunnable and clears the error views.
                    if (n == 3) {
                        activity.retryCount = 0;
                        activity.errorCount = 0;
                        activity.handler.removeCallbacks(activity.hideOsdRunnable);
                        final ImageView offlineView = activity.offlineView;
                        // offlineView may be null and is then skipped, whereas a null status or
                        // retry throws.
                        if (offlineView != null) {
                            offlineView.setVisibility(8);
                        }
                        final View status = activity.status;
                        if (status == null) {
                            M2.h_2.h("status");
                            throw null;
                        }
                        status.setVisibility(8);
                        final View retry = activity.retry;
                        if (retry == null) {
                            M2.h_2.h("retry");
                            throw null;
                        }
                        retry.setVisibility(8);
                    }
                    return;
                }
                // Reached only when loading is null, in which case none of the state handling
                // above runs.
                M2.h_2.h("loading");
                throw null;
            }
        }
    }

    @Override
    public final void f(final int n) {
        switch (mode) {}
    }

    @Override
    public final void j(final k0.c_2 c_2) {
        switch (mode) {}
    }

    @Override
    public final void k(final i0.F_2 f_2) {
        switch (mode) {}
    }

    @Override
    public final void l(final boolean b) {
        switch (mode) {}
    }

    @Override
    public final void m(final i0.A_2 a_2, final int n) {
        switch (mode) {}
    }

    @Override
    public final void n(final int n, final int n_2) {
        switch (mode) {}
    }

    @Override
    public final void o(final int n) {
        switch (mode) {}
    }

    @Override
    public final void p(final int n, final i0.N_2 n_2, final i0.N_2 n_3) {
        switch (mode) {}
    }

    @Override
    public final void q(final i0.I i) {
        switch (mode) {}
    }

    @Override
    public final void r(final boolean b) {
        switch (mode) {}
    }

    @Override
    public final void s(final i0.b0_2 b0_2) {
        switch (mode) {}
    }

    @Override
    public final void t() {
        switch (mode) {}
    }

    @Override
    public final void u(final i0.L_2 l_2) {
        switch (mode) {}
    }

    @Override
    public final void v(final i0.e0_2 e0_2) {
        switch (mode) {}
    }

    @Override
    public final void w(final boolean b) {
        switch (mode) {}
    }

    @Override
    public final void y(final List list) {
        switch (mode) {}
    }

    @Override
    public final void z(final i0.K_2 k_2) {
        switch (mode) {}
    }
}
