/*
 * Runs a comment-style list pager for a drama. It inflates a header stamped with the current time,
 * turns a single text string into at most one comment card, and gates the edit field and send
 * button behind commentClosed. Sticky MessageHolder events from EventBus are forwarded to
 * commentBoard and then cleared, so the pager must be registered: bindViews registers it first,
 * and onAttachedToWindow registers it again after a detach. Request parameters carry a one-shot
 * refreshCache stamp, and a pending refresh flag is consumed the next time the pager becomes
 * visible.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaCommentBean;
import com.galvivo.views.ImageColorLayout;
import com.galvivo.views.RoomInputDialog;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerListLayout;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cards.CardFactories;

import app.model3.MessageHolder;

import layout.TimeFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovieLivePager extends PagerListLayout implements View.OnClickListener
{
    private PagerTag layoutTag;
    private DramaBean drama;
    /**
     * Reused across requests; getRequestParams creates it on first use and adds or removes the
     * refreshCache entry on each call.
     */
    private HashMap<String, String> requestParams;
    /**
     * One-shot flag: getRequestParams reads it once and resets it to false, so only the next
     * request carries a refreshCache stamp.
     */
    private boolean refreshCache = false;
    private ImageView sendView;
    private View headerView;
    private View editView;
    private boolean hasLoaded = false; // 首次可见且 drama 已就绪时置位
    /**
     * Volatile so that a write from another thread is seen by the main thread; setUserVisibleHint
     * clears it before refreshing, so one pending flag leads to one refresh.
     */
    private volatile boolean pendingRefresh = false;
    private ImageColorLayout colorLayout;
    private TextView helloView;
    /**
     * When true, both onClick branches stop at a toast instead of going on to the input.
     */
    private boolean commentClosed;
    private MovieHostLayout hostLayout;

    public MovieLivePager(Context context)
    {
        super(context);
    }

    @Override
    public PagerTag getLayoutTag()
    {
        return layoutTag;
    }

    @Override
    public void setPagerTag(PagerTag pager)
    {
        this.layoutTag = pager;
    }

    @Override
    public boolean isLoadEnabled()
    {
        return true;
    }

    @Override
    public boolean isSwipeEnabled()
    {
        return false;
    }

    @Override
    public boolean isRefreshable()
    {
         return true;
    }

    @Override
    public void bindViews()
    {

        // Registration here is unconditional; onAttachedToWindow only registers again once
        // bindViews has set editView and onDetachedFromWindow has unregistered.
        EventBus.getDefault().register(this);
        editView = findViewById(R.id.tv_edit);
        sendView = (ImageView) findViewById(R.id.iv_send);
        colorLayout = findViewById(R.id.colorful_view);
        helloView = findViewById(R.id.tv_hello);
        editView.setOnClickListener(this);
        sendView.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // A non-null editView means bindViews has run; the isRegistered check keeps an attach
        // right after bindViews from registering twice, which EventBus rejects with an exception.
        if (editView != null && !EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Unregistering on detach stops sticky messages from reaching a pager that is off the
        // window; onAttachedToWindow restores the registration.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onError(int code, Throwable throwable)
    {

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.movie_live_pager;
    }

    @Override
    public String getRequestUrl()
    {
        return "";
    }

    @Override
    public int getPageSize()
    {
        return 20;
    }

    @Override
    public Map<String, String> getRequestParams()
    {
        if (requestParams == null)
        {
            requestParams = new HashMap<>();
        }
        // With the flag set, a fresh millisecond timestamp makes each forced request's parameters
        // differ; otherwise the entry left by an earlier forced call is removed from the shared
        // map.
        if (refreshCache)
        {
            requestParams.put("refreshCache", System.currentTimeMillis() + "");
        }
        else
        {
            requestParams.remove("refreshCache");
        }
        refreshCache = false;
        return requestParams;
    }

    @Override
    public CardFactory getCardFactory()
    {
        return CardFactories.defaultFactory();
    }

    @Override
    public List<CardItem> buildItems(String content)
    {
        List<CardItem> data = new ArrayList<>();
        // Null or empty content yields an empty list; otherwise one card of type 64 wraps a new
        // comment bean holding the text, with the current drama as extra data, e.g. "hi" gives one
        // card whose bean content is "hi".
        if (content != null && !content.isEmpty())
        {
            DramaCommentBean bean = new DramaCommentBean();
            bean.setCommentContent(content);
            data.add(new CardItem(64, bean, drama));
        }
        return data;
    }

    @Override
    public View getHeaderView()
    {
        // Inflated once and cached, so the time text shows when the header was first built, not
        // when it is later returned.
        if (headerView == null)
        {

            headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.card_room_headerview, null);
            TextView timeTextView = headerView.findViewById(R.id.tv_current_time);
            timeTextView.setText(TimeFormatter.now());
        }
        return headerView;
    }

    @Override
    public View getFooterView()
    {
        // Unlike the header, a new footer view is inflated on every call.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.comment_footer_view, null);
        return footerView;
    }


    @Override
    public RecyclerView.LayoutManager getLayoutManager()
    {
        // A new vertical, non-reversed layout manager is created on each call.
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void onRefresh()
    {

    }
    @Override
    public View getLayout()
    {
        return this;
    }
    public void setHostLayout(MovieHostLayout hostLayout)
    {
        this.hostLayout = hostLayout;
    }
    /**
     * Sticky delivery means a MessageHolder posted before this pager registered still arrives on
     * registration; removing the sticky event afterwards keeps a later re-registration from
     * delivering the same message again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void oMessageEvent(MessageHolder messageHolder)
    {
        commentBoard.sendComment(messageHolder.message.getContent(), false);
        EventBus.getDefault().removeStickyEvent(MessageHolder.class);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tv_edit)
        {
            // The closed check comes first in both branches, so the same toast appears whichever
            // control is tapped.
            if (commentClosed)
            {
                Toast.makeText(getContext(), "评论入口关闭中, 请联系管理员", Toast.LENGTH_SHORT).show();
                return;
            }
            else
            {
                String hintText = "";
                if (drama != null)
                {
                    hintText = drama.getName();
                }
            }
        }
        if (v.getId() == R.id.iv_send)
        {
            if (commentClosed)
            {
                Toast.makeText(getContext(), "评论入口关闭中, 请联系管理员", Toast.LENGTH_SHORT).show();
            }
            else
            {
                String hintText = "";
                if (drama != null)
                {
                    hintText = drama.getName();
                }
                // The dialog is shown with request code 0, and its callback goes to ignoreInput,
                // which takes no action on the code or the result.
                RoomInputDialog.show(getContext(), 0, (code, result) -> ignoreInput(code, result));
            }
        }
    }

    private static void ignoreInput(int code, Object result)
    {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // hasLoaded turns true only on the first visible call that finds drama set; later
            // calls leave it true.
            if (!hasLoaded && this.drama != null) {
                hasLoaded = true;
            }
            // 处理切走期间积压的数据推送刷新
            if (pendingRefresh) {
                pendingRefresh = false;
                binding.loader.refresh();
            }
        }
    }
}
