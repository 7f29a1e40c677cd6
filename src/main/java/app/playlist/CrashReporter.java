package app.playlist;

import com.obredex.tvstudio.App;

import java.io.PrintWriter;
import java.io.StringWriter;

import kotlin.text.StringsKt;

/**
 * Saves the stack trace of an uncaught exception to preferences, then passes the crash to the
 * handler that was installed before this one.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final App app;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter(App app2, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.app = app2;
        this.defaultHandler = uncaughtExceptionHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        App app2 = this.app;
        int i = App.$stable;
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            th.printStackTrace(printWriter);
            printWriter.flush();
            String trace = stringWriter.toString();
            // commit() writes synchronously, so the report is stored before the process dies.
            app2.getSharedPreferences("obredex_crash", 0).edit().putString("last", StringsKt.take(trace, 1500)).commit();
        } catch (Throwable th2) {
            // saving the report must never stop the crash from being passed on
        }
        // With no previous handler, nothing is passed on.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }
}
