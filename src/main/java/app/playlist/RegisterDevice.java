package app.playlist;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Returns the device key and registers with the server only when none is known yet.
 */
public final class RegisterDevice extends F2.i implements L2.p_2 {
    public final DeviceApi api;

    public RegisterDevice(DeviceApi deviceApi, D2.d_2 continuation) {
        super(2, continuation);
        this.api = deviceApi;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        V2.t_2 scope = (V2.t_2) obj;
        return ((RegisterDevice) k((D2.d_2) obj2, scope)).l(A2.i.c);
    }

    @Override
    public final D2.d_2 k(D2.d_2 continuation, Object obj) {
        return new RegisterDevice(this.api, continuation);
    }

    @Override
    public final Object l(Object obj) {
        try {
            l3.d_2.h0(obj);
            DeviceApi deviceApi = this.api;
            String deviceKey = l3.d_2.y(deviceApi.context);
            if (U2.g_2.c0(deviceKey)) {
                deviceKey = null;
            }
            // An existing key is returned as it is, and nothing is sent.
            if (deviceKey != null) {
                return deviceKey;
            }
            JSONObject jSONObject = new JSONObject();
            Context context = deviceApi.context;
            String json = jSONObject.put("mac", l3.d_2.x(context)).toString();
            M2.h_2.d(json, "toString(...)");
            d3.v_2 requestBody = d3.b_2.c(json, deviceApi.jsonType);
            D1.b_2 builder = new D1.b_2();
            builder.h(deviceApi.baseUrl + "/register");
            builder.g("POST", requestBody);
            d3.u_2 request = builder.d();
            d3.x_2 response = deviceApi.client.b(request).f();
            String key = null;
            try {
                if (response.c()) {
                    E1.p_2 responseBody = response.n;
                    M2.h_2.b(responseBody);
                    // getString throws if "device_key" is missing, so a malformed success reply
                    // fails the call instead of returning null.
                    key = new JSONObject(responseBody.l()).getString("device_key");
                    M2.h_2.b(key);
                    SharedPreferences.Editor edit = context.getSharedPreferences("obredex_tv", 0).edit();
                    // Locale.ROOT keeps the casing independent of the device language. The saved
                    // key is upper-cased but the returned one keeps the server's case: "ab12" is
                    // returned and "AB12" is saved.
                    String upperCase = key.toUpperCase(Locale.ROOT);
                    M2.h_2.d(upperCase, "toUpperCase(...)");
                    // apply writes asynchronously, so the key is returned before the write is sure
                    // to be on disk.
                    edit.putString("device_key", upperCase).apply();
                }
            } catch (Throwable e) {
                android.support.v4.media.session.b_2.p(response, e);
                throw e;
            }
            response.close();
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
