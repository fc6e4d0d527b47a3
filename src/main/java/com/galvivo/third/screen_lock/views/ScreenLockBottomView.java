/*
 * The bottom bar of the lock screen, with a phone icon on the left and a camera icon on the right.
 * A touch-down on an icon records which action is pending. A click posts a ScreenEvent with code
 * 5, and setSlideProgress fades the other icons while a slide is in progress. When
 * onActivityFinished is called afterwards, it carries out the pending action, either dialing or
 * opening a camera app, and then clears it.
 */
package com.galvivo.third.screen_lock.views;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.third.R;

import java.util.List;

import screenlock.ScreenLockCallback;
import screenlock.ScreenEvent;

import log.DebugLog;

import org.greenrobot.eventbus.EventBus;

public class ScreenLockBottomView extends ScreenLockBaseLayout implements View.OnClickListener, View.OnTouchListener {

    private ButtonViews  buttons;
    private ScreenLockCallback screenFragment;
    public ScreenLockBottomView(Context context) {
        super(context);
    }

    public ScreenLockBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Values stored in touchedAction.
     */
    private interface Action {
        int ACTION_NONE = 0;
        int ACTION_PHONE = 1;
        int ACTION_CAMERA = 2;
    }

    /**
     * Finds the package that handles image capture, then starts the first launcher activity of
     * that package in a new task. If the package or its launcher activities cannot be found, it
     * falls back to a plain capture intent.
     */
    private void launchCamera(Context context){
        String cameraPkgName = getSystemCameraPkg();
        PackageInfo pInfo = null;
        try {
            // Any exception here leaves pInfo null, which sends control to the fallback.
            pInfo = context.getPackageManager().getPackageInfo(cameraPkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        if (null == pInfo) {
            launchCameraFallback();
            return;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pInfo.packageName);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
        if (null == apps || apps.isEmpty()) {
            launchCameraFallback();
        }else {
            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName(packageName, className);
                intent.setComponent(cn);
                context.startActivity(intent);
            }
        }
    }
    /**
     * Acts only after setScreenFragment has supplied a callback; a start failure is logged and
     * swallowed.
     */
    private void launchCameraFallback(){
        if(screenFragment!=null){
            try{
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                getContext().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
    /**
     * Returns null when no activity handles image capture.
     */
    private String getSystemCameraPkg(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo info = getContext().getPackageManager().resolveActivity(intent, 0);
        if (null == info)
            return null;
        else
            return info.activityInfo.packageName;
    }
    private ResolveInfo getSystemCameraResolveInfo(){
        Intent intent =new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return getContext().getPackageManager().resolveActivity(intent, 0);
    }
    /**
     * Holds the four icons of the inflated layout, looked up by id.
     */
    static class ButtonViews {
        ImageView topIcon;
        ImageView leftIcon;
        ImageView centerIcon;
        ImageView rightIcon;
        ButtonViews(View view){
            centerIcon=(ImageView)view.findViewById(R.id.iv_center);
            leftIcon=(ImageView)view.findViewById(R.id.iv_left);
            topIcon=(ImageView)view.findViewById(R.id.iv_top);
            rightIcon=(ImageView)view.findViewById(R.id.iv_right);
        }
    }

    /**
     * Action chosen by the latest touch-down, read by setSlideProgress and onActivityFinished.
     */
    private int touchedAction=0;
    @Override
    protected void bindViews(View view) {
        buttons=new ButtonViews(view);
        // The icons are wired for both touch and click; touch records the action, and click posts
        // the event.
        requestDisallowInterceptTouchEvent(true);
        buttons.leftIcon.setOnTouchListener(this);
        buttons.rightIcon.setOnTouchListener(this);
        buttons.leftIcon.setOnClickListener(this);
        buttons.rightIcon.setOnClickListener(this);
        // A touch on the bar itself, outside both icons, resets the pending action to none.
        setOnTouchListener(this);
    }

    /**
     * Carries out the action from the last touch-down and then resets it, so a second call does
     * nothing until another touch. Only the camera path is guarded against exceptions.
     */
    public void onActivityFinished(){
        if(touchedAction==Action.ACTION_CAMERA){
            try {
                DebugLog.d("ScreenLock","onActivityFinished=ACTION_CAMERA ");
                launchCamera(getContext());
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        if(touchedAction==Action.ACTION_PHONE){
            DebugLog.d("ScreenLock","onActivityFinished=ACTION_PHONE");
            Intent intent = new Intent(Intent.ACTION_CALL_BUTTON);
            getContext().startActivity(intent);
        }
        touchedAction = Action.ACTION_NONE;
    }

    public void setSlideProgress(float progress) {
        // Fades as the cube of the remaining distance: progress 0 gives 1, and 0.5 gives 0.125.
        float transparent = (float) Math.pow(1 - progress, 3);
        if (touchedAction== Action.ACTION_CAMERA) {
            buttons.topIcon.setAlpha(transparent);
            buttons.centerIcon.setAlpha(transparent);
            buttons.leftIcon.setAlpha(transparent);
            // During a camera slide the other three icons fade, and the camera icon is tinted
            // white.
            buttons.rightIcon.setColorFilter(0xffffffff);
        } else if (touchedAction== Action.ACTION_PHONE) {
            buttons.topIcon.setAlpha(transparent);
            buttons.centerIcon.setAlpha(transparent);
            buttons.rightIcon.setAlpha(transparent);
            buttons.leftIcon.setColorFilter(0xffffffff);
        } else {
            // With no icon selected, the whole bar fades instead.
            setAlpha(transparent);
        }

        // Near either end of the slide, the tint is cleared from both side icons.
        if (progress <= 0.01 || progress >= 0.99) {
            buttons.leftIcon.clearColorFilter();
            buttons.rightIcon.clearColorFilter();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_screen_lock_bottom;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_left){
            EventBus.getDefault().post(new ScreenEvent(5));
            DebugLog.d("ScreenLock","onClick=iv_left");
        }

        if(v.getId()==R.id.iv_right){
            EventBus.getDefault().post(new ScreenEvent(5));
            DebugLog.d("ScreenLock","onClick=iv_right");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId()==R.id.iv_left) {
                touchedAction = Action.ACTION_PHONE;
                DebugLog.d("ScreenLock","onTouch=ACTION_PHONE");
            } else if (v.getId()==R.id.iv_right) {
                touchedAction = Action.ACTION_CAMERA;
                DebugLog.d("ScreenLock","onTouch=ACTION_CAMERA");
            } else {
                touchedAction = Action.ACTION_NONE;
            }
        }
        // Returning false lets click handling and parent views still see the gesture.
        return false;
    }

    public void setScreenFragment(ScreenLockCallback screenFragment){
        this.screenFragment=screenFragment;
    }
}
