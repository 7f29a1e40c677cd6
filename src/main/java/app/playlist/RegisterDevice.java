/*
 * Makes sure the device has a key, registering with the server when none is stored. invoke makes a
 * fresh instance through create and runs invokeSuspend. invokeSuspend returns the key from
 * ImageUrlUtils.deviceKey when it is not blank; otherwise it POSTs the device id to /register
 * through the shared DeviceApi client. The key from a successful reply is saved to the obredex_tv
 * preferences under device_key, the same place AddToLibrary reads it from. Errors from the call or
 * from parsing propagate to the caller.
 */
package app.playlist;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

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

public final class RegisterDevice extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DeviceApi api;

    public RegisterDevice(DeviceApi deviceApi, Continuation continuation) {
        super(2, continuation);
        this.api = deviceApi;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((RegisterDevice) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RegisterDevice(this.api, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            DeviceApi deviceApi = this.api;
            String deviceKey = ImageUrlUtils.deviceKey(deviceApi.context);
            // A blank stored key is treated as no key, so a whitespace-only value leads to a new
            // registration.
            if (StringsKt.isBlank(deviceKey)) {
                deviceKey = null;
            }
            if (deviceKey != null) {
                return deviceKey;
            }
            JSONObject jSONObject = new JSONObject();
            Context context = deviceApi.context;
            // Only mac is sent, because there is no key yet to include.
            String json = jSONObject.put("mac", ImageUrlUtils.deviceId(context)).toString();
            Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            RequestBody requestBody = RequestBody.create(json, deviceApi.jsonType);
            Request.Builder builder = new Request.Builder();
            builder.url(deviceApi.baseUrl + "/register");
            builder.method("POST", requestBody);
            Request request = builder.build();
            Response response = deviceApi.client.newCall(request).execute();
            String key = null;
            try {
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    Intrinsics.checkNotNull(responseBody);
                    // getString throws when device_key is missing, so nothing is stored and the
                    // error reaches the caller after the response is closed.
                    key = new JSONObject(responseBody.string()).getString("device_key");
                    Intrinsics.checkNotNull(key);
                    SharedPreferences.Editor edit = context.getSharedPreferences("obredex_tv", 0).edit();
                    // The stored copy is upper-cased with Locale.ROOT, but the returned value
                    // keeps the server's case: a reply of "ab12" stores "AB12" and returns "ab12".
                    String upperCase = key.toUpperCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                    edit.putString("device_key", upperCase).apply();
                }
            } catch (Throwable e) {
                CloseableKt.closeFinally(response, e);
                throw e;
            }
            response.close();
            // A null here means the status was not successful, and in that case nothing was
            // written.
            return key;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
