/*
 * Handles taps on the player's control buttons, one action per instance. Action 0 opens a category
 * picker, 1 toggles the favourites filter, 2 opens a numeric keypad for jumping to a channel
 * number, and any other code toggles the panel. The first two read and change PlayerController
 * state, then hand off to a CategoryListener or to applyFilter. The keypad shares one typed-digits
 * reference among all its key listeners.
 */
package app.playlist;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obredex.tvstudio.Channel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class PlayerControlsClickListener implements View.OnClickListener {
    public final int action;
    public final PlayerController owner;

    public PlayerControlsClickListener(PlayerController owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        PlayerController playerController = this.owner;
        switch (this.action) {
            case 0:
                // Both list actions do nothing while controlsBlocked.invoke() returns true.
                if (!((Boolean) playerController.controlsBlocked.invoke()).booleanValue()) {
                    // The list always starts with the all-categories entry, followed by each group
                    // name once in first-seen order; for groups News, blank, Sport, News it reads
                    // Toutes les catégories, News, Sans catégorie, Sport.
                    List header = CollectionsKt.listOf("Toutes les catégories");
                    ArrayList groups = new ArrayList<>();
                    Iterator it = playerController.channels.iterator();
                    while (it.hasNext()) {
                        String group = ((Channel) it.next()).getGroup();
                        if (StringsKt.isBlank(group)) {
                            group = "Sans catégorie";
                        }
                        groups.add(group);
                    }
                    List categories = CollectionsKt.plus(header, CollectionsKt.distinct(groups));
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(playerController.activity).setTitle("Catégories");
                    CharSequence[] items = (CharSequence[]) categories.toArray(new String[0]);
                    // The listener gets the same list the dialog shows, so a tapped index maps to
                    // the name at that index, with 0 being the all-categories entry.
                    CategoryListener categoryListener = new CategoryListener(playerController, categories);
                    dialogBuilder.setItems(items, categoryListener);
                    dialogBuilder.show();
                    return;
                }
                return;
            case 1:
                if (!((Boolean) playerController.controlsBlocked.invoke()).booleanValue()) {
                    playerController.favouritesOnly = !playerController.favouritesOnly;
                    // The flag is flipped before applyFilter so the filter runs with the new
                    // value.
                    playerController.applyFilter();
                    return;
                }
                return;
            case 2:
                PlayerController playerController2 = this.owner;
                // typedDigits is one shared reference that starts empty; every key's DigitListener
                // receives it, so all keys edit the same text.
                Ref.ObjectRef typedDigits = new Ref.ObjectRef();
                typedDigits.element = "";
                LinearLayout content = new LinearLayout(playerController2.activity);
                content.setOrientation(LinearLayout.VERTICAL);
                content.setPadding(playerController2.dp(16), playerController2.dp(8), playerController2.dp(16), playerController2.dp(12));
                content.setBackground(PlayerController.tintedRoundedBackground(playerController2, 0, 12));
                TextView numberView = playerController2.createTitleView("Aller à la chaîne n°", 18.0f);
                content.addView(numberView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerController2.dp(44)));
                AlertDialog.Builder builder = new AlertDialog.Builder(playerController2.activity).setView(content);
                builder.setNegativeButton("Fermer ✕", null);
                // The dialog is created before the keys are built because each DigitListener is
                // given it, along with the title view.
                Dialog dialog = builder.create();
                // numeric keypad, one row per list
                for (Object row : CollectionsKt.listOf(new List[]{CollectionsKt.listOf(new String[]{"1", "2", "3"}), CollectionsKt.listOf(new String[]{"4", "5", "6"}), CollectionsKt.listOf(new String[]{"7", "8", "9"}), CollectionsKt.listOf(new String[]{"⌫", "0", "OK"})})) {
                    LinearLayout rowLayout = new LinearLayout(playerController2.activity);
                    for (String key : (List<String>) row) {
                        View createGroupButton = playerController2.createGroupButton(key, new DigitListener(key, typedDigits, playerController2, numberView, dialog, 0));
                        if ("OK".equals(key)) {
                            // Only the OK key gets a tinted background, taken from a colour
                            // resource.
                            createGroupButton.setBackground(PlayerController.tintedRoundedBackground(playerController2, 2131100426, 12));
                        }
                        // Zero width with weight 1 makes the three keys in a row share its width
                        // equally.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, playerController2.dp(48), 1.0f);
                        layoutParams.setMargins(playerController2.dp(2), playerController2.dp(2), playerController2.dp(2), playerController2.dp(2));
                        rowLayout.addView(createGroupButton, layoutParams);
                    }
                    content.addView(rowLayout);
                }
                dialog.show();
                return;
            default:
                playerController.panelOpen = !playerController.panelOpen;
                playerController.updateLayout();
                return;
        }
    }
}
