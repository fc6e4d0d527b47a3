/*
 * Screen that plays a single URL, which it receives through an Intent extra. It finds the player
 * view in its layout, sets up the controller, hands the URL to the player and destroys the player
 * when the screen is destroyed.
 */
package com.galvivo.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galvivo.base.BaseActivity;

public class HivePlayerActivity extends BaseActivity {
    private String playUrl;

    public static void start(Context context, String playUrl) {
        Intent intent = new Intent(context, HivePlayerActivity.class);
        // The key "playUrl" must match the one read back in initPlayer.
        intent.putExtra("playUrl", playUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hive_player;
    }

    @Override
    protected void initPlayer(Bundle savedInstanceState) {
        playerHolder = new PlayerHolder(this);
        playerHolder.player.setupController(0);
        playUrl = getIntent().getStringExtra("playUrl");
        // The URL may be null if the activity was launched without going through start.
        playerHolder.player.setPlayUrlDeferred(playUrl);
    }

    static class PlayerHolder {
        BaseVideoPlayerView player;

        PlayerHolder(AppCompatActivity activity) {
            player = activity.findViewById(R.id.player_view);
        }
    }

    private PlayerHolder playerHolder;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initPlayer having run and assigned playerHolder; otherwise this dereferences
        // null.
        playerHolder.player.destroy();
    }
}
