/*
 * Fetches playlists over HTTP, either through a code service answering with JSON or straight from
 * a playlist URL, and writes playlists back as M3U text. One OkHttpClient and the Context, used
 * for localized error messages, are shared by both fetch paths, and cacheFile is read and written
 * by PlaylistFetcher. buildM3u writes the tags that M3uParser reads, so a cached playlist parses
 * back with its channels, numbers, groups, logos and HTTP options; channel ids, the EPG URL and
 * the playlist name are not written.
 */
package app.playlist;

import android.content.Context;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.Playlist;
import com.obredex.tvstudio.R;

import config.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlaylistRepository {
    public final File cacheFile;
    public final Context context;
    public final OkHttpClient httpClient;

    public PlaylistRepository(Context context) {
        this.context = context;
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Timeouts in seconds
        httpClientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        this.httpClient = httpClientBuilder.build();
        // Lives in the app's files directory. PlaylistFetcher writes the input on the first line
        // and the M3U text after it.
        this.cacheFile = new File(context.getFilesDir(), "playlist_cache.txt");
    }

    /**
     * Sends a blocking GET with code and format=json query parameters; execute() holds the calling
     * thread until the response or a timeout.
     */
    public static final Playlist fetchPlaylistByCode(PlaylistRepository repository, String code) throws JSONException, IOException {
        HttpUrl baseUrl = HttpUrl.parse(Config.serviceUrl("https://playlist.example/api/public/playlist"));
        // Fails with an exception if the service URL does not parse.
        Intrinsics.checkNotNull(baseUrl);
        HttpUrl.Builder queryBuilder = baseUrl.newBuilder();
        queryBuilder.addQueryParameter("code", code);
        queryBuilder.addQueryParameter("format", "json");
        HttpUrl url = queryBuilder.build();
        Response response = repository.httpClient.newCall(new Request.Builder().url(url).build()).execute();
        int status = response.code();
        Playlist playlist;
        try {
            // A 404 gets the localized not-found text; any other non-2xx status becomes "HTTP "
            // plus the code.
            if (status == 404) {
                throw new IllegalStateException(repository.context.getString(R.string.playlist_code_not_found));
            }
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + status);
            }
            ResponseBody responseBody = response.body();
            Intrinsics.checkNotNull(responseBody);
            playlist = parseJson(responseBody.string());
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(response, e);
            }
        }
        response.close();
        return playlist;
    }

    /**
     * Uses the raw input as the URL; the caller has already trimmed it.
     */
    public static final Playlist fetchPlaylistByUrl(PlaylistRepository repository, String input) throws IOException {
        HttpUrl requestUrl = HttpUrl.parse(input);
        Context context = repository.context;
        // HttpUrl.parse returns null for text that is not an http or https URL.
        if (requestUrl == null) {
            throw new IllegalArgumentException(context.getString(R.string.playlist_not_a_playlist));
        }
        Response response = repository.httpClient.newCall(new Request.Builder().url(requestUrl).build()).execute();
        Playlist playlist;
        try {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            ResponseBody responseBody = response.body();
            Intrinsics.checkNotNull(responseBody);
            String body = responseBody.string();
            // The playlist is named after the last non-blank path segment
            List segments = requestUrl.pathSegments();
            ListIterator listIterator = segments.listIterator(segments.size());
            String lastSegment;
            while (true) {
                if (!listIterator.hasPrevious()) {
                    lastSegment = null;
                    break;
                }
                Object previous = listIterator.previous();
                if (!StringsKt.isBlank((String) previous)) {
                    lastSegment = (String) previous;
                    break;
                }
            }
            String baseName = lastSegment != null ? StringsKt.substringBefore(lastSegment, '.', lastSegment) : null;
            // A segment like .m3u leaves nothing before the dot and falls back to the host.
            if (baseName == null || StringsKt.isBlank(baseName)) {
                baseName = null;
            }
            // When no usable segment remains, the name comes from requestUrl.host().
            String name = baseName == null ? requestUrl.host() : baseName;
            // The tag check is case-sensitive and runs on the whole body.
            if (StringsKt.contains(body, "#EXT-X-STREAM-INF", false) || StringsKt.contains(body, "#EXT-X-TARGETDURATION", false)) {
                // An HLS stream becomes a playlist with a single channel
                playlist = new Playlist(name, "", CollectionsKt.listOf(new Channel(name, StringsKt.trim(input).toString(), "", "", "", 1, "", "", "")), "");
            } else {
                playlist = M3uParser.parsePlaylist(body, name);
                if (playlist.getChannels().isEmpty()) {
                    // An M3U body with no URL lines counts as an error.
                    throw new IllegalStateException(context.getString(R.string.playlist_no_channels));
                }
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(response, e);
            }
        }
        response.close();
        return playlist;
    }

    /**
     * Builds channels from the channels array, with an empty list if it is missing; each element
     * must be an object or getJSONObject throws.
     */
    public static Playlist parseJson(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        JSONArray channelsArray = root.optJSONArray("channels");
        ArrayList channels = new ArrayList();
        if (channelsArray != null) {
            int length = channelsArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = channelsArray.getJSONObject(i);
                String name = getStringOrEmpty(item, "name");
                String url = getStringOrEmpty(item, "url");
                String logo = getStringOrEmpty(item, "logo");
                String group = getStringOrEmpty(item, "group");
                String tvgId = getStringOrEmpty(item, "tvgId");
                String chno = getStringOrEmpty(item, "chno");
                Integer parsedNumber = StringsKt.toIntOrNull(chno);
                // Without a numeric chno the number is the 1-based array position, counted before
                // blank-URL entries are dropped, so numbers can have gaps.
                int number = parsedNumber != null ? parsedNumber.intValue() : i + 1;
                String userAgent = getStringOrEmpty(item, "userAgent");
                String referer = getStringOrEmpty(item, "referer");
                String id = getStringOrEmpty(item, "id");
                channels.add(new Channel(name, url, logo, group, tvgId, number, userAgent, referer, id));
            }
        }
        String playlistName = root.optString("name", "Playlist");
        // isNull covers both a missing key and JSON null, so either gives an empty EPG.
        String epg = root.isNull("epg") ? "" : root.optString("epg");
        Intrinsics.checkNotNull(epg);
        // Entries with a blank URL are dropped here, after numbering.
        ArrayList withUrl = new ArrayList();
        for (Object channel : channels) {
            if (!StringsKt.isBlank(((Channel) channel).getUrl())) {
                withUrl.add(channel);
            }
        }
        JSONObject offlineFallback = root.optJSONObject("offline_fallback");
        // The offline image is set only when offline_fallback exists and its image_url is not
        // null.
        return new Playlist(playlistName, epg, withUrl, (offlineFallback == null || offlineFallback.isNull("image_url")) ? "" : ImageUrlUtils.resolveUrl(offlineFallback.optString("image_url")));
    }

    public static final String getStringOrEmpty(JSONObject object, String key) {
        // A missing or null key gives an empty string; other values come back as text, so a
        // numeric chno of 5 reads as "5".
        return object.isNull(key) ? "" : object.optString(key);
    }

    public static final String buildM3u(PlaylistRepository repository, Playlist playlist) {
        // The offline image goes on the header as x-offline-image, which M3uParser reads back.
        StringBuilder sb = new StringBuilder("#EXTM3U");
        if (!StringsKt.isBlank(playlist.getOfflineImage())) {
            sb.append(" x-offline-image=\"" + playlist.getOfflineImage() + "\"");
        }
        sb.append('\n');
        for (Channel channel : playlist.getChannels()) {
            // Every channel is written with duration -1 and its four attributes in fixed order.
            StringBuilder infoLine = new StringBuilder("#EXTINF:-1 tvg-id=\"");
            infoLine.append(channel.getTvgId());
            infoLine.append("\" tvg-logo=\"");
            infoLine.append(channel.getLogo());
            infoLine.append("\" tvg-chno=\"");
            // Writing the number keeps it on re-parse instead of falling back to position.
            infoLine.append(channel.getNumber());
            infoLine.append("\" group-title=\"");
            infoLine.append(channel.getGroup());
            infoLine.append("\",");
            // The name follows the first unquoted comma, so commas inside the name survive
            // parsing.
            infoLine.append(channel.getName());
            infoLine.append('\n');
            sb.append(infoLine.toString());
            // Options follow the #EXTINF line, because the parser clears options when it meets
            // #EXTINF.
            if (!StringsKt.isBlank(channel.getUserAgent())) {
                sb.append("#EXTVLCOPT:http-user-agent=" + channel.getUserAgent() + "\n");
            }
            if (!StringsKt.isBlank(channel.getReferer())) {
                sb.append("#EXTVLCOPT:http-referrer=" + channel.getReferer() + "\n");
            }
            // The URL line closes the entry and makes the parser emit the channel.
            sb.append(channel.getUrl());
            sb.append('\n');
        }
        return sb.toString();
    }
}
