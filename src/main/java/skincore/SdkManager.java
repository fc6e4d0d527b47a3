package skincore;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import skinhook.SkinObserver;
import skinloader.SkinLoader;

/**
 * The skin engine: its loaders, the inflaters that make skinnable views, and the observers of
 * skin changes.
 */
public class SdkManager {

    private static SdkManager instance;

    private final Application application;
    private final List<SkinLoader> loaders = new ArrayList<>();
    private final List<BaseSkinInflater> inflaters = new ArrayList<>();
    private final List<SkinObserver> observers = new ArrayList<>();
    private boolean skinStatusBarEnabled;
    private boolean skinWindowBackgroundEnabled = true;
    private String skinName = "default";

    private SdkManager(Application application) {
        this.application = application;
    }

    /** The engine of this application; another application (a new start) gets a new one. */
    public static synchronized SdkManager init(Application application) {
        if (instance == null || instance.application != application) {
            instance = new SdkManager(application);
        }
        return instance;
    }

    public static SdkManager getInstance() {
        return instance;
    }

    public SdkManager addLoader(SkinLoader loader) {
        loaders.add(loader);
        return this;
    }

    public SdkManager addInflater(BaseSkinInflater inflater) {
        inflaters.add(inflater);
        return this;
    }

    public SdkManager setSkinStatusBarEnabled(boolean enabled) {
        skinStatusBarEnabled = enabled;
        return this;
    }

    public SdkManager setSkinWindowBackgroundEnabled(boolean enabled) {
        skinWindowBackgroundEnabled = enabled;
        return this;
    }

    public boolean isSkinStatusBarEnabled() {
        return skinStatusBarEnabled;
    }

    public synchronized void addObserver(SkinObserver observer) {
        observers.add(observer);
    }

    public synchronized void removeObserver(SkinObserver observer) {
        observers.remove(observer);
    }

    public String getSkinName() {
        return skinName;
    }

    /** Switches to the named skin and tells every observer. */
    public void loadSkin(String name, int strategy) {
        skinName = name;
        for (SkinLoader loader : loaders) {
            loader.load(name);
        }
        List<SkinObserver> toNotify;
        synchronized (this) {
            toNotify = new ArrayList<>(observers);
        }
        for (SkinObserver observer : toNotify) {
            observer.onSkinChanged(name);
        }
    }

    /** The first skinnable view an inflater makes for this name, or null. */
    public View createView(Context context, String name, AttributeSet attrs) {
        for (BaseSkinInflater inflater : inflaters) {
            View view = inflater.createView(context, name, attrs);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
