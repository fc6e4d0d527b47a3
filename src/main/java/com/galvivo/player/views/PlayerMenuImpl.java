package com.galvivo.player.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.player.VideoMenu;
import com.galvivo.player.VideoPlayerHost;
import com.galvivo.player.kernel.PlayerSupportManager;

/**
 * The player's side menu; hidden until shown. Its rows are the actions the player host takes
 * (PlayerAdapter.onViewEvent) with the values the core player handles: 0 the aspect ratio
 * (CoreVideoPlayer.toggleAspectRatio), 1 the kernel (the GSY kernels PlayerSupportManager enables),
 * 3 the speed (up to 2x on kernels 2 and 3, as CoreVideoPlayer caps them) and 4 the mirror mode.
 * A tap on a value hands it to the host and closes the menu.
 */
public class PlayerMenuImpl extends ScrollView implements VideoMenu {

    static final int ACTION_ASPECT = 0;
    static final int ACTION_KERNEL = 1;
    static final int ACTION_SPEED = 3;
    static final int ACTION_MIRROR = 4;

    private VideoPlayerHost host;
    private final LinearLayout rows;

    public PlayerMenuImpl(Context context) {
        this(context, null);
    }

    public PlayerMenuImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xCC000000);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
        setVisibility(GONE);
    }

    @Override
    public void setMenuListener(VideoPlayerHost host) {
        this.host = host;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        if (visible) {
            build();
        }
        setVisibility(visible ? VISIBLE : GONE);
    }

    private void build() {
        rows.removeAllViews();
        CoreVideoPlayer player = host.getVideoPlayer();
        addRow("画面比例", ACTION_ASPECT, player.getAspect(),
                new String[]{"默认", "适应", "放大", "16:9", "4:3", "1:1"}, new Object[]{0, 3, 2, 4, 5, 6});

        PlayerSupportManager support = PlayerSupportManager.getInstance();
        java.util.List<String> kernelNames = new java.util.ArrayList<>();
        java.util.List<Object> kernels = new java.util.ArrayList<>();
        if (support.isEXOPlayerEnable()) { kernelNames.add("EXO"); kernels.add(4); }
        if (support.isIJKPlayerEnable()) { kernelNames.add("IJK"); kernels.add(3); }
        if (support.isAliPlayerEnable()) { kernelNames.add("阿里"); kernels.add(2); }
        if (support.isSYSPlayerEnable()) { kernelNames.add("系统"); kernels.add(5); }
        addRow("播放内核", ACTION_KERNEL, player.getPlayKernelCode(),
                kernelNames.toArray(new String[0]), kernels.toArray());

        float maxSpeed = player.getPlayKernelCode() == 2 || player.getPlayKernelCode() == 3 ? 2f : 5f;
        int speedCount = (int) (maxSpeed / 0.25f);
        String[] speedNames = new String[speedCount];
        Object[] speeds = new Object[speedCount];
        for (int i = 0; i < speedCount; i++) {
            speeds[i] = 0.25f * (i + 1);
            speedNames[i] = speeds[i] + "x";
        }
        addRow("倍速", ACTION_SPEED, player.getSpeed(), speedNames, speeds);

        addRow("镜像", ACTION_MIRROR, player.getMirrorMode(),
                new String[]{"正常", "左右翻转", "上下翻转"}, new Object[]{1, 2, 3});
    }

    private void addRow(String title, int action, Object current, String[] names, Object[] values) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.LTGRAY);
        titleView.setPadding(24, 24, 24, 8);
        rows.addView(titleView);

        LinearLayout items = new LinearLayout(getContext());
        for (int i = 0; i < values.length; i++) {
            final Object value = values[i];
            TextView item = new TextView(getContext());
            item.setText(names[i]);
            item.setPadding(24, 12, 24, 12);
            item.setSelected(value.equals(current));
            item.setTextColor(item.isSelected() ? 0xFFFF5722 : Color.WHITE);
            item.setOnClickListener(v -> {
                host.onViewEvent(v, action, value);
                setMenuVisibility(false);
            });
            items.addView(item);
        }
        HorizontalScrollView scroller = new HorizontalScrollView(getContext());
        scroller.addView(items);
        rows.addView(scroller);
    }
}
