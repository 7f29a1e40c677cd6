/*
 * Coroutine body that asks the playback endpoint to release a channel's lease, sending the channel
 * id along with this instance's lease id. invoke builds a fresh copy bound to the given scope,
 * runs it at once and returns Unit.
 */
package app.playlist;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

public final class ReleaseLeaseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final AccessManager api;
    public final String channelId;

    /**
     * channelId is sent as given, with no prefix removed.
     */
    public ReleaseLeaseCoroutine(AccessManager accessManager, String channelId, Continuation continuation) {
        super(2, continuation);
        this.api = accessManager;
        this.channelId = channelId;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        ReleaseLeaseCoroutine coroutine = (ReleaseLeaseCoroutine) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded; the caller always receives the unit value.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ReleaseLeaseCoroutine ret = new ReleaseLeaseCoroutine(this.api, this.channelId, continuation);
        ret.scope = obj;
        return ret;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // obj is Unit when started through invoke, so this check passes there.
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.scope;
        AccessManager playlistSource = this.api;
        String id = this.channelId;

        try {
            // Any exception from building the JSON or from requestJson is caught, so a failed
            // release never fails the calling coroutine.
            playlistSource.requestJson("playback", new JSONObject().put("action", "release").put("channelId", id).put("lease", playlistSource.getInstanceId()), true, true);
        } catch (Throwable e) {
            // A failed release is wrapped and ignored.
            ResultKt.createFailure(e);
        }

        return Unit.INSTANCE;
    }
}
