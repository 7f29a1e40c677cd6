package app.playlist;

import org.json.JSONObject;

public final class ReleaseLeaseCoroutine extends F2.i implements L2.p_2 {
    public Object scope;
    public final PlaylistSource api;
    public final String channelId;

    public ReleaseLeaseCoroutine(PlaylistSource playlistSource, String str, D2.d_2 continuation) {
        this.api = playlistSource;
        this.channelId = str;
        super(2, continuation);
    }

    @Override
    public final Object i(Object p1, Object obj) {
        V2.t_2 coroutineScope = (V2.t_2) p1;
        ReleaseLeaseCoroutine coroutine = (ReleaseLeaseCoroutine) k((D2.d_2) obj, coroutineScope);
        A2.i unit = A2.i.c;
        // The result of l is discarded; the caller always receives the unit value.
        coroutine.l(unit);
        return unit;
    }

    @Override
    public final D2.d_2 k(D2.d_2 continuation, Object obj) {
        ReleaseLeaseCoroutine ret = new ReleaseLeaseCoroutine(this.api, this.channelId, continuation);
        ret.scope = obj;
        return ret;
    }

    @Override
    public final Object l(Object obj) {
        l3.d_2.h0(obj);
        V2.t_2 scope = (V2.t_2) this.scope;
        PlaylistSource playlistSource = this.api;
        String id = this.channelId;

        try {
            // Releases the lease for this channel using the source's instance id.
            PlaylistSource.requestJson$default(playlistSource, "playback", new JSONObject().put("action", "release").put("channelId", id).put("lease", playlistSource.instanceId), 12);
        } catch (Throwable e) {
            // A failed release is wrapped and ignored.
            l3.d_2.o(e);
        }

        // Always completes normally, so a release never fails its caller.
        return A2.i.c;
    }
}
