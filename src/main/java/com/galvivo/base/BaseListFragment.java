package com.galvivo.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardItem;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment with one card list (recycler_view, layout_refresh, layout_state of its layout),
 * paged from getRequestUrl by a ListDataLoader. The list loads once the view is made, or, for a
 * lazy page, when it first comes to the front.
 */
public abstract class BaseListFragment extends BaseFragment implements SwipeListHost {

    protected ListDataLoader dataLoader;
    protected BaseListHelper listHelper;
    /** Pixels per dp. */
    protected int marginUnit;
    private boolean started;

    @Override
    protected void initViews() {
        View root = getContentView();
        marginUnit = Math.round(getResources().getDisplayMetrics().density);
        dataLoader = new ListDataLoader(this, root.findViewById(R.id.recycler_view),
                root.findViewById(R.id.layout_refresh), root.findViewById(R.id.layout_state));
        listHelper = dataLoader.getHelper();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doInitialize();
        if (!isLazyLoad()) {
            startList();
        }
        applySkin();
    }

    @Override
    public void onResume() {
        super.onResume();
        startList();
    }

    private void startList() {
        if (!started) {
            started = true;
            dataLoader.start();
        }
    }

    /** Sets the page up once its view is made, before the list loads. */
    protected void doInitialize() {
    }

    @Override
    public void onLoadFinished() {
    }

    /** Whether the list waits until the page first comes to the front; yes by default. */
    public boolean isLazyLoad() {
        return true;
    }

    /** The cards shown. */
    public List<CardData> getDataList() {
        List<CardData> cards = new ArrayList<>();
        for (CardItem item : listHelper.getItems()) {
            if (item instanceof CardData) {
                cards.add((CardData) item);
            }
        }
        return cards;
    }

    /** Shows the cards again, after their data changed. */
    public void notifyDataChanged() {
        listHelper.getAdapter().notifyDataSetChanged();
    }

    /** Loads page 1 again, in place of the cards shown. */
    public void onRefresh() {
        listHelper.requestPage(1, true);
    }

    /** Colours the page in the current skin. */
    public void applySkin() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listHelper != null) {
            listHelper.release();
        }
    }
}
