/*
 * Card view base class that inflates the layout a subclass names into itself at construction, then
 * routes bound items to overridable hooks and raises events to a list or listener. Each
 * constructor runs parseAttributes and then initLayout. initLayout inflates the layout and passes
 * its root to bindViews, whose default runs onViewCreated, initView and initViews in that order.
 * bindData turns any CardItem into a CardData and ends in bind(CardData).
 */
package com.galvivo.adapter.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvivo.base.IBaseListInterface;

import java.util.List;

import event.BaseEventListener;

import util.DensityUtil;

public abstract class AbsCardItemView extends RelativeLayout implements CardBinder<CardItem> {

    /**
     * Only the (Context, boolean) constructor sets this; the AttributeSet constructors leave it
     * false.
     */
    protected boolean compact;
    private BaseEventListener eventListener;

    protected IBaseListInterface baseList;
    /**
     * Replaced in initLayout by DensityUtil.dpToPx(1.0F), the pixel count for one dp, so it is 1
     * only until then.
     */
    protected int density = 1;

    public AbsCardItemView(Context context) {
        this(context, false);
    }

    public AbsCardItemView(Context context, boolean compact) {
        super(context);
        this.compact = compact;
        // Runs inside the superclass constructor, before subclass field initializers, so overrides
        // of parseAttributes, getLayoutId and bindViews cannot rely on subclass fields.
        parseAttributes(null);
        initLayout();
    }

    protected void parseAttributes(AttributeSet attrs) {

    }

    public AbsCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
        initLayout();
    }

    public AbsCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs);
        initLayout();
    }

    protected void initLayout() {
        density = DensityUtil.dpToPx(1.0F);
        // With this view as the root, the layout's views are attached to the card itself, and the
        // returned root is the card.
        View rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        bindViews(rootView);
    }


    @Override
    public View getView() {
        return this;
    }

    protected abstract int getLayoutId();

    /**
     * Finds the card's views; by default it hands the root to onViewCreated, initView and
     * initViews.
     */
    protected void bindViews(View rootView) {
        onViewCreated(rootView);
        initView(rootView);
        initViews(rootView);
    }

    protected void initView(View rootView) {
    }

    protected void onViewCreated(View rootView) {
    }

    protected void initViews(View rootView) {
    }

    /**
     * Binds an item; a CardData goes to bindData(CardData), which the cards of edit-mode lists
     * override.
     */
    @Override
    public void bindData(CardItem item) {
        // The conditional has type CardData, so this calls the CardData overload; other items are
        // first copied field by field.
        bindData(item instanceof CardData ? (CardData) item : toCardData(item));
    }

    private static CardData toCardData(CardItem item) {
        CardData data = new CardData(item.type, item.data);
        data.extra = item.extra;
        data.position = item.position;
        return data;
    }

    public void bindData(CardData data) {
        bind(data);
    }

    /** Binds a CardData; the cards that take their data under this name override it. */
    public void bind(CardData data) {
    }

    /** Re-reads the skin's colours. */
    public void onThemeChanged() {
        applySkin();
    }

    /** Colours the card in the current skin. */
    public void applySkin() {
    }

    @Override
    public void recycle() {
    }

    @Override
    public void bindList(List list) {
    }

    public void sendEvent(int type) {
        sendEventWithData(type, null);
    }

    public void sendEventWithData(int type, Object object) {
        // baseList is used when set, else eventListener; with neither, the event is dropped.
        if (null != baseList) {
            baseList.onEvent(type, object, this);
        } else if (null != eventListener) {
            eventListener.onEvent(type, object, this);
        }
    }

    @Override
    public void setBaseEventImpl(BaseEventListener listener) {
        eventListener = listener;
    }

    @Override
    public void setBaseListImpl(IBaseListInterface list) {
        baseList = list;
        // A later setBaseEventImpl replaces eventListener, but events still go to baseList.
        eventListener = list;
    }
}
