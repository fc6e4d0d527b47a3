/*
 * Plays one interstitial ad with a per-second countdown. bindAds picks a random ad from the first
 * config and shows it either as a loaded image or as a third-party view placed in a container.
 * showAdForced takes the interval from the ad manager's config and then either finishes at once or
 * starts ticking. Each tick goes through the MessageHandler to handleMessage, which counts down,
 * updates the label and progress bar, and reschedules itself until zero, where
 * PlayEventListener.onFinish fires. initView must build the holder before bindAds or showAd run.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adv.R;
import com.galvivo.adv.ThirdAdvAdapter;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.views.widgets.ProgressView;

import java.util.List;
import java.util.Random;

import presenter.AdvPresenter;
import presenter.ControllerListener;

import app.adv.config.AdvConfig;

import app.adv.manager.AdvReporterHolder;
import app.adv.manager.ImageLoader;

import app.core.MessageHandler;
import com.galvivo.engineer.AppLog;

public class AdvPlayView extends AbsAdvBaseView implements MessageHandler.ChatListener {
    /**
     * Set from the config interval only while it is not positive and never counted down here, so
     * later showAdForced calls reuse the first interval.
     */
    private int                 remainingSeconds = 0;
    /**
     * The MessageHandler is given this view; handleMessage below reacts to the tickWhat messages
     * sent through it.
     */
    private Handler handler          = new MessageHandler(this);
    private ViewHolder          holder;

    /**
     * Message code for countdown ticks; removeMessages uses it, so stopCountDown cancels only
     * pending ticks.
     */
    private int tickWhat = 1000;
    /**
     * Seconds left in the current run. Unless forced or already at zero, showAdForced keeps this
     * value, so a stopped countdown resumes where it paused.
     */
    private int countdown = 8;
    private String skipPrefix = "";

    /**
     * Denominator for the progress fraction; it changes together with countdown on each reset.
     */
    private int               totalSeconds = 8;

    // 当前广告
    private AdvConfig currentItem;

    // 当前广告
    private AdvItemModel currentAd;

    private PlayEventListener listener;

    /**
     * Null means no third-party view was built, which showAdForced treats as a reason to finish at
     * once for sources 1 and 2.
     */
    private View thirdAdView;

    private final int maxRetries = 3;

    /**
     * Number of calls that may still reuse an attached third-party view; starting from 3, calls
     * one to three reuse it and the fourth rebuilds it.
     */
    private int retriesLeft = maxRetries;

    public AdvPlayView(Context context) {
        super(context);
    }

    public AdvPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void inflateThirdAds(final AdvItemModel model) {
        AppLog.d("AdvPlayView", "inflateThirdAds");
        // Reuses the view only while it is still attached and retries remain, spending one retry
        // each time.
        if (thirdAdView != null && retriesLeft>0 &&  thirdAdView.getParent() != null) {
            retriesLeft--;
            return;
        }
        thirdAdView = ThirdAdvAdapter.Companion.getInstance().createAdView(model, holder.thirdAdContainer);
        if (thirdAdView != null) {
            // Clearing the container first keeps exactly one ad view in it.
            holder.thirdAdContainer.removeAllViews();
            holder.thirdAdContainer.addView(thirdAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            retriesLeft = maxRetries;
            return;
        }
        // Zeroing the retries makes the next call rebuild instead of reusing. The skip is posted
        // so it runs after the current call returns.
        retriesLeft = 0;
        // 加载失败
        // 跳过本次广告
        post(new Runnable() {
            @Override
            public void run() {
                stopCountDown();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });

    }

    @Override
    public void bindAds(final List<AdvConfig> advList) {
        // An empty list leaves all state unchanged, and only the first config is used.
        if(advList.isEmpty())
            return;
        currentItem = advList.get(0);
        skipPrefix = currentItem.isCloseEnable()? "跳过广告":"广告";
        holder.countdownText.setText(skipPrefix);
        holder.countdownText.setClickable(currentItem.isCloseEnable());

        // 随机到一条广告
        currentAd = currentItem.getAds().get(new Random().nextInt(currentItem.getAds().size()));
        setVisible(true);

        // 第三方广告
        if (currentAd.getAdSource() > 0) {
            holder.adImage.setVisibility(View.GONE);
            holder.thirdAdContainer.setVisibility(View.VISIBLE);
            holder.thirdAdContainer.post(new Runnable() {
                @Override
                public void run() {
                    inflateThirdAds(currentAd);
                }
            });

            return;
        }

        // 图片广告
        holder.adImage.setVisibility(View.VISIBLE);
        holder.thirdAdContainer.setVisibility(View.GONE);
        ImageLoader.loadImage(holder.adImage, currentAd.getAdPic());
    }

    @Override
    protected void initView() {
        // The view listens to its own children, and onClick tells them apart by id.
        holder = new ViewHolder(this);
        holder.adImage.setOnClickListener(this);
        holder.countdownText.setOnClickListener(this);
        holder.closeButton.setOnClickListener(this);
        remainingSeconds = 0;
    }

    @Override
    public void onItemChanged(int index, AdvItemModel advItem) {
    }

    public void stopCountDown(){
        if (handler != null)
            handler.removeMessages(tickWhat);
    }

    public void startCountDown(){
        // The first tick is sent with no delay, so the label drops at once, for example from "8S"
        // to "7S".
        handler.sendEmptyMessage(tickWhat);
    }

    // 展示广告
    public void showAd(PlayEventListener listener) {
        showAdForced(false, listener);
    }


    public void showAdForced(Boolean force, PlayEventListener listener) {
        // Stopping first keeps repeated calls from running two tick chains at once.
        stopCountDown();

        this.listener = listener;
        adManager.reset();

        // 第三方阻挡时
        if (currentAd != null && thirdAdView == null) {
            if (currentAd.getAdSource() == 1 || currentAd.getAdSource() == 2) {
                if (this.listener != null) {
                    this.listener.onFinish();
                }
                return;
            }
        }


        if (adManager.getConfig() != null) {
            // With an interval of 8, this sets remainingSeconds, totalSeconds and countdown to 8;
            // later calls skip it while remainingSeconds stays positive.
            if (remainingSeconds <= 0) {
                remainingSeconds = adManager.getConfig().getInterval();
                this.totalSeconds = this.remainingSeconds;
                this.countdown = this.totalSeconds;
            }
        }

        // A missing config, a closed config or a zero interval ends the ad without showing a
        // countdown.
        if (remainingSeconds <= 0 || adManager.getConfig() == null
                || !adManager.getConfig().isOpen()) {
            this.listener.onFinish();
        } else {
            holder.countdownText.setText(skipPrefix + " "+ remainingSeconds + "S");
            // If 3 seconds were left after a stop, a call with force false resumes at 3, while
            // force true restarts at remainingSeconds.
            if(countdown<=0 || force)
                setCountDown(remainingSeconds);
            startCountDown();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_play_view;
    }

    @Override
    protected AdvPresenter getPresenter() {
        return new ControllerListener();
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == tickWhat) {
            // At zero the listener is told first, then any pending tick is removed.
            countdown--;
            if (countdown <= 0) {
                if (this.listener != null) {
                    this.listener.onFinish();
                }
                stopCountDown();
            } else {
                holder.countdownText.setText(skipPrefix + " "+countdown + "S");
                handler.sendEmptyMessageDelayed(tickWhat, 1000);
                // The float cast avoids integer division, so 6 of 8 seconds gives 0.75 rather than
                // 0.
                holder.progressView.setPercent((float)countdown/totalSeconds);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.adv_image) {
            // An image click runs the base handling, then reports through both the ad manager and
            // the global reporter.
            super.onClick(v);
            adManager.reportClick(currentAd);
            AdvReporterHolder.getReporter().reportClick(currentAd);
        }

        if (v.getId() == R.id.adv_close) {
            if (listener != null)
                listener.onAdClick();
        }
        if (v.getId() == R.id.adv_countdown) {
            // 点击跳过
            if(currentItem.isCloseEnable()) {
                stopCountDown();
                if (listener != null)
                    listener.onSkip();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removing pending ticks keeps the handler from updating a view that is no longer
        // attached.
        stopCountDown();
    }

    @Override
    public void setVisible(boolean visible) {
        // Returns early when the view is already in the target state, so setVisibility is not
        // called again.
        if (getVisibility() == (visible ? VISIBLE : GONE))
            return;
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCountDown(int countdown) {
        // Resetting both values restarts the progress bar at full.
        this.totalSeconds = countdown;
        this.countdown = this.totalSeconds;
    }

    /**
     * Looks up the layout's child views once so later updates need no further findViewById calls.
     */
    static class ViewHolder {
        ImageView adImage;
        TextView countdownText;
        ImageView closeButton;
        FrameLayout thirdAdContainer;

        ProgressView progressView;

        ViewHolder(View root) {
            adImage = (ImageView) root.findViewById(R.id.adv_image);
            countdownText = (TextView) root.findViewById(R.id.adv_countdown);
            closeButton = (ImageView) root.findViewById(R.id.adv_close);
            progressView = (ProgressView) root.findViewById(R.id.adv_progress);
            thirdAdContainer = (FrameLayout) root.findViewById(R.id.adv_container);
        }
    }

    /**
     * onFinish fires when the countdown ends or the ad is dropped, onSkip on a permitted skip tap,
     * and onAdClick on a close-button tap.
     */
    public static interface PlayEventListener {
        public void onFinish();

        public void onSkip();

        public void onAdClick();
    }
}
