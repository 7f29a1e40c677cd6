/*
 * Checks the player's now/next card and its list of the day's programmes against guide data
 * fetched from the configured origin. Each test empties the static EPG maps and the shared static
 * state, then loads the player playlist, picks a channel by name, records the start time in t0 and
 * launches PlayerActivity on that channel's URL. A 30-minute slot can end while a test runs. For
 * that reason, assertSlot accepts the text expected for either the slot at t0 or the slot at the
 * moment of the check. Time moves by idling the main looper's shadow.
 */
package com.obredex.tvstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.playlist.EpgRepository;
import app.playlist.ImageUrlUtils;
import app.playlist.NowNextOverlay;
import app.playlist.PlaylistRepository;

import java.time.Duration;
import java.util.function.LongFunction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The player's now/next card and today's programmes, from stubs/data/guide.json (30-min programmes from 00:00 UTC). */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
  /**
   * One slot in milliseconds: 30 × 60 × 1000 = 1,800,000. Dividing epoch milliseconds by it gives
   * a slot index counted from 00:00 UTC.
   */
  private static final long SLOT = 1_800_000;
  /**
   * Titles alternate by slot: even indices take the first title and odd ones the second, so slot 3
   * gives "Africa Today".
   */
  private static final String[] TITLES = {"Morning Journal", "Africa Today"};
  /**
   * Wall-clock time taken just before the activity is built; assertSlot checks against its slot as
   * well as the current one.
   */
  private long t0;

  @Before
  public void reset() {
    // The two EPG maps are static and outlive a test under Robolectric, so they are emptied to
    // keep one test's guide data out of the next.
    EpgRepository.programmeCache.clear();
    EpgRepository.nowNextByChannel.clear();
    Screens.resetState();
  }

  private PlayerActivity play(String name) throws Exception {
    // The playlist URL is built from the obredex.origin system property, and the result is stored
    // in the static ImageUrlUtils.playlist before the activity starts.
    Playlist list = PlaylistRepository.fetchPlaylistByUrl(new PlaylistRepository(RuntimeEnvironment.getApplication()), System.getProperty("obredex.origin") + "/files/player.m3u");
    ImageUrlUtils.playlist = list;
    String url = null;
    // The last matching name wins; with no match, url stays null and the intent carries a null
    // extra.
    for (Channel c : list.getChannels()) if (c.getName().equals(name)) url = c.getUrl();
    t0 = System.currentTimeMillis();
    return Robolectric.buildActivity(PlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("url", url)).setup().get();
  }

  private static NowNextOverlay shown(PlayerActivity player) throws Exception {
    // Screens.waitUntil idles the main looper until the card is visible and fails after its
    // timeout.
    Screens.waitUntil(() -> player.nowNext.container.getVisibility() == View.VISIBLE);
    return player.nowNext;
  }

  /** Asserts that shown is what the stand-in gives for the 30-min slot of the start or of now (a slot may end meanwhile). */
  private void assertSlot(LongFunction<String> expected, String shown) {
    // Either slot passes. For example, t0 = 1,799,000 and t1 = 1,801,000 give slots 0 and 1, and
    // text for either slot is accepted. The shown text doubles as the failure message.
    long t1 = System.currentTimeMillis();
    assertTrue(shown, shown.equals(expected.apply(t0 / SLOT)) || shown.equals(expected.apply(t1 / SLOT)));
  }

  @Test
  public void cardShowsAiringAndNext() throws Exception {
    NowNextOverlay card = shown(play("Sky Africa Infos"));
    // For slot s this builds: title, start and end as HH:MM with %tR in the JVM's default zone,
    // "Next", the end time again through index 2$, "·", then the next title. With s = 0 in UTC
    // that reads "Morning Journal 00:00–00:30 Next 00:30 · Africa Today".
    assertSlot(s -> TITLES[(int) (s % 2)] + String.format(" %tR–%tR Next %2$tR · ", s * SLOT, (s + 1) * SLOT) + TITLES[(int) ((s + 1) % 2)],
        card.titleView.getText() + " " + card.timeView.getText() + " " + card.nextView.getText());
  }

  @Test
  public void cardHidesAfterFiveSeconds() throws Exception {
    NowNextOverlay card = shown(play("Sky Africa Infos"));
    // After 4.9 s of looper time the card is still visible. The extra 0.1 s, 5 s in total, must
    // make it INVISIBLE rather than GONE.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
    assertEquals(View.VISIBLE, card.container.getVisibility());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(View.INVISIBLE, card.container.getVisibility());
  }

  @Test
  @Config(qualifiers = "fr")
  public void tapListsTodaysProgrammesWithAiringMarked() throws Exception {
    NowNextOverlay card = shown(play("Sky Africa Infos"));
    // Under the fr qualifier, the next-line prefix and the dialog title are the French strings.
    assertTrue(card.nextView.getText().toString().startsWith("Ensuite "));
    card.container.performClick();
    // The dialog opens asynchronously after the tap, so the test polls for the latest AlertDialog.
    Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Programme du jour", shadowOf(dialog).getTitle().toString());
    // Idling lets the list lay out its rows before its count and visible positions are read.
    shadowOf(Looper.getMainLooper()).idle();
    ListView items = dialog.getListView();
    // 48 rows are 24 hours of 30-minute slots.
    assertEquals(48, items.getCount());
    int marked = -1, marks = 0;
    for (int i = 0; i < items.getCount(); i++)
      if (items.getItemAtPosition(i).toString().startsWith("▶ ")) { marked = i; marks++; }
    assertEquals(1, marks);
    // The marked position is prefixed to its row text and compared with "row ▶ HH:MM  title", so
    // one check covers both where the mark is and what it says. s % 48 maps an epoch slot to its
    // row of the day: slot 100 gives row 4, shown as 02:00 in UTC.
    assertSlot(s -> (s % 48) + String.format(" ▶ %tR  ", s * SLOT) + TITLES[(int) (s % 2)], marked + " " + items.getItemAtPosition(marked));
    // The list must have scrolled so that the airing row is on screen.
    assertTrue(items.getFirstVisiblePosition() <= marked && marked <= items.getLastVisiblePosition());
  }

  @Test
  public void channelWithoutGuideShowsNoCard() throws Exception {
    PlayerActivity player = play("Sky Africa Infos");
    NowNextOverlay card = shown(player);
    // Switches channels through playIndex. The card view from the first channel stays the same
    // object, and it must end GONE once "Sport Live" plays.
    for (int i = 0; i < player.list.size(); i++) if (player.list.get(i).getName().equals("Sport Live")) player.playIndex(i);
    assertEquals("Sport Live", player.list.get(player.currentIndex).getName());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, card.container.getVisibility());
  }

  @Test
  public void guideRefreshesListEveryMinute() throws Exception {
    PlayerActivity player = play("Sport Live");
    // Playing "Sport Live" still fills the entry for "skyafrica.infos". The first load is awaited,
    // then the map is emptied so that only a later refresh can fill it again.
    Screens.waitUntil(() -> EpgRepository.nowNextByChannel.containsKey("skyafrica.infos"));
    EpgRepository.nowNextByChannel.clear();
    // 61 s of looper time spans one minute-long refresh, and the card must stay GONE for this
    // channel throughout.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    Screens.waitUntil(() -> EpgRepository.nowNextByChannel.containsKey("skyafrica.infos"));
    assertEquals(View.GONE, player.nowNext.container.getVisibility());
  }

  @Test
  public void adPlayingHidesCard() throws Exception {
    PlayerActivity player = play("Sky Africa Infos");
    NowNextOverlay card = shown(player);
    // An empty JSON object is set as the current ad before the same channel is replayed; the card
    // must then go GONE.
    player.adManager.setCurrentAd(new JSONObject());
    player.playIndex(player.currentIndex);
    Screens.waitUntil(() -> card.container.getVisibility() == View.GONE);
  }
}
