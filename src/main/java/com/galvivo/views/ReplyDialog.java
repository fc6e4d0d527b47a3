package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.request.net.data.DramaCommentBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.CommentApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.widgets.ToastUtil;
import com.muyue.tool.R;

import app.core.ResultCallback;

/**
 * The input at the bottom of the detail screen for a comment on an episode, or for a reply to a
 * comment. Empty text is refused; what the server takes is handed to the callback as code 0 with
 * the text.
 */
public class ReplyDialog extends Dialog {

    private final EditText input;
    private final int dramaId;
    private final String movieKey;
    private final int parentId;
    private final ResultCallback callback;

    private ReplyDialog(Context context, int dramaId, String movieKey, int parentId, String prefill, String title,
                        ResultCallback callback) {
        super(context);
        this.dramaId = dramaId;
        this.movieKey = movieKey;
        this.parentId = parentId;
        this.callback = callback;
        setContentView(R.layout.dialog_reply);
        input = findViewById(R.id.et_content);
        input.setHint(TextUtils.isEmpty(title) ? "说点什么吧" : "评论《" + title + "》");
        input.setText(prefill);
        input.setSelection(input.length());
        TextView send = findViewById(R.id.tv_send);
        send.setOnClickListener(v -> send());
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** A comment on this episode; action is the dialog's mode (0 a new comment). */
    public static ReplyDialog show(Context context, int action, DramaVideosBean video, String title, ResultCallback callback) {
        ReplyDialog dialog = new ReplyDialog(context, video.getDramaId(), video.getTitleOld(), 0, "", title, callback);
        dialog.show();
        return dialog;
    }

    /** A reply to this comment, its text starting with prefill (an "@name "); action 2 is a reply. */
    public static ReplyDialog show(Context context, int action, DramaCommentBean comment, String prefill, String title,
                                   ResultCallback callback) {
        ReplyDialog dialog = new ReplyDialog(context, comment.getMovieId(), comment.getMovieKey(), comment.getId(), prefill,
                title, callback);
        dialog.show();
        return dialog;
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("输入不能为空");
            return;
        }
        CommentApi.getInstance().postComment(dramaId, movieKey, parentId, text, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                dismiss();
                callback.onResult(0, text);
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtil.show("发送失败，请稍后再试");
            }
        });
    }
}
