/*
 * Shows the about screen. attachBaseContext gives devices without the leanback (TV) feature a
 * context with the French locale. onCreate fills a formatted version line and wires two links
 * through AboutClickListener, told apart by index 0 and 1.
 */
package com.obredex.tvstudio;

import app.playlist.AboutClickListener;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class AboutActivity extends AppCompatActivity {
  public static final int $stable = 0;

  // Non-TV devices always show this screen in French.
  @Override
  public final void attachBaseContext(Context newBase) {
    Intrinsics.checkNotNullParameter(newBase, "base");
    if (newBase.getPackageManager().hasSystemFeature("android.software.leanback")) {
      super.attachBaseContext(newBase);
      return;
    }

    // The configuration is copied first, so the resources of newBase keep their locale and only
    // the derived context carries French.
    Configuration config = new Configuration(newBase.getResources().getConfiguration());
    config.setLocale(Locale.FRENCH);
    super.attachBaseContext(newBase.createConfigurationContext(config));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131558428);
    ((TextView)findViewById(2131361809)).setText(getString(2131886111, "1.4.9.53", Integer.valueOf(69)));
    ((TextView)findViewById(2131361808)).setOnClickListener(new AboutClickListener(this, 0));
    ((TextView)findViewById(2131361807)).setOnClickListener(new AboutClickListener(this, 1));
  }
}
