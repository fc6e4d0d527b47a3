/*
 * Wraps a skinning library behind a lazily created singleton. init must run once with the
 * Application: it creates the SkinLoader and registers it, plus three inflater hooks, with
 * SdkManager. Until then skinLoader is null and every lookup falls back: getColor returns the
 * app's own color, getDrawable and getSkinName return null, and isOpen, isClose and isLightFont
 * return false. Those checks compare the skin value for a resource id with a fixed word. setSkin
 * falls back to the default skin when a named skin's file is missing.
 */
package skin;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import app.log.Logger;

import app.core.AppContext;

import fileutil.FileUtils2;

import skinloader.SkinLoader;

import skincore.SdkManager;

import skinhook.FragmentHook;
import skinhook.ActivityHook;
import skinhook.SkinObserver;

import skinview.ViewInflaterHook;

public class SkinManager {

    /**
     * Created only by init; null before it.
     */
    private SkinLoader skinLoader;
    
    

    /**
     * Every call takes the class lock, so concurrent first calls still create only one instance.
     */
    public static SkinManager getInstance() {
        synchronized (SkinManager.class){
            if(instance==null){
                instance = new SkinManager();
            }
        }
        return instance;
    }

    public boolean isClose(int resId){
        String state = getSkinName(resId);
        if (TextUtils.isEmpty(state)) {
            return false;
        }
        // Only the exact lowercase value close gives true.
        return "close".equals(state);
    }


    public void addListener(SkinObserver observer) {
        SdkManager.getInstance().addObserver(observer);
    }


    public void removeListener(SkinObserver observer) {
        SdkManager.getInstance().removeObserver(observer);
    }

    public int getColor(Context context, int resId) {
        if (skinLoader == null) {
            // With no skin loaded, the app's own color for resId is returned directly.
            return AppContext.getColor(resId);
        }
        return skinLoader.getColor(context,resId);
    }

    public Drawable getDrawable(int mResId) {
        if (skinLoader == null) {
            return null;
        }
        // Uses the app-wide context rather than one supplied by the caller.
        return skinLoader.getDrawable(AppContext.getContext(), "", mResId);
    }

    public String getSkinName(int resId) {
        if (skinLoader == null) {
            return null;
        }
        return skinLoader.getSkinValue(resId);
    }


    public String getSkinPath(Context context, String skinName) {
        return SkinLoader.getSkinPath(context, skinName);
    }


    public void init(Application app) {
        skinLoader = new SkinLoader();
        // Registers the loader and then the activity, view and fragment inflater hooks; status bar
        // skinning is on, window background skinning off.
        SdkManager.init(app)
                .addLoader(skinLoader)
                .addInflater(new ActivityHook())
                .addInflater(new ViewInflaterHook())
                .addInflater(new FragmentHook())
                .setSkinStatusBarEnabled(true)
                .setSkinWindowBackgroundEnabled(false);
        // Turns on AppCompat support for vector drawables loaded from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public boolean isOpen(int res) {
        String type =  getSkinName(res);
        if(TextUtils.isEmpty(type)){
            return false;
        }
        return "open".equals(type);
    }

    public boolean isLightFont(int templeteId) {
        String type =  getSkinName(templeteId);
        Logger.logDebug("MaxSkinManager","isLightFont="+type);
        // There is no empty check here, but equals on the fixed string already yields false for
        // null.
        return "light".equals(type);
    }

    public void setSkin(Context context, String name) {
        // Example: setSkin(ctx, "night") looks up the path for night, and if no file exists there
        // the name becomes default. The name default skips the file check entirely.
        if(!"default".equals(name)){
            String path = getInstance().getSkinPath(context,name);
            boolean exists = FileUtils2.fileExists(path);
            if(!exists){
                name = "default";
            }
        }
        SdkManager.getInstance().loadSkin(name,Integer.MAX_VALUE - 1);

    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private SkinManager() {

    }

    private static SkinManager instance;

}
