/*
 * Acts as an uncaught-exception handler that stores the crashing thread's stack trace in private
 * preferences and then hands the crash on to the handler it wraps.
 */
package app.playlist;

import android.content.Context;

import com.obredex.tvstudio.App;

import java.io.PrintWriter;
import java.io.StringWriter;

import kotlin.text.StringsKt;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final App app;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter(App app, Thread.UncaughtExceptionHandler defaultHandler) {
        this.app = app;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable error) {
        App application = this.app;
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            error.printStackTrace(printWriter);
            printWriter.flush();
            String trace = stringWriter.toString();
            // Only the first 1500 characters are kept under the key last, replacing any earlier
            // report; commit writes before returning, which matters since the crash is passed on
            // next and usually ends the process.
            application.getSharedPreferences("obredex_crash", Context.MODE_PRIVATE).edit().putString("last", StringsKt.take(trace, 1500)).commit();
        } catch (Throwable ignored) {
            // saving the report must never stop the crash from being passed on
        }
        Thread.UncaughtExceptionHandler previous = this.defaultHandler;
        // With no earlier handler nothing more happens here.
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
