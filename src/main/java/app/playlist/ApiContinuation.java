package app.playlist;

public final class ApiContinuation extends F2.c_2 {
    public Object result;
    public int label;
    public final PlaylistSource api;

    public ApiContinuation(PlaylistSource playlistSource, F2.c_2 continuation) {
        this.api = playlistSource;
        super(continuation);
    }

    @Override
    public final Object l(Object obj) {
        // The resumed result is stored before re-entering loadSourcePlaylist with this
        // continuation.
        this.result = obj;
        // The sign bit marks the continuation as resumed.
        this.label |= 0x80000000;
        return this.api.loadSourcePlaylist(this);
    }
}
