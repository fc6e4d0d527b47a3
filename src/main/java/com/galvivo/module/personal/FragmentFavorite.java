/*
 * Shows the signed-in user's favorites as a grid and lets them select and delete entries in an
 * edit mode. The base list class requests the favorites path and passes the JSON to parseResponse,
 * which turns each entry into a card whose type depends on its category and whose edit flag
 * follows isEdit. The edit icon does not toggle anything itself: it posts an EditEvent, and
 * onEditEvent flips isEdit, updates every item and opens or closes the drawer, whose listener then
 * adjusts the list margin and icon. Deleting sends the checked favorite ids to FavoriteApi and
 * reloads page one on success.
 */
package com.galvivo.module.personal;

import a.b.R;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adv.views.AdViewHelper;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.RespFavorites;
import com.galvivo.request.utils.DramaConverter;
import com.galvivo.request.utils.FavoriteApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.user.UserProvider;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

import app.tab.CardFactoryProvider;

import events.EditEvent;

import app.drawable.DrawableFactory;
import app.core.LoginNavigator;
import app.core.AppContext;
import app.core.SpanConfig;

import listener.SelectionListener;

import layout.JsonUtils;

import skin.ColorResolver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 收藏页面
 */
public class FragmentFavorite extends BaseListFragment implements View.OnClickListener {

    private FavoriteViews views;
    /**
     * Shared by parseResponse, onEditEvent, updateBottomMargin and the drawer listener, so newly
     * loaded cards and the drawer state stay in step with the current mode.
     */
    private boolean isEdit = false;
    private Gson mGson;
    /**
     * Drawer callbacks act only when isEdit still matches the direction of the animation, so a
     * callback whose state no longer matches isEdit changes neither the margin nor the icon.
     */
    public SelectionListener selectionListener = new SelectionListener() {
        @Override
        public void onClosed(View view) {
            if (!isEdit) {
                updateBottomMargin();
                views.editImage.setSelected(false);
            }
        }

        @Override
        public void onOpened(View view) {
            if (isEdit) {
                updateBottomMargin();
                views.editImage.setSelected(true);
            }
        }
    };

    /**
     * Not signed in opens the login screen instead, so the fragment is only hosted for a logged-in
     * user.
     */
    public static void start(Context context) {
        if(!UserProvider.getInstance().isLogin()){
            LoginNavigator.startLogin(context, context.getString(com.muyue.tool.R.string.login));
        }else {
            CommonFragmentActivity.start(context, FragmentFavorite.class);
        }
    }

    @Override
    public void initView() {
        // The view holder must be built before any listener is set or the skin is applied, since
        // applySkin and the click handlers read its fields.
        views = new FavoriteViews(getContentView());
        mGson = JsonUtils.getInstance().getGson();
        // Registered here and unregistered in onDestroy; onEditEvent only runs while registered.
        EventBus.getDefault().register(this);
        views.drawerView.setOnClickListener(this);
        views.backLayout.setOnClickListener(this);
        views.editImage.setOnClickListener(this);
        views.selectAllButton.setOnClickListener(this);
        views.deleteButton.setOnClickListener(this);
        AdViewHelper.attach(getActivity(), AppContext.getContext().getString(com.muyue.tool.R.string.favorite_ad_slot));
    }

    @Override
    public String getRequestUrl() {
        return "/api/v3/favorites/getFavorites";
    }

    @Override
    public void onRefresh() {
        // Clearing the adapter after the base refresh empties the grid right away, so stale cards
        // are not shown while the new page loads.
        super.onRefresh();
        if(listHelper != null && listHelper.adapter != null){
            listHelper.adapter.setData(new ArrayList<>());
        }
    }

    /**
     * 解析服务器返回数据
     */
    @Override
    public List<CardData> parseResponse(String json) {
        List<CardData> itemList = new ArrayList<>();
        // A null response, a code other than 200 or null data yields an empty list rather than an
        // error.
        RespFavorites response = mGson.fromJson(json, RespFavorites.class);
        if (response != null
                && response.getCode() == 200
                && response.getData() != null) {
            List<RespFavorites.DataBean> responseData = response.getData();
            if (responseData != null) {
                DramaBean cardData;
                for (int i = 0; i < response.getData().size(); i++) {
                    // 转为DramaBean
                    cardData = DramaConverter.toDramaBean(response.getData().get(i));
                    // Category 1 or 2 becomes card type 11, any other value type 12; for example
                    // cateType2 3 gives a type 12 card.
                    if (cardData.getCateType2() == 1) {
                        CardData data = new CardData(11, cardData);
                        itemList.add(data);
                    } else if (cardData.getCateType2() == 2) {
                        CardData data = new CardData(11, cardData);
                        itemList.add(data);
                    }  else {
                        CardData data = new CardData(12, cardData);
                        itemList.add(data);
                    }
                }
                //设置是否是编辑状态
                for (int i = 0; i < itemList.size(); i++) {
                    // New pages follow the current mode, so cards loaded while editing already
                    // show their selection state.
                    itemList.get(i).setEditMode(isEdit);
                }
            }
        }
        return itemList;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The column count comes from SpanConfig, not from this fragment.
        return new GridLayoutManager(getContext(), SpanConfig.getInstance().getSpanCount());
    }

