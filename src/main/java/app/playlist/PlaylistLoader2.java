package app.playlist;

import com.obredex.tvstudio.Playlist;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Pattern;

public final class PlaylistLoader2 extends F2.i implements L2.p_2 {
    public final String input;
    public final PlaylistRepository repository;
    public final boolean saveToCache;

    public PlaylistLoader2(String str, PlaylistRepository playlistRepository, boolean z, D2.d_2 continuation) {
        super(2, continuation);
        this.input = str;
        this.repository = playlistRepository;
        this.saveToCache = z;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((PlaylistLoader2) k((D2.d_2) obj2, obj)).l(A2.i.c);
    }

    @Override
    public final D2.d_2 k(D2.d_2 continuation, Object obj) {
        return new PlaylistLoader2(this.input, this.repository, this.saveToCache, continuation);
    }

    @Override
    public final Object l(Object obj) {
        l3.d_2.h0(obj);
        String strV0 = U2.g_2.v0(this.input).toString();
        Exception error;
        try {
            // Six letters or digits are a playlist code, anything else is a URL
            Playlist playlist = Pattern.compile("^[A-Za-z0-9]{6}$").matcher(strV0).matches() ? PlaylistRepository.fetchPlaylistByCode(this.repository, strV0.toUpperCase(Locale.ROOT)) : PlaylistRepository.fetchPlaylistByUrl(this.repository, strV0);
            if (!this.saveToCache) {
                return playlist;
            }
            // The cache holds the input on its first line, followed by the playlist
            File file = this.repository.cacheFile;
            // The first line is compared with the input on the fallback path, so a cache written
            // for another input is never reused.
            String text = strV0 + "\n" + PlaylistRepository.buildM3u(this.repository, playlist);
            Charset charset = U2.a_2.a;
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                J2.a_2.n0(fileOutputStream, text, charset);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    // Closes the stream while the original throwable propagates, so a close error
                    // does not mask it.
                    android.support.v4.media.session.b_2.p(fileOutputStream, th);
                }
            }
            fileOutputStream.close();
            return playlist;
        } catch (Exception e) {
            error = e;
        }
        Object objO = null;
        if (this.saveToCache) {
            File file2 = this.repository.cacheFile;
            try {
                if (file2.exists()) {
                    String content = J2.a_2.l0(file2);
                    if (U2.g_2.q0(content, '\n').equals(strV0)) {
                        // A cached playlist is always named "Playlist", since the cache file does
                        // not store the name. An empty channel list counts as no cache.
                        objO = M3uParser.parsePlaylist(U2.g_2.n0(content, '\n'), "Playlist");
                        if (((Playlist) objO).getChannels().isEmpty()) {
                            objO = null;
                        }
                    }
                }
            } catch (Throwable th2) {
                objO = l3.d_2.o(th2);
            }
            if (objO instanceof A2.f_2) {
                objO = null;
            }
        }
        if (objO == null) {
            // When the cache cannot help, the fetch error is rethrown, not any cache read error.
            throw PlaylistLoader2.<RuntimeException>sneakyThrow(error);
        }
        return objO;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
