package app.playlist;

import com.obredex.tvstudio.Channel;

import org.json.JSONObject;

public final class ChannelUrlResolver extends F2.i implements L2.p_2 {
    public final Channel channel;
    public final PlaylistSource api;

    public ChannelUrlResolver(Channel channel, PlaylistSource playlistSource, D2.d_2 continuation) {
        this.channel = channel;
        this.api = playlistSource;
        super(2, continuation);
    }

    @Override
    public final Object i(Object p1, Object obj) {
        V2.t_2 scope = (V2.t_2) p1;
        return ((ChannelUrlResolver) k((D2.d_2) obj, scope)).l(A2.i.c);
    }

    @Override
    public final D2.d_2 k(D2.d_2 continuation, Object obj) {
        return new ChannelUrlResolver(this.channel, this.api, continuation);
    }

    @Override
    public final Object l(Object obj) {
        try {
            l3.d_2.h0(obj);

            // The channel id is derived from the stored channel URL and the "customer-channel:"
            // marker.
            String channelId = U2.g_2.j0(this.channel.getUrl(), "customer-channel:");
            JSONObject put = new JSONObject().put("action", "play").put("channelId", channelId);
            PlaylistSource source = this.api;
            // getString throws JSONException when the response has no "url" key; it is rethrown
            // unchecked.
            String url = PlaylistSource.requestJson$default(source, "playback", put.put("lease", source.instanceId), 12).getString("url");
            // The returned url is combined with a base derived from the public playlist address
            // and "/api/public/".
            return F.f_2.o(U2.g_2.r0("https://media.example/api/public/playlist", "/api/public/"), url);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
