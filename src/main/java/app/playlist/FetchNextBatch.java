package app.playlist;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public final class FetchNextBatch extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final AdManager adManager;
    public final String channelId;

    public FetchNextBatch(AdManager adManager, String channelId, Continuation continuation) {
        super(2, continuation);
        this.adManager = adManager;
        this.channelId = channelId;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((FetchNextBatch) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Every invocation gets a fresh instance holding the scope object, which invokeSuspend never reads.
        FetchNextBatch batch = new FetchNextBatch(this.adManager, this.channelId, continuation);
        batch.scope = value;
        return batch;
    }

    // Requests the next batch for the channel; a failure yields null
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Object nextBatch;
        try {
            nextBatch = this.adManager.fetchAd("next", new JSONObject().put("channel_id", this.channelId).put("device_id", ImageUrlUtils.deviceId(this.adManager.getActivity())).put("batch", true));
        } catch (Throwable e) {
            nextBatch = ResultKt.createFailure(e);
        }
        // A caught failure is wrapped as Result.Failure and turned into null here, so callers see null
        // instead of an exception.
        if (nextBatch instanceof Result.Failure) {
            nextBatch = null;
        }
        return nextBatch;
    }
}
