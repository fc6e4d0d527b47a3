/*
 * A background for the lock screen that shows a blurred copy of the system wallpaper, reusing a
 * cached copy when the wallpaper has not changed. Each constructor starts run() on a new thread,
 * which reports back through WallpaperHandler on the thread that built the view. Message -1 sets
 * the prepared bitmap as the background, and message -2 shows the bundled default image. A fresh
 * wallpaper goes through shrink, crop and blur, and is then cached on disk with its digest.
 * dispatchDraw can add a black overlay whose strength follows setOverlayAlpha.
 */
package com.galvivo.third.screen_lock.views;

import com.bumptech.glide.request.transition.Transition;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.galvivo.third.R;

import java.io.File;
import java.lang.ref.WeakReference;

import core.AppPrefs;
import app.core.AppContext;

import fileutil.FileUtils2;

import layout.AdSizeHelper;
import layout.BitmapStore;
import layout.ImageUtils;

import util.UrlUtils;

import blur.BlurHelper;

import com.bumptech.glide.request.target.SimpleTarget;

public class ScreenLockBackgroundLayout extends FrameLayout implements Runnable{

    /**
     * Created in init before the worker thread starts, so run() can post results as soon as it
     * begins.
     */
    private WallpaperHandler handler;

    /**
     * Digest of the full-size system wallpaper; getWallpaperBitmap refreshes it on every call, and
     * saveWallpaperCache stores it.
     */
    private String wallpaperHash="";
    /**
     * Preference key under which the digest of the cached wallpaper is kept.
     */
    private String wallpaperKey="screen_lock_wallpaper_key";
    /**
     * Overlay strength from 0 to 1; dispatchDraw maps it to an alpha of overlayAlpha*100.
     */
    private float overlayAlpha;
    /**
     * Filled by the worker thread and read by the handler when it gets message -1; each pipeline
     * step replaces it with its own output.
     */
    private Bitmap wallpaper;
    private boolean loading=false;
    private boolean foregroundEnabled=false;

