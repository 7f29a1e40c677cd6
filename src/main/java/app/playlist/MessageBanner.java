package app.playlist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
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

/**
 * Shows one JSON message at a time as a banner pinned to the bottom of the container. The
 * constructor starts mode at 1.
 */
public final class MessageBanner {
    public final PlayerActivity activity;
    public final ViewGroup container;
    public ObjectAnimator animator;
    public FrameLayout bannerView;
    public boolean dismissed;
    public int index;
    public int mode;
    public List<JSONObject> messages;
    public double shownSeconds;
    public boolean visible;

    public MessageBanner(PlayerActivity playerActivity, ViewGroup viewGroup) {
        this.activity = playerActivity;
        this.container = viewGroup;
        this.mode = 1;
        this.messages = CollectionsKt.emptyList();
    }

    /**
     * Removes any banner and rewinds the rotation to the first message with no display time
     * counted.
     */
    public final void reset() {
        removeBanner();
        this.shownSeconds = 0.0d;
        this.index = 0;
        this.messages = CollectionsKt.emptyList();
        this.visible = false;
    }

    /**
     * Works when nothing is shown, because a null animator or view is skipped. The dismissed flag
     * is set before anything is torn down.
     */
    public final void removeBanner() {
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

    /**
     * Builds the banner from one message. Each missing or malformed field falls back to its own
     * default instead of failing.
     */
    public final void showBanner(JSONObject jSONObject) {
        int i;
        FrameLayout frameLayout = new FrameLayout(this.activity);
        String optString = jSONObject.optString("bg_color");
        String obj = optString != null ? StringsKt.trim(optString).toString() : null;
        if (obj == null) {
            obj = "";
        }
        // Only the "#RRGGBB" form is accepted. An empty value, "#RGB" and "#AARRGGBB" all get the
        // fixed fallback color.
        Pattern compile = Pattern.compile("^#[0-9A-Fa-f]{6}$");
        if (!compile.matcher(obj).matches()) {
            i = -1090189556;
        } else {
            // Example: "#102030" parses to 0x102030, and OR-ing in 0xBF000000 gives 0xBF102030,
            // which is alpha 191 of 255.
            String substring = obj.substring(1);
            // the background always gets a partly transparent alpha
            i = Integer.parseInt(substring, 16) | 0xbf000000;
        }
        frameLayout.setBackgroundColor(i);
        frameLayout.setClipChildren(true);
        frameLayout.setFocusable(false);
        TextView textView = new TextView(this.activity);
        textView.setText(jSONObject.optString("text", "Nordlys Services Creez votre chaine sur nordlystv.example"));
        String optString2 = jSONObject.optString("font_size");
        float f2 = 20.0f;
        // An absent or unknown font_size keeps 20sp. The hash check only narrows the match, and
        // equals still decides it.
        if (optString2 != null) {
            int hashCode = optString2.hashCode();
            if (hashCode != -756726333) {
                if (hashCode != 102742843) {
                    if (hashCode == 109548807 && optString2.equals("small")) {
                        f2 = 16.0f;
                    }
                } else if (optString2.equals("large")) {
                    f2 = 28.0f;
                }
            } else if (optString2.equals("xlarge")) {
                f2 = 36.0f;
            }
        }
        textView.setTextSize(f2);
        textView.setSingleLine(true);
        Object valueOf;
        try {
            // parseColor throws on malformed text. The exception is caught and turned into a
            // value, so it is never rethrown.
            valueOf = Color.parseColor(jSONObject.optString("color", "#F28C00"));
        } catch (Throwable th) {
            valueOf = ResultKt.createFailure(th);
        }
        Integer num = Color.parseColor("#F28C00");
        // an unparsable color falls back to the default orange
        textView.setTextColor(((Number) (valueOf instanceof Result.Failure ? num : valueOf)).intValue());
        String optString3 = jSONObject.optString("font_family");
        String str = "mono".equals(optString3) ? "monospace" : "serif".equals(optString3) ? "serif" : "condensed".equals(optString3) ? "sans-serif-condensed" : "sans-serif";
        Typeface create = Typeface.create(str, 0);
        boolean optBoolean = jSONObject.optBoolean("bold", true);
        boolean optBoolean2 = jSONObject.optBoolean("italic", false);
        // Typeface style bits are 1 bold, 2 italic and 3 both. Bold is on unless the message turns
        // it off.
        int i2 = (optBoolean && optBoolean2) ? 3 : optBoolean ? 1 : optBoolean2 ? 2 : 0;
        textView.setTypeface(create, i2);
        textView.setAllCaps(jSONObject.optBoolean("uppercase", false));
        textView.setPadding(0, 8, 0, 8);
        textView.setFocusable(false);
        frameLayout.addView(textView, new FrameLayout.LayoutParams(-2, -2));
        // Full width, wrap height, and gravity 80 (Gravity.BOTTOM).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2, 80);
        this.container.addView(frameLayout, layoutParams);
        this.bannerView = frameLayout;
        this.dismissed = false;
        // The runnable is posted, so it runs after this method returns and the view has been added
        // to the container.
        frameLayout.post(new ViewRunnable(this, frameLayout, textView, jSONObject, 1));
    }

    /**
     * Does nothing unless an animation is running. The next index wraps: with 3 messages and index
     * 2 it is (2+1)%3 = 0, and max(1, size) avoids a modulo by zero on an empty list. The interval
     * is clamped to 1..1440 minutes, less the seconds already shown. The remaining animation time
     * is duration × (repeatCount + 1) minus the play time, rounded up to whole seconds.
     */
    public final void scheduleNext() {
        ObjectAnimator objectAnimator = this.animator;
        if (objectAnimator == null) {
            return;
        }
        List list = this.messages;
        JSONObject jSONObject = (JSONObject) CollectionsKt.getOrNull(list, (this.index + 1) % Math.max(1, list.size()));
        int ceil = jSONObject != null ? (int) Math.ceil(Math.max(0.0d, (RangesKt.coerceIn(jSONObject.optInt("interval_minutes", 1), 1, 1440) * 60.0d) - this.shownSeconds)) : 0;
        Math.max(ceil, (int) Math.ceil(Math.max(0L, (objectAnimator.getDuration() * (objectAnimator.getRepeatCount() + 1)) - objectAnimator.getCurrentPlayTime()) / 1000.0d));
    }
}
