/*
 * Shows a splash image from the startup-image config and can run a skip countdown over it.
 * loadSplash reads the config from ConfigManager and, if one exists, binds the image through
 * bindAds. It then posts showCountDown through TaskRunner, passing the negation of its flag, so
 * loadSplash(true) hides the skip area and starts no timer. When the CountDownTimer ends it calls
 * onCountdownFinished, while a skip tap cancels the timer and calls onSkip. Both events reach only
 * a listener set through setOnSplashEventListener.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adv.R;
import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

import presenter.AdvPresenter;
import presenter.SplashPresenter;

import app.adv.config.AdvConfig;

import app.adv.manager.ImageLoader;

import app.config.ConfigManager;

import tasks.TaskRunner;

//启动广告
public class AdvSplashView extends AbsAdvBaseView {
    private SplashViewHolder holder;
    private SplashEventListener listener;

    private CountDownTimer countDownTimer;

    private StartUpImageConfig config;
    private int seconds = 0;

    public AdvSplashView(Context context) {
        super(context);
    }

    public AdvSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindAds(final List<AdvConfig> advList) {

        // Without a loaded config nothing is shown. The list argument is unused, and loadSplash
        // passes null.
        if (config == null) return;

        setVisible(true);
        // 普通广告
        holder.adImage.setVisibility(View.VISIBLE);
        holder.container.setVisibility(View.GONE);
        // Any exception ends the remaining steps silently. For example, a colour string that
        // Color.parseColor rejects leaves the image loaded and scaled but the background
        // unchanged.
        try {
            ImageLoader.loadImage(holder.adImage, config.getImageInfo().getPicUrl());
            int flags = config.getImageInfo().getFitMode();
            // fitMode 1 shows the image unscaled and centred, 2 fits the whole image, and 3 or any
            // other value crops it to fill the view.
            switch (flags){
                // 居中
                case 1:
                    holder.adImage.setScaleType(ImageView.ScaleType.CENTER);
                    break;
                // 上下填充
                case 2:
                    holder.adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    break;
                // 铺满
                case 3:
                    holder.adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                default:
                    holder.adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
            }
            holder.adImage.setBackgroundColor(Color.parseColor(config.getImageInfo().getBackgroundColor()));
        }catch (Exception e){

        }
    }

    @Override
    public void onItemChanged(int index, AdvItemModel advItem) {

    }

    @Override
    protected void initView() {
        // Only the image and the skip area get click handling, and onClick tells them apart by id.
        holder = new SplashViewHolder(this);
        holder.adImage.setOnClickListener(this);
        holder.skipLayout.setOnClickListener(this);
    }


    /**
     * 显示广告
     */
    public void loadSplash(final boolean isShowSkip) {
        // A missing config returns before binding or posting, so neither listener callback will
        // ever fire.
        config = ConfigManager.getInstance().getObject("app.config.starupPic", StartUpImageConfig.class, null);
        if (config == null) return;
        bindAds(null);

        // 开始倒计时
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                showCountDown(!isShowSkip);
            }
        });
    }

    @Override
    public void setVisible(boolean visible) {
        // Unlike the play view, this sets visibility every time, even when it is unchanged.
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showCountDown(boolean isShow) {
        if (!isShow){
            holder.skipLayout.setVisibility(View.GONE);
            return;
        }
        holder.skipLayout.setVisibility(View.VISIBLE);
        // A showTime of zero or less becomes 1, giving a one-second timer.
        seconds = config.getImageInfo().getShowTime();
        if (seconds <= 0) seconds = 1;
        holder.countdownText.setText(seconds + "S");

        // The total is in milliseconds with one-second ticks. onTick uses integer division, so
        // 2999 ms left shows "2S".
        countDownTimer = new CountDownTimer(1000 * seconds, 1000) {

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onCountdownFinished();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                holder.countdownText.setText(millisUntilFinished / 1000 + "S");
            }
        }.start();
    }


    @Override
    public int getLayoutId() {
        return R.layout.adv_splash_view;
    }

    @Override
    protected AdvPresenter getPresenter() {
        return new SplashPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.adv_image) {
            super.onClick(v);
        }
        if (v.getId() == R.id.splash_skip_layout) {
            // 点击跳过按钮
            // 这里要取消掉倒计时
            if (countDownTimer != null) countDownTimer.cancel();
            // Cancelling first keeps onCountdownFinished from firing after onSkip.
            if (listener != null)
                listener.onSkip();
        }
    }

    /**
     * Holds child views found once by layout id; container is only hidden by bindAds.
     */
    static class SplashViewHolder {
        ImageView adImage;
        TextView countdownText;

        //倒计时布局
        LinearLayout skipLayout;

        FrameLayout container;

        SplashViewHolder(View root) {
            adImage = (ImageView) root.findViewById(R.id.adv_image);
            countdownText = (TextView) root.findViewById(R.id.splash_countdown);
            skipLayout = (LinearLayout) root.findViewById(R.id.splash_skip_layout);
            container = (FrameLayout) root.findViewById(R.id.adv_container);
        }
    }


    /**
     * With no listener set, both timer finish and skip taps are silently ignored.
     */
    public void setOnSplashEventListener(SplashEventListener listener) {
        this.listener = listener;
    }

    public static interface SplashEventListener {
        public void onSkip();

        public void onCountdownFinished();

    }
}
