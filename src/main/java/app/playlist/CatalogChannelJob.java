/*
 * Coroutine body that asks AdManager.fetchAd for the catalog of one channel and yields the
 * response, or null when the call throws. invoke builds a fresh instance bound to the given
 * continuation and runs invokeSuspend straight through, because the body has no suspension point
 * of its own.
 */
package app.playlist;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CatalogChannelJob extends SuspendLambda implements Function2<Object, Object, Object>
{
    /**
     * Set only by create, from the receiver passed to invoke.
     */
    public Object scope;
    public final AdManager adManager;
    public final String channelId;

    public CatalogChannelJob(final AdManager adManager, final String channelId, final Continuation completion) {
        super(2, completion);
        this.adManager = adManager;
        this.channelId = channelId;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any request is made.
        ResultKt.throwOnFailure(result);
        Object outcome;
        try {
            // The channel id is appended unchanged, so "42" requests "catalog?channel_id=42"; null
            // is passed as fetchAd's second argument, where ImpressionReportJob passes a JSON
            // object.
            outcome = this.adManager.fetchAd("catalog?channel_id=".concat(this.channelId), null);
        }
        catch (final Throwable t) {
            // Wrapping the Throwable lets the check below turn every failure into null instead of
            // propagating it.
            outcome = ResultKt.createFailure(t);
        }
        // A Result.Failure outcome is returned as null. Other values pass through unchanged.
        if (outcome instanceof Result.Failure) {
            result = null;
        }
        else {
            result = outcome;
        }
        return result;
    }

    @Override
    public final Continuation create(final Object receiver, final Continuation continuation) {
        // A fresh instance is built per start, carrying the scope.
        final CatalogChannelJob catalogChannelJob = new CatalogChannelJob(this.adManager, this.channelId, continuation);
        catalogChannelJob.scope = receiver;
        return catalogChannelJob;
    }

    @Override
    public final Object invoke(final Object receiver, final Object continuation) {
        final CoroutineScope coroutineScope = (CoroutineScope)receiver;
        return ((CatalogChannelJob)this.create(coroutineScope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
