package registry;

import com.galvivo.player.BaseVideoPlayerView;

import java.lang.ref.WeakReference;

/**
 * The player view that plays in front; registering another one pauses the previous.
 */
public class PlayerRegistry {

    private static final PlayerRegistry INSTANCE = new PlayerRegistry();

    private WeakReference<BaseVideoPlayerView> current;

    public static PlayerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(BaseVideoPlayerView player) {
        BaseVideoPlayerView previous = getCurrent();
        if (previous != null && previous != player) {
            previous.pause();
        }
        current = new WeakReference<>(player);
    }

    public BaseVideoPlayerView getCurrent() {
        return current == null ? null : current.get();
    }
}