    public ScreenLockBackgroundLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public ScreenLockBackgroundLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
       init();
    }

    public ScreenLockBackgroundLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Compares the digest of the current system wallpaper with the one stored beside the cache;
     * with no readable wallpaper it reports no change.
     */
    private boolean isWallpaperChanged(){
        Bitmap bitmap=getWallpaperBitmap();
        if(bitmap==null)
            return false;
        String hashValue=digestBitmap(50,bitmap);
        String lastHashValue=AppPrefs.getInstance().getString(wallpaperKey,"");
        return !lastHashValue.equals(hashValue);
    }

    private void blurBitmap(Bitmap wallpaper){
        if(wallpaper==null)
            return;
        this.wallpaper= BlurHelper.blur(wallpaper,40,false);
    }

    private void cropToScreen(Bitmap wallpaper){
        if(wallpaper!=null){
            // Width-to-height ratio of the screen. With a 1080x2160 screen this is 0.5, and a
            // 216x192 source has ratio 1.125, so the width is cut to 96 and cropX is 60. A 100x300
            // source instead keeps its width and gets height 200 with cropY 50.
            float maxRatio= ((float)AdSizeHelper.getScreenWidth())/((float)AdSizeHelper.getScreenHeight());
            int sourceHeight=wallpaper.getHeight();
            int sourceWidth=wallpaper.getWidth();
            int cropWidth=sourceWidth;
            int cropHeight=sourceHeight;
            float ratio=((float)sourceWidth)/((float)sourceHeight);
            if(ratio>maxRatio){
                cropWidth=(int)(sourceHeight*maxRatio);
            }else{
                cropHeight=(int)(sourceWidth/maxRatio);
            }
            int cropX=(sourceWidth-cropWidth)/2;
            int cropY=(sourceHeight-cropHeight)/2;
            // If the crop is degenerate, the field keeps the uncropped input.
            if(cropX>=0&&cropY>=0&&cropWidth>0&&cropHeight>0) {
                this.wallpaper = Bitmap.createBitmap(wallpaper, cropX, cropY, cropWidth, cropHeight, null, false);
            }
        }

    }

    /**
     * Scales each side to a tenth, so a 2160x1920 wallpaper becomes 216x192, which keeps the crop
     * and blur cheap.
     */
    private void shrinkBitmap(Bitmap wallpaper){
        int sourceHeight=wallpaper.getHeight();
        int sourceWidth=wallpaper.getWidth();
        this.wallpaper= ImageUtils.scale(wallpaper,sourceWidth/10,sourceHeight/10);

    }

    private void init(){
        handler=new WallpaperHandler(this);
        // All loading happens off the constructing thread; results return only through the
        // handler.
        new Thread(this).start();
    }

    private Bitmap loadCachedWallpaper(){
        try {
            // Any failure while reading the cache counts as no cache.
            return ImageUtils.loadBitmap(getCachePath());
        }catch (Throwable e){

        }
        return null;
    }
    private void saveWallpaperCache(Bitmap wallpaper){

        // Clears the old file before writing, then records the digest so later runs can skip
        // reprocessing.
        FileUtils2.delete(new File(getCachePath()));
        BitmapStore.save(getCachePath(),wallpaper);
        AppPrefs.getInstance().putString(wallpaperKey,wallpaperHash);
    }

    private void loadDefaultWallpaper(){
        try {
            Glide.with(AppContext.getContext()).load(R.mipmap.bg_screen_lock_default).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if(resource!=null){
                        try {
                            setBackgroundDrawable(resource);
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                }


            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    private String getCachePath(){
        // Ensures the directory exists on every call, so callers can write to the returned path
        // directly.
        String cachePath=getContext().getCacheDir().getPath()+"/cache/wallpaper/";
        FileUtils2.ensureDir(cachePath);
        return cachePath+"wallpaper_tmp.jpg";
    }

    private void setWallpaperBitmap(Bitmap bitmap){
        if(bitmap==null)
            return;
        BitmapDrawable drawable=new BitmapDrawable(bitmap);
        setBackgroundDrawable(drawable);
    }

    /**
     * Reads the first bytesCapacity pixels of column 0 and keeps the low byte of each ARGB value,
     * which is the blue channel. It then encodes these bytes. If the bitmap is shorter than
     * bytesCapacity, getPixel throws, and the result stays the empty string.
     */
    public String digestBitmap(int bytesCapacity,Bitmap bitmap){
        String hashValue="";

        try {
            byte[] vertical = new byte[bytesCapacity];
            for (int index = 0; index < bytesCapacity; index++) {
                vertical[index] = (byte) bitmap.getPixel(0, index);
            }
            hashValue = UrlUtils.encode(vertical);
        }catch (Exception e){
            e.printStackTrace();
        }
        return hashValue;
    }

    public void setOverlayAlpha(float progress){
        overlayAlpha=progress;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(!foregroundEnabled)
            return;
        // For example, 0.5 gives alpha 50 out of 255, so even a full overlay of 1 only
        // half-darkens the children.
        int alpha=(int)(overlayAlpha*100);
        int color= Color.argb(alpha,0,0,0);
        canvas.drawColor(color);
    }

    public Bitmap getWallpaperBitmap(){
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
        // peekDrawable can return null when no wallpaper is available, and then there is nothing
        // to process.
        Drawable wallpaperDrawable = wallpaperManager.peekDrawable();
        if(wallpaperDrawable==null)
            return null;
        Bitmap bitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
        // Digests the full-size bitmap, so the value compares with what isWallpaperChanged
        // computes, not with the processed copy.
        wallpaperHash=digestBitmap(50,bitmap);
        return bitmap;
    }

    @Override
    public void run() {
        if(loading)
            return;
        loading=true;
        try {
            // A cached copy with an unchanged digest is shown at once and ends the work; a changed
            // digest falls through and rebuilds.
            wallpaper = loadCachedWallpaper();
            if (wallpaper != null) {
                if (!isWallpaperChanged()) {
                    handler.sendEmptyMessage(-1);
                    return;
                }
                // 先加载缓存
            } else {
                // With no cache, the default image shows while the new wallpaper is prepared.
                handler.sendEmptyMessage(-2);
            }
            //开始加载新文件
            wallpaper=getWallpaperBitmap();
            if(wallpaper==null)
                return;
            // Each step reads the field again, so shrink, crop and blur apply one after another to
            // the previous result.
            shrinkBitmap(wallpaper);
            cropToScreen(wallpaper);
            if(wallpaper==null){
                handler.sendEmptyMessage(-2);
                return;
            }
            blurBitmap(wallpaper);
            // 缓存到本地，并且记录digest
            saveWallpaperCache(wallpaper);
            handler.sendEmptyMessage(-1);
        }catch (Throwable e){
            e.printStackTrace();
        }
        loading=false;
    }

    public void setForegroundEnable(boolean enable){
        foregroundEnabled=enable;
    }
    /**
     * Holds the layout weakly so pending messages do not keep a detached view alive; a cleared
     * reference drops the message.
     */
    private static class WallpaperHandler extends Handler{
        private WeakReference<ScreenLockBackgroundLayout> layoutRef;
        public WallpaperHandler(ScreenLockBackgroundLayout layout) {
            super();
            layoutRef=new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(layoutRef.get()==null)
                return;
            if(msg.what==-1){
                layoutRef.get().setWallpaperBitmap(layoutRef.get().wallpaper);
            }
            if(msg.what==-2){
                layoutRef.get().loadDefaultWallpaper();
            }
        }
    }
}
