/*
 * Shows the invite statistics screen. On view setup it requests the statistics and switches the
 * stateful layout between loading, error and content. A successful response stores the total
 * reward in a static field and binds it to the title card. It then rebuilds the pager with two
 * list pages whose tags carry a display name and a count. Tab decoration is handed to an indicator
 * helper, with this fragment registered as its decorator listener, the interface that
 * drawIndicator implements.
 */
package com.galvivo.module.invite;

import app.res.R;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.adapter.core.CardData;
import com.galvivo.card.InviteTitleCardImpl;
import com.galvivo.request.net.data.RespStatistic;
import com.galvivo.request.utils.FavoriteApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.FragmentIndicatorHelper;
import com.galvivo.views.fragment.PagerFragment;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;

public class FragmentInviteHost extends PagerHostFragment<InviteTitleView> implements View.OnClickListener, FragmentIndicatorHelper.DecoratorListener {

    /**
     * Static, so the value is shared by every instance and outlives this fragment. It defaults to
     * 0 and is written here only on a successful response.
     */
    public static float totalReward;
    private ViewHolder viewHolder;
    /**
     * Created on the first indicator draw and reused for every later one.
     */
    private Paint linePaint;
    private FragmentIndicatorHelper scrollHelper;

    @Override
    public int getLayoutId() {
        return com.muyue.tool.R.layout.fragment_invite_host;
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(getContentView());
        viewHolder.backLayout.setOnClickListener(this);
        scrollHelper = new FragmentIndicatorHelper();
        loadStatistics();
    }

    private void loadStatistics() {
        viewHolder.stateLayout.showLoading();
        FavoriteApi.getInstance().getInviteStatistic(new RequestCallback<RespStatistic>() {
            // Retry handler for the error view. The clicked view is ignored and the whole request
            // runs again, which shows the loading state first.
            private void reloadOnError(View v) {
                loadStatistics();
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                super.onFailure(throwable);
                // Only the error state is shown; totalReward and the pages from any earlier
                // success are not touched.
                viewHolder.stateLayout.showError(this::reloadOnError);
            }

            @Override
            public void onSuccess(RespStatistic item) {
                super.onSuccess(item);
                viewHolder.stateLayout.showContent();
                totalReward = item.getTotalReward();
                viewHolder.inviteTitle.bindData(new CardData(totalReward));
                setupPages(item.getProcessingCount(), item.getSuccessCount(), item.getFailedCount());
            }
        });
    }

    private void setupPages(int processingCount, int successCount, int failedCount) {
        // Cleared first so that a retry or a second success rebuilds exactly two pages instead of
        // appending to the old ones.
        pageFragments.clear();
        PagerListFragment fragmentSuccess = new FragmentInvitePager();
        // InviteTitleView parses the second array element as the count shown under the name; for
        // example, successCount 12 gives {"3", "12"}.
        fragmentSuccess.setPagerTag(new PagerTag("成功邀请", new String[]{"3", String.valueOf(successCount)}));
        pageFragments.add(fragmentSuccess);
        PagerListFragment fragmentProcess = new FragmentInvitePager();
        fragmentProcess.setPagerTag(new PagerTag("还在路上", new String[]{"0", String.valueOf(processingCount)}));
        pageFragments.add(fragmentProcess);
        // The host gets a new list holding the same two fragments, so a later clear of
        // pageFragments does not empty the list it was given.
        setPageFragments(new ArrayList<>(pageFragments));
    }

    @Override
    public void drawIndicator(Canvas canvas, int left, int top, int right, int bottom) {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(getResources().getColor(R.color.design_fab_elevation));
            linePaint.setStrokeWidth(3 * dpUnit);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
        }
        int center = left + (right - left) / 2;
        // Both ends sit 6dp either side of the span's center and are shifted 4dp up from top and
        // bottom. With dpUnit 3, left 100 and right 200, the center is 150 and the x coordinates
        // are 132 and 168.
        canvas.drawLine(center - 6 * dpUnit, top - 4 * dpUnit, center + 6 * dpUnit, bottom - 4 * dpUnit, linePaint);
    }

    @Override
    public void drawTabDecoration(PagerTitleScroller titleScroller, Canvas canvas, int position, float positionOffset, int positionOffsetPixels) {
        // Skips draws that arrive before initView creates the helper; the listener is set again on
        // every draw.
        if (scrollHelper != null) {
            scrollHelper.setDecoratorListener(this);
            scrollHelper.drawDecoration(titleScroller, canvas, position, positionOffset);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back layout is handled, and it finishes the hosting activity rather than just
        // this fragment.
        if (v.getId() == com.muyue.tool.R.id.layout_back) {
            //当前activity退出
            getActivity().finish();
            return;
        }
    }

    static class ViewHolder {
        LinearLayout backLayout;
        TextView titleView;
        InviteTitleCardImpl inviteTitle;
        HorizontalScrollView titleScroll;
        ViewPager pager;
        StatefulLayout stateLayout;

        ViewHolder(View rootView) {
            backLayout = (LinearLayout) rootView.findViewById(com.muyue.tool.R.id.layout_back);
            titleView = (TextView) rootView.findViewById(com.meishu.sdk.R.id.tv_title);
            inviteTitle = (InviteTitleCardImpl) rootView.findViewById(com.muyue.tool.R.id.invite_title);
            titleScroll = (HorizontalScrollView) rootView.findViewById(com.muyue.tool.R.id.title_view);
            pager = (ViewPager) rootView.findViewById(com.meishu.sdk.R.id.view_pager);
            stateLayout = rootView.findViewById(com.muyue.tool.R.id.layout_state);
        }
    }
}
