package app.playlist;

import org.json.JSONObject;

public final class FetchNextBatch extends F2.i implements L2.p_2 {
    public Object scope;
    public final AppConfig api;
    public final String channelId;

    public FetchNextBatch(AppConfig appConfig, String str, D2.d_2 continuation) {
        super(2, continuation);
        this.api = appConfig;
        this.channelId = str;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((FetchNextBatch) k((D2.d_2) obj2, obj)).l(A2.i.c);
    }

    @Override
    public final D2.d_2 k(D2.d_2 continuation, Object obj) {
        // Every invocation gets a fresh instance holding the scope object, which l never reads.
        FetchNextBatch batch = new FetchNextBatch(this.api, this.channelId, continuation);
        batch.scope = obj;
        return batch;
    }

    // Requests the next batch for the channel; a failure yields null
    @Override
    public final Object l(Object obj) {
        l3.d_2.h0(obj);
        Object objO;
        try {
            objO = AppConfig.request(this.api, "next", new JSONObject().put("channel_id", this.channelId).put("device_id", l3.d_2.x(this.api.activity)).put("batch", true));
        } catch (Throwable th) {
            objO = l3.d_2.o(th);
        }
        // A caught failure is wrapped as A2.f_2 and turned into null here, so callers see null
        // instead of an exception.
        if (objO instanceof A2.f_2) {
            objO = null;
        }
        return objO;
    }
}
