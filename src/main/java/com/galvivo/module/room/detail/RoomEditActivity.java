/*
 * A password screen for entering a room: start stores the room and movie ids in the session and
 * opens it, and the user types a password. Submitting by button or by the keyboard's next action
 * runs enterRoom, which validates the password, reads the room id back from the session and hands
 * off to the loading screen. Invalid passwords and unreadable room ids stop the flow before the
 * loading screen starts.
 */
package com.galvivo.module.room.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.module.room.loading.RoomLoadingActivity;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.ToastUtil;
import com.meishu.sdk.R;

import session.AppSession;

import room.InputValidator;

import display.DisplaySettings;

public class RoomEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to setInputType; the value 1 is the text input class.
     */
    private int inputMode = 1;
    private boolean create;
    private EditViews views;

    private long movieId;


    /**
     * Holds the looked-up views and must be built after the content view is set, or every lookup
     * returns null.
     */
    static class EditViews {
        EditText passwordInput;
        TextView titleText;
        TextView submitButton;
        TextView closeText;
        ImageView closeIcon;
        StatefulLayout stateLayout;

        EditViews(BaseActivity activity) {
            closeIcon = activity.findViewById(R.id.iv_close);
            titleText = activity.findViewById(R.id.tv_title);
            passwordInput = activity.findViewById(com.muyue.tool.R.id.edit_password);
            submitButton = activity.findViewById(com.muyue.tool.R.id.btn_submit);
            closeText = activity.findViewById(R.id.tv_close);
            stateLayout = activity.findViewById(com.muyue.tool.R.id.layout_state);
        }
    }
    public static void start(Context context, long movieId,long roomId, boolean autoOpen) {
        Intent intent = new Intent(context, RoomEditActivity.class);
        intent.putExtra("movieId", movieId);
       // The ids travel through the session as strings, not the intent; only movieId and the
       // create flag go in the extras.
       AppSession.getInstance().roomId = String.valueOf(roomId);
       AppSession.getInstance().movieId= String.valueOf(movieId);

        intent.putExtra("create", autoOpen);
        context.startActivity(intent);
    }

    private void enterRoom() {
        String password = views.passwordInput.getText().toString();
        // An invalid password returns silently, leaving the screen open with the typed text.
        if (!InputValidator.getInstance()
                .isValidPassword(password)) {
            return;
        }
        finish();
        DisplaySettings.hideKeyboard(views.passwordInput);
        // -1 marks a failed read: a missing, empty or non-numeric session roomId throws, the
        // exception is swallowed and the toast path below runs; "42" gives 42.
        long roomId =-1;
        try {
            roomId = Long.parseLong(AppSession.getInstance().roomId);
        }catch (Exception ex){
        }
        if (roomId<0){
            finish();
            ToastUtil.show("房间参数异常，请退出重试");
            return;
        }
        RoomLoadingActivity.Companion.start(this, movieId,roomId,password);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        views = new EditViews(this);
        views.closeIcon.setOnClickListener(this);
        views.submitButton.setOnClickListener(this);
        views.closeText.setOnClickListener(this);
        // With the next action set, the keyboard's action key reaches the listener below and
        // submits without pressing the button.
        views.passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        views.passwordInput.setInputType(inputMode);
        views.passwordInput.requestFocus();

        // A missing movieId extra gives -1, and that value is passed on to the loading screen
        // unchanged.
        movieId = getIntent().getLongExtra("movieId", -1);
        create = getIntent().getBooleanExtra("create", false);

        views.passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    enterRoom();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.activity_room_editor;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        }

        if (v.getId() == com.muyue.tool.R.id.btn_submit) {
            enterRoom();
        }

        if (v.getId() == R.id.tv_close) {
            finish();
        }
    }
}
