/*
 * Inflates the movie_comment_view layout through BaseLayout and binds no child views, so it shows
 * only what that layout declares.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.base.BaseLayout;
import com.muyue.tool.R;

public class MovieCommentView extends BaseLayout {
    public MovieCommentView(Context context) {
        super(context);
    }

    public MovieCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * There are no fields or listeners to set up here.
     */
    @Override
    protected void initChildViews(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_comment_view;
    }
}
