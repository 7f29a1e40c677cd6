/*
 * Installs CrashReporter as the process-wide uncaught exception handler when the application
 * starts, handing it the handler it replaces.
 */
package com.obredex.tvstudio;

import app.playlist.CrashReporter;

import android.app.Application;

public final class App extends Application {
  public static final int $stable = 0;

  @Override
  public final void onCreate() {
    super.onCreate();
    Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this, previous));
  }
}
