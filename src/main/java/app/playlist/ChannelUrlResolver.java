/*
 * Coroutine body that turns a channel into a playable URL. It strips the customer-channel prefix
 * from the channel URL and sends a play request with that id and the instance lease to the
 * playback endpoint. The url from the reply is appended to the service base. Any failure, JSON
 * errors included, reaches the caller unchanged.
 */
package app.playlist;

import com.obredex.tvstudio.Channel;

import config.Config;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

public final class ChannelUrlResolver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Channel channel;
    public final AccessManager api;

    public ChannelUrlResolver(Channel channel, AccessManager api, Continuation continuation) {
        super(2, continuation);
        this.channel = channel;
        this.api = api;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        CoroutineScope scope = (CoroutineScope) receiver;
        return ((ChannelUrlResolver) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ChannelUrlResolver(this.channel, this.api, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);

            // removePrefix leaves the URL as it is when the prefix is absent, so the whole URL is
            // then sent as channelId.
            String channelId = StringsKt.removePrefix(this.channel.getUrl(), "customer-channel:");
            JSONObject put = new JSONObject().put("action", "play").put("channelId", channelId);
            AccessManager source = this.api;
            String url = source.requestJson("playback", put.put("lease", source.getInstanceId()), true, true).getString("url");
            String playlistUrl = Config.serviceUrl("https://media.example/api/public/playlist");
            // The base is everything before /api/public/ in the configured playlist URL, or the
            // whole URL when that marker is absent; the returned url is appended with no separator
            // added.
            return StringsKt.substringBefore(playlistUrl, "/api/public/", playlistUrl) + url;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
