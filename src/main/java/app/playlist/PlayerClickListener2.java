package app.playlist;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obredex.tvstudio.Channel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Player control clicks: 0 opens the categories dialog, 1 toggles favourites, 2 opens the
 * channel-number keypad, and any other code toggles the side panel.
 */
public final class PlayerClickListener2 implements View.OnClickListener {
    public final int action;
    public final PlayerController owner;

    public PlayerClickListener2(PlayerController playerController, int i) {
        this.action = i;
        this.owner = playerController;
    }

    @Override
    public final void onClick(View view) {
        PlayerController playerController = this.owner;
        switch (this.action) {
            case 0:
                // Both list actions do nothing while onNextChannel.a() returns true.
                if (!((Boolean) playerController.onNextChannel.a()).booleanValue()) {
                    // The "all categories" entry comes first, then one entry per channel group. A
                    // blank group is shown as "Sans catégorie".
                    List header = l3.d_2.O("Toutes les catégories");
                    Iterable iterable = playerController.channels;
                    ArrayList arrayList = new ArrayList(B2.k_2.o0(iterable));
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        String group = ((Channel) it.next()).getGroup();
                        if (U2.g_2.c0(group)) {
                            group = "Sans catégorie";
                        }
                        arrayList.add(group);
                    }
                    ArrayList categories = B2.i.A0(header, B2.i.r0(arrayList));
                    h.i title = new h.i(playerController.activity).setTitle("Catégories");
                    CharSequence[] items = (CharSequence[]) categories.toArray(new String[0]);
                    // The listener gets the same list as the dialog, so a tapped index maps back
                    // to its label. Index 0 is the "all" entry.
                    CategoryListener categoryListener = new CategoryListener(playerController, categories);
                    h.e alertParams = title.a;
                    alertParams.l = items;
                    alertParams.n = categoryListener;
                    title.a();
                    return;
                }
                return;
            case 1:
                if (!((Boolean) playerController.onNextChannel.a()).booleanValue()) {
                    playerController.favouritesOnly = !playerController.favouritesOnly;
                    playerController.applyFilter();
                    return;
                }
                return;
            case 2:
                PlayerController playerController2 = this.owner;
                M2.n_2 stringRef = new M2.n_2();
                // Typed digits build up in this holder, which starts empty. Every key listener
                // shares the same holder, title view and dialog.
                stringRef.h = "";
                LinearLayout linearLayout2 = new LinearLayout(playerController2.activity);
                linearLayout2.setOrientation(1);
                linearLayout2.setPadding(playerController2.dp(16), playerController2.dp(8), playerController2.dp(16), playerController2.dp(12));
                linearLayout2.setBackground(PlayerController.tintedRoundedBackground(playerController2, 0, 3));
                TextView createTitleView = playerController2.createTitleView("Aller à la chaîne n°", 18.0f);
                linearLayout2.addView(createTitleView, new LinearLayout.LayoutParams(-1, playerController2.dp(44)));
                h.i builder = new h.i(playerController2.activity).setView(linearLayout2);
                h.e dialogParams = builder.a;
                dialogParams.i = "Fermer ✕";
                dialogParams.j = null;
                // The dialog is created before the keypad is filled so that every key listener can
                // be handed it.
                Dialog create = builder.create();
                // numeric keypad, one row per list
                for (Object row : B2.j_2.m0(new List[]{B2.j_2.m0(new String[]{"1", "2", "3"}), B2.j_2.m0(new String[]{"4", "5", "6"}), B2.j_2.m0(new String[]{"7", "8", "9"}), B2.j_2.m0(new String[]{"⌫", "0", "OK"})})) {
                    LinearLayout linearLayout3 = new LinearLayout(playerController2.activity);
                    for (String str2 : (List<String>) row) {
                        View createGroupButton = playerController2.createGroupButton(str2, new DigitListener(str2, stringRef, playerController2, createTitleView, create, 0));
                        // The OK key gets its own tinted background.
                        if ("OK".equals(str2)) {
                            createGroupButton.setBackground(PlayerController.tintedRoundedBackground(playerController2, 2131100426, 2));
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
