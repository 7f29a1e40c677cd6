package app.playlist;

/**
 * Coroutine body that requests the "guide" endpoint and returns the request's result as its own.
 */
public final class GuideLoader extends F2.i implements L2.p_2 {
    public final PlaylistSource api;

    public GuideLoader(PlaylistSource playlistSource, D2.d_2 continuation) {
        this.api = playlistSource;
        super(2, continuation);
    }

    @Override
    public final Object i(Object p1, Object obj) {
        V2.t_2 scope = (V2.t_2) p1;
        return ((GuideLoader) k((D2.d_2) obj, scope)).l(A2.i.c);
    }

    @Override
    public final D2.d_2 k(D2.d_2 completion, Object value) {
        return new GuideLoader(this.api, completion);
    }

    @Override
    public final Object l(Object obj) {
        l3.d_2.h0(obj);
        // No try/catch here, so request failures propagate to whoever awaits this coroutine.
        return PlaylistSource.requestJson$default(this.api, "guide", null, 12);
    }
}
