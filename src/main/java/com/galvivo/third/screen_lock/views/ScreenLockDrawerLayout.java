/*
 * A drawer that slides the layout's content upward to open it. A drag that starts in a strip at
 * the bottom is intercepted. GestureDetector scroll distances are added to a Scroller target, and
 * computeScroll moves the view toward that target. On release the drawer snaps shut or fully open,
 * depending on how far it was pulled. Each animation frame reports progress to the listener, and
 * reaching full open posts a ScreenEvent with code 3.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.galvivo.third.R;

import screenlock.ScreenEvent;

import util.DensityUtil;

import log.DebugLog;

import org.greenrobot.eventbus.EventBus;

public class ScreenLockDrawerLayout extends RelativeLayout {
    private Scroller scroller;
    private Context context;
    private GestureDetector gestureDetector;
    private float lastTouchY=0;
    private int contentHeight=0;
    /**
     * Scroll distance of 100dp; a release past this opens the drawer, and anything less closes it.
     */
    private int snapThreshold=0;
    private float lastProgress=0;
    private ScrollListener scrollListener;

    public interface ScrollListener{
        void onProgress(float progress);
    }

    public ScreenLockDrawerLayout(Context context) {
        super(context);
        init();
    }

    public ScreenLockDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenLockDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void notifyOpened(){
        EventBus.getDefault().post(new ScreenEvent(3));
    }
    /**
     * Starts from the scroller's final position, not its current one, so successive drag deltas
     * build on the target. For example, with final Y at 200, a dy of 30 animates toward 230.
     */
    protected void startScrollBy(int dx, int dy) {
        scroller.startScroll(scroller.getFinalX(),scroller.getFinalY(),dx,dy);
        invalidate();// 刷新UI
    }
    public void scrollToBottom(){
        smoothScrollTo(0,contentHeight);
    }
    protected void init() {
        context = getContext();
        snapThreshold=DensityUtil.dp(100f);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context,new GestureListener());
    }
    /**
     * Turns an absolute target into a delta from the current final position; from 230, a target of
     * 0 gives dy -230.
     */
    protected void smoothScrollTo(int endX, int endY) {
        int dx = endX - scroller.getFinalX();
        int dy = endY - scroller.getFinalY();
        startScrollBy(dx,dy);
    }

    @Override
    public void computeScroll() {

        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(),scroller.getCurrY());
            // Scroll offset as a fraction of height; with height 1920, a scrollY of 960 gives 0.5.
            float progress=((float)getScrollY())/getHeight();
            if(scrollListener!=null){
                scrollListener.onProgress(progress);
            }
            // lastProgress is only ever set to 1 here, so this posts the opened event at most once
            // per instance.
            if(lastProgress!=progress&&progress==1f){
                notifyOpened();
                lastProgress=progress;
            }
            // Keeps redrawing until the scroller reports that it has finished.
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float threshold=getResources().getDimension(R.dimen.screen_lock_drawer_handle_height);
        // Only touches inside the handle strip are considered; with height 1920 and a strip of
        // 120, that means Y above 1800.
        if(event.getY()>getHeight()-threshold){
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                lastTouchY=event.getY();
                // Feeds the down event to the detector so that later moves have a start point, but
                // does not intercept yet.
                gestureDetector.onTouchEvent(event);
                return super.onInterceptTouchEvent(event);
            }
            if(event.getAction()==MotionEvent.ACTION_MOVE){
                DebugLog.d("ScreenLockDrawerLayout","onInterceptTouchEvent move");
                // Takes over the gesture once the finger has moved more than 10dp vertically.
                return Math.abs(lastTouchY-event.getY())>DensityUtil.dp(10f);
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height from the measure spec, used as the fully open scroll target.
        contentHeight=MeasureSpec.getSize(heightMeasureSpec);
    }
    public class GestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes the detector track the rest of the gesture.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is positive when the finger moves up, which scrolls the content up and
            // opens the drawer.
            startScrollBy(0, (int) distanceY);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if(getScrollY()<snapThreshold){
                    smoothScrollTo(0,0);
                }else{
                    smoothScrollTo(0,contentHeight);
                }
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A downward drag while closed is consumed without scrolling; an upward drag, or
                // any drag once the drawer is partly open, moves it.
                if(event.getY()-lastTouchY<0||getScrollY()>0){
                    return gestureDetector.onTouchEvent(event);
                }
                return true;
            case MotionEvent.ACTION_DOWN:
                // Records the start point and then falls through to the detector.
                lastTouchY=event.getY();
                break;
        }
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnScollerListener(ScrollListener scrollListener){
        this.scrollListener=scrollListener;
    }
}
