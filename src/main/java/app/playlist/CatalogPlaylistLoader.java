/*
 * Suspend lambda that fetches a "catalog" JSON object through AccessManager, turns each entry of
 * its "channels" array into a Channel and returns a Playlist named after the catalog, with an
 * optional offline fallback image. invoke builds a fresh instance through create and runs
 * invokeSuspend at once with Unit. invokeSuspend has no suspension point, so it runs straight
 * through in one call. Any failure, including JSON errors, is rethrown unchanged to the caller.
 */
package app.playlist;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.Playlist;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CatalogPlaylistLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccessManager source;

    public CatalogPlaylistLoader(AccessManager source, Continuation completion) {
        super(2, completion);
        this.source = source;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CatalogPlaylistLoader) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CatalogPlaylistLoader(this.source, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            JSONObject catalog = this.source.requestJson("catalog", null, true, false);
            // getJSONArray throws if "channels" is missing or not an array, which aborts the whole
            // load and yields no playlist.
            JSONArray channelsJson = catalog.getJSONArray("channels");
            IntRange range = RangesKt.until(0, channelsJson.length());
            ArrayList<Channel> channels = new ArrayList<>();
            Iterator iterator = range.iterator();
            while (iterator.hasNext()) {
                int index = ((IntProgressionIterator) iterator).nextInt();
                JSONObject channelJson = channelsJson.getJSONObject(index);
                // A missing or non-object "attrs" becomes an empty object, so each optString below
                // yields "" instead of failing.
                JSONObject attrs = channelJson.optJSONObject("attrs");
                if (attrs == null) {
                    attrs = new JSONObject();
                }
                // name and url are required: getString throws when either is absent, and that
                // aborts loading for every channel, not just this one.
                String name = channelJson.getString("name");
                Intrinsics.checkNotNullExpressionValue(name, "getString(...)");
                String url = channelJson.getString("url");
                Intrinsics.checkNotNullExpressionValue(url, "getString(...)");
                String logo = attrs.optString("tvg-logo");
                Intrinsics.checkNotNullExpressionValue(logo, "optString(...)");
                String group = attrs.optString("group-title");
                Intrinsics.checkNotNullExpressionValue(group, "optString(...)");
                String tvgId = attrs.optString("tvg-id");
                Intrinsics.checkNotNullExpressionValue(tvgId, "optString(...)");
                String channelNumber = attrs.optString("tvg-chno");
                Intrinsics.checkNotNullExpressionValue(channelNumber, "optString(...)");
                // Without a usable tvg-chno the channel is numbered by its 1-based position.
                Integer parsedNumber = StringsKt.toIntOrNull(channelNumber);
                // Example: tvg-chno "7" gives 7; at index 2, a tvg-chno of "" or "7a" gives 3.
                int number = parsedNumber != null ? parsedNumber.intValue() : index + 1;
                String id = channelJson.optString("id");
                Intrinsics.checkNotNullExpressionValue(id, "optString(...)");
                // Two empty strings fill the slots between the number and the catalog id.
                Channel channel = new Channel(name, url, logo, group, tvgId, number, "", "", id);
                channels.add(channel);
            }
            String playlistName = catalog.getString("name");
            Intrinsics.checkNotNullExpressionValue(playlistName, "getString(...)");
            JSONObject fallback = catalog.optJSONObject("offline_fallback");
            // The image is "" when offline_fallback is absent or its image_url is JSON null;
            // otherwise the string goes through ImageUrlUtils.resolveUrl.
            String fallbackImage = (fallback == null || fallback.isNull("image_url")) ? "" : ImageUrlUtils.resolveUrl(fallback.optString("image_url"));
            return new Playlist(playlistName, "", channels, fallbackImage);
        } catch (Throwable thrown) {
            // sneakyThrow never returns; writing "throw" here only satisfies the compiler, and the
            // original throwable reaches the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
