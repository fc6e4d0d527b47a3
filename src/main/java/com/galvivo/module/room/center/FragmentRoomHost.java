/*
 * Hosts a two-page pager of room lists and paints its own tab indicator, restyling both whenever
 * the skin changes. loadPages clears the page list, renders the rounded indicator shape into
 * bgBitmap and hands one list fragment per title to the pager host; setupTabs also creates
 * indicatorHelper, so onIndicatorScrolled draws nothing until pages are loaded. On each scroll the
 * helper receives the scroller state and calls back into drawIndicator, which centres bgBitmap
 * under the current tab. onSkinChanged recolours the title views, rebuilds bgBitmap and the root
 * background, and reapplies night mode, which resume and unhide also reapply.
 */
package com.galvivo.module.room.center;

import a.b.R;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.feature.skin.widget.SkinStatefulLayout;
import com.galvivo.module.rank.RankTitleView;
import com.galvivo.module.room.create.RoomCreateActivity;
import com.galvivo.views.fragment.FragmentIndicatorHelper;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;
import com.galvivo.views.fragment.PagerTitleView;

import java.util.ArrayList;
import java.util.List;

import statusbar.StatusBarHelper;

import app.drawable.DrawableFactory;
import app.core.AppContext;

import helper.BitmapHelper;

import skin.ColorResolver;

/**
 * room tabs Fragment
 **/
public class FragmentRoomHost extends PagerHostFragment<RankTitleView> implements View.OnClickListener, FragmentIndicatorHelper.DecoratorListener {

    /**
     * Cached rendering of createIndicatorDrawable, rebuilt in loadPages and onSkinChanged so it
     * follows the current skin colour; drawIndicator skips drawing while it is null.
     */
    private Bitmap bgBitmap;
    private SkinStatefulLayout rootLayout;
    /**
     * Created only by setupTabs, so it stays null until pages are loaded and onIndicatorScrolled
     * does nothing before then.
     */
    private FragmentIndicatorHelper indicatorHelper;
    /**
     * Built lazily on the first drawIndicator call and reused for every later frame.
     */
    private Paint linePaint;

    /**
     * A null list leaves the pager untouched and indicatorHelper null. Each title becomes a fresh
     * list fragment tagged with its title and index, so the two titles from loadPages get indexes
     * 0 and 1. Only appends, so pageFragments must be cleared beforehand.
     */
    private void setupTabs(List<String> pageTitles) {
        if (pageTitles == null) return;
        for (int i = 0; i < pageTitles.size(); i++) {
            FragmentRoomPagerList fragmentRoomList = FragmentRoomPagerList.newInstance();
            fragmentRoomList.setPagerTag(new PagerTag(pageTitles.get(i), i));
            pageFragments.add(fragmentRoomList);
        }
        setPageFragments(pageFragments);

        indicatorHelper = new FragmentIndicatorHelper();
    }

    /**
     * Builds the indicator shape in the skin's selected colour, a 48 by 6 rectangle with corner
     * radius 20; these sizes are raw pixels, not dp.
     */
    @NonNull
    private Drawable createIndicatorDrawable() {
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.notification_large_icon_width));
        gd.setCornerRadius(20);
        gd.setSize(48, 6);
        return gd;
    }

    /**
     * Reads the same skin flag that onSkinChanged passes to applyNightMode.
     */
    private boolean shouldUseDarkSkin(){
        return ColorResolver.getInstance().getBoolean(R.dimen.notification_subtext_size);
    }

    /**
     * Called back through indicatorHelper.draw with the span of the current tab.
     */
    @Override
    public void drawIndicator(Canvas canvas, int indicatorStartX, int indicatorStartY, int indicatorStopX, int indicatorStopY) {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(getResources().getColor(com.kwad.sdk.R.color.white));
            linePaint.setStrokeWidth(4 * dp);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔刷为平滑圆角
        }
        // Midpoint of the span, e.g. start 100 and stop 300 give 200; the bitmap's left edge then
        // sits 14 dp left of that and its top 3 dp above the start Y.
        int canvasCenterX = indicatorStartX + (indicatorStopX - indicatorStartX) / 2;
        if (bgBitmap != null)
            canvas.drawBitmap(bgBitmap, canvasCenterX - 14 * dp, indicatorStartY - 3 * dp, linePaint);
    }

    @Override
    public void onIndicatorScrolled(PagerTitleScroller scroller, Canvas canvas, int position, float offset, int offsetPixels) {
        if (indicatorHelper != null) {
            indicatorHelper.update(scroller, canvas, position, offset);
            indicatorHelper.draw(this);
        }
    }

    @Override
    public void initViews() {
        // Looked up before the base setup runs; onSkinChanged later paints this layout's
        // background.
        rootLayout = (SkinStatefulLayout) getContentView().findViewById(com.muyue.tool.R.id.room_host_root_layout);
        super.initViews();
        rootView.findViewById(com.muyue.tool.R.id.tv_create_room).setOnClickListener(this);
    }

    @Override
    protected void loadPages() {
        // Clearing first keeps repeated loads from stacking duplicate pages.
        pageFragments.clear();
        bgBitmap = BitmapHelper.drawableToBitmap(createIndicatorDrawable());
        // With only two pages, a limit of 2 keeps both pages alive while switching.
        pagerHolder.viewPager.setOffscreenPageLimit(2);
        List<String> pageTitles = new ArrayList<>();
        pageTitles.add("全部");
        pageTitles.add("我的");
        setupTabs(pageTitles);
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Each child of the scroller's first child is cast to RankTitleView and given the selected
        // and unselected skin colours; updateStatus below then repaints every title with them.
        if (titleViews != null && !titleViews.isEmpty()) {
            ViewGroup pageTitleViews = (ViewGroup) pagerHolder.titleScroller.getChildAt(0);
            for (int i = 0; i < pageTitleViews.getChildCount(); i++) {
                final RankTitleView rankTitleView = (RankTitleView) pageTitleViews.getChildAt(i);
                rankTitleView.setSelectColor(
                        ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.notification_large_icon_width),//主题选中色
                        ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.notification_large_icon_height));//主题未选中色
            }
        }
        if (titleViews != null && !titleViews.isEmpty())
            for (PagerTitleView pagerTitleView : titleViews) pagerTitleView.updateStatus();

        // Rebuilt so the next indicator draw uses the new skin colour.
        bgBitmap = BitmapHelper.drawableToBitmap(createIndicatorDrawable());
        DrawableFactory.applyBackground(rootLayout, com.muyue.tool.R.id.skin_room_page_bg_gradient_switch, R.color.notification_right_side_padding_top, com.muyue.tool.R.id.skin_room_page_bg_gradient_direction, R.color.notification_small_icon_size_as_large, R.color.notification_small_icon_background_padding);
        applyNightMode(ColorResolver.getInstance().getBoolean(R.dimen.notification_subtext_size));
    }
    public void applyNightMode(boolean isNightMode) {
        super.setNightMode(isNightMode,ColorResolver.getInstance().getColor(AppContext.getApplication(),R.color.test_mtrl_calendar_day_cornerSize));
    }
    @Override
    public int getLayoutId() {
        return com.muyue.tool.R.layout.fragment_room_host;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.muyue.tool.R.id.tv_create_room)
            RoomCreateActivity.Companion.launch(requireActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, night mode and the status bar are reapplied.
        if (!hidden) {
            applyNightMode(shouldUseDarkSkin());
            StatusBarHelper.getInstance().applyStatusBar(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyNightMode(shouldUseDarkSkin());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarHelper.getInstance().applyStatusBar(getActivity());
    }
}
