/*
 * Parses programme guide JSON into Programme and NowNext values and maps playlist channels onto a
 * fixed set of known guide channel ids. parseGrid and parseNowNext accept several response shapes.
 * Both send each programme object through parseProgramme, which drops entries that lack a title or
 * strict UTC start and end times. resolveChannelId checks against the id set and alias map built
 * in the static block, matching display names by the key from normalizeChannelName. formatTime and
 * isAiring are small helpers for showing and testing times.
 */
package app.playlist;

import java.text.Normalizer;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class EpgParser {

    /**
     * The interval is half-open: a programme running from 10:00 to 11:00 counts as airing at 10:00
     * but not at 11:00.
     */
    public static boolean isAiring(Programme programme, long time) {
        Intrinsics.checkNotNullParameter(programme, "programme");
        return time >= programme.startUtc && time < programme.endUtc;
    }

    /**
     * Formats epoch milliseconds as 24-hour HH:mm in the device's default zone, using a new
     * formatter per call so no formatter state is shared.
     */
    public static String formatTime(long timestamp) {
        TimeZone zone = TimeZone.getDefault();
        Intrinsics.checkNotNullParameter(zone, "zone");
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("HH:mm", Locale.ROOT);
        formatter.setTimeZone(zone);
        String formatted = formatter.format(new java.util.Date(timestamp));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
        return formatted;
    }

    /**
     * Builds a comparison key. It lower-cases the name, strips accents by NFD decomposition and
     * mark removal, and keeps only a-z and 0-9. It then deletes every "skyafrica", "tv" and "fm"
     * anywhere in the string, then one leading "sky". Example: "Sky Africa Kasaï TV" becomes
     * "skyafricakasaitv", then "kasaitv", then "kasai"; "skygospel.tv" ends as "gospel".
     */
    public static final String normalizeChannelName(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        String lower = value.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
        String decomposed = Normalizer.normalize(lower, Normalizer.Form.NFD);
        Intrinsics.checkNotNullExpressionValue(decomposed, "normalize(...)");
        Pattern markPattern = Pattern.compile("\\p{M}+");
        Intrinsics.checkNotNullExpressionValue(markPattern, "compile(...)");
        String withoutMarks = markPattern.matcher(decomposed).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(withoutMarks, "replaceAll(...)");
        Pattern nonAlnumPattern = Pattern.compile("[^a-z0-9]");
        Intrinsics.checkNotNullExpressionValue(nonAlnumPattern, "compile(...)");
        String alnumOnly = nonAlnumPattern.matcher(withoutMarks).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(alnumOnly, "replaceAll(...)");
        return StringsKt.removePrefix(StringsKt.replace(StringsKt.replace(StringsKt.replace(alnumOnly, "skyafrica", "", false), "tv", "", false), "fm", "", false), "sky");
    }

    /**
     * Accepts either a top-level array, or an object holding the array under the first present key
     * of "programmes", "items", "listings"; any other shape raises IllegalStateException.
     * Non-object elements and invalid programmes are skipped, entries equal by Programme.equals
     * are collapsed, and the rest are sorted with SortComparator(0).
     */
    public static java.util.List<Programme> parseGrid(String json) {
        try {
            Object parsed = new JSONTokener(json).nextValue();
            JSONArray programmes;
            if (parsed instanceof JSONArray) {
                programmes = (JSONArray) parsed;
            } else if (parsed instanceof JSONObject) {
                JSONObject wrapper = (JSONObject) parsed;
                // Keys are tried in this order and the first one holding an array wins, even if
                // later keys also hold one.
                Iterator it = CollectionsKt.listOf(new String[]{"programmes", "items", "listings"}).iterator();
                while (true) {
                    if (it.hasNext()) {
                        programmes = wrapper.optJSONArray((String) it.next());
                        if (programmes != null) {
                            break;
                        }
                    } else {
                        programmes = null;
                        break;
                    }
                }
            } else {
                programmes = null;
            }
            if (programmes == null) {
                throw new IllegalStateException("Invalid EPG grid response");
            }
            IntRange indices = RangesKt.until(0, programmes.length());
            java.util.ArrayList parsedProgrammes = new java.util.ArrayList();
            java.util.Iterator it2 = indices.iterator();
            while (((IntIterator) it2).hasNext()) {
                Programme programme = parseProgramme(programmes.optJSONObject(((IntIterator) it2).nextInt()));
                if (programme != null) {
                    parsedProgrammes.add(programme);
                }
            }
            return CollectionsKt.sortedWith(CollectionsKt.distinct(parsedProgrammes), new SortComparator(0));
        } catch (Throwable thrown) {
            // Any failure, including a JSONException from malformed text, is rethrown unchanged,
            // so the method needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Accepts an object keyed by channel id, or an array of channel objects each carrying an "id"
     * field, either of them optionally wrapped under a root "channels" key. The map keeps input
     * order. A repeated id overwrites the earlier value but keeps its first position.
     */
    public static java.util.LinkedHashMap<String, NowNext> parseNowNext(String json) throws JSONException {
        Object parsed = new JSONTokener(json).nextValue();
        if (parsed instanceof JSONObject) {
            JSONObject root = (JSONObject) parsed;
            // A root object without "channels" is treated as the id-keyed map itself.
            if (root.has("channels")) {
                parsed = root.get("channels");
            }
        }
        java.util.LinkedHashMap<String, NowNext> result = new java.util.LinkedHashMap<>();
        if (parsed instanceof JSONObject) {
            JSONObject channelsById = (JSONObject) parsed;
            Iterator<String> it = channelsById.keys();
            while (it.hasNext()) {
                String channelId = it.next();
                // Entries whose value is not an object are skipped.
                JSONObject channelObject = channelsById.optJSONObject(channelId);
                if (channelObject != null) {
                    Intrinsics.checkNotNull(channelId);
                    putNowNext(result, channelId, channelObject);
                }
            }
            return result;
        }
        if (!(parsed instanceof JSONArray)) {
            throw new IllegalStateException("Invalid EPG now/next response");
        }
        JSONArray channelArray = (JSONArray) parsed;
        int length = channelArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject channelObject = channelArray.optJSONObject(i);
            if (channelObject != null) {
                // A missing id yields an empty string, which putNowNext then ignores.
                String channelId = channelObject.optString("id");
                Intrinsics.checkNotNullExpressionValue(channelId, "optString(...)");
                putNowNext(result, channelId, channelObject);
            }
        }
        return result;
    }

    /**
     * Blank ids are dropped. The now or next slot is null when that object is missing or fails
     * parseProgramme.
     */
    public static final void putNowNext(LinkedHashMap map, String channelId, JSONObject channel) {
        if (StringsKt.isBlank(channelId)) {
            return;
        }
        map.put(channelId, new NowNext(parseProgramme(channel.optJSONObject("now")), parseProgramme(channel.optJSONObject("next"))));
    }

    /**
     * Returns null when the item is null, the title is empty after trimming, either time fails the
     * strict parse, or the end is not after the start. "desc" and "category" default to empty
     * strings.
     */
    public static Programme parseProgramme(JSONObject item) {
        if (item == null) {
            return null;
        }
        String rawTitle = item.optString("title");
        Intrinsics.checkNotNullExpressionValue(rawTitle, "optString(...)");
        String title = StringsKt.trim((CharSequence) rawTitle).toString();
        String startText = item.optString("startUtc");
        Intrinsics.checkNotNullExpressionValue(startText, "optString(...)");
        Long start = parseTimestamp(startText);
        if (start != null) {
            long startTime = start.longValue();
            String endText = item.optString("endUtc");
            Intrinsics.checkNotNullExpressionValue(endText, "optString(...)");
            Long end = parseTimestamp(endText);
            if (end != null) {
                long endTime = end.longValue();
                if (title.length() == 0 || endTime <= startTime) {
                    return null;
                }
                String description = item.optString("desc");
                Intrinsics.checkNotNullExpressionValue(description, "optString(...)");
                String category = item.optString("category");
                Intrinsics.checkNotNullExpressionValue(category, "optString(...)");
                return new Programme(startTime, endTime, title, description, category);
            }
        }
        return null;
    }

    /**
     * Returns the trimmed tvgId when it is a known id or starts with "partner.", even an unknown
     * partner id. Otherwise it matches by name: the normalized key is looked up in the alias map,
     * then compared with each known non-partner id's normalized form. Example: "Kassai Central"
     * becomes "kassaicentral", which the alias map sends to "skyafrica.kasai-central". "Sky Africa
     * Ituri" becomes "ituri", which matches "skyafrica.ituri". Null means the name normalizes to
     * empty or nothing matches.
     */
    public static String resolveChannelId(String tvgId, String name) {
        Intrinsics.checkNotNullParameter(tvgId, "tvgId");
        Intrinsics.checkNotNullParameter(name, "name");
        String trimmed = StringsKt.trim((CharSequence) tvgId).toString();
        if (!channelIds.contains(trimmed) && !StringsKt.startsWith(trimmed, "partner.", false)) {
            String key = normalizeChannelName(name);
            if (key.length() == 0) {
                return null;
            }
            String alias = (String) ((Map) channelAliases).get(key);
            if (alias != null) {
                return alias;
            }
            java.util.Iterator it = channelIds.iterator();
            while (true) {
                if (it.hasNext()) {
                    String next = (String) it.next();
                    // Partner ids never match by name, and the first matching id in set iteration
                    // order wins.
                    if (!StringsKt.startsWith(next, "partner.", false) && normalizeChannelName(next).equals(key)) {
                        trimmed = next;
                        break;
                    }
                } else {
                    return null;
                }
            }
        }
        return trimmed;
    }

    /**
     * Accepts only a date and time to the second, an optional fraction of 1 to 9 digits, and a Z
     * or +00:00 suffix. Whitespace around it is trimmed, and any other offset returns null. The
     * fraction becomes milliseconds: ".5" becomes 500, ".123456" becomes 123, and no fraction
     * gives 000. The result is then parsed strictly as UTC.
     */
    public static Long parseTimestamp(String text) {
        Regex pattern = new Regex("^(\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2})(?:\\.(\\d{1,9}))?(?:Z|\\+00:00)$");
        String trimmed = StringsKt.trim((CharSequence) text).toString();
        MatchResult match = pattern.matchEntire(trimmed);
        if (match == null) {
            return null;
        }
        // The optional group yields an empty string when absent, which the padding turns into
        // "000".
        String fraction = (String) match.getGroupValues().get(2);
        Intrinsics.checkNotNullParameter(fraction, "<this>");
        // Pad the fractional part to at least three digits, then keep milliseconds only
        CharSequence padded = fraction.length() >= 3 ? fraction.subSequence(0, fraction.length()) : null;
        if (padded == null) {
            StringBuilder sb = new StringBuilder(3);
            sb.append((CharSequence) fraction);
            int missing = 3 - fraction.length();
            int appended = 1;
            if (1 <= missing) {
                while (true) {
                    sb.append('0');
                    if (appended == missing) {
                        break;
                    }
                    appended++;
                }
            }
            padded = sb;
        }
        String millis = StringsKt.take(padded.toString(), 3);
        String dateText = match.getGroupValues().get(1) + "." + millis;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // into the next year.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        java.util.Date date = format.parse(dateText, position);
        if (date == null) {
            return null;
        }
        long timestamp = date.getTime();
        // Requiring the whole string to be consumed rejects any unparsed trailing characters.
        if (position.getIndex() != dateText.length()) {
            return null;
        }
        return Long.valueOf(timestamp);
    }

    /**
     * Known guide channel ids, taken from the values of the number-to-id table. The numbers
     * themselves are discarded.
     */
    public static final java.util.Set channelIds;
    /**
     * Maps normalized alternate spellings to canonical ids. It is typed Object, so lookups cast it
     * to Map.
     */
    public static final Object channelAliases;

    static {
        Pair[] pairs = {
            new Pair<>(101, "skyafrica.infos"), new Pair<>(102, "skyafrica.series"), new Pair<>(103, "skyafrica.cinema"), new Pair<>(104, "skygospel.tv"),
            new Pair<>(105, "skyrumba.tv"), new Pair<>(106, "skyafrica.rdc"), new Pair<>(201, "skyafrica.kinshasa"), new Pair<>(202, "skyafrica.kongo-central"),
            new Pair<>(203, "skyafrica.kwango"), new Pair<>(204, "skyafrica.kwilu"), new Pair<>(205, "skyafrica.mai-ndombe"), new Pair<>(206, "skyafrica.equateur"),
            new Pair<>(207, "skyafrica.sud-ubangi"), new Pair<>(208, "skyafrica.nord-ubangi"), new Pair<>(209, "skyafrica.mongala"), new Pair<>(210, "skyafrica.tshuapa"),
            new Pair<>(211, "skyafrica.tshopo"), new Pair<>(212, "skyafrica.bas-uele"), new Pair<>(213, "skyafrica.haut-uele"), new Pair<>(214, "skyafrica.ituri"),
            new Pair<>(215, "skyafrica.nord-kivu"), new Pair<>(216, "skyafrica.sud-kivu"), new Pair<>(217, "skyafrica.maniema"), new Pair<>(218, "skyafrica.haut-katanga"),
            new Pair<>(219, "skyafrica.lualaba"), new Pair<>(220, "skyafrica.haut-lomami"), new Pair<>(221, "skyafrica.tanganyika"), new Pair<>(222, "skyafrica.lomami"),
            new Pair<>(223, "skyafrica.sankuru"), new Pair<>(224, "skyafrica.kasai"), new Pair<>(225, "skyafrica.kasai-central"), new Pair<>(226, "skyafrica.kasai-oriental"),
            new Pair<>(301, "partner.301"), new Pair<>(302, "partner.302"), new Pair<>(303, "partner.303")
        };
        java.util.Map idsByNumber = MapsKt.mapOf(pairs);
        java.util.Set set = CollectionsKt.toSet(idsByNumber.values());
        channelIds = set;
        channelAliases = MapsKt.mapOf(new Pair<>("congocentral", "skyafrica.kongo-central"), new Pair<>("bascongo", "skyafrica.kongo-central"), new Pair<>("kassai", "skyafrica.kasai"), new Pair<>("kassaicentral", "skyafrica.kasai-central"), new Pair<>("kassaioriental", "skyafrica.kasai-oriental"));
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
