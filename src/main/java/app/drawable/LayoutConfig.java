package app.drawable;

import com.galvivo.request.utils.TabConfigUtils;

import app.core.AppContext;

/**
 * Layout flags of the device: a tablet, and a narrow screen, where a download row puts the
 * drama's name alone on its first line.
 */
public class LayoutConfig {

    private static final LayoutConfig INSTANCE = new LayoutConfig();

    public static LayoutConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPad() {
        return TabConfigUtils.isPad();
    }

    /** A screen narrower than 360dp. */
    public boolean isNameFirst() {
        return AppContext.getContext().getResources().getConfiguration().screenWidthDp < 360;
    }
}
