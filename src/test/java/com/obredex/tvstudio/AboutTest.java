/*
 * Drives AboutActivity through Robolectric: the version line on a phone and on a TV, the download
 * link's view intent and how it behaves when nothing can open it, and the close control. Each test
 * builds a fresh activity with start(), so a system feature set partway through a test only
 * affects activities built after it.
 */
package com.obredex.tvstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about screen: version line per device kind, download link, close. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
  private static AboutActivity start() {
    return Robolectric.buildActivity(AboutActivity.class).setup().get();
  }

  private static String version(AboutActivity a) {
    return ((TextView) a.findViewById(R.id.about_version)).getText().toString();
  }

  @Test
  public void versionFrenchOnPhoneEnglishOnTv() {
    assertEquals("Version 1.4.9.53 (compilation 69)", version(start()));
    // Turning on the leanback system feature makes the next activity use the TV wording, "build"
    // where the phone shows "compilation".
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.software.leanback", true);
    assertEquals("Version 1.4.9.53 (build 69)", version(start()));
  }

  @Test
  public void linkOpensDownloadPage() {
    AboutActivity a = start();
    a.findViewById(R.id.about_link).performClick();
    Intent view = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("http://127.0.0.1:8765/publisher-apk", view.getDataString());
    // With activity checking on, starting an intent that no installed activity resolves fails; the
    // second click must absorb that failure, start nothing and leave the screen open.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    a.findViewById(R.id.about_link).performClick();
    assertNull(shadowOf(a).getNextStartedActivity());
    assertFalse(a.isFinishing());
  }

  @Test
  public void closeFinishes() {
    AboutActivity a = start();
    a.findViewById(R.id.about_close).performClick();
    assertTrue(a.isFinishing());
  }
}
