package app.playlist;

import org.json.JSONObject;

public final class HeartbeatSender extends F2.i implements L2.p_2 {
    public final PlaylistSource api;

    public HeartbeatSender(PlaylistSource playlistSource, D2.d_2 continuation) {
        this.api = playlistSource;
        super(2, continuation);
    }

    @Override
    public final Object i(Object p1, Object obj) {
        V2.t_2 scope = (V2.t_2) p1;
        // The result of l is discarded; the caller always receives the unit value.
        HeartbeatSender sender = (HeartbeatSender) k((D2.d_2) obj, scope);
        A2.i unit = A2.i.c;
        sender.l(unit);
        return unit;
    }

    @Override
    public final D2.d_2 k(D2.d_2 continuation, Object obj) {
        return new HeartbeatSender(this.api, continuation);
    }

    @Override
    public final Object l(Object obj) {
        try {
            l3.d_2.h0(obj);

            JSONObject put = new JSONObject().put("action", "heartbeat");
            PlaylistSource source = this.api;
            // The lease sent is this source's instance id; the response is ignored.
            PlaylistSource.requestJson$default(source, "playback", put.put("lease", source.instanceId), 12);
            return A2.i.c;
        } catch (Throwable error) {
            // Failures, including checked JSONException, propagate unchanged to the caller.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
