package app.playlist;

import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obredex.tvstudio.ChannelsActivity;
import com.obredex.tvstudio.MediaLibraryActivity;
import com.obredex.tvstudio.SetupActivity;
import com.obredex.tvstudio.StartupActivity;

/**
 * One listener serves many controls. The mode picks the branch and fixes the type that target must
 * have; a mismatched pair throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        final int mode = this.mode;
        final Object target = this.target;
        switch (mode) {
            case 0:
                AdManager adManager = (AdManager) target;
                // A non-skippable ad ignores the click.
                if (adManager.isSkippable()) {
                    AdManager.finish(adManager, false, 4);
                    return;
                }
                return;
            case 1:
                NowNextOverlay nowNextOverlay = (NowNextOverlay) target;
                String str = nowNextOverlay.currentUrl;
                // Nothing has been loaded yet, so there is nothing to reload.
                if (str != null) {
                    nowNextOverlay.loadChannel(str);
                    return;
                }
                return;
            case 2:
                int libraryValue = MediaLibraryActivity.defaultValue;
                MediaLibraryActivity mediaLibraryActivity = (MediaLibraryActivity) target;
                // Finishing after the start keeps Back from returning to the library screen.
                mediaLibraryActivity.startActivity(new Intent(mediaLibraryActivity, (Class<?>) ChannelsActivity.class));
                mediaLibraryActivity.finish();
                return;
            case 3:
                int setupValue = SetupActivity.defaultValue;
                ((SetupActivity) target).saveDeviceKey();
                return;
            case 4:
                StartupActivity startupActivity = (StartupActivity) target;
                int startupValue = StartupActivity.defaultValue;
                startupActivity.continueStartup(false);
                return;
            case 5:
                ((L2.a_2) target).a();
                return;
            case 6:
                ((com.google.android.material.datepicker.m_2) target).H();
                throw null;
            case 7:
                q2.d_2 clearTextDelegate = (q2.d_2) target;
                EditText editText = clearTextDelegate.i;
                // Does nothing when no EditText is attached.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearTextDelegate.q();
                    return;
                }
                return;
            case 8:
                ((q2.k_2) target).u();
                return;
            case 9:
                q2.u_2 passwordToggle = (q2.u_2) target;
                TextView textView = passwordToggle.f;
                if (textView != null) {
                    // The cursor position is read before the transformation changes and restored
                    // afterwards, so it does not jump after the toggle.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggle.f;
                    // Masked text becomes plain; anything else, including no transformation,
                    // becomes masked.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordToggle.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordToggle.f.setTransformationMethod(null);
                    }
                    // A negative value means no selection, and setSelection would throw for it.
                    if (selectionEnd >= 0) {
                        passwordToggle.f.setSelection(selectionEnd);
                    }
                    passwordToggle.q();
                    return;
                }
                return;
            case 10:
                t1.r_2.a((t1.r_2) target);
                return;
            case 11:
                final t1.r_2 controls = ((t1.f_2) target).g;
                i0.O_2 player = controls.q0;
                // Needs a player. Without one, nothing happens and the dialog stays open.
                if (player != null && ((Q0.d_2) player).e(29)) {
                    F0.l_2 parameters = ((q0.C_2) controls.q0).H();
                    i0.O_2 currentPlayer = controls.q0;
                    parameters.getClass();
                    F0.k_2 builder = new F0.k_2(parameters);
                    builder.a(1);
                    builder.e(1);
                    F0.l_2 updatedParameters = new F0.l_2(builder);
                    ((q0.C_2) currentPlayer).U(updatedParameters);
                    String string = controls.getResources().getString(2131886193);
                    controls.m.e[1] = string;
                    controls.r.dismiss();
                    return;
                }
                return;
            case 12:
                t1.l_2 holder = (t1.l_2) target;
                w1.y_2 boundAdapter = holder.s;
                int position = -1;
                if (boundAdapter != null) {
                    RecyclerView recyclerView = holder.r;
                    if (recyclerView != null) {
                        w1.y_2 adapter = recyclerView.getAdapter();
                        if (adapter != null) {
                            // A position counts only when the holder is bound to the adapter the
                            // RecyclerView currently shows. Otherwise it stays -1.
                            int adapterPosition = holder.r.I(holder);
                            if (adapterPosition != -1 && holder.s == adapter) {
                                position = adapterPosition;
                            }
                        }
                    }
                }
                t1.r_2 owner = holder.x;
                View view2 = owner.G;
                // Rows 0 and 1 each pass their own object with the same anchor view. Any other
                // row, including an unresolved -1, dismisses the dialog.
                if (position == 0) {
                    view2.getClass();
                    owner.e(owner.n, view2);
                    return;
                } else if (position == 1) {
                    view2.getClass();
                    owner.e(owner.p, view2);
                    return;
                } else {
                    owner.r.dismiss();
                    return;
                }
            case 13:
                final t1.r_2 controls2 = ((t1.f_2) target).g;
                i0.O_2 player2 = controls2.q0;
                // Same guard as mode 11: without a player the click is ignored and the dialog
                // stays open.
                if (player2 != null && ((Q0.d_2) player2).e(29)) {
                    F0.l_2 parameters2 = ((q0.C_2) controls2.q0).H();
                    i0.O_2 currentPlayer2 = controls2.q0;
                    parameters2.getClass();
                    F0.k_2 builder2 = new F0.k_2(parameters2);
                    builder2.a(3);
                    builder2.p = -3;
                    F0.l_2 updatedParameters2 = new F0.l_2(builder2);
                    ((q0.C_2) currentPlayer2).U(updatedParameters2);
                    controls2.r.dismiss();
                    return;
                }
                return;
            default:
                t1.w_2 visibilityManager = (t1.w_2) target;
                visibilityManager.g();
                // g() runs for every view; only these two ids also start their matching member.
                if (view.getId() == 2131361995) {
                    visibilityManager.q.start();
                    return;
                } else {
                    if (view.getId() == 2131361994) {
                        visibilityManager.r.start();
                        return;
                    }
                    return;
                }
        }
    }
}
