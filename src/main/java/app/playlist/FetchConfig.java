package app.playlist;

import org.json.JSONObject;

/**
 * Posts mac and device key to /config. Returns a ServerConfig, or null when no key passes c0 or
 * c() is false.
 */
public final class FetchConfig extends F2.i implements L2.p_2 {
    public final DeviceApi api;

    public FetchConfig(DeviceApi deviceApi, D2.d_2 continuation) {
        super(2, continuation);
        this.api = deviceApi;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        V2.t_2 scope = (V2.t_2) obj;
        return ((FetchConfig) k((D2.d_2) obj2, scope)).l(A2.i.c);
    }

    @Override
    public final D2.d_2 k(D2.d_2 continuation, Object obj) {
        return new FetchConfig(this.api, continuation);
    }

    @Override
    public final Object l(Object obj) {
        try {
            l3.d_2.h0(obj);
            DeviceApi deviceApi = this.api;
            String deviceKey = l3.d_2.y(deviceApi.context);
            // Without a usable device key no request is sent and the result is null.
            if (U2.g_2.c0(deviceKey)) {
                return null;
            }
            String json = new JSONObject().put("mac", l3.d_2.x(deviceApi.context)).put("device_key", deviceKey).toString();
            M2.h_2.d(json, "toString(...)");
            d3.v_2 requestBody = d3.b_2.c(json, deviceApi.jsonType);
            D1.b_2 builder = new D1.b_2();
            builder.h(deviceApi.baseUrl + "/config");
            builder.g("POST", requestBody);
            d3.u_2 request = builder.d();
            d3.x_2 response = deviceApi.client.b(request).f();
            ServerConfig serverConfig = null;
            // After a normal pass the response is closed below. On any error it goes to p with the
            // throwable, and the error is then rethrown.
            try {
                if (response.c()) {
                    E1.p_2 responseBody = response.n;
                    M2.h_2.b(responseBody);
                    JSONObject jSONObject = new JSONObject(responseBody.l());
                    // optString gives "" when "status" is absent, so status is never null, as
                    // hashCode requires.
                    String optString = jSONObject.optString("status");
                    M2.h_2.d(optString, "optString(...)");
                    serverConfig = new ServerConfig(optString, android.support.v4.media.session.b_2.R(jSONObject));
                }
            } catch (Throwable e) {
                android.support.v4.media.session.b_2.p(response, e);
                throw e;
            }
            response.close();
            return serverConfig;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