    @Override
    public int getLayoutId() {
        return com.muyue.tool.R.layout.activity_favorite;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.muyue.tool.R.id.layout_back) {
            getActivity().finish();
        }
        // The edit icon only posts the event; toggling happens in onEditEvent, so any other poster
        // of EditEvent(0) toggles the same way.
        if (v.getId() == com.muyue.tool.R.id.iv_edit) {
            EventBus.getDefault().post(new EditEvent(0));
        }
        if (v.getId() == com.muyue.tool.R.id.tv_btn_all) {
            // The button's selected flag is the source of truth: each item's checked state is
            // copied from it, so a second tap unchecks everything.
            views.selectAllButton.setSelected(!views.selectAllButton.isSelected());
            for (int i = 0; i < getDataList().size(); i++) {
                getDataList().get(i).setChecked(views.selectAllButton.isSelected());
            }
            views.selectAllButton.setText(views.selectAllButton.isSelected() ? "全不选" : "全选");
            notifyDataChanged();
        }
        if (v.getId() == com.muyue.tool.R.id.tv_btn_delete) {
            //删除选中的
            deleteSelected();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes views and the drawer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(EditEvent event) {
        if (event.type == 0) {
            // The flag flips before the items and drawer are updated, so the drawer listener's
            // isEdit checks see the new mode.
            isEdit = !isEdit;
            for (int i = 0; i < getDataList().size(); i++) {
                getDataList().get(i).setEditMode(isEdit);
            }
            notifyDataChanged();
            if(isEdit){
                views.drawerView.open(selectionListener);
            }else {
                views.drawerView.close(selectionListener);
            }
        }
    }

    public void updateBottomMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.stateLayout.getLayoutParams();
        // While editing, the margin is the dimension resource minus ten marginUnit, leaving room
        // for the drawer; outside edit mode it is zero.
        params.bottomMargin = isEdit ? (int) getResources().getDimension(com.muyue.tool.R.dimen.favorite_margin_bottom) - marginUnit * 10 : 0;
        views.stateLayout.setLayoutParams(params);
    }

    @Override
    public void applySkin() {
        super.applySkin();
        // views is null until initView runs, so a skin change before that is skipped.
        if (views != null) {
            views.backImage.getDrawable().setColorFilter(
                    ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_icon_size),
                    PorterDuff.Mode.SRC_IN);
            views.editImage.getDrawable().setColorFilter(
                    ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_translation_z_hovered_focused),
                    PorterDuff.Mode.SRC_IN);

            DrawableFactory.applyBackground(views.favoriteLayout, com.muyue.tool.R.id.skin_default_page_bg_gradient_switch,
                    R.color.mtrl_extended_fab_min_height, com.muyue.tool.R.id.skin_default_page_bg_gradient_direction,
                    R.color.mtrl_extended_fab_start_padding, R.color.mtrl_extended_fab_min_width);
            DrawableFactory.applyDrawerTint(views.drawerView,
                    ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_exposed_dropdown_menu_popup_vertical_padding));
            views.deleteButton.setBackground(DrawableFactory.createPillDrawable(R.color.mtrl_extended_fab_disabled_elevation));
            views.selectAllButton.setBackground(DrawableFactory.createTranslucentRoundedDrawable());
        }
    }

    /**
     * 删除选中的
     */
    private void deleteSelected() {
        // Loading is shown before the request so the list is covered until the reload or error
        // state replaces it.
        views.stateLayout.showLoading();
        // Checked favorite ids are joined with commas, e.g. "5,8". With nothing checked, an empty
        // string is still sent.
        String removeIds = "";
        for (int i = 0; i < getDataList().size(); i++) {
            if (getDataList().get(i).isChecked()) {
                // Every item is cast to DramaBean, matching what parseResponse puts into each
                // card.
                DramaBean dramaBean = (DramaBean) getDataList().get(i).getData();
                removeIds += (removeIds.isEmpty() ? "" : ",") + dramaBean.getFavoriteId();
            }
        }
        FavoriteApi.getInstance().deleteFavorites(removeIds, new RequestCallback<Object>() {

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // On failure the state layout switches to its error view; the selection and edit
                // mode are left as they were.
                views.stateLayout.showError();
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                views.stateLayout.showLoading();
                // Requesting page one rebuilds the list without the removed entries.
                listHelper.requestPage(1, true);
            }
        });
    }

    /**
     * Holds each view looked up once from the content view so handlers and skinning do not repeat
     * findViewById.
     */
    static class FavoriteViews {
        RelativeLayout favoriteLayout;
        LinearLayout backLayout;
        ImageView backImage;
        RelativeLayout titleLayout;
        ImageView editImage;
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        StatefulLayout stateLayout;
        TextView selectAllButton;
        TextView deleteButton;
        DrawerView drawerView;

        FavoriteViews(View view) {
            favoriteLayout = view.findViewById(com.muyue.tool.R.id.favorite_layout);
            backLayout = view.findViewById(com.muyue.tool.R.id.layout_back);
            backImage = view.findViewById(com.muyue.tool.R.id.image_back);

            editImage = view.findViewById(com.muyue.tool.R.id.iv_edit);
            titleLayout = view.findViewById(com.muyue.tool.R.id.layout_title);

            recyclerView = view.findViewById(com.meishu.sdk.R.id.recycler_view);
            refreshLayout = view.findViewById(com.muyue.tool.R.id.layout_refresh);
            stateLayout = view.findViewById(com.muyue.tool.R.id.layout_state);

            selectAllButton = view.findViewById(com.muyue.tool.R.id.tv_btn_all);
            deleteButton = view.findViewById(com.muyue.tool.R.id.tv_btn_delete);
            drawerView = view.findViewById(com.muyue.tool.R.id.drawer_view);
        }
    }
}
