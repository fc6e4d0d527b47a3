/*
 * A download-list card for one DownloadTask with an edit mode. It shows the name, info text, a
 * progress bar and a cover label chosen by URL type. CardData holds the checked and edit-mode
 * flags, and both the switch and taps in edit mode write back to it. Outside edit mode, a tap on
 * the card stops a running task, starts an idle one, or opens a finished one, while a tap on a
 * video cover opens the file even while it is still downloading. A long press posts an EditEvent,
 * and the delete label sends event 0 with the task.
 */
package com.galvivo.card;

import app.res.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fileutil.FileUtils2;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.module.player.HorizontalPlayerActivity;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.request.utils.DramaConverter;
import com.galvivo.views.ConfirmDialog;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.SwitchImageView;

import click.ClickUtils;

import plugin.PluginManager;

import events.EditEvent;

import download.DownloadTask;

import opener.FileOpener;

import org.greenrobot.eventbus.EventBus;

public class ThunderUnkownCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener, View.OnClickListener, View.OnLongClickListener {
    private ThunderUnkownHolder holder;


    public ThunderUnkownCardImpl(Context context) {
        super(context);
    }

    public ThunderUnkownCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThunderUnkownCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.download_unkown_card_impl;
    }

    /**
     * CardData from the latest bind; the switch mirrors its checked flag, and both click paths
     * read its edit-mode flag.
     */
    private CardData cardItem;
    /**
     * Task payload cast from the CardData in bind; every click path reads its status, URL and
     * path.
     */
    private DownloadTask cardData;

    @Override
    public void onSwitch(boolean isChecked) {
        if (cardItem != null) {
            cardItem.setChecked(isChecked);
        }
    }

    private IThunderProvider thunderProvider;

    /** The plug-in, looked up again when it was not loaded yet as this view was made. */
    private IThunderProvider provider() {
        if (thunderProvider == null) {
            thunderProvider = (IThunderProvider) PluginManager.getInstance().getPlugin(IThunderProvider.class);
        }
        return thunderProvider;
    }

    @Override
    protected void initViews(View root) {
        // Looked up once here; provider() repeats the lookup later if this returned null.
        thunderProvider = ((IThunderProvider) PluginManager.getInstance().getPlugin(IThunderProvider.class));
        holder = new ThunderUnkownHolder(root);
        holder.coverLayout.setNewTagTextEnable(false);
        holder.switchView.setOnSwitcherListener(this);
        holder.deleteText.setOnClickListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void bind(CardData data) {
        cardItem = data;
        cardData = (DownloadTask) data.data;
        holder.switchView.setSwitchStatus(data.isChecked());
        holder.switchView.setVisibility(data.isEditMode() ? View.VISIBLE : View.GONE);
        holder.name.setText(cardData.getName());
        holder.info.setText(DramaConverter.formatInfo(cardData));
        // The cover listener is cleared on every bind because views are reused; only the video
        // branch below sets it again.
        holder.coverLayout.setOnClickListener(null);
        // The default label is the URL's extension plus a download suffix; the torrent branch
        // replaces it.
        holder.thumbText.setText(FileUtils2.getExtension(cardData.getUrl()) + "下载");
        holder.coverLayout.setDownloadTextEnable(false);
        // status 2: finished, 1: running
        if (cardData.getTotalSize() == 0) {
            // Without a total size the bar is either full for a finished task or empty, so no
            // division by zero happens.
            holder.progressView.setPercent(cardData.getStatus() == 2 ? 1 : 0);
        } else {
            // The fraction comes from float division, e.g. 25 of 100 bytes gives 0.25.
            holder.progressView.setPercent((float) cardData.getDownloadedSize() / cardData.getTotalSize());
        }
        // Video URLs get a status text on the cover and a cover click handler: a finished task
        // shows the completed text, any other shows the play-while-downloading text.
        if (DramaConverter.isVideoFile(cardData.getUrl())) {
            holder.coverLayout.setDownloadTextEnable(true);
            holder.coverLayout.setDownloadText(cardData.getStatus() == 2 ? "下载完成" : "边下边播");
            holder.playIcon.setImageResource(R.drawable.Base_V14_Theme_Material3_Light_Dialog);
            holder.coverLayout.setOnClickListener(downloadClickListener);
        } else if (cardData.getUrl().endsWith("torrent") || cardData.getUrl().startsWith("magnet")) {
            holder.thumbText.setText("种子文件");
            holder.playIcon.setImageResource(R.drawable.Base_V28_Theme_AppCompat);
        } else {
            holder.thumbText.setText(FileUtils2.getExtension(cardData.getUrl()) + "下载");
            holder.playIcon.setImageResource(R.drawable.Base_V28_Theme_AppCompat);
        }
    }

    /**
     * A cover tap in edit mode toggles the check like a card tap. Otherwise ClickUtils filters the
     * tap before openTask, which sends an unfinished task to FileOpener.
     */
    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cardItem == null) {
                return;
            }
            if (cardItem.isEditMode()) {
                cardItem.setChecked(!cardItem.isChecked());
                holder.switchView.setSwitchStatus(cardItem.isChecked());
            } else {
                ClickUtils.performClick(v, new ClickUtils.ClickCallback() {
                    @Override
                    public void onValidClick(View view) {
                        openTask();
                    }
                });
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (cardItem == null) {
            return;
        }
        if (cardItem.isEditMode()) {
            cardItem.setChecked(!cardItem.isChecked());
            holder.switchView.setSwitchStatus(cardItem.isChecked());
        } else {
            // The delete label sends event code 0 with the task.
            if (v.getId() == com.muyue.tool.R.id.tv_delete) {
                sendEventWithData(0, cardData);
            } else {
                if (cardData == null) {
                    return;
                }
                if (cardData.getStatus() == 2) {
                    // A finished task whose path ends in torrent shows the torrent dialog; any
                    // other finished task goes through openTask.
                    if (cardData.getPath().endsWith("torrent")) showTorrentDialog(cardData.getPath());
                    else openTask();
                } else if (cardData.getStatus() == 1) {
                    // The pending message stays until the next bind refreshes the info text. Stop
                    // and start are both keyed by the task URL.
                    holder.info.setText("正在停止中…");
                    provider().stopTask(cardData.getUrl());
                } else {
                    holder.info.setText("正在开启任务…");
                    provider().startTask(cardData.getUrl());
                }
            }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows it.
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }


    static class ThunderUnkownHolder {

        SwitchImageView switchView;
        ImageView playIcon;
        TextView thumbText;
        RoundCoverLayout coverLayout;
        TextView name;
        ProgressView progressView;
        TextView info;
        TextView deleteText;


        ThunderUnkownHolder(View itemView) {
            switchView = itemView.findViewById(com.muyue.tool.R.id.switch_check);
            playIcon = itemView.findViewById(com.muyue.tool.R.id.iv_play);
            thumbText = itemView.findViewById(com.muyue.tool.R.id.tv_thumb);
            coverLayout = itemView.findViewById(com.muyue.tool.R.id.layout_thumb);
            name = itemView.findViewById(com.muyue.tool.R.id.tv_name);
            progressView = itemView.findViewById(com.muyue.tool.R.id.progress_view);
            info = itemView.findViewById(com.muyue.tool.R.id.tv_info);
            deleteText = itemView.findViewById(com.muyue.tool.R.id.tv_delete);
        }
    }

    private void openTask() {
        // A finished task is routed by type: a torrent path shows the dialog, an APK URL goes to
        // FileOpener, and any other path plays in the horizontal player. Unfinished tasks go
        // straight to FileOpener.
        if (cardData.getStatus() == 2) {
            if (cardData.getPath().endsWith("torrent")) {
                showTorrentDialog(cardData.getPath());
            } else if (DramaConverter.isApkFile(cardData.getUrl())) {
                openFile();
            } else {
                HorizontalPlayerActivity.launch(getContext(), cardData.getPath(), cardData.getName());
            }
        } else {
            openFile();
        }
    }

    private void openFile() {
        // Passes the finished flag together with both the URL and the local path, so the opener
        // has both sources.
        FileOpener.open(getContext(), cardData.getStatus() == 2, cardData.getUrl(), cardData.getPath());
    }

    private void showTorrentDialog(String path) {
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setDialogTitle("BT下载提示");
        // The message is the provider's torrent summary for the local file path.
        dialog.setDialogMessage(provider().getTorrentInfo(path));
        dialog.show();
    }
}
