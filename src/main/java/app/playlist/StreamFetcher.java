/*
 * Coroutine body that makes one blocking GET for a stream URL and works out its MIME type with
 * StreamMimeType.resolveMimeType. It sets User-Agent and Referer from the Channel, optionally adds
 * headers from ImageUrlUtils.accessManager, and runs the call on a copy of the activity's OkHttp
 * client with an eight-second call timeout. A non-2xx response, any thrown error or an unresolved
 * type all give null.
 */
package app.playlist;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Requests the stream and resolves its MIME type; yields null when that fails. */
public final class StreamFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final PlayerActivity activity;
    public final String         url;
    public final boolean        applyHeaders;
    public final Channel        channel;

    public StreamFetcher(String url, Channel channel, boolean applyHeaders, PlayerActivity activity, Continuation continuation) {
        // An arity of two stands for scope and continuation.
        super(2, continuation);
        this.url = url;
        this.channel = channel;
        this.applyHeaders = applyHeaders;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invocation runs on a fresh copy made by create; invokeSuspend has no suspension
        // point and finishes in one pass.
        return ((StreamFetcher) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        StreamFetcher streamFetcher = new StreamFetcher(this.url, this.channel, this.applyHeaders, this.activity, continuation);
        streamFetcher.scope = scope;
        return streamFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        // Rethrows if the coroutine was resumed with a failure; on the first pass obj is Unit.
        ResultKt.throwOnFailure(obj);
        PlayerActivity playerActivity = this.activity;
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(this.url);
            String userAgent = this.channel.getUserAgent();
            if (StringsKt.isBlank(userAgent)) {
                // A blank or empty user agent falls back to a fixed default.
                userAgent = "MediaClient/1.0 (Android)";
            }
            requestBuilder.header("User-Agent", userAgent);
            if (!StringsKt.isBlank(this.channel.getReferer())) {
                requestBuilder.header("Referer", this.channel.getReferer());
            }
            boolean withHeaders = this.applyHeaders;
            if (withHeaders) {
                AccessManager accessManager = ImageUrlUtils.accessManager;
                if (accessManager != null) {
                    // Request.Builder.header replaces any earlier value with the same name, so
                    // these headers can override the User-Agent and Referer set above.
                    Map<?, ?> headers = accessManager.buildHeaders();
                    for (Map.Entry<?, ?> entry : headers.entrySet()) {
                        requestBuilder.header((String) entry.getKey(), (String) entry.getValue());
                    }
                }
            }
            // newBuilder shares the activity client's connection pool and settings; only the call
            // timeout changes, and only for this request.
            OkHttpClient.Builder clientBuilder = playerActivity.httpClient.newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            Intrinsics.checkNotNullParameter(timeUnit, "unit");
            clientBuilder.callTimeout(8L, timeUnit);
            // execute blocks the current thread for up to the eight-second timeout, so this must
            // run on a background dispatcher.
            Response response = clientBuilder.build().newCall(requestBuilder.build()).execute();
            try {
                if (response.isSuccessful()) {
                    String contentType = response.header("Content-Type");
                    if (contentType == null) {
                        contentType = "";
                    }
                    // When headers are applied, the final URL after redirects is not passed; an
                    // empty string is passed instead.
                    String typeUrl = withHeaders ? "" : response.request().url().toString();
                    // The first attempt uses only the URL and Content-Type with an empty body, so
                    // the body is read only when that is not enough.
                    result = StreamMimeType.resolveMimeType(typeUrl, contentType, "");
                    if (result == null) {
                        // string() reads the whole body into memory before the second attempt.
                        result = StreamMimeType.resolveMimeType(typeUrl, contentType, response.body().string());
                    }
                } else {
                    result = null;
                }
            } catch (Throwable error) {
                // Closes the response while keeping the original error, then rethrows it to the
                // outer handler.
                CloseableKt.closeFinally(response, error);
                throw error;
            }
            response.close();
        } catch (Throwable e) {
            // Any failure, including network errors, timeouts and exceptions from resolveMimeType,
            // becomes a Result failure here.
            result = ResultKt.createFailure(e);
        }
        // Failures collapse to null, so callers cannot tell a network error from an unsuccessful
        // status or an unresolved type.
        return result instanceof Result.Failure ? null : result;
    }
}
