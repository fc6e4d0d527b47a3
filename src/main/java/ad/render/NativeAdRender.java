/*
 * Renders self-drawn native ads for the ad SDK. createView inflates one of two layouts by pattern
 * type, caches each root by that type, and detaches it from any earlier parent so it can be
 * reused. renderAdView then finds the child views and fills icon, title, description, logo and
 * ad-choice. It picks the image or video branch from the ad's own pattern type, hands the click
 * targets to the SDK, and sets the CTA text last. The view fields are shared state that each
 * render overwrites. createView must run first, because it stores the context that Glide and the
 * SDK bind calls use.
 */
package ad.render;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huijin.ads.R;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自渲染的 WMNativeAdRender，实现 WMNativeAdRender 接口定义广告渲染。
 */
public class NativeAdRender implements WMNativeAdRender<WMNativeAdData> {

    /**
     * View references refilled by every renderAdView call from the view passed in, so they always
     * point at the most recently rendered ad.
     */
    private Button ctaButton;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private ImageView singleImageView;
    private FrameLayout mediaView;

    private View mediaLayout;

    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    private LinearLayout imageGroupLayout;

    private ImageView adLogoView;
    private RelativeLayout adChoiceContainer;

    private Button playButton;
    private Button pauseButton;
    private Button stopButton;
    private ImageView closeButtonView;

    /**
     * Set by createView and read by renderAdView; null until createView has run.
     */
    private Context context;

    /**
     * 处理模板根布局缓存
     */
    private Map<Integer, View> viewCache = new HashMap<>();

