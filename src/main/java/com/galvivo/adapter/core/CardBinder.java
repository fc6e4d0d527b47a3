/*
 * Contract for a card view: it takes event sinks, binds one item or a list, hands out its view and
 * is recycled.
 */
package com.galvivo.adapter.core;

import android.view.View;

import com.galvivo.base.IBaseListInterface;

import java.util.List;

import event.BaseEventListener;

public interface CardBinder<P> {

    void setBaseEventImpl(BaseEventListener eventListener);

    void setBaseListImpl(IBaseListInterface baseList);

    void bindData(P data);

    void bindList(List list);

    View getView();

    void recycle();

}
