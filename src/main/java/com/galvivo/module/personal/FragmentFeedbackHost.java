/*
 * Hosts a one-page pager for feedback: either a form for submitting feedback or the user's list of
 * past feedback with replies, chosen by the isFeedbackList flag in the launching intent's extras.
 * The static start methods pack that flag, plus an optional movie id, name and source, into a
 * bundle for CommonFragmentActivity. loadPages binds the views, builds the page with its tag, sets
 * the title and registers for EventBus, which onDestroy undoes. A FeedbackSuccessEvent moves the
 * pager to the last page and reloads it when it is the reply list, and the indicator helper draws
 * a short line under the tab title.
 */
package com.galvivo.module.personal;

import a.b.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;
import com.galvivo.views.fragment.FragmentIndicatorHelper;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;

import app.drawable.DrawableFactory;
import app.core.AppContext;

import events.FeedbackSuccessEvent;

import storage.LocalKeyValueStore;

import util.DensityUtil;

import skin.ColorResolver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description 反馈父页面
 */
public class FragmentFeedbackHost extends PagerHostFragment<FeedbackTitleView> implements View.OnClickListener, FragmentIndicatorHelper.DecoratorListener {
    private FragmentFeedbackHost.FeedbackViews views;

    /**
     * Only set when the reply list is opened by a logged-in user.
     */
    private UserResp userModel;
    private Paint paint;

    /**
     * Sets isFeedbackList to false, so loadPages builds the edit form and the movie and source
     * keys are left for that page to read.
     */
    public static void startWithMovie(Context context, int movieId, String movieName, String postSource) {
        Bundle bundle = new Bundle();
        bundle.putInt("movieId", movieId);
        bundle.putString("movieName", movieName);
        bundle.putString("source", postSource);
        bundle.putBoolean("isFeedbackList", false);
        CommonFragmentActivity.startWithBundle(context, FragmentFeedbackHost.class, bundle);
    }

    public static void startWithSource(Context context, String postSource) {
        // A movie id of -1 and an empty name are passed when no movie is tied to the feedback.
        startWithMovie(context, -1, "", postSource);
    }

    /** Opens the user's feedback list with its replies (isFeedbackList). */
    public static void startFeedbackList(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFeedbackList", true);
        CommonFragmentActivity.startWithBundle(context, FragmentFeedbackHost.class, bundle);
    }

    private FragmentIndicatorHelper pagerIndicator;

    @Override
    protected void loadPages() {
        views = new FragmentFeedbackHost.FeedbackViews(getContentView());
        views.backLayout.setOnClickListener(this);

        pagerIndicator = new FragmentIndicatorHelper();

        // The list is cleared first, so calling loadPages again never stacks duplicate pages.
        pageFragments.clear();
        if (getActivity() != null) {
            Bundle args = getActivity().getIntent().getExtras();
            // Missing extras or a false flag both lead to the edit form.
            if (args != null && args.getBoolean("isFeedbackList")) {
                if(UserProvider.getInstance().isLogin()){
                    userModel = UserProvider.getInstance().getUserInfo();
                    if(userModel != null && userModel.getUserMsg() != null){
                        // The message count from the cached user info is saved locally when the
                        // reply list is opened.
                        LocalKeyValueStore.getInstance().put("user_local_message_count", userModel.getUserMsg().getCount());
                    }
                }
                pageFragments.add(new FragmentFeedbackReply());
                pageFragments.get(0).setPagerTag(new PagerTag("我的反馈", 1));
                views.titleText.setText(com.muyue.tool.R.string.my_feedback);
            } else {
                pageFragments.add(new FragmentFeedbackEdit());
                pageFragments.get(0).setPagerTag(new PagerTag("反馈问题", 0));
                views.titleText.setText(com.muyue.tool.R.string.feedback_issue);
            }
        }

        // A new list is passed, so the base class gets its own copy of pageFragments.
        setPageFragments(new ArrayList<>(pageFragments));
        // Registration comes last, after the pages exist, since the event handler indexes
        // pageFragments.
        EventBus.getDefault().register(this);
    }

