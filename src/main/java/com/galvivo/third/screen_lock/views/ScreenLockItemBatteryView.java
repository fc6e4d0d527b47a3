/*
 * A lock screen card that shows the battery status as text and a progress bar. bindViews prepares
 * the target model that the view reports from getTargetModel: translationY is the base offset plus
 * 60 per position, and alpha is 0. For example, position 2 with an offset of 40 gives 160.
 * updateBattery copies the label, level and charging state from a ScreenEvent, and ignores it if
 * the views are not bound yet or the event is null.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.third.R;

import screenlock.ScreenEvent;

public class ScreenLockItemBatteryView extends ScreenLockBaseItemView {
    private ItemModel targetModel;
    private BatteryViews batteryViews;
    static class BatteryViews{

        BatteryViews(View view) {
            progressView=(BatteryProgressView) view.findViewById(R.id.battery_progress);
            label=(TextView)view.findViewById(R.id.tv_battery);
        }

        BatteryProgressView progressView;
        TextView label;
    }
    public ScreenLockItemBatteryView(Context context) {
        super(context);
    }

    public ScreenLockItemBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private float baseOffset;
    @Override
    protected void bindViews(View view) {
        batteryViews=new BatteryViews(view);
        baseOffset=getResources().getDimension(R.dimen.screen_lock_item_offset);
        targetModel=new ItemModel();
        targetModel.translationY=baseOffset+position*60;
        targetModel.alpha=0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_screen_lock_item_battery;
    }

    @Override
    protected ItemModel getTargetModel() {
        return targetModel;
    }
    public void updateBattery(ScreenEvent event){
        if(batteryViews!=null&&event!=null){
            batteryViews.label.setText(event.statusText);
            batteryViews.progressView.setProgress(event.level);
            batteryViews.progressView.setStatus(event.charging);
        }
    }
}
