package app.playlist;

import android.app.Dialog;
import android.view.View;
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

/**
 * Player control clicks: 0 opens the categories dialog, 1 toggles favourites, 2 opens the
 * channel-number keypad, and any other code toggles the side panel.
 */
public final class PlayerControlsClickListener implements View.OnClickListener {
    public final int action;
    public final PlayerController owner;

    public PlayerControlsClickListener(PlayerController playerController, int i) {
        this.action = i;
        this.owner = playerController;
    }

    @Override
    public final void onClick(View view) {
        PlayerController playerController = this.owner;
        switch (this.action) {
            case 0:
                // Both list actions do nothing while onNextChannel.invoke() returns true.
                if (!((Boolean) playerController.onNextChannel.invoke()).booleanValue()) {
                    // The "all categories" entry comes first, then one entry per channel group. A
                    // blank group is shown as "Sans catégorie".
                    List header = CollectionsKt.listOf("Toutes les catégories");
                    Iterable iterable = playerController.channels;
                    ArrayList arrayList = new ArrayList<>();
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        String group = ((Channel) it.next()).getGroup();
                        if (StringsKt.isBlank(group)) {
                            group = "Sans catégorie";
                        }
                        arrayList.add(group);
                    }
                    List categories = CollectionsKt.plus(header, CollectionsKt.distinct(arrayList));
                    AlertDialog.Builder title = new AlertDialog.Builder(playerController.activity).setTitle("Catégories");
                    CharSequence[] items = (CharSequence[]) categories.toArray(new String[0]);
                    // The listener gets the same list as the dialog, so a tapped index maps back
                    // to its label. Index 0 is the "all" entry.
                    CategoryListener categoryListener = new CategoryListener(playerController, categories);
                    title.setItems(items, categoryListener);
                    title.show();
                    return;
                }
                return;
            case 1:
                if (!((Boolean) playerController.onNextChannel.invoke()).booleanValue()) {
                    playerController.favouritesOnly = !playerController.favouritesOnly;
                    playerController.applyFilter();
                    return;
                }
                return;
            case 2:
                PlayerController playerController2 = this.owner;
                Ref.ObjectRef stringRef = new Ref.ObjectRef();
                // Typed digits build up in this holder, which starts empty. Every key listener
                // shares the same holder, title view and dialog.
                stringRef.element = "";
                LinearLayout linearLayout2 = new LinearLayout(playerController2.activity);
                linearLayout2.setOrientation(1);
                linearLayout2.setPadding(playerController2.dp(16), playerController2.dp(8), playerController2.dp(16), playerController2.dp(12));
                linearLayout2.setBackground(PlayerController.tintedRoundedBackground(playerController2, 0, 12));
                TextView createTitleView = playerController2.createTitleView("Aller à la chaîne n°", 18.0f);
                linearLayout2.addView(createTitleView, new LinearLayout.LayoutParams(-1, playerController2.dp(44)));
                AlertDialog.Builder builder = new AlertDialog.Builder(playerController2.activity).setView(linearLayout2);
                builder.setNegativeButton("Fermer ✕", null);
                // The dialog is created before the keypad is filled so that every key listener can
                // be handed it.
                Dialog create = builder.create();
                // numeric keypad, one row per list
                for (Object row : CollectionsKt.listOf(new List[]{CollectionsKt.listOf(new String[]{"1", "2", "3"}), CollectionsKt.listOf(new String[]{"4", "5", "6"}), CollectionsKt.listOf(new String[]{"7", "8", "9"}), CollectionsKt.listOf(new String[]{"⌫", "0", "OK"})})) {
                    LinearLayout linearLayout3 = new LinearLayout(playerController2.activity);
                    for (String str2 : (List<String>) row) {
                        View createGroupButton = playerController2.createGroupButton(str2, new DigitListener(str2, stringRef, playerController2, createTitleView, create, 0));
                        // The OK key gets its own tinted background.
                        if ("OK".equals(str2)) {
                            createGroupButton.setBackground(PlayerController.tintedRoundedBackground(playerController2, 2131100426, 12));
                        }
                        // Width 0 with weight 1 splits each row into three equal keys, each 48dp
                        // tall with 2dp margins.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, playerController2.dp(48), 1.0f);
                        layoutParams.setMargins(playerController2.dp(2), playerController2.dp(2), playerController2.dp(2), playerController2.dp(2));
                        linearLayout3.addView(createGroupButton, layoutParams);
                    }
                    linearLayout2.addView(linearLayout3);
                }
                create.show();
                return;
            default:
                // Any other code toggles the side panel and relays out.
                playerController.panelOpen = !playerController.panelOpen;
                playerController.updateLayout();
                return;
        }
    }
}
