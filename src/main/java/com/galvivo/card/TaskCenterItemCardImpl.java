/*
 * A task-center row that shows one RespTask: its name, coin reward, description and icon, plus
 * either an action button or a finished mark. Status 1 counts as finished. Otherwise the button's
 * label comes from TaskHelper by the task key, and when that label is empty the finished mark
 * shows instead. Only the status button is clickable, and a tap hands the bound task's key to
 * TaskHelper.doTask.
 */
package com.galvivo.card;

import app.res.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.drawable.ImageLoader;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.request.net.data.RespTask;

public class TaskCenterItemCardImpl extends AbsCardItemView implements View.OnClickListener {
    /**
     * Set by bind and read by onClick for its key.
     */
    private RespTask task;
    private TaskCenterHolder holder;

    public TaskCenterItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.task_center_item_card_impl;
    }

    @Override
    protected void initViews(View root) {
        holder = new TaskCenterHolder(root);
        holder.status.setOnClickListener(this);
    }

    @Override
    public void bind(CardData data) {
        // A null payload returns early, keeping the previous task and views.
        if (data.getData() == null) {
            return;
        }
        task = (RespTask) data.data;
        // Only status 1 is finished; any other value takes the unfinished branch.
        boolean isFinish = task.getStatus() == 1;
        holder.name.setText(task.getName());
        // The reward is prefixed with a plus sign and suffixed with the coin label, e.g. a reward
        // of 50 shows "+50金币".
        holder.reward.setText("+" + task.getReward() + "金币");
        // The selected state on the reward and the finish icon mirrors isFinish.
        holder.reward.setSelected(isFinish);
        holder.info.setText(task.getDes());
        holder.finishIcon.setSelected(isFinish);
        ImageLoader.display(holder.icon, task.getIcon(), R.style.Base_V26_Theme_AppCompat_Light);
        // The label is looked up by task key even for finished tasks, though only the unfinished
        // branch uses it.
        String taskStatus = TaskHelper.getInstance().getStatusText(task.getTkey());
        if (isFinish) {
            holder.status.setVisibility(View.GONE);
            holder.finishIcon.setVisibility(View.VISIBLE);
        } else {
            // The text is set only when non-empty. An empty label hides the button and shows the
            // finished mark, so such a task looks done.
            if (!TextUtils.isEmpty(taskStatus)) {
                holder.status.setText(taskStatus);
            }
            holder.status.setVisibility(TextUtils.isEmpty(taskStatus) ? View.GONE : View.VISIBLE);
            holder.finishIcon.setVisibility(TextUtils.isEmpty(taskStatus) ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Acts on the task from the latest bind.
        TaskHelper.getInstance().doTask(getContext(), task.getTkey());
    }


    static class TaskCenterHolder {

        ImageView icon;
        ImageView finishIcon;
        TextView info;
        TextView reward;
        TextView status;
        TextView name;


        TaskCenterHolder(View itemView) {
            icon = itemView.findViewById(com.meishu.sdk.R.id.iv_icon);
            finishIcon = itemView.findViewById(com.muyue.tool.R.id.iv_finish);
            info = itemView.findViewById(com.muyue.tool.R.id.tv_info);
            reward = itemView.findViewById(com.muyue.tool.R.id.tv_reward);
            status = itemView.findViewById(com.muyue.tool.R.id.tv_status);
            name = itemView.findViewById(com.muyue.tool.R.id.tv_name);
        }
    }
}
