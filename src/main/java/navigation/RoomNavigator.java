package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens a live room from the chat plugin, which knows the app's live screen only by its name.
 */
public class RoomNavigator {

    static final String LIVE_SCREEN = "com.galvivo.module.live.ActivityLive";

    public static void open(Context context, int roomId) {
        Intent intent = new Intent();
        intent.setClassName(context, LIVE_SCREEN);
        intent.putExtra("roomId", roomId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
