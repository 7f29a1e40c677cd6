package com.obredex.tvstudio;

import A2.h_2;

import B2.j_2;
import B2.r_2;

import app.ui.TvLayoutCheck;

import app.callbacks.ChannelListener;

import app.playlist.ActionClickListener;
import app.playlist.ClickHandler;
import app.playlist.ContentAdapter;
import app.playlist.FilterClickListener;
import app.playlist.Library;
import app.playlist.LibraryItem;
import app.playlist.MediaLibraryLoader;
import app.playlist.SearchTextWatcher;

import U2.g_2;

import V2.w_2;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.J_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import h.m_2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.common.CoroutineUtils;
import app.common.ImageUrlUtils;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class MediaLibraryActivity extends m_2 {
  public static final int $stable = 0;

  public final h_2 tvLayout;
  public List sections = r_2.h;
  public Library library;
  public String section = "movies";
  public String query = "";
  public boolean loaded;
  public ContentAdapter adapter;
  /**
   * LinkedHashSet keeps items in the order they were picked and ignores a second pick of the same
   * item.
   */
  public final LinkedHashSet<String> selectedItems = new LinkedHashSet<>();

  public MediaLibraryActivity() {
    TvLayoutCheck tvLayoutCheck = new TvLayoutCheck(this, 2);
    this.tvLayout = new h_2(tvLayoutCheck);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(((Boolean) tvLayout.getValue()).booleanValue() ? 2131558431 : 2131558432);
    adapter = new ContentAdapter(new ChannelListener(this, 2));
    RecyclerView catalog = (RecyclerView)findViewById(2131362070);
    RecyclerView.LayoutManager manager;
    if (((Boolean) tvLayout.getValue()).booleanValue())
      manager = new GridLayoutManager();
    else
      manager = new LinearLayoutManager(1);

    catalog.setLayoutManager(manager);
    ContentAdapter adapter1 = adapter;
    ContentAdapter adapter2;
    if (adapter1 != null) {
      adapter2 = adapter1;
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("adapter");
      throw null;
    }

    catalog.setAdapter(adapter2);
    ((EditText)findViewById(2131362248)).addTextChangedListener(new SearchTextWatcher(this, 1));

    var sectionBtns = j_2.m0(new Pair[]{
      new Pair<>(2131362259, "movies"),
      new Pair<>(2131362261, "series"),
      new Pair<>(2131362260, "music"),
      new Pair<>(2131362262, "sport")
    });

    for (Pair pair : (List<Pair>) sectionBtns) {
      ((Button)findViewById(((Number) pair.getFirst()).intValue())).setOnClickListener(
        new FilterClickListener(this, (String)pair.getSecond(), sectionBtns, 1));
    }

    // This gives the initial highlight for the default section, "movies".
    highlightSections(sectionBtns, this);
    Spinner dirSpinner = (Spinner)findViewById(2131361936);
    findViewById(2131361864).setOnClickListener(new ClickHandler(this, 3, dirSpinner));
    View ok = findViewById(2131361908);
    if (ok != null)
      ok.setOnClickListener(new ActionClickListener(this, 2));

    Spinner dirSpinner1 = dirSpinner;
    // applyFilter does nothing until library is assigned, so the list stays blank while this runs.
    w_2.o(J_2.d(this), null, new MediaLibraryLoader(this, dirSpinner1, null), 3);
  }

  public final void applyFilter() {
    Library lib = library;
    if (lib == null) {
      return;
    }

    // Keep the items of the current section whose name contains the query.
    ArrayList<LibraryItem> list = new ArrayList<>();
    for (Object o : lib.items) {
      LibraryItem item = (LibraryItem) o;
      if (CoroutineUtils.matchesSection(section, item.group, item.url)
              && (query.length() == 0 || g_2.T(item.name, query, true)))
        list.add(item);
    }

    adapter.data = list;
    adapter.c();

    var empty = (TextView)findViewById(2131361960);
    // One message is shown when the library has no items at all, another when items exist but none
    // match the section and query.
    empty.setText(getString(lib.items.isEmpty() ? 2131886213 : 2131886323));
    empty.setVisibility(list.isEmpty() ? 0 : 8);
  }

  public final void updateSelectionCount() {
    var selCount = (TextView)findViewById(2131362264);
    if (selCount != null)
      selCount.setText(getString(2131886214, selectedItems.size()));

    // The adapter receives the set itself, so later changes to selectedItems are visible to it
    // without reassigning.
    adapter.selection = selectedItems;
  }

  /**
   * Both the selected state and the text color follow whether a button's section equals
   * self.section. Call this again after section changes.
   */
  public static final void highlightSections(List list, MediaLibraryActivity self) {
    for (Pair pair : (List<Pair>) list) {
      Button btn = (Button)self.findViewById(((Number) pair.getFirst()).intValue());
      String section = (String) pair.getSecond();
      btn.setSelected(Intrinsics.areEqual(section, self.section));
      btn.setTextColor(
        ImageUrlUtils.getColor(btn.getContext(), Intrinsics.areEqual(section, self.section) ? 2131099752 : 2131099700)
      );
    }
  }
}
