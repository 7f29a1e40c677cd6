/*
 * Tests the phone player's overlay on a narrow, very tall screen, finding controls by their French
 * labels. start() loads the player playlist, launches PlayerActivity on the channel at the given
 * index and keeps its PlayerController in c. find() searches a view tree for a text, and click()
 * and pick() act on it, then idle the main looper. pick() also chooses an entry from the latest
 * dialog. names() joins each panel row's number, name and detail, and lit() tells whether a row's
 * background has the highlight colour.
 */
package com.obredex.tvstudio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.playlist.ChannelRowHolder;
import app.playlist.ImageUrlUtils;
import app.playlist.PlayerController;
import app.playlist.PlaylistRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The 1400 dp height leaves room for every panel row to be bound as a child view, which names()
 * and the child counts rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PhoneControlsTest {
  private PlayerActivity a;
  private PlayerController c;

  @Before
  public void reset() {
    // Clears the static ImageUrlUtils fields left by earlier tests.
    Screens.resetState();
  }

  private void start(int channel) throws Exception {
    Playlist p = PlaylistRepository.fetchPlaylistByUrl(new PlaylistRepository(RuntimeEnvironment.getApplication()), System.getProperty("obredex.origin") + "/files/player.m3u");
    ImageUrlUtils.playlist = p;
    Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("url", p.getChannels().get(channel).getUrl());
    a = Robolectric.buildActivity(PlayerActivity.class, i).setup().get();
    c = a.overlay;
    // A condition that is already true still idles the main looper once, which runs the work
    // posted during setup.
    Screens.waitUntil(() -> true);
  }

  private static View find(View v, String text) {
    // Depth-first in child order, and the first match wins. contentEquals compares text of any
    // CharSequence type. With no match, null comes back and click() throws a NullPointerException.
    if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
      return v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View f = find(((ViewGroup) v).getChildAt(i), text);
      if (f != null)
        return f;
    }
    return null;
  }

  private void click(View root, String text) throws Exception {
    find(root, text).performClick();
    Screens.waitUntil(() -> true);
  }

  private AlertDialog dialog() {
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private void pick(View button, int item) throws Exception {
    button.performClick();
    Screens.waitUntil(() -> true);
    // Clicks the dialog entry by position; no row view is passed.
    dialog().getListView().performItemClick(null, item, item);
    Screens.waitUntil(() -> true);
  }

  private ChannelRowHolder row(int i) {
    // Indices are bound child positions, not adapter positions; they agree while the whole list
    // fits on screen.
    return (ChannelRowHolder) c.channelList.getChildViewHolder(c.channelList.getChildAt(i));
  }

  private String names() {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < c.channelList.getChildCount(); i++)
      s.append(row(i).numberText.getText()).append(' ').append(row(i).nameText.getText()).append(' ').append(row(i).detailText.getText()).append(';');
    return s.toString();
  }

  private boolean lit(int i) {
    // Compares the row background's fill with the colour resource of that id.
    return ((GradientDrawable) row(i).row.getBackground()).getColor().getDefaultColor() == ContextCompat.getColor(a, 2131100426);
  }

  // Panel lists all channels, the playing one lit; a tapped row plays and takes the highlight.
  @Test
  public void panel() throws Exception {
    start(1);
    // Starting on index 1 must light row 1 only, with numbers shown from 1.
    assertEquals("1 Sky Africa Infos News;2 World News News;3 Sport Live Sport;4 Music Box Music;5 Down Channel News;", names());
    assertTrue(lit(1) && !lit(0) && !lit(2));
    // Tapping row 3 plays channel index 3, and the highlight must move there.
    row(3).row.performClick();
    Screens.waitUntil(() -> a.currentIndex == 3);
    assertTrue(lit(3) && !lit(1));
  }

  // The check at the start (on by default) hides the down channel from the panel too.
  @Test
  public void startCheckHidesTheDownChannel() throws Exception {
    start(0);
    // Polls until the fifth row, "Down Channel", is gone, because the panel drops it only after
    // starting.
    Screens.waitUntil(() -> names().equals("1 Sky Africa Infos News;2 World News News;3 Sport Live Sport;4 Music Box Music;"));
  }

  @Test
  public void category() throws Exception {
    start(0);
    View b = find(c.root, "Catégories");
    // Category entry 2 leaves only the Sport row, and entry 0 brings all five rows back.
    pick(b, 2);
    assertEquals("3 Sport Live Sport;", names());
    pick(b, 0);
    assertEquals(5, c.channelList.getChildCount());
  }

  @Test
  public void favourites() throws Exception {
    start(0);
    // Row 3 is starred, then the star filter is toggled. Only "Music Box" remains, and its button
    // now offers removal.
    row(3).actionButton.performClick();
    click(c.root, "☆");
    assertEquals("4 Music Box Music;", names());
    assertEquals("Retirer des favoris", row(0).actionButton.getContentDescription());
  }

  @Test
  public void keypad() throws Exception {
    start(0);
    // The keypad takes 1-based numbers: "3" then OK plays index 2 and closes the dialog. "9"
    // matches no channel, shows the message inside the dialog and leaves the index unchanged.
    click(c.root, "123");
    View pad = dialog().getWindow().getDecorView();
    click(pad, "3");
    click(pad, "OK");
    Screens.waitUntil(() -> a.currentIndex == 2);
    assertFalse(dialog().isShowing());
    click(c.root, "123");
    pad = dialog().getWindow().getDecorView();
    click(pad, "9");
    click(pad, "OK");
    assertNotNull(find(pad, "Chaîne introuvable : 9"));
    assertEquals(2, a.currentIndex);
  }

  // The menu's first entry stars the playing channel in the panel; "À propos" opens the about screen.
  @Test
  public void settings() throws Exception {
    start(0);
    // Menu entry 0 stars the playing channel; entry 2 must start AboutActivity.
    pick(find(c.root, "⚙"), 0);
    assertEquals("Retirer des favoris", row(0).actionButton.getContentDescription());
    pick(find(c.root, "⚙"), 2);
    assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
  }

  // Play/pause pauses and resumes; controls hide on the timer and a tap shows them again.
  @Test
  public void playPause() throws Exception {
    start(2);
    // Waits for real playback before toggling, so the pause has something to stop.
    Screens.waitUntil(() -> a.player != null && a.player.isPlaying());
    click(c.root, "⏯");
    // After a pause, neither play-when-ready nor playing may hold; the second tap restores
    // play-when-ready.
    assertFalse(a.player.getPlayWhenReady() || a.player.isPlaying());
    click(c.root, "⏯");
    assertTrue(a.player.getPlayWhenReady());
    // The hide runnable is run directly instead of waiting for its delay.
    a.hideControlsRunnable.run();
    assertEquals(View.INVISIBLE, c.bottomControls.getVisibility());
    long t = SystemClock.uptimeMillis();
    // A touch down at (10, 10) must show the bottom controls and the previous button again.
    a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
    assertEquals(View.VISIBLE, c.bottomControls.getVisibility());
    assertEquals(View.VISIBLE, c.prevButton.getVisibility());
  }
}
