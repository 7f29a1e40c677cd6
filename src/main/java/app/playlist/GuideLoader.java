/*
 * Coroutine body that fetches the guide in a single AccessManager.requestJson call with no request
 * body and both flags set, and hands back whatever that call returns.
 */
package app.playlist;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GuideLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccessManager api;

    public GuideLoader(AccessManager accessManager, Continuation continuation) {
        super(2, continuation);
        this.api = accessManager;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        CoroutineScope scope = (CoroutineScope) receiver;
        return ((GuideLoader) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new GuideLoader(this.api, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Nothing here catches errors, so any exception from requestJson reaches the awaiting
        // caller.
        return this.api.requestJson("guide", null, true, true);
    }
}
