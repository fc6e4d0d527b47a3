package com.galvivo.module.player.player;

import android.content.Context;
import android.view.View;

import com.galvivo.player.views.PlayerControllerImpl;
import com.muyue.tool.R;

import org.greenrobot.eventbus.EventBus;

import app.player.PlayerSettings;
import playerevent.ShowPlayerMenuEvent;

/**
 * The controller of the local-file player, used as the player's custom controller (type 4). Beside
 * the normal controls it has the landscape player's menu buttons, which ask the screen for a menu
 * (ShowPlayerMenuEvent): 2 the speed, 6 the head/tail skip, 4 the sleep timer. It applies the
 * head/tail skip of the player settings as the progress comes in: at the start of a play it jumps
 * past the head, and in the tail it jumps to the end, which ends the video.
 */
public class PlayerControllerLayoutForOffline extends PlayerControllerImpl {

    private View menuButtons;
    /** Whether the head is still to be skipped: from each start of loading to the first progress. */
    private boolean atStart;

    public PlayerControllerLayoutForOffline(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_player_controller_offline;
    }

    @Override
    protected void initView(View root) {
        menuButtons = root.findViewById(R.id.layout_player_menus);
        bindMenu(root.findViewById(R.id.btn_menu_speed), 2);
        bindMenu(root.findViewById(R.id.btn_menu_skip), 6);
        bindMenu(root.findViewById(R.id.btn_menu_timer), 4);
        menuButtons.setVisibility(GONE);
    }

    private void bindMenu(View button, int menuType) {
        button.setOnClickListener(v -> EventBus.getDefault().post(new ShowPlayerMenuEvent(menuType)));
    }

    @Override
    public void setControllerVisibility(boolean visible) {
        super.setControllerVisibility(visible);
        if (menuButtons != null) {
            menuButtons.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void setLoadingVisibility(boolean visible) {
        super.setLoadingVisibility(visible);
        if (visible) {
            atStart = true;
        }
    }

    @Override
    public void onScroll(float progress, float bufferPercent, long maxDuration) {
        super.onScroll(progress, bufferPercent, maxDuration);
        if (maxDuration <= 0) {
            return;
        }
        float position = progress * maxDuration;
        int head = PlayerSettings.getInstance().getSkipHead();
        int tail = PlayerSettings.getInstance().getSkipTail();
        if (atStart && head > 0 && position < head) {
            applyProgress(1, (head + 0.5f) / maxDuration);
        } else if (tail > 0 && position >= maxDuration - tail && position < maxDuration) {
            applyProgress(1, 1f);
        }
        atStart = false;
    }

    @Override
    public int getControllerType() {
        return 4;
    }
}
