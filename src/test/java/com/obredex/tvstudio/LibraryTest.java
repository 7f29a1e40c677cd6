/*
 * Tests MediaLibraryActivity with the leanback feature declared. start() builds the activity and
 * waits for its library, which comes up empty here. With handIn set, start() swaps in four items
 * and one target: two items under Movies/Films and two under Series. It then fills the destination
 * spinner and re-runs the selection count and the filter, so tabs, search, selection and the add
 * button are checked against fixed data. list() waits for a given number of bound rows, and row()
 * reads one text view from a bound row.
 */
package com.obredex.tvstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.playlist.Library;
import app.playlist.LibraryItem;
import app.playlist.LibraryTarget;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The media library on a TV: its start behind the refused device service, then a handed-in library. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
  /**
   * The activity under test, set by start() and read by every helper and test.
   */
  private MediaLibraryActivity a;

  private void start(boolean handIn) throws Exception {
    // Makes the package manager report the leanback feature before the activity is built, so its
    // checks at creation see a TV.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.software.leanback", true);
    a = Robolectric.buildActivity(MediaLibraryActivity.class).setup().get();
    // The hand-in below runs only after the activity has set its own library, so that later value
    // replaces the loaded one.
    Screens.waitUntil(() -> a.library != null);
    if (!handIn)
      return;
    // Both logo URLs go through config.Config.serviceUrl. moviesTabListsItsTwo expects the first
    // to load a drawable and the second's view to end INVISIBLE. Items 3 and 4 have empty logo
    // strings.
    String logo = config.Config.serviceUrl("https://cdn.example/files/logo.png");
    String none = config.Config.serviceUrl("https://cdn.example/files/none.png");
    a.library = new Library(new ArrayList<>(Arrays.asList(new LibraryItem("1", "Alien", "u1", logo, "Movies"),
        new LibraryItem("2", "Brazil", "u2", none, "Films"), new LibraryItem("3", "Lost", "u3", "", "Series"),
        new LibraryItem("4", "Dark", "u4", "", "Series"))), new ArrayList<>(Arrays.asList(new LibraryTarget("t1", "Mine"))));
    // The sections must refer to the same target list as the new library.
    a.sections = a.library.targets;
    ((Spinner) a.findViewById(R.id.destination)).setAdapter(new ArrayAdapter<>(a, R.layout.item_spinner_text, Arrays.asList("Mine")));
    // The library field was replaced directly rather than loaded, so the count and the filter are
    // re-run here to rebuild the list from it.
    a.updateSelectionCount();
    a.applyFilter();
  }

  private RecyclerView list(int rows) throws Exception {
    RecyclerView rv = a.findViewById(R.id.items);
    // Waits on bound child views rather than the adapter, so it also waits for the layout that
    // follows a filter change.
    Screens.waitUntil(() -> rv.getChildCount() == rows);
    return rv;
  }

  private String row(RecyclerView rv, int i, int id) {
    return ((TextView) rv.getChildAt(i).findViewById(id)).getText().toString();
  }

  @Test
  public void emptyFromStart() throws Exception {
    start(false);
    TextView empty = a.findViewById(R.id.empty);
    assertEquals(View.VISIBLE, empty.getVisibility());
    assertEquals("Your library is empty.", empty.getText().toString());
    // The empty state still sets up the list with a grid layout.
    assertTrue(((RecyclerView) a.findViewById(R.id.items)).getLayoutManager() instanceof GridLayoutManager);
  }

  @Test
  public void moviesTabListsItsTwo() throws Exception {
    start(true);
    // The Series tab comes first: "Lost" must head its two rows, and the tab must be marked
    // selected.
    a.findViewById(R.id.lib_series).performClick();
    assertEquals("Lost", row(list(2), 0, R.id.name));
    assertTrue(a.findViewById(R.id.lib_series).isSelected());
    a.findViewById(R.id.lib_movies).performClick();
    RecyclerView rv = list(2);
    // The Movies tab covers items in both the "Movies" and "Films" groups. Name and group of both
    // rows are joined so a single assertion checks order and grouping.
    assertEquals("Alien|Movies|Brazil|Films", row(rv, 0, R.id.name) + "|" + row(rv, 0, R.id.group) + "|" + row(rv, 1, R.id.name) + "|" + row(rv, 1, R.id.group));
    ImageView logo = rv.getChildAt(0).findViewById(R.id.logo);
    // Logos load asynchronously, so the test waits until row 0 has a drawable and row 1's logo has
    // been made INVISIBLE.
    Screens.waitUntil(() -> logo.getDrawable() != null && rv.getChildAt(1).findViewById(R.id.logo).getVisibility() == View.INVISIBLE);
    assertEquals(View.VISIBLE, logo.getVisibility());
    a.findViewById(R.id.lib_music).performClick();
    // The music tab matches nothing, so the empty text switches from the empty-library message to
    // the no-match one.
    assertEquals("No item matches.", ((TextView) a.findViewById(R.id.empty)).getText().toString());
  }

  @Test
  public void searchNarrowsToOne() throws Exception {
    start(true);
    ((EditText) a.findViewById(R.id.search)).setText(" bra ");
    assertEquals("Brazil", row(list(1), 0, R.id.name));
    assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());
  }

  @Test
  public void pickingTwoCountsTwo() throws Exception {
    start(true);
    RecyclerView rv = list(2);
    // Row 0 is clicked once and row 1 three times. Clicks toggle, so the odd count leaves both
    // picked; list(2) then waits for the rebind.
    rv.getChildAt(0).performClick();
    rv.getChildAt(1).performClick();
    rv.getChildAt(1).performClick();
    rv.getChildAt(1).performClick();
    list(2);
    assertEquals("2 selected", ((TextView) a.findViewById(R.id.selection_count)).getText().toString());
    assertTrue(((CheckBox) rv.getChildAt(1).findViewById(R.id.check)).isChecked());
    // selectedItems keeps ids in the order they were picked.
    assertEquals(Arrays.asList("1", "2"), new ArrayList<>(a.selectedItems));
  }

  @Test
  public void addingToastsDoneKeepsPicks() throws Exception {
    start(true);
    View add = a.findViewById(R.id.selectionDoneButton);
    // Pressing add with nothing picked leaves the button enabled.
    add.performClick();
    assertTrue(add.isEnabled());
    RecyclerView rv = list(2);
    rv.getChildAt(0).performClick();
    rv.getChildAt(1).performClick();
    add.performClick();
    // With two picks, add shows a "Done" toast and keeps both picks and the count.
    Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
    assertEquals("Done", ShadowToast.getTextOfLatestToast());
    assertTrue(add.isEnabled());
    assertEquals(2, a.selectedItems.size());
    assertEquals("2 selected", ((TextView) a.findViewById(R.id.selection_count)).getText().toString());
  }

  @Test
  public void doneOpensChannels() throws Exception {
    start(false);
    // done_button must start ChannelsActivity and finish this activity.
    a.findViewById(R.id.done_button).performClick();
    assertEquals(ChannelsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    assertTrue(a.isFinishing());
  }
}
