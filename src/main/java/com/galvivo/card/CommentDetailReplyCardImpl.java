/*
 * Reply card for a comment-detail screen built on CommentCardImpl: it hides the counter row,
 * forces a fixed content colour, opens the reply dialog from any click, and forwards dialog
 * results outward instead of inserting them locally.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.views.ReplyDialog;

import app.core.AppContext;

public class CommentDetailReplyCardImpl extends CommentCardImpl {
    public CommentDetailReplyCardImpl(Context context) {
        super(context);
    }

    public CommentDetailReplyCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentDetailReplyCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reapplies the fixed content colour after a theme change; views is null until initView runs.
     */
    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        if (views != null) {
            views.content.setTextColor(AppContext.getColor(com.muyue.tool.R.color.fastscroll_margin));
        }
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        views.optLayout.setVisibility(View.GONE);
        views.content.setTextColor(AppContext.getColor(com.muyue.tool.R.color.fastscroll_margin));
    }

    /**
     * Every result, whatever its action, goes to sendEventWithData as action 0, so the reply list
     * is not changed here.
     */
    @Override
    public void onResult(int action,Object data) {
        sendEventWithData(0, data);
    }

    @Override
    public void onClick(View v) {
        // Every click opens the dialog prefixed "@name ", whose trailing space lets
        // highlightMentions colour it; comment and its user must be non-null.
        String userName = "@" + comment.getUser().getUsername() + " ";
        String name = "";
        if (drama != null) {
            name = drama.getName();
        }
        ReplyDialog.show(getContext(), 2, comment, userName, name, this);
    }

}
