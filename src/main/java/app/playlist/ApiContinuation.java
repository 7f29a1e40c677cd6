/*
 * Stores the state for resuming AccessManager.loadSourcePlaylist: invokeSuspend records the
 * resumed value in result, sets the sign bit of label and calls that method again with this same
 * continuation.
 */
package app.playlist;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApiContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AccessManager api;

    public ApiContinuation(AccessManager api, Continuation continuation) {
        super(continuation);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the continuation as resumed.
        this.label |= 0x80000000;
        return this.api.loadSourcePlaylist(this);
    }
}
