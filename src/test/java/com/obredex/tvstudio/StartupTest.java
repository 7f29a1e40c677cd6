/*
 * Checks that the launcher activity moves on to the setup screen, then opens that screen from the
 * same intent. The main looper clock is advanced nine seconds so any delayed start can fire. Once
 * the device line has text, the screen's texts are printed and a screenshot is saved to
 * target/start.png; native graphics mode gives the screenshot real pixels.
 */
package com.obredex.tvstudio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher activity goes on to the setup screen (the README's start command runs this). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupTest {
  @Test
  public void launcherGoesOnToSetup() throws Exception {
    StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
    // A delayed hand-off only runs when the looper's clock reaches it, so time is advanced rather
    // than waited for.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
    Intent next = shadowOf(startup).getNextStartedActivity();
    assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());

    SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, next).setup().get();
    Screens.waitUntil(() -> setup.deviceInfoView.getText().length() > 0);
    System.out.println("Screen reached: " + setup.getClass().getSimpleName() + "\n" + Screens.texts(setup));
    Screens.screenshot(setup, new File("target/start.png"));
  }
}
