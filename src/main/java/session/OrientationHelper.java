package session;

import android.app.Activity;
import android.view.OrientationEventListener;

import org.greenrobot.eventbus.EventBus;

import screen.ScreenChangeEvent;

/**
 * While enabled, turning the phone sideways asks the play-detail screen for full screen, and
 * turning it upright asks for the small player (ScreenChangeEvent 1 and 2).
 */
public class OrientationHelper extends OrientationEventListener {

    private int lastType;

    public OrientationHelper(Activity activity) {
        super(activity);
    }

    public void enable() {
        if (canDetectOrientation()) {
            super.enable();
        }
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        boolean landscape = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
        boolean portrait = degrees < 30 || degrees > 330;
        int type = landscape ? 1 : portrait ? 2 : lastType;
        if (type != 0 && type != lastType) {
            lastType = type;
            EventBus.getDefault().post(new ScreenChangeEvent(type));
        }
    }
}
