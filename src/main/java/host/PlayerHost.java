package host;

import android.app.Activity;
import android.view.View;

import com.galvivo.player.BaseVideoPlayerView;

/**
 * What owns a player: the player view, the view it shows in and the screen in front.
 */
public interface PlayerHost {

    BaseVideoPlayerView getHivePlayer();

    View getContentView();

    Activity getTopActivity();
}
