package app.playlist;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApiContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AccessManager api;

    public ApiContinuation(AccessManager playlistSource, Continuation continuation) {
        super(continuation);
        this.api = playlistSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed result is stored before re-entering loadSourcePlaylist with this
        // continuation.
        this.result = obj;
        // The sign bit marks the continuation as resumed.
        this.label |= 0x80000000;
        return this.api.loadSourcePlaylist(this);
    }
}
