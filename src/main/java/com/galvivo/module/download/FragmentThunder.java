package com.galvivo.module.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.ListDataLoader;
import com.galvivo.base.SwipeListHost;
import com.galvivo.plugin.provider.IThunderProvider;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.List;

import app.tab.CardFactoryProvider;
import download.DownloadTask;
import plugin.PluginManager;

/**
 * Download tab page (f11) made by TabFactory: the tasks of the thunder plug-in (BT, magnet and
 * file downloads) on ThunderUnkownCardImpl (card 74), read again every second while the page is
 * resumed; a link pasted above is added as a task, and a card's delete removes its task.
 */
public class FragmentThunder extends BaseFragment implements SwipeListHost {

    private static final long REFRESH_MILLIS = 1000;

    private ListDataLoader loader;
    private EditText urlInput;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            showTasks();
            handler.postDelayed(this, REFRESH_MILLIS);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thunder;
    }

    @Override
    protected void initView() {
        View root = getContentView();
        urlInput = root.findViewById(R.id.et_url);
        root.findViewById(R.id.btn_add).setOnClickListener(v -> addTask());
        loader = new ListDataLoader(this, root.findViewById(R.id.recycler_view), root.findViewById(R.id.layout_refresh),
                root.findViewById(R.id.layout_state)) {
            @Override
            public void onEvent(int type, Object data, View view) {
                if (type == 0 && provider() != null) {
                    provider().deleteTask(((DownloadTask) data).getUrl());
                    showTasks();
                }
            }
        };
        loader.start();
    }

    private static IThunderProvider provider() {
        return (IThunderProvider) PluginManager.getInstance().getPlugin(IThunderProvider.class);
    }

    private void addTask() {
        String url = urlInput.getText().toString().trim();
        if (TextUtils.isEmpty(url) || provider() == null) {
            return;
        }
        provider().addTask(url);
        urlInput.setText("");
        showTasks();
    }

    private void showTasks() {
        List<CardData> cards = new ArrayList<>();
        if (provider() != null) {
            for (DownloadTask task : provider().getTasks()) {
                cards.add(new CardData(74, task));
            }
        }
        loader.setDataList(cards, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(refresher);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refresher);
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public List<CardData> parseResponse(String response) {
        return null;
    }

    /** The tasks are the plug-in's: no page URL. */
    @Override
    public String getRequestUrl() {
        return "";
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public boolean isFooterEnabled() {
        return false;
    }
}