    /**
     * Empty or null text makes the button INVISIBLE rather than GONE, so it keeps its space in the
     * layout. It relies on ctaButton having been found by renderAdView, otherwise it throws
     * NullPointerException.
     */
    public void setCtaText(String str) {
        if (!TextUtils.isEmpty(str)) {
            ctaButton.setText(str);
            ctaButton.setVisibility(View.VISIBLE);
        } else {
            ctaButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View createView(Context context, int patternType) {
        Log.d("devlog", "---------createView----------" + patternType);
        this.context = context;
        // 模板主布局按样式缓存，节省资源消耗
        View cacheView = viewCache.get(patternType);
        // Example: the first call with type 1 inflates native_ad_pattern_one and stores it under
        // key 1, and later type-1 calls return that same instance. Any other type, such as 0 or 4,
        // gets the default layout under its own key, so two types can hold separate copies of it.
        if (cacheView == null) {
            if (patternType == 1) {
                cacheView = LayoutInflater.from(context).inflate(R.layout.native_ad_pattern_one, null);
            } else {
                cacheView = LayoutInflater.from(context).inflate(R.layout.native_ad_default, null);
            }
            viewCache.put(patternType, cacheView);
        }
        // A cached root may still sit in the container of an earlier ad, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        if (cacheView.getParent() != null) {
            ((ViewGroup) (cacheView.getParent())).removeView(cacheView);
        }
        return cacheView;
    }

    @Override
    public void renderAdView(View adContentView, WMNativeAdData adData) {

        Log.d("devlog", "renderAdView:" + adData.getTitle());

        // 定义元素
        iconView = adContentView.findViewById(R.id.iv_icon);
        adLogoView = adContentView.findViewById(R.id.iv_ad_logo);
        adChoiceContainer = adContentView.findViewById(R.id.rl_ad_choice);
        closeButtonView = adContentView.findViewById(R.id.iv_close);

        descView = adContentView.findViewById(R.id.tv_desc);
        // 视频布局用到的元素
        mediaLayout = adContentView.findViewById(R.id.video_control_layout);
        // 播放按钮
        playButton = adContentView.findViewById(R.id.btn_play);
        // 暂停按钮
        pauseButton = adContentView.findViewById(R.id.btn_pause);
        // 停止按钮
        stopButton = adContentView.findViewById(R.id.btn_stop);
        // 视频容器布局
        mediaView = adContentView.findViewById(R.id.fl_media);
        //单图
        singleImageView = adContentView.findViewById(R.id.iv_single_image);
        //组图
        imageGroupLayout = adContentView.findViewById(R.id.ll_image_group);
        //组图1
        imageOne = adContentView.findViewById(R.id.iv_image_1);
        //组图2
        imageTwo = adContentView.findViewById(R.id.iv_image_2);
        //组图3
        imageThree = adContentView.findViewById(R.id.iv_image_3);
        //标题
        titleView = adContentView.findViewById(R.id.tv_title);
        //CTA文案
        ctaButton = adContentView.findViewById(R.id.btn_cta);


        // icon 不是必须有的元素，有则设置
        if (!TextUtils.isEmpty(adData.getIconUrl())) {
            // Glide is given the application context, so the load is tied to the application
            // rather than to the context createView received.
            iconView.setVisibility(View.VISIBLE);
            Glide.with(context.getApplicationContext()).load(adData.getIconUrl()).into(iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }
        //title 为空时使用默认文案
        if (!TextUtils.isEmpty(adData.getTitle())) {
            titleView.setText(adData.getTitle());
        } else {
            titleView.setText("点开有惊喜");
        }
        //desc 为空时使用默认文案
        if (!TextUtils.isEmpty(adData.getDesc())) {
            descView.setText(adData.getDesc());
        } else {
            descView.setText("听说点开它的人都交了好运!");
        }

        // AdLogo 有则显示，否则隐藏
        if (adData.getAdLogo() != null) {
            adLogoView.setVisibility(View.VISIBLE);
            adLogoView.setImageBitmap(adData.getAdLogo());
        } else {
            adLogoView.setVisibility(View.GONE);
        }

        // AdChoice 有则显示，否则隐藏
        if (adData.getAdChoice() != null) {
            adChoiceContainer.setVisibility(View.VISIBLE);
            // Clearing first stops a reused cached layout from holding the previous ad's ad-choice
            // view next to the new one.
            adChoiceContainer.removeAllViews();
            adChoiceContainer.addView(adData.getAdChoice());
        } else {
            adChoiceContainer.setVisibility(View.GONE);
        }

        // 绑定注册点击事件
        List<View> clickViews = new ArrayList<>();
        // The whole ad root is clickable, and image views are appended below per pattern. The CTA
        // button is registered separately as a call-to-action view.
        clickViews.add(adContentView);
        List<View> ctaViews = new ArrayList<>();
        ctaViews.add(ctaButton);

        // Filled only for patterns 1, 2 and 3; whether it stays empty later decides between
        // binding images and trying the video branch.
        List<ImageView> bindImageViews = new ArrayList<>();

        //根据广告样式不同，处理图片 view 和 mediaView 的显示和隐藏
        int patternType = adData.getAdPatternType();
        Log.d("devlog", "patternType:" + patternType);
        // 单图大图
        if (patternType == 1 || patternType == 2) {
            singleImageView.setVisibility(View.VISIBLE);
            mediaLayout.setVisibility(View.GONE);
            imageGroupLayout.setVisibility(View.GONE);
            mediaView.setVisibility(View.GONE);
            clickViews.add(singleImageView);
            bindImageViews.add(singleImageView);
        } else if (patternType == 3) {
            // 三图
            imageGroupLayout.setVisibility(View.VISIBLE);
            singleImageView.setVisibility(View.GONE);
            mediaLayout.setVisibility(View.GONE);
            mediaView.setVisibility(View.GONE);
            // The group container is the click target, while the three images are bound separately
            // so the SDK can load into each.
            clickViews.add(imageGroupLayout);
            bindImageViews.add(imageOne);
            bindImageViews.add(imageTwo);
            bindImageViews.add(imageThree);
        }

        //把可点击view和关闭按钮绑定给sdk
        adData.bindViewForInteraction(context, adContentView, clickViews, ctaViews, closeButtonView);

        // 绑定media view
        if (!bindImageViews.isEmpty()) {
            //绑定图片
            adData.bindImageViews(context, bindImageViews, 0);
        } else if (patternType == 4) {
            //绑定video，media view
            singleImageView.setVisibility(View.GONE);
            // Pattern 4 set no visibilities in the earlier chain, so the images are hidden here
            // and the container is shown before the SDK binds its video. Any pattern outside 1 to
            // 4 skips both branches and keeps whatever visibilities the last render of this layout
            // left.
            imageGroupLayout.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
            adData.bindMediaView(context, mediaView);

            // 视频播放控制按钮
            mediaLayout.setVisibility(View.VISIBLE);
            // One listener serves all three buttons and tells them apart by identity against the
            // buttons of this rendered view.
            final Button boundPlayButton = playButton;
            // Locals are captured rather than reading the fields inside onClick, since a later
            // renderAdView replaces the fields while this listener stays on these buttons.
            final Button boundPauseButton = pauseButton;
            final Button boundStopButton = stopButton;
            View.OnClickListener mediaControllerListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == boundPlayButton) {
                        adData.startVideo();
                    } else if (v == boundPauseButton) {
                        adData.pauseVideo();
                    } else if (v == boundStopButton) {
                        adData.stopVideo();
                    }
                }
            };
            // Setting the listener replaces any listener an earlier video ad left on the buttons
            // of a reused layout.
            playButton.setOnClickListener(mediaControllerListener);
            pauseButton.setOnClickListener(mediaControllerListener);
            stopButton.setOnClickListener(mediaControllerListener);
        }

        // CTA 文案为空时隐藏按钮
        String ctaText = adData.getCTAText();
        Log.d("devlog", "ctaText:" + ctaText);
        // Runs last so that the button updated is the one found in this render.
        setCtaText(ctaText);
    }
}
