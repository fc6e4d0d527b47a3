package input;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.galvivo.chat.view.ChatInputLayout;

/**
 * Opens the chat input (ChatInputLayout) of a live room at the bottom of the screen.
 */
public class ChatInputLauncher {

    public static Dialog show(Activity activity, int roomId) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ChatInputLayout input = new ChatInputLayout(activity);
        input.setRoomId(roomId);
        dialog.setContentView(input, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) activity.getResources().getDimension(com.galvivo.chat.R.dimen.chat_input_height)));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }
}
