/*
 * Chat input bar with a text field, a send button and a menu toggle that opens an emoji panel. On
 * send, the text is trimmed and the room id is checked. A message is then built and passed to
 * ChatManager, and the field is cleared only if nothing threw; a validation failure shows its
 * message as a toast. The panel's open state is kept in the menu button's selected flag. bindViews
 * must run before any click or setMenuVisibility call, and setRoomId before sending.
 */
package com.galvivo.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.chat.R;
import com.galvivo.chat.view.emoji.EmojiHostLayout;
import com.galvivo.chat.view.emoji.EmojiconEditText;
import com.galvivo.exception.BaseException;
import com.galvivo.views.widgets.ToastUtil;

import app.chat.ChatManager;
import app.chat.MessageBuilder;

import display.DisplaySettings;

public class ChatInputLayout extends BaseLayout implements View.OnClickListener {

    public interface MenuVisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    private MessageBuilder sender;
    private InputViews views;
    /**
     * -1 means no room is set, and validateInput rejects a send while it is -1.
     */
    private int roomId = -1;
    /**
     * Set by validateInput and read by onClick right after it, so it always holds the text that
     * was just checked.
     */
    private String inputText;

    private MenuVisibilityListener menuListener;

    public ChatInputLayout(Context context) {
        super(context);
    }

    public ChatInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Text is checked before the room id, so an empty field with no room set reports the
     * empty-text error.
     */
    private void validateInput() throws BaseException {
        inputText = views.input.getText().toString().trim();
        if (TextUtils.isEmpty(inputText)) {
            throw new BaseException("输入不能为空");
        }
        if (roomId == -1) {
            throw new BaseException("房间Id出错！");
        }
    }

    @Override
    protected void bindViews(View view) {
        views = new InputViews(view);
        sender = new MessageBuilder();

        views.sendButton.setOnClickListener(this);
        views.menuButton.setOnClickListener(this);
        // The panel starts closed, and the selected flag is the only record of its state.
        views.menuButton.setSelected(false);

        // Lets the emoji panel insert into this input field.
        views.emojiHost.setEditText(views.input);

        views.input.setOnClickListener(this);
        // Any focus gain on the field closes the panel, so the field and the panel are not open
        // together.
        views.input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setMenuVisibility(false);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_chat_input;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_menu) {
            // Flips the current state: a selected button closes the panel, an unselected one opens
            // it.
            setMenuVisibility(!views.menuButton.isSelected());
        }
        if (v.getId() == R.id.et_input) {
            setMenuVisibility(false);
        }
        // If validateInput or buildMessage throws a BaseException, control jumps to the catch
        // before setText, so the typed text stays in the field.
        if (v.getId() == R.id.tv_send) {
            try {
                validateInput();
                ChatManager.getInstance().sendSilently(sender.buildMessage(roomId, inputText));
                views.input.setText("");
            } catch (BaseException e) {
                ToastUtil.show(e.getMessage());
            }
        }
    }

    /**
     * The selected flag and the listener callback change at once. When opening, the resize and the
     * panel only follow after the delay, so a listener sees true before the panel is visible.
     */
    public void setMenuVisibility(boolean visible) {
        views.menuButton.setSelected(visible);
        if (visible) {
            DisplaySettings.hideKeyboard(views.input);
            // When opening, the expanded height and the panel appear 100 ms after the keyboard is
            // hidden. Closing applies at once.
            views.emojiHost.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Resizes this whole layout, not the panel, and uses the taller expanded
                    // dimension while open.
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = (int) getResources().getDimension(R.dimen.chat_input_expanded_height);
                    setLayoutParams(layoutParams);
                    views.emojiHost.setVisibility(VISIBLE);
                }
            }, 100);
        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Closing restores the normal input height and removes the panel from the layout.
            layoutParams.height = (int) getResources().getDimension(R.dimen.chat_input_height);
            setLayoutParams(layoutParams);
            views.emojiHost.setVisibility(GONE);
        }
        if (menuListener != null) {
            menuListener.onVisibilityChanged(visible);
        }
    }

    /**
     * Holds the children found in the inflated layout. InputViews is built once in bindViews.
     */
    static class InputViews {
        EmojiconEditText input;
        TextView sendButton;
        ImageView menuButton;
        EmojiHostLayout emojiHost;

        InputViews(View view) {
            input = view.findViewById(R.id.et_input);
            menuButton = view.findViewById(R.id.iv_menu);
            sendButton = view.findViewById(R.id.tv_send);
            emojiHost = view.findViewById(R.id.emoji_host);
        }
    }

    public void setOnMenuListener(MenuVisibilityListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Must be called with a real id before sending. Otherwise every send fails the -1 check.
     */
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
