package com.obredex.tvstudio;

import app.playlist.ActionClickListener;
import app.playlist.StartupPlayerListener;
import app.playlist.StartupRunnable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.RawResourceDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

/** The intro: plays the intro clip, then goes on to SetupActivity, which loads a saved source itself. */
public final class StartupActivity extends AppCompatActivity {
  public static final int $stable = 0;

  public final Handler handler = new Handler(Looper.getMainLooper());
  public ExoPlayer player;
  public boolean leaving;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_startup);
    findViewById(R.id.skip).setOnClickListener(new ActionClickListener(this, 4));
    player = new ExoPlayer.Builder(this).build();
    ((PlayerView) findViewById(R.id.intro)).setPlayer(player);
    player.addListener(new StartupPlayerListener(this));
    player.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.intro)));
    player.prepare();
    player.play();
    // The intro never holds the start longer than this, whatever the player does.
    handler.postDelayed(new StartupRunnable(this, 0), 8000L);
  }

  /** Leaves the intro: {@code now} goes on at once, otherwise the last frame stays a moment. */
  public final void finishStartup(boolean now) {
    if (leaving)
      return;

    leaving = true;
    handler.removeCallbacksAndMessages(null);
    if (now)
      showSetup();
    else
      handler.postDelayed(new StartupRunnable(this, 2), 400L);
  }

  /** The skip control: stops the intro and leaves it. */
  public final void continueStartup(boolean now) {
    player.stop();
    finishStartup(now);
  }

  public final void showSetup() {
    startActivity(new Intent(this, SetupActivity.class));
    finish();
  }

  @Override
  public final void onDestroy() {
    handler.removeCallbacksAndMessages(null);
    player.release();
    super.onDestroy();
  }
}
