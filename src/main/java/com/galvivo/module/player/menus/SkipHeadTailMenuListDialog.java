/*
 * Lets the user set how many seconds at the start and end of a video to skip, using two seek bars
 * that run from 0 to 600 seconds. createContentView inflates the layout and tints both bars.
 * onViewCreated looks the bars up again in the created view, restores their positions and hh:mm:ss
 * labels from PlayerSettings, and then attaches listeners. After that, each progress change
 * rewrites its label and saves the value to PlayerSettings at once, with no confirm step.
 */
package com.galvivo.module.player.menus;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.muyue.tool.R;

import app.player.PlayerSettings;

/** 片头片尾跳过菜单弹窗 */
public class SkipHeadTailMenuListDialog extends AbsPlayerMenuDialog {
    /** 最大时长（秒） */
    private long maxDuration = 600L;

    /** 片头进度条 */
    private SeekBar headSeekBar;
    /** 片尾进度条 */
    private SeekBar tailSeekBar;
    /** 片头标签 */
    private TextView headLabel;
    /** 片尾标签 */
    private TextView tailLabel;

    /**
     * 格式化时间为时:分:秒
     */
    private String formatTime(long seconds) {
        // Splits a second count into whole hours, minutes within the hour and leftover seconds.
        // For example, 754 gives 0, 12 and 34, formatted as "00:12:34", and the bar maximum of 600
        // gives "00:10:00".
        long hours = seconds / 3600;
        long minutes = (seconds / 60) % 60;
        long remainingSeconds = seconds % 60;

        return String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds);
    }

    /** 显示片头片尾跳过弹窗 */
    public static void showDialog(FragmentManager manager) {
        SkipHeadTailMenuListDialog dialog = new SkipHeadTailMenuListDialog();
        dialog.show(manager, "AutoCloseMenuListDialog");
    }

    @Override
    protected View createContentView() {
        // A null parent drops the root's layout_ attributes, so full-size parameters are set
        // explicitly.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.skip_head_skip_menu_list_dialog, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);

        // 初始化片头进度条
        headSeekBar = contentView.findViewById(R.id.seekBarHead);
        // SRC_IN keeps the drawable's shape and alpha and paints it entirely in the filter color.
        // The track and the thumb of each bar get separate colors.
        headSeekBar.getProgressDrawable()
                .setColorFilter(getResources().getColor(app.res.R.color.mtrl_calendar_header_height_fullscreen),
                        PorterDuff.Mode.SRC_IN);
        headSeekBar.getThumb()
                .setColorFilter(getResources().getColor(R.color.thumb_color), PorterDuff.Mode.SRC_IN);
        // 初始化片尾进度条
        tailSeekBar = contentView.findViewById(R.id.seekBarTail);
        tailSeekBar.getProgressDrawable()
                .setColorFilter(getResources().getColor(app.res.R.color.mtrl_calendar_header_height_fullscreen),
                        PorterDuff.Mode.SRC_IN);
        tailSeekBar.getThumb()
                .setColorFilter(getResources().getColor(R.color.thumb_color), PorterDuff.Mode.SRC_IN);

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headSeekBar = view.findViewById(R.id.seekBarHead);
        tailSeekBar = view.findViewById(R.id.seekBarTail);
        headLabel = view.findViewById(R.id.tv_head);
        tailLabel = view.findViewById(R.id.tv_tail);

        // The maximum must be set before setProgress, because ProgressBar clamps progress to the
        // current maximum, which is 100 by default. A stored value above 600 shows the bar at 600,
        // while its label still shows the stored time.
        headSeekBar.setMax((int) maxDuration);
        tailSeekBar.setMax((int) maxDuration);
        // 恢复进度
        headSeekBar.setProgress(PlayerSettings.getInstance().getSkipHead());
        tailSeekBar.setProgress(PlayerSettings.getInstance().getSkipTail());
        // 更新标签
        headLabel.setText("片头时长  " + formatTime(PlayerSettings.getInstance().getSkipHead()));
        tailLabel.setText("片尾时长  " + formatTime(PlayerSettings.getInstance().getSkipTail()));

        // Listeners are attached only after progress is restored, so the setProgress calls above
        // do not write the same values back. onProgressChanged ignores fromUser, so every step
        // while dragging is saved immediately.
        headSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                headLabel.setText("片头时长  " + formatTime(progress));
                PlayerSettings.getInstance().setSkipHead(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tailSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tailLabel.setText("片尾时长  " + formatTime(progress));
                PlayerSettings.getInstance().setSkipTail(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // 重新布局弹窗
        contentContainer.requestLayout();
    }
}
