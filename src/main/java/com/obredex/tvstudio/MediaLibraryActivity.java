/*
 * Browses a media library by section and search text, in a three-column grid on TV layouts or a
 * vertical list otherwise. onCreate builds the views and launches MediaLibraryLoader with the
 * directory spinner; until library is set, applyFilter returns without changes. applyFilter
 * rebuilds the ContentAdapter data from library items that match the section and query.
 * updateSelectionCount hands selectedItems to the adapter and refreshes the count label.
 */
package com.obredex.tvstudio;

import app.ui.TvLayoutCheck;

import app.callbacks.ChannelListener;

import app.playlist.ActionClickListener;
import app.playlist.ClickHandler;
import app.playlist.ContentAdapter;
import app.playlist.FilterClickListener;
import app.playlist.ImageUrlUtils;
import app.playlist.Library;
import app.playlist.LibraryItem;
import app.playlist.LibraryTarget;
import app.playlist.MediaLibraryLoader;
import app.playlist.TextWatcherAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MediaLibraryActivity extends AppCompatActivity {
  public static final int $stable = 0;

  public final Lazy tvLayout;
  public List<LibraryTarget> sections = CollectionsKt.emptyList();
  public Library library;
  /**
   * Starts as "movies", the first section button, so highlightSections marks that button on
   * create.
   */
  public String section = "movies";
  public String query = "";
  public boolean loaded;
  public ContentAdapter adapter;
  /**
   * Insertion-ordered set; updateSelectionCount passes this same instance to the adapter, so later
   * changes to it show there without reassignment.
   */
  public final LinkedHashSet<String> selectedItems = new LinkedHashSet<>();

  public MediaLibraryActivity() {
    this.tvLayout = LazyKt.lazy(new TvLayoutCheck(this, 2));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(((Boolean) tvLayout.getValue()).booleanValue() ? 2131558431 : 2131558432);
    adapter = new ContentAdapter(new ChannelListener(this, 2));
    RecyclerView catalog = (RecyclerView)findViewById(2131362070);
    RecyclerView.LayoutManager manager;
    if (((Boolean) tvLayout.getValue()).booleanValue())
      manager = new GridLayoutManager(this, 3);
    else
      manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

    catalog.setLayoutManager(manager);
    // A null adapter throws UninitializedPropertyAccessException instead of passing null to
    // setAdapter.
    ContentAdapter assigned = adapter;
    ContentAdapter checkedAdapter;
    if (assigned != null) {
      checkedAdapter = assigned;
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("adapter");
      throw null;
    }

    catalog.setAdapter(checkedAdapter);
    ((EditText)findViewById(2131362248)).addTextChangedListener(new TextWatcherAdapter(this, 1));

    var sectionBtns = CollectionsKt.listOf(new Pair[]{
      new Pair<>(2131362259, "movies"),
      new Pair<>(2131362261, "series"),
      new Pair<>(2131362260, "music"),
      new Pair<>(2131362262, "sport")
    });

    for (Pair pair : sectionBtns) {
      ((Button)findViewById(((Number) pair.getFirst()).intValue())).setOnClickListener(
        new FilterClickListener(this, (String)pair.getSecond(), sectionBtns, 1));
    }

    // Applies the selected state and text colour once, before any click.
    highlightSections(sectionBtns, this);
    Spinner dirSpinner = (Spinner)findViewById(2131361936);
    // ClickHandler receives the directory spinner as well as the activity, with index 3.
    findViewById(2131361864).setOnClickListener(new ClickHandler(this, 3, dirSpinner));
    // This view may be absent from the inflated layout, so it is null-checked.
    View ok = findViewById(2131361908);
    if (ok != null)
      ok.setOnClickListener(new ActionClickListener(this, 2));

    // Launched after the adapter and views are set up; it runs in the lifecycle scope and is
    // cancelled when the activity is destroyed.
    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MediaLibraryLoader(this, dirSpinner));
  }

  public final void applyFilter() {
    Library lib = library;
    // Returns early while the loader has not yet set a library.
    if (lib == null) {
      return;
    }

    // Keep the items of the current section whose name contains the query.
    ArrayList<LibraryItem> list = new ArrayList<>();
    // For example, with query "star" an item named "Lone Star" in the current section is kept,
    // because the name match ignores case.
    for (LibraryItem item : lib.items) {
      if (ImageUrlUtils.matchesSection(section, item.group, item.url)
              && (query.length() == 0 || StringsKt.contains(item.name, query, true)))
        list.add(item);
    }

    adapter.data = list;
    adapter.notifyDataSetChanged();

    var empty = (TextView)findViewById(2131361960);
    // One message is used when the library has no items at all and another when items exist but
    // none pass the filter; the view shows only when the filtered list is empty.
    empty.setText(getString(lib.items.isEmpty() ? 2131886213 : 2131886323));
    empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
  }

  /**
   * Sets the label to the size of the set and gives the adapter the set, but does not redraw the
   * adapter.
   */
  public final void updateSelectionCount() {
    var selCount = (TextView)findViewById(2131362264);
    if (selCount != null)
      selCount.setText(getString(2131886214, selectedItems.size()));

    adapter.selection = selectedItems;
  }

  /**
   * Static helper that takes the activity explicitly. For each (button ID, section) pair, the
   * button whose section equals self.section is selected and gets one colour; the others are
   * deselected and get the other colour.
   */
  public static final void highlightSections(List sectionButtons, MediaLibraryActivity self) {
    for (Pair pair : (List<Pair>) sectionButtons) {
      Button btn = (Button)self.findViewById(((Number) pair.getFirst()).intValue());
      String section = (String) pair.getSecond();
      btn.setSelected(Intrinsics.areEqual(section, self.section));
      btn.setTextColor(
        ContextCompat.getColor(btn.getContext(), Intrinsics.areEqual(section, self.section) ? 2131099752 : 2131099700)
      );
    }
  }
}
