package app.playlist;

public final class CatalogChannelJob extends F2.i implements L2.p_2
{
    public Object result;
    public final AdManager apiClient;
    public final String channelId;

    public CatalogChannelJob(final AdManager apiClient, final String channelId, final D2.d_2 completion) {
        super(2, completion);
        this.apiClient = apiClient;
        this.channelId = channelId;
    }

    @Override
    public final Object l(Object result) {
        l3.d_2.h0(result);
        final V2.t_2 scope = (V2.t_2)this.result;
        Object fetchAd;
        try {
            // Example: channelId "42" gives "catalog?channel_id=42". A null channelId makes concat
            // throw, and the catch below absorbs it.
            fetchAd = AdManager.fetchAd(this.apiClient, "catalog?channel_id=".concat(this.channelId), null);
        }
        catch (final Throwable t) {
            fetchAd = l3.d_2.o(t);
        }
        // An A2.f_2 outcome is returned as null. Other values pass through unchanged.
        if (fetchAd instanceof A2.f_2) {
            result = null;
        }
        else {
            result = fetchAd;
        }
        return result;
    }

    @Override
    public final D2.d_2 k(final D2.d_2 continuation, final Object o) {
        // A fresh instance is built per start, carrying the scope in result.
        final CatalogChannelJob catalogChannelJob = new CatalogChannelJob(this.apiClient, this.channelId, continuation);
        catalogChannelJob.result = o;
        return catalogChannelJob;
    }

    @Override
    public final Object i(final Object o, final Object continuation) {
        final V2.t_2 coroutineScope = (V2.t_2)o;
        return ((CatalogChannelJob)this.k((D2.d_2)continuation, coroutineScope)).l(A2.i.c);
    }
}
