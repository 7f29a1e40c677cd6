/*
 * Asks the server for this device's configuration as a coroutine body. invoke makes a fresh
 * instance through create and runs invokeSuspend. invokeSuspend takes the key from
 * ImageUrlUtils.deviceKey, sends one blocking POST through the shared DeviceApi client, and turns
 * a successful reply into a ServerConfig of its status and optional source. No request is made
 * without a key, and errors from the call or from JSON parsing propagate to the caller.
 */
package app.playlist;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Posts mac and device key to /config. Returns a ServerConfig, or null when the key is blank or
 * isSuccessful() is false.
 */
public final class FetchConfig extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DeviceApi api;

    public FetchConfig(DeviceApi deviceApi, Continuation continuation) {
        super(2, continuation);
        this.api = deviceApi;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        CoroutineScope scope = (CoroutineScope) receiver;
        return ((FetchConfig) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FetchConfig(this.api, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Throws if the coroutine was resumed with a failure; on the first run the argument is
            // Unit.
            ResultKt.throwOnFailure(obj);
            DeviceApi deviceApi = this.api;
            String deviceKey = ImageUrlUtils.deviceKey(deviceApi.context);
            // Blank covers an empty or whitespace-only key, and the method then ends before any
            // network use.
            if (StringsKt.isBlank(deviceKey)) {
                return null;
            }
            String json = new JSONObject().put("mac", ImageUrlUtils.deviceId(deviceApi.context)).put("device_key", deviceKey).toString();
            Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            RequestBody requestBody = RequestBody.create(json, deviceApi.jsonType);
            Request.Builder builder = new Request.Builder();
            builder.url(deviceApi.baseUrl + "/config");
            builder.method("POST", requestBody);
            Request request = builder.build();
            Response response = deviceApi.client.newCall(request).execute();
            ServerConfig serverConfig = null;
            // After a normal pass the response is closed below. On any error it goes to closeFinally
            // with the throwable, and the error is then rethrown.
            try {
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    Intrinsics.checkNotNull(responseBody);
                    JSONObject jSONObject = new JSONObject(responseBody.string());
                    // optString gives "" when status is missing, so ServerConfig.status is never
                    // null from here.
                    String optString = jSONObject.optString("status");
                    Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                    // Example: {"status":"ok","source":"  "} yields ServerConfig("ok", null),
                    // because source drops a blank value.
                    serverConfig = new ServerConfig(optString, source(jSONObject));
                }
            } catch (Throwable e) {
                CloseableKt.closeFinally(response, e);
                throw e;
            }
            response.close();
            return serverConfig;
        } catch (Throwable th) {
            // Errors from execute, the body read or JSON parsing reach the coroutine's caller
            // unchanged.
            throw sneakyThrow(th);
        }
    }

    // The reply's "source", or null when it is absent, JSON null or blank.
    private static String source(JSONObject reply) {
        // isNull is true both for a missing key and for JSON null, so optString is only called on
        // a present value.
        String source = reply.isNull("source") ? null : reply.optString("source");
        return source == null || StringsKt.isBlank(source) ? null : source;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
