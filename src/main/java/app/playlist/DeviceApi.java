/*
 * Holds what each device request shares: the context, one OkHttpClient with a 15 s connect timeout
 * and a 20 s read timeout, the JSON media type, and a base URL made of Config.apiBaseUrl() plus
 * /device, to which callers append paths such as /register or /library.
 */
package app.playlist;

import android.content.Context;

import config.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public final class DeviceApi {
    public final Context context;
    public final OkHttpClient client;
    public final String baseUrl;
    public final MediaType jsonType;

    public DeviceApi(Context context) {
        this.context = context;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(15L, timeUnit);
        clientBuilder.readTimeout(20L, timeUnit);
        this.client = clientBuilder.build();
        this.baseUrl = Config.apiBaseUrl().concat("/device");
        this.jsonType = MediaType.get("application/json");
    }
}
