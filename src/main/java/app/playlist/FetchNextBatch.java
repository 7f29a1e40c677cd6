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
    public final AdManager api;
    public final String channelId;

    public FetchNextBatch(AdManager appConfig, String str, Continuation continuation) {
        super(2, continuation);
        this.api = appConfig;
        this.channelId = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchNextBatch) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Every invocation gets a fresh instance holding the scope object, which invokeSuspend never reads.
        FetchNextBatch batch = new FetchNextBatch(this.api, this.channelId, continuation);
        batch.scope = obj;
        return batch;
    }

    // Requests the next batch for the channel; a failure yields null
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Object objO;
        try {
            objO = this.api.fetchAd("next", new JSONObject().put("channel_id", this.channelId).put("device_id", ImageUrlUtils.deviceId(this.api.getActivity())).put("batch", true));
        } catch (Throwable th) {
            objO = ResultKt.createFailure(th);
        }
        // A caught failure is wrapped as Result.Failure and turned into null here, so callers see null
        // instead of an exception.
        if (objO instanceof Result.Failure) {
            objO = null;
        }
        return objO;
    }
}
