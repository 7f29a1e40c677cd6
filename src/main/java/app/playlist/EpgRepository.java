/*
 * Holds process-wide EPG state in static fields that are set once in the static initializer: a
 * base URL, one OkHttp client, two concurrent per-channel maps, two coroutine mutexes and a
 * ten-minute cache lifetime. fetchAll moves to the IO dispatcher and runs a ChannelInfoFetcher for
 * the given channel ids inside the caller's coroutine.
 */
package app.playlist;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import config.Config;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public abstract class EpgRepository {

    /**
     * Ten minutes expressed in nanoseconds: 10 × 60 × 10^9 = 600,000,000,000.
     */
    public static final long CACHE_TTL_NANOS;
    public static final HttpUrl epgBaseUrl;

    public static final Mutex fetchMutex;
    public static final ConcurrentHashMap<String, ProgrammeGridEntry> programmeCache;
    public static final OkHttpClient httpClient;
    public static final ConcurrentHashMap<String, NowNext> nowNextByChannel;
    public static final Mutex gridMutex;

    public static Object fetchAll(List<String> channelIds, Continuation continuation) {
        Object result = BuildersKt.withContext(Dispatchers.getIO(), new ChannelInfoFetcher(channelIds), continuation);
        // When the work suspends, withContext returns the COROUTINE_SUSPENDED marker, which must
        // be passed back unchanged so the caller suspends; a finished call reports Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    static {
        // HttpUrl.get throws on a string that is not a valid http or https URL, which would fail
        // class initialization and leave every static member unusable.
        epgBaseUrl = HttpUrl.get(Config.serviceUrl("https://guide.example/api/public/epg/"));
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // All three limits are eight seconds; callTimeout caps the whole exchange, including
        // connecting and reading.
        clientBuilder.connectTimeout(8L, timeUnit);
        clientBuilder.readTimeout(8L, timeUnit);
        clientBuilder.callTimeout(8L, timeUnit);
        // With both redirect flags off, a 3xx response is returned as it is instead of being
        // followed.
        clientBuilder.followRedirects(false);
        clientBuilder.followSslRedirects(false);
        httpClient = clientBuilder.build();
        nowNextByChannel = new ConcurrentHashMap<>();
        programmeCache = new ConcurrentHashMap<>();
        // Passing false means each mutex starts unlocked.
        fetchMutex = MutexKt.Mutex(false);
        gridMutex = MutexKt.Mutex(false);
        CACHE_TTL_NANOS = TimeUnit.MINUTES.toNanos(10L);
    }
}
