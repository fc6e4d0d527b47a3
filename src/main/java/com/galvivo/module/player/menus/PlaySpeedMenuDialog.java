/*
 * Shows the player's playback speeds as a vertical list in a dialog and saves the one the user
 * taps. onViewCreated fills speedItems from a fixed table, cut down when the player core is 2 or
 * 3, and marks the entry equal to the stored speed. The adapter built in the constructor only
 * reads that list. A tap goes through the view holder, which moves the selection, redraws the
 * rows, posts a PlaySpeedChangedEvent on the default EventBus and then stores the speed in
 * PlayerSettings.
 */
package com.galvivo.module.player.menus;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.List;

import app.player.PlayerSettings;

import playerevent.PlaySpeedChangedEvent;

import app.core.AppContext;

import display.DensityConverter;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放器倍速菜单弹窗
 */
public class PlaySpeedMenuDialog extends AbsPlayerMenuDialog {
    /** 1dp 对应的像素值 */
    private int unitSize = DensityConverter.dpToPx(AppContext.getContext(), 1);

    /** 倍速选项列表 */
    private List<SpeedOption> speedItems;
    /** 列表适配器 */
    private RecyclerView.Adapter adapter;
    /** 列表视图 */
    private RecyclerView recyclerView;
    /** 当前选中倍速 */
    private int currentSpeed;

    /**
     * The adapter exists before any view does; its callbacks read speedItems only when
     * RecyclerView calls them, so they see whatever list onViewCreated has assigned by then.
     */
    public PlaySpeedMenuDialog() {
        // 初始化适配器
        adapter = new RecyclerView.Adapter<SpeedViewHolder>() {
            @Override
            public void onBindViewHolder(@NonNull SpeedViewHolder holder, int position) {
                holder.bind(speedItems.get(position));
            }

            @NonNull
            @Override
            public SpeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new SpeedViewHolder(parent);
            }

            @Override
            public int getItemCount() {
                return speedItems.size();
            }
        };
    }

    /** 刷新列表 */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示倍速菜单弹窗
     *
     * @param manager Fragment管理器
     */
    public static void showDialog(FragmentManager manager) {
        PlaySpeedMenuDialog dialog = new PlaySpeedMenuDialog();
        // Each call creates a new instance, and FragmentManager stores it under this tag.
        dialog.show(manager, "PlaySpeedMenuDialog");
    }

    /** 清除已选状态 */
    private void clearSelection() {
        // Stops after clearing the first selected option. That is enough because onViewCreated and
        // onClick leave at most one option selected, since the table holds no duplicate speeds.
        for (int i = 0; i < speedItems.size(); i++) {
            if (speedItems.get(i).selected) {
                speedItems.get(i).selected = false;
                return;
            }
        }
    }

    @Override
    protected View createContentView() {
        // Inflating with a null parent drops the layout_ attributes of the XML root, so explicit
        // full-size parameters, centred by gravity, are attached below.
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.player_speed_menu_list_dialog, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        contentView.setLayoutParams(layoutParams);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化列表视图
        recyclerView = view.findViewById(com.meishu.sdk.R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // 设置弹窗宽度
        contentContainer.getLayoutParams().width = unitSize * 270;
        // The width above is 270 dp built from the 1 dp pixel size, e.g. 3 px per dp gives 810 px.
        // requestLayout makes the container measure again with the new value.
        contentContainer.requestLayout();

        // 初始化倍速选项
        speedItems = new ArrayList<>();
        // The default table has 20 speeds, from 0.25 to 5 in steps of 0.25.
        float[] speeds = {0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f,
                2f, 2.25f, 2.5f, 2.75f, 3f,
                3.25f, 3.5f, 3.75f, 4f,
                4.25f, 4.5f, 4.75f, 5f};
        // 播放器类型为 3 或 2 时只提供到 2 倍速
        if (PlayerSettings.getInstance().getPlayCore() == 3 ||
                PlayerSettings.getInstance().getPlayCore() == 2) {
            speeds = new float[]{0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f};
        }
        for (int i = 0; i < speeds.length; i++) {
            // Labels use Java's float-to-string conversion, so 0.25f reads "0.25 倍" and 1f reads
            // "1.0 倍".
            speedItems.add(new SpeedOption(speeds[i] + " 倍", speeds[i]));
            // Replaces the selection set in the SpeedOption constructor with an exact float
            // comparison against the stored speed. A stored 1.5 marks the 1.5 row, while a value
            // missing from the table, such as 3 on core 2, leaves no row selected.
            speedItems.get(i).selected = PlayerSettings.getInstance().getPlaySpeed() == speedItems.get(i).speed;
        }
        // 刷新列表
        recyclerView.post(() -> {
            // Posted to the RecyclerView's queue so the full rebind runs after view setup has
            // finished.
            refreshAdapter();
        });
    }

    /** 倍速选项数据 */
    private class SpeedOption {
        /** 显示文本 */
        public String label;
        /** 是否选中 */
        public boolean selected;
        /** 倍速值 */
        public float speed;

        public SpeedOption(String label, float speed) {
            this.label = label;
            this.speed = speed;
            this.selected = speed == currentSpeed;
        }
    }

    /** 倍速列表项ViewHolder */
    private class SpeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /** 名称视图 */
        private TextView nameView;
        /** 当前绑定数据 */
        private SpeedOption item;

        /**
         * The row is inflated against the parent without being attached, because RecyclerView adds
         * it itself. The whole row is the click target.
         */
        public SpeedViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext())
                    .inflate(R.layout.player_speed_menu_item_layout, parent, false));
            nameView = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        /**
         * 绑定数据
         */
        public void bind(SpeedOption speedOption) {
            this.item = speedOption;
            nameView.setText(item.label);
            // A selected row is drawn at 18 sp in the first color and the others at 14 sp in the
            // second. Rows are recycled, so both branches must be applied on every bind.
            nameView.setTextSize(item.selected ?
                    18 : 14);
            nameView.setTextColor(getResources().getColor(item.selected ?
                    app.res.R.color.m3_appbar_size_large : app.res.R.color.m3_badge_horizontal_offset));
        }

        @Override
        public void onClick(View v) {
            // Order is clear old, mark new, redraw, then notify and save. The event is posted
            // before setPlaySpeed, so subscribers that run synchronously and read PlayerSettings still
            // see the previous speed.
            clearSelection();
            this.item.selected = true;
            // Rebinds every row, so both the previously selected row and the new one are redrawn
            // with their new size and color.
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new PlaySpeedChangedEvent(this.item.speed));
            PlayerSettings.getInstance().setPlaySpeed(this.item.speed);
        }
    }
}
