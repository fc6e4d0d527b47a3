/*
 * No-op implementation of IBaseListInterface. Every flag returns false and every count returns
 * zero. Strings, maps, arrays and lists come back empty, while the request type, card factory,
 * views and layout manager come back null. Every callback does nothing, so a subclass overrides
 * only the parts it needs.
 */
package com.galvivo.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SimpleBaseListInterfaceImpl implements IBaseListInterface {

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    public int getLoadMoreLastCount() {
        return 0;
    }

    @Override
    public String getRequestUrl() {
        return "";
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Collections.emptyMap is immutable, so a caller that tries to add parameters to it gets
        // UnsupportedOperationException; a subclass should return its own map instead.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> getHeaderParams() {
        return Collections.emptyMap();
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        // Null, so any caller that reads the request type must handle its absence unless a
        // subclass overrides this.
        return null;
    }

    @Override
    public String[] getPageParamsNames() {
        // A new zero-length array is returned on each call.
        return new String[0];
    }

    @Override
    public int getPageSize() {
        return 0;
    }

    @Override
    public List<CardItem> parseCards(String text) {
        // The empty list is immutable, so cards cannot be appended to the returned value.
        return Collections.emptyList();
    }

    @Override
    public CardFactory getCardFactory() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadError(int totalListSize, Throwable t) {

    }

    @Override
    public void onCardEvent(int cmd, Object param, AbsCardItemView view) {

    }

    @Override
    public void onEvent() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onRefresh() {

    }
}
