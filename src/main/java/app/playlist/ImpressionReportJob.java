/*
 * Coroutine body that reports one ad impression by calling AdManager.fetchAd on the "impression"
 * endpoint with a JSON body built from the stored values. The impression_id and receipt are copied
 * from the given impression object, and the watched seconds and the completed and skipped flags
 * are added. Every Throwable from building or sending the report is caught and dropped, so a
 * caller cannot tell a failed report from a sent one.
 */
package app.playlist;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

/**
 * Reports one ad impression. The server's answer is discarded and invokeSuspend always returns Unit.INSTANCE.
 */
public final class ImpressionReportJob extends SuspendLambda implements Function2<Object, Object, Object>
{
    /**
     * Set by create from the receiver passed to invoke.
     */
    public Object result;
    public final boolean completed;
    public final JSONObject impression;
    public final int secondsWatched;
    public final boolean skipped;
    public final AdManager apiClient;

    public ImpressionReportJob(final AdManager apiClient, final JSONObject impression, final int secondsWatched, final boolean completed, final boolean skipped, final Continuation completion) {
        super(2, completion);
        this.apiClient = apiClient;
        this.impression = impression;
        this.secondsWatched = secondsWatched;
        this.completed = completed;
        this.skipped = skipped;
    }

    @Override
    public final Object invokeSuspend(final Object resumeResult) {
        // Rethrows if the coroutine was resumed with a failure, before anything is sent.
        ResultKt.throwOnFailure(resumeResult);
        try {
            // JSONObject.getString throws when impression lacks impression_id or receipt, which
            // the catch below absorbs, so nothing is sent in that case.
            this.apiClient.fetchAd("impression", new JSONObject().put("impression_id", this.impression.getString("impression_id")).put("receipt", this.impression.getString("receipt")).put("seconds_watched", this.secondsWatched).put("completed", this.completed).put("skipped", this.skipped));
        }
        catch (final Throwable e) {
            // The wrapped failure is discarded and no retry is made.
            ResultKt.createFailure(e);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        final ImpressionReportJob impressionReportJob = new ImpressionReportJob(this.apiClient, this.impression, this.secondsWatched, this.completed, this.skipped, continuation);
        impressionReportJob.result = value;
        return impressionReportJob;
    }

    @Override
    public final Object invoke(final Object receiver, final Object continuation) {
        final CoroutineScope coroutineScope = (CoroutineScope)receiver;
        final ImpressionReportJob impressionReportJob = (ImpressionReportJob)this.create(coroutineScope, (Continuation)continuation);
        final Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is ignored and callers always get unit.
        impressionReportJob.invokeSuspend(unit);
        return unit;
    }
}
