package app.playlist;

import android.support.v4.media.session.CloseableSupport;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import contexts.Continuation;
import continuations.SuspendLambda;
import core.CoroutineFailure;
import core.Unit;
import coroutines.CoroutineScope;
import functions.SuspendFunction;
import helpers.CoroutineUtils;
import helpers.ImageUrlUtils;
import http.HttpClient;
import http.HttpClientBuilder;
import http.Lock;
import http.Response;
import httputil.ByteArrays;
import intrinsics.Intrinsics;
import requests.HttpRequestBuilder;
import text.StringUtils;

/** Requests the stream and resolves its MIME type; yields null when that fails. */
public final class StreamFetcher extends SuspendLambda implements SuspendFunction {
    public Object scope;
    public final PlayerActivity activity;
    public final String         url;
    public final boolean        applyHeaders;
    public final Channel        channel;

    public StreamFetcher(String str, Channel channel, boolean z, PlayerActivity playerActivity, Continuation continuation) {
        // Arity 2: receives the coroutine scope and the continuation.
        super(2, continuation);
        this.url = str;
        this.channel = channel;
        this.applyHeaders = z;
        this.activity = playerActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation runs on a fresh copy, so the scope field is never shared between calls.
        return ((StreamFetcher) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        StreamFetcher streamFetcher = new StreamFetcher(this.url, this.channel, this.applyHeaders, this.activity, continuation);
        streamFetcher.scope = obj;
        return streamFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object objO;
        CoroutineUtils.throwOnFailure(obj);
        String str = this.url;
        PlayerActivity playerActivity = this.activity;
        try {
            HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
            requestBuilder.url(str);
            String userAgent = this.channel.getUserAgent();
            // A blank or missing channel user agent falls back to a fixed default.
            if (StringUtils.isBlank(userAgent)) {
                userAgent = "MediaClient/1.0 (Android)";
            }
            requestBuilder.header("User-Agent", userAgent);
            // Referer is sent only when the channel has a non-blank one.
            if (!StringUtils.isBlank(this.channel.getReferer())) {
                requestBuilder.header("Referer", this.channel.getReferer());
            }
            boolean z = this.applyHeaders;
            // Extra headers come after User-Agent and Referer. Keys and values are cast to String.
            if (z) {
                HeaderSource headerSource = ImageUrlUtils.headerSource;
                if (headerSource != null) {
                    Map<?, ?> headers = headerSource.headers();
                    for (Map.Entry<?, ?> entry : headers.entrySet()) {
                        requestBuilder.header((String) entry.getKey(), (String) entry.getValue());
                    }
                }
            }
            // Derived from the activity's shared client, with only the call timeout set to 8
            // seconds.
            HttpClientBuilder clientBuilder = playerActivity.httpClient.newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            Intrinsics.checkNotNullParameter(timeUnit, "unit");
            clientBuilder.callTimeout = ByteArrays.durationMillis(8L, timeUnit);
            Response responseF = new HttpClient(clientBuilder).newCall(requestBuilder.build()).execute();
            try {
                // Any non-2xx status yields null without reading the body.
                if (responseF.isSuccessful()) {
                    String strA = Response.header(responseF, "Content-Type");
                    if (strA == null) {
                        strA = "";
                    }
                    // With extra headers on, the URL is left out of type resolution. Otherwise the
                    // URL of the request that produced the response is used.
                    String str2 = z ? "" : ((Lock) responseF.request.url).urlString;
                    // The first attempt skips the body. The body is read only when headers and URL
                    // alone give no type, so it is consumed at most once.
                    objO = StreamMimeType.resolveMimeType(str2, strA, "");
                    if (objO == null) {
                        objO = StreamMimeType.resolveMimeType(str2, strA, responseF.body().string());
                    }
                } else {
                    objO = null;
                }
            } catch (Throwable error) {
                // Closes the response with the error attached, then rethrows into the outer catch.
                CloseableSupport.closeFinally(responseF, error);
                throw error;
            }
            responseF.close();
        } catch (Throwable th) {
            objO = CoroutineUtils.createFailure(th);
        }
        // Any exception, HTTP or parsing, ends up as null rather than propagating.
        return objO instanceof CoroutineFailure ? null : objO;
    }
}
