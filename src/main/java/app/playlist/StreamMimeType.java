/*
 * Guesses a stream's MIME type from three clues: the first characters of its body, its declared
 * Content-Type and the extension of its URL path. It returns the HLS, DASH, MPEG-TS or MP4 type,
 * or null when no clue matches. A body signature wins over the declared type, and the declared
 * type wins over the path. A URL that cannot be parsed is treated as having an empty path.
 */
package app.playlist;

import java.net.URI;
import java.util.Locale;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public final class StreamMimeType {
    public static final StreamMimeType INSTANCE = new StreamMimeType();
    public static boolean cached;

    public static String resolveMimeType(String url, String contentType, String prefix) {
        CharSequence trimmedPrefix = "";
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(contentType, "contentType");
        Intrinsics.checkNotNullParameter(prefix, "prefix");
        Object pathResult;
        try {
            // A URI syntax error is caught and recorded as a failure, and the path then falls back
            // to "".
            String path = new URI(url).getPath();
            if (path == null) {
                path = "";
            }
            Locale pathLocale = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(pathLocale, "ROOT");
            String lowerPath = path.toLowerCase(pathLocale);
            Intrinsics.checkNotNullExpressionValue(lowerPath, "toLowerCase(...)");
            pathResult = lowerPath;
        } catch (Throwable error) {
            pathResult = ResultKt.createFailure(error);
        }
        String lowerPath = (String) (pathResult instanceof Result.Failure ? "" : pathResult);
        // Only a single leading byte-order mark is removed before whitespace is skipped.
        String strippedPrefix = StringsKt.removePrefix(prefix, "\ufeff");
        // Only leading whitespace is skipped; the rest of the prefix is kept as is.
        int length = strippedPrefix.length();
        for (int i = 0; i < length; i++) {
            if (!CharsKt.isWhitespace(strippedPrefix.charAt(i))) {
                trimmedPrefix = strippedPrefix.subSequence(i, strippedPrefix.length());
                break;
            }
        }
        // When the prefix is empty or all whitespace, head stays "" and no body signature can
        // match.
        String head = trimmedPrefix.toString();
        // Parameters after ';' are dropped: "Video/MP4; codecs=x" becomes "video/mp4", and a type
        // without ';' is kept whole.
        String baseType = StringsKt.trim(StringsKt.substringBefore(contentType, ';', contentType)).toString();
        Locale typeLocale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(typeLocale, "ROOT");
        String mimeType = baseType.toLowerCase(typeLocale);
        Intrinsics.checkNotNullExpressionValue(mimeType, "toLowerCase(...)");
        String hlsType = "application/x-mpegURL";
        // The body prefix is checked for HLS and DASH signatures before the declared type and the path.
        if (!StringsKt.startsWith(head, "#EXTM3U", false) || (!StringsKt.contains(head, "#EXT-X-TARGETDURATION", false) && !StringsKt.contains(head, "#EXT-X-STREAM-INF", false))) {
            // DASH needs "<MPD" somewhere in head, and head must start with "<?xml" or "<MPD".
            if (!StringsKt.contains(head, "<MPD", false) || (!StringsKt.startsWith(head, "<?xml", false) && !StringsKt.startsWith(head, "<MPD", false))) {
                // A declared type in this set skips the inner checks and falls through to the HLS
                // return at the end.
                if (!SetsKt.setOf(new String[]{"application/vnd.apple.mpegurl", "application/x-mpegurl", "audio/mpegurl", "audio/x-mpegurl"}).contains(mimeType)) {
                    if (!mimeType.equals("application/dash+xml")) {
                        // MPEG-TS and MP4 are checked before the .m3u8 and .mpd extensions, and a
                        // declared MP4 type before the ".ts" path. Paths are already lowercased, so
                        // ".TS" also matches.
                        if (mimeType.equals("video/mp2t") || (!mimeType.equals("video/mp4") && StringsKt.endsWith(lowerPath, ".ts", false))) {
                            return "video/mp2t";
                        } else if (mimeType.equals("video/mp4") || StringsKt.endsWith(lowerPath, ".mp4", false) || StringsKt.endsWith(lowerPath, ".m4v", false)) {
                            return "video/mp4";
                        } else if (StringsKt.endsWith(lowerPath, ".m3u8", false)) {
                            return hlsType;
                        } else {
                            if (!StringsKt.endsWith(lowerPath, ".mpd", false)) {
                                // For example, "text/plain" with path "/stream" matches nothing
                                // and yields null.
                                return null;
                            }
                        }
                    }
                    // Reached for a declared application/dash+xml or a path ending in ".mpd".
                    return "application/dash+xml";
                }
            } else {
                return "application/dash+xml";
            }
        }
        return hlsType;
    }
}
