package app.playlist;

import com.obredex.tvstudio.PlayerActivity;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Job that loads a bitmap for one stream URL. No Throwable ever leaves invokeSuspend().
 */
public final class StreamLoadJob extends SuspendLambda implements Function2<Object, Object, Object>
{
    public Object scope;
    public final PlayerActivity activity;
    public final String streamUrl;

    public StreamLoadJob(final PlayerActivity activity, final String streamUrl, final Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.streamUrl = streamUrl;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        final CoroutineScope scope = (CoroutineScope)this.scope;
        Object bitmap;
        // Any Throwable is caught and passed through ResultKt.createFailure. A Result.Failure outcome
        // is returned as null and anything else as is.
        try {
            bitmap = PlayerActivity.loadBitmap(this.activity, this.streamUrl);
        }
        catch (final Throwable t) {
            bitmap = ResultKt.createFailure(t);
        }
        if (bitmap instanceof Result.Failure) {
            result = null;
        }
        else {
            result = bitmap;
        }
        return result;
    }

    @Override
    public final Continuation create(final Object scope, final Continuation continuation) {
        // A fresh job is built per start, so the stored scope belongs to that run only.
        final StreamLoadJob streamLoadJob = new StreamLoadJob(this.activity, this.streamUrl, continuation);
        streamLoadJob.scope = scope;
        return streamLoadJob;
    }

    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        final CoroutineScope coroutineScope = (CoroutineScope)scope;
        // Entry point: a copy is bound to the continuation, then invokeSuspend runs with
        // Unit.INSTANCE as input.
        return ((StreamLoadJob)this.create(coroutineScope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
