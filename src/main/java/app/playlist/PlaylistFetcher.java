/*
 * Loads a playlist from a code or URL as a coroutine body and can mirror the result into the
 * repository's cache file. When saving is on, a successful fetch overwrites the cache; a failed
 * fetch falls back to the cache if its first line equals the trimmed input. If that fallback
 * yields nothing, the original fetch error is rethrown.
 */
package app.playlist;

import com.obredex.tvstudio.Playlist;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class PlaylistFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String input;
    public final PlaylistRepository repository;
    public final boolean saveToCache;

    public PlaylistFetcher(String input, PlaylistRepository repository, boolean saveToCache, Continuation continuation) {
        super(2, continuation);
        this.input = input;
        this.repository = repository;
        this.saveToCache = saveToCache;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlaylistFetcher) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The object passed in is dropped; only the captured arguments carry over.
        return new PlaylistFetcher(this.input, this.repository, this.saveToCache, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The trimmed text is used for matching and as the cache key, without upper-casing.
        String source = StringsKt.trim(this.input).toString();
        Exception error;
        try {
            // Six letters or digits are a playlist code, anything else is a URL
            Playlist playlist = Pattern.compile("^[A-Za-z0-9]{6}$").matcher(source).matches() ? PlaylistRepository.fetchPlaylistByCode(this.repository, source.toUpperCase(Locale.ROOT)) : PlaylistRepository.fetchPlaylistByUrl(this.repository, source);
            // Without caching the fetched playlist is returned at once and the file is left alone.
            if (!this.saveToCache) {
                return playlist;
            }
            // The cache holds the input on its first line, followed by the playlist
            File file = this.repository.cacheFile;
            String text = source + "\n" + PlaylistRepository.buildM3u(this.repository, playlist);
            Charset charset = Charsets.UTF_8;
            // writeText replaces the whole file, so only the latest successful input is kept.
            FilesKt.writeText(file, text, charset);
            return playlist;
        } catch (Exception e) {
            error = e;
        }
        Object objO = null;
        if (this.saveToCache) {
            File file2 = this.repository.cacheFile;
            try {
                if (file2.exists()) {
                    String content = FilesKt.readText(file2, Charsets.UTF_8);
                    // Input ab12cd only matches a cache line of ab12cd, even though the code sent
                    // to the service was AB12CD.
                    if (StringsKt.substringBefore(content, '\n', content).equals(source)) {
                        objO = M3uParser.parsePlaylist(StringsKt.substringAfter(content, '\n', content), "Playlist");
                        // A cached playlist with no channels counts as a miss.
                        if (((Playlist) objO).getChannels().isEmpty()) {
                            objO = null;
                        }
                    }
                }
            } catch (Throwable e) {
                // Read or parse failures are wrapped here and turned into null below.
                objO = ResultKt.createFailure(e);
            }
            if (objO instanceof Result.Failure) {
                objO = null;
            }
        }
        if (objO == null) {
            // The cache problem, if any, is discarded; the caller sees the fetch error.
            throw PlaylistFetcher.<RuntimeException>sneakyThrow(error);
        }
        return objO;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
