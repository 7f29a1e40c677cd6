/*
 * Turns M3U playlist text into a Playlist by walking its lines once, keeping header values and
 * collecting directive data in pending variables until a plain URL line turns them into a Channel.
 * parseAttributes is shared by the header and #EXTINF branches to pull key="value" pairs. A
 * #EXTINF line must come before the #EXTVLCOPT lines meant for the same channel, because it clears
 * any options gathered earlier. Each URL line consumes and then resets the pending state, so
 * nothing carries over to the next channel.
 */
package app.playlist;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.Playlist;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class M3uParser {
    /**
     * Keys may hold letters, digits, underscore, colon and hyphen; values are everything between
     * two double quotes, e.g. tvg-id="a1" group-title="News" gives tvg-id to a1 and group-title to
     * News.
     */
    public static final Regex attributePattern = new Regex("([A-Za-z0-9_:\\-]+)=\"([^\"]*)\"");

    // Collects every key="value" pair of the line
    public static LinkedHashMap parseAttributes(String line) {
        // Insertion order follows the line; a repeated key keeps its first position but takes the
        // last value.
        LinkedHashMap out = new LinkedHashMap();
        Iterator it = attributePattern.findAll(line, 0).iterator();
        while (it.hasNext()) {
            MatchResult match = (MatchResult) it.next();
            out.put(match.getGroupValues().get(1), match.getGroupValues().get(2));
        }
        return out;
    }

    public static Playlist parsePlaylist(String content, String fallbackName) {
        Map attributes;
        ArrayList<Channel> channels = new ArrayList<>();
        String epgUrl = "";
        String pendingName = "";
        String pendingGroup = "";
        Map pendingAttributes = null;
        String pendingUserAgent = "";
        String pendingReferer = "";
        String offlineImg = "";

        // A leading byte order mark is stripped before splitting, so the first line can still
        // match #EXTM3U; each line then passes through the StringTransform map and filter steps.
        Iterator lines = SequencesKt.filter(SequencesKt.map(StringsKt.lineSequence(StringsKt.removePrefix(content, "\ufeff")), new StringTransform(3)), new StringTransform(4)).iterator();
        while (lines.hasNext()) {
            String line = (String) lines.next();
            // Matching is case-insensitive; url-tvg wins over x-tvg-url, and a later header line
            // replaces an earlier EPG value.
            if (StringsKt.startsWith(line, "#EXTM3U", true)) {
                LinkedHashMap attrs = parseAttributes(line);
                String urlTvg = (String) attrs.get("url-tvg");
                String tvgUrl = urlTvg == null ? (String) attrs.get("x-tvg-url") : urlTvg;
                if (tvgUrl != null) {
                    epgUrl = tvgUrl;
                }
                String img = ImageUrlUtils.resolveUrl((String) attrs.get("x-offline-image"));
                if (!StringsKt.isBlank(img)) {
                    offlineImg = img;
                }
            } else if (StringsKt.startsWith(line, "#EXTINF:", true)) {
                // Skips the eight characters of "#EXTINF:" so data starts at the duration.
                String data = line.substring(8);
                // The first comma outside quotes separates the attributes from the name
                int commaIdx = -1;
                boolean inQuotes = false;
                int i = 0;
                // For -1 tvg-name="A, B",News the comma inside the quotes is skipped while
                // inQuotes is true, so the split comes after the closing quote and the name is
                // News.
                while (true) {
                    if (i >= data.length()) {
                        break;
                    }
                    char c = data.charAt(i);
                    if (c == '\"') {
                        inQuotes = !inQuotes;
                    } else if (c == ',' && !inQuotes) {
                        commaIdx = i;
                        break;
                    }
                    i++;
                }
                String attrsPart = (commaIdx < 0 ? data : data.substring(0, commaIdx));
                LinkedHashMap attrs = parseAttributes(attrsPart);
                // Without a comma the name stays empty and is filled in later from tvg-name or the
                // URL.
                pendingName = commaIdx < 0 ? "" : StringsKt.trim(data.substring(commaIdx + 1)).toString();
                String groupTitle = (String) attrs.get("group-title");
                pendingGroup = groupTitle == null ? "" : groupTitle;
                // Options left from earlier #EXTVLCOPT lines are cleared here.
                pendingUserAgent = "";
                pendingReferer = "";
                pendingAttributes = attrs;
            } else if (StringsKt.startsWith(line, "#EXTGRP:", true)) {
                // #EXTGRP only fills the group when group-title gave nothing.
                if (StringsKt.isBlank(pendingGroup)) {
                    pendingGroup = StringsKt.trim(line.substring(8)).toString();
                }
            } else if (StringsKt.startsWith(line, "#EXTVLCOPT:", true)) {
                // Skips the eleven characters of "#EXTVLCOPT:"; the value is everything after the
                // first '=', e.g. http-user-agent=Foo/1.0 gives Foo/1.0.
                String opt = line.substring(11);
                if (StringsKt.startsWith(opt, "http-user-agent=", true)) {
                    pendingUserAgent = StringsKt.substringAfter(opt, '=', opt);
                } else if (StringsKt.startsWith(opt, "http-referrer=", true)) {
                    pendingReferer = StringsKt.substringAfter(opt, '=', opt);
                }
            } else {
                // Other directive and comment lines are ignored.
                if (StringsKt.startsWith(line, "#", false)) {
                } else {
                    // Any other non-comment line is a channel URL
                    if (pendingAttributes == null) attributes = MapsKt.emptyMap();
                    else attributes = pendingAttributes;
                    if (StringsKt.isBlank(pendingName)) {
                        String tvgName = (String) attributes.get("tvg-name");
                        // With no tvg-name, a/b/ch1.ts would be named ch1.ts.
                        pendingName = tvgName == null ? StringsKt.substringAfterLast(line, '/', line) : tvgName;
                    }
                    String logo = (String) attributes.get("tvg-logo");
                    if (logo == null) logo = "";
                    String tvgId = (String) attributes.get("tvg-id");
                    if (tvgId == null) tvgId = "";
                    String channelNumberText = (String) attributes.get("tvg-chno");
                    Integer channelNumber = null;
                    if (channelNumberText != null) channelNumber = StringsKt.toIntOrNull(channelNumberText);
                    // A missing or non-numeric tvg-chno falls back to the 1-based position, so the
                    // third channel gets 3; explicit numbers are used as given and can repeat.
                    channels.add(new Channel(pendingName, line, logo, pendingGroup, tvgId, channelNumber != null ? channelNumber.intValue() : channels.size() + 1, pendingUserAgent, pendingReferer, ""));
                    pendingName = "";
                    pendingGroup = "";
                    pendingAttributes = null;
                    pendingUserAgent = "";
                    pendingReferer = "";
                }
            }
        }
        // The playlist name always comes from fallbackName.
        return new Playlist(fallbackName, epgUrl, channels, offlineImg);
    }
}
