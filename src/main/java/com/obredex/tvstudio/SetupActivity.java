/*
 * Collects a playlist source or device key and starts loading it. onCreate binds the views, shows
 * and clears any stored crash report, and pre-fills the last saved source, submitting it unless
 * the intent carries "change"; it then launches DeviceKeyCheckCoroutine. submitInput sends a
 * 12-character TV code to PlaylistLoadCoroutine and a 6-character code or http(s) link to
 * PlaylistSetupTask; anything else gets a bilingual error. saveDeviceKey stores an 8-character key
 * or falls back to submitInput. setLoading and showError toggle the progress, button and error
 * views that these paths share.
 */
package com.obredex.tvstudio;

import app.playlist.ActionClickListener;
import app.playlist.DeviceKeyCheckCoroutine;
import app.playlist.EditorActionListener;
import app.playlist.ImageUrlUtils;
import app.playlist.PlaylistLoadCoroutine;
import app.playlist.PlaylistSetupTask;
import app.playlist.SetupPageFactory;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SetupActivity extends AppCompatActivity {
  public static final int $stable = 0;

  public final Lazy secondaryState;
  public final Lazy tertiaryState;
  public EditText input;
  public final Lazy primaryState;
  public Button goButton;
  public ProgressBar progress;
  public TextView errorView;
  public TextView deviceInfoView;

  /**
   * Three lazy values built by SetupPageFactory with indices 0, 1 and 2; each factory runs only on
   * its first getValue.
   */
  public SetupActivity() {
    SetupPageFactory default1 = new SetupPageFactory(this, 0);
    this.primaryState = LazyKt.lazy(default1);
    SetupPageFactory helper1 = new SetupPageFactory(this, 1);
    this.secondaryState = LazyKt.lazy(helper1);
    SetupPageFactory helper2 = new SetupPageFactory(this, 2);
    this.tertiaryState = LazyKt.lazy(helper2);
  }

  /**
   * Formats one line from the device ID, label and status. A null label uses a default string.
   * Status "expired" maps to a localized word, null to empty, and anything else to upper case in
   * the root locale, so "active" becomes "ACTIVE". Throws if onCreate has not yet bound
   * deviceInfoView.
   */
  public static final void showDeviceInfo(SetupActivity activity, String label, String status) {
    String statusText;
    if (Intrinsics.areEqual(status, "expired")) {
      statusText = activity.getString(2131886140);
    } else if (status == null) {
      statusText = "";
    } else {
      statusText = status.toUpperCase(Locale.ROOT);
      Intrinsics.checkNotNullExpressionValue(statusText, "toUpperCase(...)");
    }

    TextView view = activity.deviceInfoView;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("deviceInfo");
      throw null;
    }

    String deviceId = ImageUrlUtils.deviceId(activity);
    if (label == null) {
      label = activity.getString(2131886142);
      Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
    }

    view.setText(activity.getString(2131886141, deviceId, label, statusText));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131558434);
    input = (EditText)findViewById(2131362064);
    goButton = (Button)findViewById(2131362042);
    progress = (ProgressBar)findViewById(2131362222);
    errorView = (TextView)findViewById(2131361966);
    deviceInfoView = (TextView)findViewById(2131361937);
    // Show the last crash report once, then forget it.
    SharedPreferences crashPrefs = getSharedPreferences("obredex_crash", Context.MODE_PRIVATE);
    var crash = crashPrefs.getString("last", null);
    if (crash != null) {
      crashPrefs.edit().remove("last").apply();
      // Only the first 10 lines of the report are shown; with a limit of -1 joinToString never
      // truncates, so the "..." marker is not added.
      showError(
        "Last crash / Dernier plantage:\n" +
        SequencesKt.joinToString(
          SequencesKt.take(StringsKt.lineSequence(crash), 10)
        , "\n", "", "", -1, "...", null)
      );
    }

    View goBtn = goButton;
    View goView;
    if (goBtn != null)
      goView = goBtn;
    else {
      Intrinsics.throwUninitializedPropertyAccessException("go");
      throw null;
    }

    goView.setOnClickListener(new ActionClickListener(this, 3));
    TextView inputView = input;
    TextView checkedInput;
    if (inputView != null)
      checkedInput = inputView;
    else {
      Intrinsics.throwUninitializedPropertyAccessException("input");
      throw null;
    }

    checkedInput.setOnEditorActionListener(new EditorActionListener(this, 1));
    // The last source is read with an empty default, and a null result is treated the same way.
    String saved = getSharedPreferences("obredex_tv", 0).getString("source", "");
    if (saved == null)
      saved = "";

    // When "change" is set, a saved source is only pre-filled and is not submitted.
    boolean change = getIntent().getBooleanExtra("change", false);
    if (!StringsKt.isBlank(saved)) {
      TextView inputView2 = input;
      TextView inputView3;
      if (inputView2 != null)
        inputView3 = inputView2;
      else {
        Intrinsics.throwUninitializedPropertyAccessException("input");
        throw null;
      }

      inputView3.setText(saved);
      if (!change)
        submitInput(saved);

    }

    // The flag passed to the coroutine is true only when there is no saved source and the intent
    // did not set "change".
    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeviceKeyCheckCoroutine(this, !change && StringsKt.isBlank(saved)));
  }

  /**
   * true shows the progress bar, disables the go button and hides any error; false hides the
   * progress bar and re-enables the button but leaves the error view as it is.
   */
  public final void setLoading(boolean loading) {
    View progressView = progress;
    if (progressView != null)
      progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    else {
      Intrinsics.throwUninitializedPropertyAccessException("progress");
      throw null;
    }

    View goView = goButton;
    if (goView != null)
      goView.setEnabled(!loading);
    else {
      Intrinsics.throwUninitializedPropertyAccessException("go");
      throw null;
    }

    if (loading) {
      View errorLabel = errorView;
      View checkedError;
      if (errorLabel != null)
        checkedError = errorLabel;
      else {
        Intrinsics.throwUninitializedPropertyAccessException("error");
        throw null;
      }

      checkedError.setVisibility(View.GONE);
    }

  }

  // Accepts a 12-character TV code, a 6-character code or an http(s) link.
  public final void submitInput(String raw) {
    // Twelve characters from A to Z and 2 to 9 excluding I, L, O, 0 and 1, tested after
    // upper-casing and removing hyphens, so "abcd-efgh-jkmn" passes.
    var tvCode = Pattern.compile("^[A-HJKMNP-Z2-9]{12}$");
    Intrinsics.checkNotNullExpressionValue(tvCode, "compile(...)");
    String upperRaw = raw.toUpperCase(Locale.ROOT);
    Intrinsics.checkNotNullExpressionValue(upperRaw, "toUpperCase(...)");
    if (!tvCode.matcher(StringsKt.replace(upperRaw, "-", "", false)).matches()) {
      var legacy = Pattern.compile("^[A-Za-z0-9]{6}$");
      Intrinsics.checkNotNullExpressionValue(legacy, "compile(...)");
      // The six-character test runs on the raw text, so surrounding spaces or a hyphen make it
      // fail.
      if (!legacy.matcher(raw).matches()) {
        var link = Pattern.compile("^https?://\\S+$", 66);
        Intrinsics.checkNotNullExpressionValue(link, "compile(...)");
        String trimmed = StringsKt.trim(raw).toString();
        Intrinsics.checkNotNullParameter(trimmed, "input");
        if (!link.matcher(trimmed).matches()) {
          // The error language follows the device locale: French when its language code is "fr",
          // English otherwise.
          showError(
            (Locale.getDefault().getLanguage().equals("fr"))
              ? "Saisissez un code d\u2019activation, un code TV ou un lien HLS/M3U (http\u2026)."
              : "Enter an activation code, TV code or HLS/M3U link (http\u2026)."
          );
          return;
        }
      }
    }

    // The TV-code test is repeated here to choose the loader; any input that reaches this point
    // passed one of the three checks.
    Pattern tvCode1 = Pattern.compile("^[A-HJKMNP-Z2-9]{12}$");
    Intrinsics.checkNotNullExpressionValue(tvCode1, "compile(...)");
    String upperRaw1 = raw.toUpperCase(Locale.ROOT);
    Intrinsics.checkNotNullExpressionValue(upperRaw1, "toUpperCase(...)");
    // TV codes go to PlaylistLoadCoroutine. Six-character codes and links go to PlaylistSetupTask.
    if (tvCode1.matcher(StringsKt.replace(upperRaw1, "-", "", false)).matches()) {
      setLoading(true);
      // raw is passed unchanged, still with its hyphens and original case.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlaylistLoadCoroutine(this, raw, null));
    } else {
      // ImageUrlUtils.accessManager is cleared before a new source is loaded.
      ImageUrlUtils.accessManager = null;
      setLoading(true);
      // raw is passed untrimmed, even though the link check matched the trimmed text.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlaylistSetupTask(this, raw));
    }

  }

  /**
   * Sets the text before making the view visible; a later setLoading(true) hides it again.
   */
  public final void showError(String message) {
    TextView errorLabel = errorView;
    TextView checkedError;
    if (errorLabel != null)
      checkedError = errorLabel;
    else {
      Intrinsics.throwUninitializedPropertyAccessException("error");
      throw null;
    }

    checkedError.setText(message);
    View error = errorView;
    if (error != null)
      error.setVisibility(View.VISIBLE);
    else {
      Intrinsics.throwUninitializedPropertyAccessException("error");
      throw null;
    }

  }

  // An 8-character key without I, L, O, 0 or 1 is stored as the device key;
  // any other input is submitted as a source.
  public final void saveDeviceKey() {
    TextView inputView = input;
    TextView inputView1;
    if (inputView != null)
      inputView1 = inputView;
    else {
      Intrinsics.throwUninitializedPropertyAccessException("input");
      throw null;
    }

    // The input is trimmed; empty text shows a localized error and stops.
    String text = StringsKt.trim(inputView1.getText().toString()).toString();
    if (text.length() == 0) {
      String empty = getString(2131886143);
      Intrinsics.checkNotNullExpressionValue(empty, "getString(...)");
      showError(empty);
      return;
    }

    // Either case is accepted, for example "abcd2345", which is stored upper-cased as "ABCD2345"
    // under "device_key".
    var license = Pattern.compile("^[A-HJKMNP-Za-hjkmnp-z2-9]{8}$");
    Intrinsics.checkNotNullExpressionValue(license, "compile(...)");
    if (license.matcher(text).matches()) {
      String upper = text.toUpperCase(Locale.ROOT);
      Intrinsics.checkNotNullExpressionValue(upper, "toUpperCase(...)");
      if (!StringsKt.contains(upper, 'I', false) && !StringsKt.contains(upper, 'L', false) && !StringsKt.contains(upper, 'O', false) && !StringsKt.contains(upper, '0', false) && !StringsKt.contains(upper, '1', false)) {
        SharedPreferences.Editor editor = getSharedPreferences("obredex_tv", 0).edit();
        String key = text.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(key, "toUpperCase(...)");
        editor.putString("device_key", key).apply();
        TextView inputView2 = input;
        // After the key is saved, the field is cleared and DeviceKeyCheckCoroutine is launched
        // with true.
        if (inputView2 != null)
          inputView2.setText("");
        else {
          Intrinsics.throwUninitializedPropertyAccessException("input");
          throw null;
        }

        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeviceKeyCheckCoroutine(this, true));
        return;
      }
    }

    // Text that is not a valid key, such as a link, is handed to submitInput and checked as a
    // source.
    submitInput(text);
  }
}
