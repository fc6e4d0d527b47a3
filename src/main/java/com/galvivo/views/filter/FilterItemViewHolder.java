/*
 * A selectable tag tile in a filter list. bindTag shows the tag's name and cover, styled by its
 * type. A click clears selection on every FilterItemViewHolder sibling in the same parent, then
 * selects this tile and tells the listener. The selected flag is kept in the TagListBean itself
 * through setViewSelected, so the bean and the views stay in step. bindTag has to run before a
 * click or setViewSelected, because both read tagItem.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.glide.ImageLoader;

import com.galvivo.base.BaseLayout;
import com.galvivo.request.net.data.ConfigIndexModels;
import com.galvivo.views.widgets.RoundFrameLayout;
import com.muyue.tool.R;

public class FilterItemViewHolder extends BaseLayout implements View.OnClickListener {
    private ConfigIndexModels.TagListBean tagItem;

    private RoundFrameLayout coverFrame;
    private TextView nameView;
    private ImageView coverView;
    private View maskView;

    public FilterItemViewHolder(Context context) {
        super(context);
    }

    public FilterItemViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterItemViewHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.filter_item_view;
    }

    @Override
    protected void initViews(View rootView) {
        nameView = rootView.findViewById(R.id.tv_name);
        coverView = rootView.findViewById(R.id.iv_cover);
        coverFrame = rootView.findViewById(R.id.cover_frame);
        maskView = rootView.findViewById(R.id.view_mask);
        setOnClickListener(this);
    }

    public void bindTag(ConfigIndexModels.TagListBean tagItem)
    {
        this.tagItem = tagItem;
        nameView.setText(tagItem.getName());
        // Type 0 gets 30 dp corners, an enabled mask and a loader call with a placeholder. Any
        // other type gets 4 dp corners, a disabled mask and a plain load.
        if (tagItem.getType() == 0) {
            coverFrame.roundDelegate.setRadii(30 * dpUnit, 30 * dpUnit, 30 * dpUnit, 30 * dpUnit);
            maskView.setEnabled(true);
            ImageLoader.display(coverView, tagItem.getCover(), R.drawable.default_cover_bg);
        }else {
            coverFrame.roundDelegate.setRadii(4 * dpUnit, 4 * dpUnit, 4 * dpUnit, 4 * dpUnit);
            maskView.setEnabled(false);
            ImageLoader.load(coverView, tagItem.getCover());
        }
        setViewSelected(tagItem.isSelected());
    }

    @Override
    public void onClick(View v) {
        // Returning here comes before any change of state, so the listener is not called either.
        if (tagItem.getType() < 0) {
            // 只显示无法点击
            return;
        }
        // The loop also reaches this tile, so every tile in the parent, this one included, is
        // cleared before the new state is set.
        for (int i = 0; i < ((ViewGroup)getParent()).getChildCount(); i++) {
            View v1 = ((ViewGroup) getParent()).getChildAt(i);
            if (v1 instanceof FilterItemViewHolder) {
                ((FilterItemViewHolder) v1).setViewSelected(false);
            }
        }
        // The loop has just cleared this tag, so the value passed is true. A tile that was already
        // selected stays selected rather than being turned off.
        setViewSelected(!tagItem.isSelected());
        // The listener is told on every click that gets past the type check, whether or not the
        // selection changed.
        if (selectedListener != null) {
            selectedListener.onTagSelected(tagItem);
        }
    }

    private OnSelectedListener selectedListener;

    public interface OnSelectedListener {
        void onTagSelected(ConfigIndexModels.TagListBean item);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * The flag is written into the bean so a later bindTag can restore it. The cover, mask and
     * name views get the selected state, and the text colour is set explicitly.
     */
    public void setViewSelected(boolean selected) {
        tagItem.setSelected(selected);
        coverView.setSelected(selected);
        maskView.setSelected(selected);
        nameView.setSelected(selected);
        nameView.setTextColor(getColorById(selected ? R.color.filter_text_selected : R.color.filter_text_normal));
    }
}
