package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

import app.adv.config.AdvConfig;
import app.adv.manager.AdvClickHandler;
import presenter.AdvPresenter;

/**
 * The base of the app's own ad views: it inflates the view's layout, keeps the slot's presenter,
 * and on a click reports and opens the slot's first ad.
 */
public abstract class AbsAdvBaseView extends FrameLayout implements View.OnClickListener {

    protected AdvPresenter adManager;

    public AbsAdvBaseView(Context context) {
        this(context, null);
    }

    public AbsAdvBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsAdvBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        adManager = getPresenter();
        initView();
    }

    public abstract int getLayoutId();

    protected abstract AdvPresenter getPresenter();

    protected abstract void initView();

    public abstract void bindAds(List<AdvConfig> advList);

    public abstract void onItemChanged(int index, AdvItemModel advItem);

    public abstract void setVisible(boolean visible);

    @Override
    public void onClick(View v) {
        AdvConfig config = adManager == null ? null : adManager.getConfig();
        if (config == null || config.getAds() == null || config.getAds().isEmpty()) {
            return;
        }
        AdvItemModel item = config.getAds().get(0);
        adManager.reportClick(item);
        AdvClickHandler.handleClick(getContext(), item);
    }
}
