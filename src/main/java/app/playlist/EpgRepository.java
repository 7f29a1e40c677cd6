package app.playlist;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import continuations.SuspendLambda;
import core.Unit;
import coroutines.BuildersKt;
import coroutines.Dispatchers;
import coroutinestate.CoroutineSingletons;
import http.HttpClient;
import http.HttpClientBuilder;
import http.Lock;
import http.RequestBuilder;
import httputil.ByteArrays;
import intrinsics.Intrinsics;
import sync.AsyncMutex;

/**
 * Process-wide EPG state: one HTTP client, now/next and programme caches keyed by channel, and two
 * mutexes.
 */
public abstract class EpgRepository {

    public static final long CACHE_TTL_NANOS;
    public static final Lock  epgRequest;

    public static final AsyncMutex fetchMutex;
    public static final ConcurrentHashMap<String, ProgrammeGridEntry> programmeCache;
    public static final HttpClient httpClient;
    public static final ConcurrentHashMap<String, NowNext> nowNextByChannel;
    public static final AsyncMutex gridMutex;

    public static Object fetchAll(List<String> list, SuspendLambda continuation) {
        Object result = BuildersKt.withContext(Dispatchers.io, new ChannelInfoFetcher(list, null), continuation);
        // Passes the suspension marker through so the caller suspends. Otherwise the fetch result
        // is discarded and Unit returned.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    static {
        RequestBuilder urlBuilder = new RequestBuilder();
        urlBuilder.parse(null, "https://guide.example/api/public/epg/");
        epgRequest = urlBuilder.build();
        HttpClientBuilder clientBuilder = new HttpClientBuilder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Connect, read and whole-call limits are all 8 seconds.
        clientBuilder.connectTimeout(8L);
        clientBuilder.readTimeout(8L);
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        clientBuilder.callTimeout = ByteArrays.durationMillis(8L, timeUnit);
        // Redirects are not followed, so a 3xx response is handed back as is.
        clientBuilder.followRedirects = false;
        clientBuilder.followSslRedirects = false;
        httpClient = new HttpClient(clientBuilder);
        nowNextByChannel = new ConcurrentHashMap<>();
        programmeCache = new ConcurrentHashMap<>();
        fetchMutex = new AsyncMutex();
        gridMutex = new AsyncMutex();
        // 10 minutes, which is 600,000,000,000 ns.
        CACHE_TTL_NANOS = TimeUnit.MINUTES.toNanos(10L);
    }
}
