package app.playlist;

import com.obredex.tvstudio.PlayerActivity;

/**
 * Job that loads a bitmap for one stream URL. No Throwable ever leaves l().
 */
public final class StreamLoadJob extends F2.i implements L2.p_2
{
    public Object result;
    public final PlayerActivity activity;
    public final String streamUrl;

    public StreamLoadJob(final PlayerActivity activity, final String streamUrl, final D2.d_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.streamUrl = streamUrl;
    }

    @Override
    public final Object l(Object result) {
        l3.d_2.h0(result);
        final V2.t_2 scope = (V2.t_2)this.result;
        Object bitmap;
        // Any Throwable is caught and passed through l3.d_2.o. An A2.f_2 outcome is returned as
        // null and anything else as is.
        try {
            bitmap = PlayerActivity.loadBitmap(this.activity, this.streamUrl);
        }
        catch (final Throwable t) {
            bitmap = l3.d_2.o(t);
        }
        if (bitmap instanceof A2.f_2) {
            result = null;
        }
        else {
            result = bitmap;
        }
        return result;
    }

    @Override
    public final D2.d_2 k(final D2.d_2 continuation, final Object o) {
        // A fresh job is built per start, so the stored result belongs to that run only.
        final StreamLoadJob streamLoadJob = new StreamLoadJob(this.activity, this.streamUrl, continuation);
        streamLoadJob.result = o;
        return streamLoadJob;
    }

    @Override
    public final Object i(final Object o, final Object continuation) {
        final V2.t_2 coroutineScope = (V2.t_2)o;
        // Entry point: a copy is bound to the continuation, then l runs with A2.i.c as input.
        return ((StreamLoadJob)this.k((D2.d_2)continuation, coroutineScope)).l(A2.i.c);
    }
}
