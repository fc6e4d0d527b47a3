package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A layout that shows either its content (the views it holds) or one state over it: loading,
 * empty, offline, or an error with a retry on tap.
 */
public abstract class AbsStatefulLayout extends FrameLayout {

    public enum State {
        CONTENT, PROGRESS, EMPTY, OFFLINE, ERROR
    }

    public interface RetryListener {
        void onRetry(View view);
    }

    private ProgressBar progressView;
    private TextView messageView;
    private State state = State.CONTENT;

    public AbsStatefulLayout(Context context) {
        this(context, null);
    }

    public AbsStatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void ensureStateViews() {
        if (progressView != null) {
            return;
        }
        progressView = new ProgressBar(getContext());
        messageView = new TextView(getContext());
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(getMessageColor());
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        super.addView(progressView, -1, center);
        super.addView(messageView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The colour of the state messages. */
    protected int getMessageColor() {
        return 0xFF999999;
    }

    public State getState() {
        return state;
    }

    /** The text of the state shown, or null while the content shows. */
    public CharSequence getStateText() {
        return state == State.CONTENT || messageView == null ? null : messageView.getText();
    }

    private void show(State newState, String message, RetryListener retryListener) {
        ensureStateViews();
        state = newState;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != progressView && child != messageView) {
                child.setVisibility(newState == State.CONTENT ? VISIBLE : INVISIBLE);
            }
        }
        progressView.setVisibility(newState == State.PROGRESS ? VISIBLE : GONE);
        boolean hasMessage = message != null;
        messageView.setVisibility(hasMessage ? VISIBLE : GONE);
        messageView.setText(message);
        if (retryListener != null) {
            messageView.setOnClickListener(v -> {
                showProgress();
                retryListener.onRetry(v);
            });
        } else {
            messageView.setOnClickListener(null);
            messageView.setClickable(false);
        }
    }

    public void showContent() {
        show(State.CONTENT, null, null);
    }

    public void showProgress() {
        show(State.PROGRESS, null, null);
    }

    public void showLoading() {
        showProgress();
    }

    public void showEmpty() {
        show(State.EMPTY, "暂无内容", null);
    }

    public void showOffline() {
        show(State.OFFLINE, "网络不可用，请检查网络", null);
    }

    public void showError() {
        show(State.ERROR, "加载失败", null);
    }

    public void showError(RetryListener retryListener) {
        show(State.ERROR, "加载失败，点击重试", retryListener);
    }
}
