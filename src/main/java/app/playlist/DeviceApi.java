package app.playlist;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public final class DeviceApi {
    public final Context context;
    public final d3.s_2 client;
    public final String baseUrl;
    public final d3.q_2 jsonType;

    public DeviceApi(Context context) {
        this.context = context;
        d3.r_2 clientBuilder = new d3.r_2();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        clientBuilder.a(15L);
        clientBuilder.b(20L);
        this.client = new d3.s_2(clientBuilder);
        // Every endpoint is appended to this base, e.g. baseUrl + "/library/add".
        this.baseUrl = U2.g_2.s0().concat("/device");
        this.jsonType = l3.d_2.B("application/json");
    }
}
