package com.galvivo.module.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.galvivo.request.utils.FeedbackApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.fragment.PagerFragment;
import com.galvivo.views.widgets.ToastUtil;
import com.muyue.tool.R;

import org.greenrobot.eventbus.EventBus;

import events.FeedbackSuccessEvent;

/**
 * The feedback editor: the text is sent with the movie id, name and source the host was opened
 * with. Empty text is refused; after a post the screen closes and FeedbackSuccessEvent is posted.
 */
public class FragmentFeedbackEdit extends PagerFragment {

    private EditText contentEdit;
    private Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback_edit;
    }

    @Override
    protected void initView() {
        contentEdit = getContentView().findViewById(R.id.et_content);
        submitButton = getContentView().findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(v -> submit());
    }

    private void submit() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请输入反馈内容");
            return;
        }
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        submitButton.setEnabled(false);
        FeedbackApi.getInstance().postFeedback(content, pagerTag == null ? "" : pagerTag.name,
                args.getInt("movieId", -1), args.getString("movieName", ""), args.getString("source", ""),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtil.show("反馈成功");
                        EventBus.getDefault().post(new FeedbackSuccessEvent());
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        submitButton.setEnabled(true);
                        ToastUtil.show(e.getMessage());
                    }
                });
    }
}
