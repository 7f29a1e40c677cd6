package app.playlist;

import org.json.JSONObject;

/**
 * Reports one ad impression. The server's answer is discarded and l always returns A2.i.c.
 */
public final class ImpressionReportJob extends F2.i implements L2.p_2
{
    public Object result;
    public final boolean completed;
    public final JSONObject impression;
    public final int secondsWatched;
    public final boolean skipped;
    public final AdManager apiClient;

    public ImpressionReportJob(final AdManager apiClient, final JSONObject impression, final int secondsWatched, final boolean completed, final boolean skipped, final D2.d_2 completion) {
        super(2, completion);
        this.apiClient = apiClient;
        this.impression = impression;
        this.secondsWatched = secondsWatched;
        this.completed = completed;
        this.skipped = skipped;
    }

    @Override
    public final Object l(final Object o) {
        l3.d_2.h0(o);
        final AdManager apiClient = this.apiClient;
        final JSONObject impression = this.impression;
        final int secondsWatched = this.secondsWatched;
        final boolean completed = this.completed;
        final boolean skipped = this.skipped;
        // getString throws if impression lacks impression_id or receipt. That failure, like any
        // failure from fetchAd, is caught and the report is dropped with no retry.
        try {
            // Body example: impression_id and receipt copied from the impression, then
            // seconds_watched 12, completed false, skipped true.
            AdManager.fetchAd(apiClient, "impression", new JSONObject().put("impression_id", (Object)impression.getString("impression_id")).put("receipt", (Object)impression.getString("receipt")).put("seconds_watched", secondsWatched).put("completed", completed).put("skipped", skipped));
        }
        catch (final Throwable t) {
            l3.d_2.o(t);
        }
        return A2.i.c;
    }

    @Override
    public final D2.d_2 k(final D2.d_2 continuation, final Object o) {
        final ImpressionReportJob impressionReportJob = new ImpressionReportJob(this.apiClient, this.impression, this.secondsWatched, this.completed, this.skipped, continuation);
        impressionReportJob.result = o;
        return impressionReportJob;
    }

    @Override
    public final Object i(final Object o, final Object continuation) {
        final V2.t_2 coroutineScope = (V2.t_2)o;
        final ImpressionReportJob impressionReportJob = (ImpressionReportJob)this.k((D2.d_2)continuation, coroutineScope);
        final A2.i unit = A2.i.c;
        // The result of l is ignored and callers always get unit.
        impressionReportJob.l(unit);
        return unit;
    }
}
