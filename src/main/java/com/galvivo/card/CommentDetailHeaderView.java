/*
 * Header for a comment's detail view that reuses the base comment card's binding, turns off nested
 * replies and shows a formatted total of visible replies. The showAll flag is only set in
 * bindViews, so counting before that treats it as false. Results from the base card are also
 * passed to an optional external callback.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.request.net.data.CommentConfig;
import com.galvivo.request.net.data.DramaCommentBean;
import com.meishu.sdk.R;

import java.util.List;

import app.core.ResultCallback;

import layout.TimeUtils;

public class CommentDetailHeaderView extends CommentCardImpl {
    private TextView countView;
    private boolean showAll;
    private ResultCallback listener;
    public CommentDetailHeaderView(Context context) {
        super(context);
    }

    public CommentDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A reply is hidden only when show-all is off and the reply is not marked shown.
     */
    private boolean isHidden(DramaCommentBean commentBean){
        return !showAll&&!commentBean.isShow();
    }

    private int getCommentReplyCount(){
        if(comment!=null) {
            List<DramaCommentBean> commentReplyList = comment.getCommentReplyList();
            if(commentReplyList==null){
                return 0;
            }
            // Drops hidden replies from the returned list before counting, e.g. 5 replies with 2
            // hidden removes 2 and returns 3.
            commentReplyList.removeIf(this::isHidden);
            return commentReplyList.size();
        }
        return 0;
    }
    @Override
    protected boolean canShowReplies() {
        // Replies are counted in the header, not listed inside it.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.comment_detail_header_view;
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        countView = findViewById(R.id.tv_count);
        showAll = CommentConfig.read().isShowAll();
    }

    @Override
    public void bindData() {
        super.bindData();
        countView.setText(getContext().getString(com.muyue.tool.R.string.total_reply_count_, TimeUtils.formatCount(getCommentReplyCount())));
    }

    @Override
    public void onResult(int id, Object data) {
        super.onResult(id, data);
        // Listener is optional; without one, results stop at the base class.
        if (listener != null) {
            listener.onResult(id,data);
        }
    }

    public void setEvenListener(ResultCallback listener) {
        this.listener = listener;
    }
}