    @Override
    public void drawIndicator(Canvas canvas, int left, int top, int right, int bottom) {
        // The paint is built on the first draw and reused. dpUnit is 1dp, giving a 2dp stroke
        // with round caps.
        if (paint == null) {
            dpUnit = DensityUtil.dpToPx(1f);
            paint = new Paint();
            paint.setColor(getResources().getColor(R.color.design_fab_elevation));
            paint.setStrokeWidth(dpUnit * 2);
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        // For example, left 100 and right 140 give a center of 120 px; the line then spans from 6
        // dp left to 6 dp right of it, 12 dp wide, raised 3 dp above the top and bottom bounds.
        int centerX = left + (right - left) / 2;
        canvas.drawLine(centerX - dpUnit * 6, top - dpUnit * 3, centerX + dpUnit * 6, bottom - dpUnit * 3, paint);
    }

    @Override
    public void drawTabDecoration(PagerTitleScroller scroller, Canvas canvas, int position, float offset, int offsetPixels) {
        // pagerIndicator is null until loadPages runs, so titles drawn earlier skip the indicator.
        if (pagerIndicator != null) {
            pagerIndicator.update(scroller, canvas, position, offset);
            // The helper calls back into drawIndicator on this fragment, which implements
            // DecoratorListener.
            pagerIndicator.draw(this);
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // views is null until loadPages runs, so a skin change before that is skipped.
        if (views != null) {
            views.feedbackPageLine.setBackgroundColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_start_padding_icon));
            views.feedbackLine.setBackgroundColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_start_padding_icon));
            views.backImage.getDrawable().setColorFilter(
                    ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_icon_size),
                    PorterDuff.Mode.SRC_IN);
            DrawableFactory.applyBackground(views.feedbackLayout, com.muyue.tool.R.id.skin_default_page_bg_gradient_switch,
                    R.color.mtrl_extended_fab_min_height, com.muyue.tool.R.id.skin_default_page_bg_gradient_direction,
                    R.color.mtrl_extended_fab_start_padding, R.color.mtrl_extended_fab_min_width);

        }
    }

    @Override
    public int getLayoutId() {
        return com.muyue.tool.R.layout.fragment_feedback_host;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.muyue.tool.R.id.layout_back) {
            getActivity().finish();
        }
    }

    /**
     * No thread mode is set, so this runs on the posting thread. The host holds one page; when it
     * is the reply list, it is shown and reloaded.
     */
    @Subscribe
    public void onFeedbackSuccessEvent(FeedbackSuccessEvent event) {
        int last = pageFragments.size() - 1;
        // With the single page, last is index 0, so the pager stays on that page and only the
        // reload below has an effect.
        views.viewPager.setCurrentItem(last, true);
        if(pageFragments.get(last) instanceof FragmentFeedbackReply){
            ((FragmentFeedbackReply) pageFragments.get(last)).reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds each view looked up once from the content view, used by loadPages, the skin handler
     * and the event handler.
     */
    static class FeedbackViews {
        LinearLayout feedbackLayout;
        LinearLayout backLayout;
        ImageView backImage;
        View feedbackLine;
        View feedbackPageLine;
        TextView titleText;
        RelativeLayout topLayout;
        HorizontalScrollView titleScroll;
        ViewPager viewPager;

        FeedbackViews(View view) {
            feedbackLayout = view.findViewById(com.muyue.tool.R.id.feedback_layout);
            backLayout = view.findViewById(com.muyue.tool.R.id.layout_back);
            backImage = view.findViewById(com.muyue.tool.R.id.image_back);
            feedbackLine = view.findViewById(com.muyue.tool.R.id.feedback_line);
            feedbackPageLine = view.findViewById(com.muyue.tool.R.id.feedback_page_line);
            titleText = view.findViewById(com.meishu.sdk.R.id.tv_title);
            topLayout = view.findViewById(com.muyue.tool.R.id.layout_top);
            titleScroll = view.findViewById(com.muyue.tool.R.id.title_view);
            viewPager = view.findViewById(com.meishu.sdk.R.id.view_pager);
        }
    }

}
