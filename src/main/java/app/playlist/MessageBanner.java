/*
 * Shows a styled text banner at the bottom of the player, built from a JSON message whose keys set
 * the colours, size, font and style. showBanner adds the banner to the container and posts a
 * ViewRunnable with the banner, its text and the message. removeBanner cancels the animator and
 * removes the view, and reset also clears the message list, the index and the shown time.
 * scheduleNext works out how long remains before the next message in the list is due.
 */
package app.playlist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obredex.tvstudio.PlayerActivity;

import java.util.List;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import tasks.ViewRunnable;

public final class MessageBanner {
    public final PlayerActivity activity;
    public final ViewGroup container;
    public ObjectAnimator animator;
    public FrameLayout bannerView;
    /**
     * Raised by removeBanner and lowered by showBanner once a new banner is in place.
     */
    public boolean dismissed;
    public int index;
    public int mode;
    public List<JSONObject> messages;
    /**
     * Seconds already counted; scheduleNext subtracts it from the next message's interval, and
     * reset sets it back to 0.
     */
    public double shownSeconds;
    public boolean visible;

    public MessageBanner(PlayerActivity playerActivity, ViewGroup viewGroup) {
        this.activity = playerActivity;
        this.container = viewGroup;
        this.mode = 1;
        this.messages = CollectionsKt.emptyList();
    }

    public final void reset() {
        removeBanner();
        this.shownSeconds = 0.0d;
        this.index = 0;
        this.messages = CollectionsKt.emptyList();
        this.visible = false;
    }

    public final void removeBanner() {
        // dismissed is raised first; cancel runs any animator listeners' cancel and end callbacks
        // at once, so they already see it as true.
        this.dismissed = true;
        Animator animator = this.animator;
        if (animator != null) {
            animator.cancel();
        }
        this.animator = null;
        FrameLayout frameLayout = this.bannerView;
        if (frameLayout != null) {
            this.container.removeView(frameLayout);
        }
        this.bannerView = null;
    }

    public final void showBanner(JSONObject message) {
        int backgroundColor;
        FrameLayout frameLayout = new FrameLayout(this.activity);
        String bgColorValue = message.optString("bg_color");
        String bgColor = bgColorValue != null ? StringsKt.trim(bgColorValue).toString() : null;
        if (bgColor == null) {
            bgColor = "";
        }
        // Only a hash followed by exactly six hex digits is accepted; short forms such as #FFF,
        // eight-digit values with alpha, and empty values all use the fixed default colour.
        if (!Pattern.compile("^#[0-9A-Fa-f]{6}$").matcher(bgColor).matches()) {
            backgroundColor = -1090189556;
        } else {
            // Example: "#102030" parses to 0x102030, and OR-ing in 0xBF000000 gives 0xBF102030,
            // which is alpha 191 of 255.
            // the background always gets a partly transparent alpha
            backgroundColor = Integer.parseInt(bgColor.substring(1), 16) | 0xbf000000;
        }
        frameLayout.setBackgroundColor(backgroundColor);
        frameLayout.setClipChildren(true);
        frameLayout.setFocusable(false);
        TextView textView = new TextView(this.activity);
        textView.setText(message.optString("text", "Nordlys Services Creez votre chaine sur nordlystv.example"));
        String fontSize = message.optString("font_size");
        float textSize = 20.0f;
        // A value changes the size only if it passes its hash test and equals small (16), large
        // (28) or xlarge (36); every other value keeps 20 sp.
        if (fontSize != null) {
            int hashCode = fontSize.hashCode();
            if (hashCode != -756726333) {
                if (hashCode != 102742843) {
                    if (hashCode == 109548807 && fontSize.equals("small")) {
                        textSize = 16.0f;
                    }
                } else if (fontSize.equals("large")) {
                    textSize = 28.0f;
                }
            } else if (fontSize.equals("xlarge")) {
                textSize = 36.0f;
            }
        }
        textView.setTextSize(textSize);
        textView.setSingleLine(true);
        Object textColor;
        try {
            textColor = Color.parseColor(message.optString("color", "#F28C00"));
        } catch (Throwable e) {
            textColor = ResultKt.createFailure(e);
        }
        Integer defaultColor = Color.parseColor("#F28C00");
        // an unparsable color falls back to the default orange
        textView.setTextColor(((Number) (textColor instanceof Result.Failure ? defaultColor : textColor)).intValue());
        String fontFamily = message.optString("font_family");
        // mono, serif and condensed pick their platform families; any other or missing value gives
        // sans-serif.
        String familyName = "mono".equals(fontFamily) ? "monospace" : "serif".equals(fontFamily) ? "serif" : "condensed".equals(fontFamily) ? "sans-serif-condensed" : "sans-serif";
        Typeface typeface = Typeface.create(familyName, Typeface.NORMAL);
        // Bold defaults to on and italic to off, so a message with neither key is drawn bold.
        boolean bold = message.optBoolean("bold", true);
        boolean italic = message.optBoolean("italic", false);
        int style = (bold && italic) ? Typeface.BOLD_ITALIC : bold ? Typeface.BOLD : italic ? Typeface.ITALIC : Typeface.NORMAL;
        textView.setTypeface(typeface, style);
        textView.setAllCaps(message.optBoolean("uppercase", false));
        // This padding is in pixels, not dp.
        textView.setPadding(0, 8, 0, 8);
        textView.setFocusable(false);
        frameLayout.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        this.container.addView(frameLayout, layoutParams);
        this.bannerView = frameLayout;
        this.dismissed = false;
        // Posting defers the ViewRunnable to a later turn of the main thread, after this method
        // has attached the banner.
        frameLayout.post(new ViewRunnable(this, frameLayout, textView, message, 1));
    }

    public final void scheduleNext() {
        ObjectAnimator objectAnimator = this.animator;
        if (objectAnimator == null) {
            return;
        }
        List list = this.messages;
        // The next index wraps around: with three messages and index 2 it is 0. An empty list
        // yields null here, and the interval is then 0.
        JSONObject nextMessage = (JSONObject) CollectionsKt.getOrNull(list, (this.index + 1) % Math.max(1, list.size()));
        // interval_minutes defaults to 1 and is held to 1..1440, converted to seconds, reduced by
        // shownSeconds, floored at 0 and rounded up; for example, 5 minutes with 42.5 s shown
        // gives 300 − 42.5 = 257.5, so 258.
        int intervalSeconds = nextMessage != null ? (int) Math.ceil(Math.max(0.0d, (RangesKt.coerceIn(nextMessage.optInt("interval_minutes", 1), 1, 1440) * 60.0d) - this.shownSeconds)) : 0;
        Math.max(intervalSeconds, (int) Math.ceil(Math.max(0L, (objectAnimator.getDuration() * (objectAnimator.getRepeatCount() + 1)) - objectAnimator.getCurrentPlayTime()) / 1000.0d));
    }
}
