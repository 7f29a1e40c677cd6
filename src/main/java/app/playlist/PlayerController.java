package app.playlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * The phone controls overlay of the player (PlayerActivity.overlay; TVs use RemoteControlPad). Its views are
 * built in code into {@link #root}: over the video a live bar (channel info, swipe hint), the volume bar, the
 * previous/next buttons and the bottom controls (play/pause, back 10 s, volume, seek bar, search, menu,
 * fullscreen); beside (landscape) or under (portrait) the video the panel with section tabs, search field,
 * category/favourites/keypad buttons and the channel list. In fullscreen the panel shows only while opened.
 */
public final class PlayerController {
    public static final int $stable = 0;

    public final PlayerActivity activity;
    /** Plays the given channel. */
    public final Function1 playChannel;
    /** The guard: returns Boolean true while the controls must do nothing (an ad is showing). */
    public final Function0 controlsBlocked;
    /** Steps through the channels by the given Integer. */
    public final Function1 stepChannel;
    /** Returns the activity's ExoPlayer (or null). */
    public final Function0 currentPlayer;
    /** The menu's "favourite" entry. */
    public final Function0 onFavourite;
    /** The menu's "settings" entry. */
    public final Function0 onSettings;
    public final SharedPreferences prefs;
    public final FrameLayout root;
    public final LinearLayout liveBar;
    public final TextView channelInfo;
    public final TextView swipeHint;
    public final SeekBar volumeBar;
    public final View prevButton;
    public final View nextButton;
    public final LinearLayout bottomControls;
    public final SeekBar seekBar;
    public final EditText searchField;
    public final RecyclerView channelList;
    public List<Channel> channels;
    public String section = "live";
    public String groupFilter;
    public boolean favouritesOnly;
    public boolean panelOpen;
    public boolean fullscreen;
    /** True while the user drags the seek bar, so the progress tick leaves it alone. */
    public boolean controlsVisible;
    /** The access service's guide for an activated source (PlayerActivity's playerInfoLoadJob). */
    public JSONObject playerInfo;

    private final FrameLayout parent;
    private final FrameLayout stage;
    private final LinearLayout panel;
    private final LinearLayout tabs;
    private final TextView categoryButton;
    private final TextView favouritesButton;
    private final ContentAdapter adapter;

    /**
     * Builds the overlay and adds it to {@code parent} (the FrameLayout that holds the PlayerView).
     *
     * @param playChannel     Function1: play this Channel
     * @param controlsBlocked Function0 returning Boolean: true blocks every control (e.g. while an ad shows)
     * @param stepChannel     Function1: step the channels by this Integer (-1 previous, 1 next)
     * @param currentPlayer   Function0 returning the ExoPlayer (or null)
     * @param onFavourite     Function0 run by the menu's first entry
     * @param onSettings      Function0 run by the menu's second entry
     */
    public PlayerController(PlayerActivity activity, FrameLayout parent, Function1 playChannel, Function0 controlsBlocked, Function1 stepChannel, Function0 currentPlayer, Function0 onFavourite, Function0 onSettings) {
        this.activity = activity;
        this.parent = parent;
        this.playChannel = playChannel;
        this.controlsBlocked = controlsBlocked;
        this.stepChannel = stepChannel;
        this.currentPlayer = currentPlayer;
        this.onFavourite = onFavourite;
        this.onSettings = onSettings;
        this.prefs = activity.getSharedPreferences("phone_live", Context.MODE_PRIVATE);
        this.channels = activity.list != null ? activity.list : CollectionsKt.emptyList();
        this.root = new FrameLayout(activity);
        this.stage = new FrameLayout(activity);

        this.liveBar = new LinearLayout(activity);
        liveBar.setGravity(Gravity.CENTER_VERTICAL);
        liveBar.setBackground(tintedRoundedBackground(this, 2131100418, 0));
        liveBar.addView(button("☰", new PlayerControlsClickListener(this, 3)), cell());
        this.channelInfo = createTitleView("", 16.0f);
        liveBar.addView(channelInfo, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        this.swipeHint = createTitleView("Glissez la liste pour parcourir les chaînes", 12.0f);
        swipeHint.setTextColor(ContextCompat.getColor(activity, 2131100415));
        swipeHint.setPadding(0, 0, dp(8), 0);
        liveBar.addView(swipeHint);
        stage.addView(liveBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        this.volumeBar = new SeekBar(activity);
        volumeBar.setMax(100);
        volumeBar.setProgress(100);
        volumeBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
        FrameLayout.LayoutParams volumeParams = new FrameLayout.LayoutParams(dp(160), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        volumeParams.topMargin = dp(56);
        stage.addView(volumeBar, volumeParams);
        this.prevButton = button("⏮", action(2));
        stage.addView(prevButton, new FrameLayout.LayoutParams(dp(48), dp(48), Gravity.CENTER_VERTICAL | Gravity.START));
        this.nextButton = button("⏭", action(5));
        stage.addView(nextButton, new FrameLayout.LayoutParams(dp(48), dp(48), Gravity.CENTER_VERTICAL | Gravity.END));

        this.bottomControls = new LinearLayout(activity);
        bottomControls.setGravity(Gravity.CENTER_VERTICAL);
        bottomControls.setBackground(tintedRoundedBackground(this, 2131100418, 0));
        bottomControls.addView(button("⏯", action(4)), cell());
        bottomControls.addView(button("↺ 10 s", action(3)), cell());
        bottomControls.addView(button("🔊", action(6)), cell());
        this.seekBar = new SeekBar(activity);
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
        bottomControls.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        bottomControls.addView(button("🔍", action(0)), cell());
        bottomControls.addView(button("⚙", action(1)), cell());
        bottomControls.addView(button("⛶", action(7)), cell());
        stage.addView(bottomControls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        this.panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(tintedRoundedBackground(this, 0, 0));
        panel.setPadding(dp(8), dp(8), dp(8), dp(8));
        // Taps on the panel's background do not reach the video below.
        panel.setClickable(true);
        this.tabs = new LinearLayout(activity);
        String[] keys = {"live", "movies", "series", "music", "sport", "favourites", "settings"};
        String[] labels = {"Direct", "Films", "Séries", "Musique", "Sport", "Favoris", "⚙"};
        for (int i = 0; i < keys.length; i++) {
            View tab = createGroupButton(labels[i], new GroupTabAction(keys[i], 4, this));
            tab.setTag(keys[i]);
            tabs.addView(tab, cell());
        }
        HorizontalScrollView tabScroll = new HorizontalScrollView(activity);
        tabScroll.addView(tabs);
        panel.addView(tabScroll);
        LinearLayout tools = new LinearLayout(activity);
        tools.setGravity(Gravity.CENTER_VERTICAL);
        this.searchField = new EditText(activity);
        searchField.setHint("Rechercher une chaîne");
        searchField.setSingleLine(true);
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchField.setTextColor(Color.WHITE);
        searchField.setHintTextColor(ContextCompat.getColor(activity, 2131100415));
        searchField.addTextChangedListener(new TextWatcherAdapter(this, 2));
        searchField.setOnEditorActionListener(new EditorActionListener(this, 0));
        tools.addView(searchField, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        this.categoryButton = button("Catégories", new PlayerControlsClickListener(this, 0));
        tools.addView(categoryButton, cell());
        this.favouritesButton = button("☆", new PlayerControlsClickListener(this, 1));
        tools.addView(favouritesButton, cell());
        tools.addView(button("123", new PlayerControlsClickListener(this, 2)), cell());
        panel.addView(tools);
        this.channelList = new RecyclerView(activity);
        channelList.setLayoutManager(new LinearLayoutManager(activity));
        this.adapter = new ContentAdapter(this);
        channelList.setAdapter(adapter);
        panel.addView(channelList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        root.addView(stage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(panel);
        parent.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // root reaches into the parent's padding (see updateLayout), so that padding must not clip it.
        parent.setClipToPadding(false);
        root.addOnLayoutChangeListener(new LayoutChangeListener(this, 0));
        root.setOnApplyWindowInsetsListener(new InsetsListener(this));
        root.post(new UiActionRunnable(this, 1));
        root.postDelayed(new UiActionRunnable(this, 0), 6000L);
        root.post(this::tick);
        applyFilter();
    }

    /**
     * Out of fullscreen the panel is docked beside (landscape) or under (portrait, below a 16:9 video) the
     * video; in fullscreen it shows only while panelOpen, over the video. The parent is padded by the docked
     * panel, so the PlayerView and the activity's other views keep the rest; root cancels that padding with
     * negative margins and keeps its controls out of the panel.
     */
    public final void updateLayout() {
        int width = root.getWidth();
        int height = root.getHeight();
        boolean landscape = width > height;
        boolean docked = !fullscreen;
        panel.setVisibility(docked || panelOpen ? View.VISIBLE : View.GONE);
        FrameLayout.LayoutParams panelParams = landscape
                ? new FrameLayout.LayoutParams(Math.max(dp(280), width * 2 / 5), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END)
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(0, height - width * 9 / 16), Gravity.BOTTOM);
        panel.setLayoutParams(panelParams);
        int end = docked && landscape ? panelParams.width : 0;
        int bottom = docked && !landscape ? panelParams.height : 0;
        parent.setPadding(0, 0, end, bottom);
        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) root.getLayoutParams();
        rootParams.setMargins(0, 0, -end, -bottom);
        root.setLayoutParams(rootParams);
        FrameLayout.LayoutParams stageParams = (FrameLayout.LayoutParams) stage.getLayoutParams();
        stageParams.setMargins(0, 0, end, bottom);
        stage.setLayoutParams(stageParams);
    }

    public final void toggleFullscreen() {
        fullscreen = !fullscreen;
        panelOpen = false;
        updateLayout();
    }

    public final void showSettingsDialog() {
        new AlertDialog.Builder(activity).setTitle("Menu")
                .setItems(new CharSequence[]{"Ajouter / retirer des favoris", "Orientation", "À propos", "Changer de source"}, new SettingsAction(this))
                .show();
    }

    /**
     * Shows the channels of the section (or only the favourites), of the picked group and matching the
     * search text (in the name, or the exact channel number); the playing channel is highlighted.
     */
    public final void applyFilter() {
        String query = searchField.getText().toString().trim();
        Set<String> favourites = getFavourites();
        ArrayList<Channel> shown = new ArrayList<>();
        for (Channel channel : channels) {
            String group = StringsKt.isBlank(channel.getGroup()) ? "Sans catégorie" : channel.getGroup();
            boolean inSection = favouritesOnly ? favourites.contains(channelKey(channel)) : ImageUrlUtils.matchesSection(section, channel.getGroup(), channel.getUrl());
            if (inSection && (groupFilter == null || group.equals(groupFilter))
                    && (query.isEmpty() || StringsKt.contains(channel.getName(), query, true) || String.valueOf(channelNumber(channel)).equals(query))) {
                shown.add(channel);
            }
        }
        Channel playing = activity.list == null ? null : CollectionsKt.getOrNull(activity.list, activity.currentIndex);
        adapter.listener = playing == null ? null : playing.getUrl();
        adapter.selection = shown;
        adapter.notifyDataSetChanged();
        channelInfo.setText(playing == null ? "" : playing.getName());
        categoryButton.setText(groupFilter == null ? "Catégories" : groupFilter);
        favouritesButton.setText(favouritesOnly ? "★" : "☆");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setBackground(tintedRoundedBackground(this, section.equals(tab.getTag()) ? 2131100420 : 2131100419, 8));
        }
    }

    public final void hideKeyboard() {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        searchField.clearFocus();
    }

    public final String favouritesKey() {
        return activity.favouritesKey();
    }

    public static String channelKey(Channel channel) {
        return PlayerActivity.favouriteKey(channel);
    }

    public final Set<String> getFavourites() {
        return activity.getFavourites();
    }

    /** The channel's number, or its 1-based position in channels when it has none. */
    public final int channelNumber(Channel channel) {
        return channel.getNumber() > 0 ? channel.getNumber() : channels.indexOf(channel) + 1;
    }

    public final int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    public final TextView createTitleView(String text, float size) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    /** A rounded button that runs {@code action} unless the guard blocks it. */
    public final View createGroupButton(String label, Function0 action) {
        return button(label, new ButtonAction(this, action, 1));
    }

    /** A GradientDrawable of that colour resource (0: the panel background) with corners of radius dp. */
    public static GradientDrawable tintedRoundedBackground(PlayerController controller, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(controller.activity, color == 0 ? 2131100416 : color));
        drawable.setCornerRadius(controller.dp(radius));
        return drawable;
    }

    private TextView button(String label, View.OnClickListener listener) {
        TextView button = createTitleView(label, 15.0f);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(12), 0, dp(12), 0);
        button.setBackground(tintedRoundedBackground(this, 2131100419, 8));
        button.setFocusable(true);
        button.setOnClickListener(listener);
        return button;
    }

    private ButtonAction action(int kind) {
        return new ButtonAction(this, new PlayerAction(this, kind), 0);
    }

    private LinearLayout.LayoutParams cell() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(40));
        params.setMargins(dp(2), dp(2), dp(2), dp(2));
        return params;
    }

    /** Once a second the seek bar follows the playback position (in thousandths), except while dragged. */
    private void tick() {
        ExoPlayer player = (ExoPlayer) currentPlayer.invoke();
        if (player != null && !controlsVisible) {
            long duration = player.getDuration();
            seekBar.setProgress(duration > 0L ? (int) (player.getCurrentPosition() * 1000L / duration) : 0);
        }
        root.postDelayed(this::tick, 1000L);
    }
}
