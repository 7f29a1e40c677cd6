/*
 * Coroutine body that sends a heartbeat action carrying this instance's lease to the playback
 * endpoint. invoke builds a fresh copy for the given completion and runs its body directly, so the
 * request happens within invoke and its reply is dropped.
 */
package app.playlist;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

public final class HeartbeatSender extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccessManager api;

    public HeartbeatSender(AccessManager accessManager, Continuation continuation) {
        super(2, continuation);
        this.api = accessManager;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        CoroutineScope scope = (CoroutineScope) receiver;
        // The result of invokeSuspend is discarded; the caller always receives the unit value.
        HeartbeatSender sender = (HeartbeatSender) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        sender.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // create keeps only api; the scope argument is not stored.
        return new HeartbeatSender(this.api, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);

            JSONObject put = new JSONObject().put("action", "heartbeat");
            AccessManager source = this.api;
            // The JSON reply is not read; any exception from building the request or from
            // requestJson is rethrown by the catch below.
            source.requestJson("playback", put.put("lease", source.getInstanceId()), true, true);
            return Unit.INSTANCE;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
