package com.galvivo.module.history;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.base.SwipeListActivity;
import com.galvivo.user.UserProvider;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.List;

import app.db.videorecord.VideoRecord;
import app.tab.CardFactoryProvider;
import app.video.history.VideoRecordManager;
import events.EditEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The watch history (from the mine tab): the records of VideoRecordManager, newest first, a page
 * at a time as the list scrolls to its end (RecordMovieCardImpl, card 48, for a film or series,
 * RecordVideoCardImpl, card 47, for another drama; a tap resumes the drama). "编辑" or a long press enters edit mode, where taps check records and "删除" deletes the
 * checked ones, on the server too for a signed-in user.
 */
public class ActivityWatchHistory extends SwipeListActivity {

    static final int PAGE_SIZE = 20;

    private final List<CardData> records = new ArrayList<>();
    private int page;
    private boolean lastPage;
    private boolean editMode;
    private TextView editButton;
    private View deleteButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityWatchHistory.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_history;
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        editButton = findViewById(R.id.tv_edit);
        deleteButton = findViewById(R.id.tv_delete);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        editButton.setOnClickListener(v -> setEditMode(!editMode));
        deleteButton.setOnClickListener(v -> deleteChecked());
        RecyclerView list = findViewById(R.id.recycler_view);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (!view.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Shows the first page again. */
    public void reload() {
        page = 0;
        lastPage = false;
        load(0);
    }

    /** Adds the next page of older records, unless the last one was shown. */
    public void loadNextPage() {
        if (!lastPage) {
            load(page + 1);
        }
    }

    private void load(int pageIndex) {
        VideoRecordManager.loadRecords(pageIndex, PAGE_SIZE, data -> {
            if (pageIndex == 0) {
                records.clear();
            }
            page = pageIndex;
            lastPage = data == null || data.size() < PAGE_SIZE;
            if (data != null) {
                for (VideoRecord record : data) {
                    // as the favourites do: a film or series (type 1 or 2) on the movie card, any
                    // other drama on the video card
                    CardData card = new CardData(record.getType() == 1 || record.getType() == 2 ? 48 : 47, record);
                    card.setSelectable(editMode);
                    records.add(card);
                }
            }
            show();
        });
    }

    private void show() {
        vDataLoader.setDataList(new ArrayList<>(records), true);
    }

    /** A long press on a record enters edit mode. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(EditEvent event) {
        setEditMode(true);
    }

    public void setEditMode(boolean edit) {
        editMode = edit;
        editButton.setText(edit ? "完成" : "编辑");
        deleteButton.setVisibility(edit ? View.VISIBLE : View.GONE);
        for (CardData card : records) {
            card.setSelectable(edit);
            card.setChecked(false);
        }
        show();
    }

    /** Deletes the checked records: on the server and then here for a signed-in user, else here. */
    private void deleteChecked() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (CardData card : records) {
            if (card.isChecked()) {
                ids.add(((VideoRecord) card.getData()).getVideoDramaId());
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        VideoRecordManager.StatusCallback done = success -> {
            setEditMode(false);
            reload();
        };
        if (UserProvider.getInstance().isLogin()) {
            VideoRecordManager.deleteRemoteRecords(UserProvider.getInstance().getUsername(), ids, done);
        } else {
            VideoRecordManager.deleteRecords(ids, done);
        }
    }

    @Override
    public List<CardData> parseResponse(String response) {
        return null;
    }

    /** The records are local: no page URL. */
    @Override
    public String getRequestUrl() {
        return "";
    }

    @Override
    public boolean isFooterEnabled() {
        return false;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }
}
