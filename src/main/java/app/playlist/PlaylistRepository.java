package app.playlist;

import android.content.Context;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.Playlist;
import com.obredex.tvstudio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlaylistRepository {
    public final File cacheFile;
    public final Context context;
    public final d3.s_2 httpClient;

    public PlaylistRepository(Context context) {
        this.context = context;
        d3.r_2 httpClientBuilder = new d3.r_2();
        // Timeouts in seconds
        httpClientBuilder.a(15L);
        httpClientBuilder.b(30L);
        this.httpClient = new d3.s_2(httpClientBuilder);
        // Lives in the app's files directory. PlaylistLoader2 writes the input on the first line
        // and the M3U text after it.
        this.cacheFile = new File(context.getFilesDir(), "playlist_cache.txt");
    }

    public static final Playlist fetchPlaylistByCode(PlaylistRepository playlistRepository, String str) throws JSONException {
        d3.o_2 baseUrl = null;
        try {
            d3.n_2 urlBuilder = new d3.n_2();
            urlBuilder.e(null, "https://playlist.example/api/public/playlist");
            baseUrl = urlBuilder.c();
        } catch (IllegalArgumentException unused) {
        }
        M2.h_2.b(baseUrl);
        d3.n_2 queryBuilder = baseUrl.f();
        queryBuilder.b("code", str);
        // Asks for JSON so the body can go straight to parseJson.
        queryBuilder.b("format", "json");
        d3.o_2 url = queryBuilder.c();
        Map map = new LinkedHashMap();
        ArrayList arrayList = new ArrayList(20);
        d3.m_2 headers = new d3.m_2((String[]) arrayList.toArray(new String[0]));
        Map tags = !map.isEmpty() ? Collections.unmodifiableMap(new LinkedHashMap(map)) : B2.s_2.h;
        d3.x_2 response = playlistRepository.httpClient.b(new d3.u_2(url, "GET", headers, null, tags)).f();
        int i = response.k;
        Playlist playlist;
        try {
            // Checked before the generic status test, so a missing code gets its own message
            // instead of "HTTP 404".
            if (i == 404) {
                throw new IllegalStateException(playlistRepository.context.getString(R.string.playlist_code_not_found));
            }
            if (!response.c()) {
                throw new IllegalStateException("HTTP " + i);
            }
            E1.p_2 responseBody = response.n;
            M2.h_2.b(responseBody);
            playlist = parseJson(responseBody.l());
        } catch (Throwable th2) {
            try {
                throw th2;
            } finally {
                // Closes the response while the original throwable propagates. The success path
                // closes it after the try.
                android.support.v4.media.session.b_2.p(response, th2);
            }
        }
        response.close();
        return playlist;
    }

    public static final Playlist fetchPlaylistByUrl(PlaylistRepository playlistRepository, String str) {
        d3.o_2 requestUrl = null;
        try {
            d3.n_2 urlBuilder = new d3.n_2();
            urlBuilder.e(null, str);
            requestUrl = urlBuilder.c();
        } catch (IllegalArgumentException unused) {
        }
        Context context = playlistRepository.context;
        // Input that does not parse as a URL fails here, before any request is sent.
        if (requestUrl == null) {
            throw new IllegalArgumentException(context.getString(R.string.playlist_not_a_playlist));
        }
        Map map = new LinkedHashMap();
        ArrayList arrayList = new ArrayList(20);
        d3.m_2 headers = new d3.m_2((String[]) arrayList.toArray(new String[0]));
        Map tags = !map.isEmpty() ? Collections.unmodifiableMap(new LinkedHashMap(map)) : B2.s_2.h;
        d3.x_2 response = playlistRepository.httpClient.b(new d3.u_2(requestUrl, "GET", headers, null, tags)).f();
        Playlist playlist;
        try {
            if (!response.c()) {
                throw new IllegalStateException("HTTP " + response.k);
            }
            E1.p_2 responseBody = response.n;
            M2.h_2.b(responseBody);
            String body = responseBody.l();
            // The playlist is named after the last non-blank path segment
            ArrayList segments = requestUrl.f;
            ListIterator listIterator = segments.listIterator(segments.size());
            String lastSegment;
            while (true) {
                if (!listIterator.hasPrevious()) {
                    lastSegment = null;
                    break;
                }
                Object previous = listIterator.previous();
                if (!U2.g_2.c0((String) previous)) {
                    lastSegment = (String) previous;
                    break;
                }
            }
            String str3 = lastSegment != null ? U2.g_2.q0(lastSegment, '.') : null;
            if (str3 == null || U2.g_2.c0(str3)) {
                str3 = null;
            }
            // When no usable segment remains, the name comes from requestUrl.d.
            String name = str3 == null ? requestUrl.d : str3;
            // A body with these HLS tags is a stream, not a channel list. It becomes one channel
            // numbered 1 whose URL is the original input.
            if (U2.g_2.T(body, "#EXT-X-STREAM-INF", false) || U2.g_2.T(body, "#EXT-X-TARGETDURATION", false)) {
                // An HLS stream becomes a playlist with a single channel
                playlist = new Playlist(name, "", l3.d_2.O(new Channel(name, U2.g_2.v0(str).toString(), null, null, null, 1, null, null, null, 476, null)), null, 8, null);
            } else {
                playlist = M3uParser.parsePlaylist(body, name);
                // An M3U without channels is an error here, while a JSON playlist with none is
                // accepted.
                if (playlist.getChannels().isEmpty()) {
                    throw new IllegalStateException(context.getString(R.string.playlist_no_channels));
                }
            }
        } catch (Throwable th3) {
            try {
                throw th3;
            } finally {
                android.support.v4.media.session.b_2.p(response, th3);
            }
        }
        response.close();
        return playlist;
    }

    /**
     * A missing "channels" array gives an empty list, and missing or null fields read as "".
     */
    public static Playlist parseJson(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        JSONArray channelsArray = root.optJSONArray("channels");
        ArrayList channels = new ArrayList();
        if (channelsArray != null) {
            int length = channelsArray.length();
            for (int i2 = 0; i2 < length; i2++) {
                JSONObject item = channelsArray.getJSONObject(i2);
                String name = getStringOrEmpty(item, "name");
                String url = getStringOrEmpty(item, "url");
                String logo = getStringOrEmpty(item, "logo");
                String group = getStringOrEmpty(item, "group");
                String tvgId = getStringOrEmpty(item, "tvgId");
                String chno = getStringOrEmpty(item, "chno");
                Integer numL = U2.n_2.L(chno);
                // Falls back to the array index plus one, counted before empty-URL channels are
                // dropped. The channel at index 2 is numbered 3 even if index 1 is later removed.
                int number = numL != null ? numL.intValue() : i2 + 1;
                String userAgent = getStringOrEmpty(item, "userAgent");
                String referer = getStringOrEmpty(item, "referer");
                String id = getStringOrEmpty(item, "id");
                channels.add(new Channel(name, url, logo, group, tvgId, number, userAgent, referer, id));
            }
        }
        String playlistName = root.optString("name", "Playlist");
        String epg = root.isNull("epg") ? "" : root.optString("epg");
        M2.h_2.b(epg);
        ArrayList withUrl = new ArrayList();
        // Channels without a URL are dropped only after numbering, so the numbers can have gaps.
        for (Object obj : channels) {
            if (!U2.g_2.c0(((Channel) obj).getUrl())) {
                withUrl.add(obj);
            }
        }
        JSONObject offlineFallback = root.optJSONObject("offline_fallback");
        return new Playlist(playlistName, epg, withUrl, (offlineFallback == null || offlineFallback.isNull("image_url")) ? "" : l3.l_2.u(offlineFallback.optString("image_url")));
    }

    public static final String getStringOrEmpty(JSONObject jSONObject, String str) {
        // isNull covers both an absent key and JSON null. Without it, optString would return the
        // text "null" for a JSON null.
        return jSONObject.isNull(str) ? "" : jSONObject.optString(str);
    }

    /**
     * Writes text that M3uParser.parsePlaylist can read back. The playlist name and EPG URL are
     * not written, so a reload from the cache loses them.
     */
    public static final String buildM3u(PlaylistRepository playlistRepository, Playlist playlist) {
        StringBuilder sb = new StringBuilder("#EXTM3U");
        if (!U2.g_2.c0(playlist.getOfflineImage())) {
            sb.append(" x-offline-image=\"" + playlist.getOfflineImage() + "\"");
        }
        sb.append('\n');
        for (Channel channel : playlist.getChannels()) {
            StringBuilder sb2 = new StringBuilder("#EXTINF:-1 tvg-id=\"");
            sb2.append(channel.getTvgId());
            sb2.append("\" tvg-logo=\"");
            sb2.append(channel.getLogo());
            sb2.append("\" tvg-chno=\"");
            // Stored as tvg-chno so the number survives a reload instead of being renumbered by
            // position.
            sb2.append(channel.getNumber());
            sb2.append("\" group-title=\"");
            sb2.append(channel.getGroup());
            // The comma right after the closing quote is where the parser splits attributes from
            // the name.
            sb2.append("\",");
            sb2.append(channel.getName());
            sb2.append('\n');
            sb.append(sb2.toString());
            // Option lines must precede the URL, because the parser clears pending headers once it
            // reads the URL line.
            if (!U2.g_2.c0(channel.getUserAgent())) {
                sb.append("#EXTVLCOPT:http-user-agent=" + channel.getUserAgent() + "\n");
            }
            if (!U2.g_2.c0(channel.getReferer())) {
                sb.append("#EXTVLCOPT:http-referrer=" + channel.getReferer() + "\n");
            }
            sb.append(channel.getUrl());
            sb.append('\n');
        }
        return sb.toString();
    }
}
