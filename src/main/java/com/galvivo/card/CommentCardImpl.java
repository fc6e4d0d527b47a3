/*
 * Renders one comment as a list card: author name, level and avatar, timestamp,
 * mention-highlighted text, up/down/report counters and a nested list of replies. bind stores the
 * comment and an optional DramaBean, then bindData repaints every view from that state. bindData
 * is rerun after each local change so the screen follows the model. Up/down/report choices are
 * kept per user and comment in InnerPreferenceStore, and bindData reads those flags back over
 * whatever the comment carried. Clicks and long clicks all come through this class as the single
 * listener and become EventBus posts, server calls, a reply dialog or a copy/translate menu.
 */
package com.galvivo.card;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.module.translate.Translator;
import com.galvivo.request.net.data.CommentConfig;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaCommentBean;
import com.galvivo.request.utils.CommentApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;
import com.galvivo.views.ReplyDialog;
import com.galvivo.views.popmenu.PopMenuManager;
import com.galvivo.views.widgets.ToastUtil;
import com.galvivo.views.widgets.TextDrawableView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.preferences.InnerPreferenceStore;

import event.CommentReplyEvent;
import event.UserAvatarEvent;

import app.core.AppContext;
import app.core.LoginNavigator;
import app.core.ResultCallback;

import skin.ColorResolver;

import app.util.DrawableUtils;

import app.util.NumberFormatter;

import layout.TimeUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click, long-click and reply-dialog callback; onResult receives what ReplyDialog
 * returns.
 */
public class CommentCardImpl extends AbsCardItemView implements View.OnClickListener, ResultCallback, View.OnLongClickListener {

    /**
     * Filled once in initView; bindData and the click handlers dereference it, so they assume
     * initView has run.
     */
    public ViewHolder views;
    /**
     * Current model; applyOpt, bindData and onResult change it in place, so counts and flags set
     * here persist on the bean itself.
     */
    public DramaCommentBean comment;
    /**
     * Counter colours resolved once in initView; setOptColor uses selectedColor for an active
     * choice and normalColor otherwise.
     */
    private int normalColor;
    private int selectedColor;

    /**
     * Signed-in user captured in initView; bindData compares its id with the comment's author to
     * decide whether the status label may show. It is not refreshed on later binds.
     */
    private UserResp userInfo;

    /**
     * Read once in initView; a null config counts as show-all.
     */
    private CommentConfig config;

    /**
     * 影视信息
     */
    protected DramaBean drama;

    public CommentCardImpl(Context context) {
        super(context);
    }

    public CommentCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentCardImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reads a stored choice flag: only a value that parses to the integer 1 yields true. A missing
     * key, empty string, "0" or non-numeric text all yield false, so an unreadable entry reads as
     * not chosen.
     */
    private boolean parseOptFlag(String key) {
        String value = InnerPreferenceStore.getInstance(getContext()).getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            int opt = Integer.parseInt(value);
            return opt == 1;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Builds the preference key for one action on the current comment. Signed out, action "up" on
     * comment id 42 gives "comment_opt_up_42"; signed in as user id 7 it becomes
     * "7comment_opt_up_42", so each account's choices are stored apart from the signed-out ones.
     */
    private String optKey(String action) {
        if (!UserProvider.getInstance().isLogin()) {
            return "comment_opt_" + action + "_" + comment.getId();
        }
        return UserProvider.getInstance().getUserInfo().getUser().getId() + "comment_opt_" + action + "_" + comment.getId();
    }

    private SpannableString highlightMentions(CharSequence text) {
        SpannableString result = new SpannableString(text);
        // 正则匹配 @xxx 空格
        Pattern pattern = Pattern.compile("@(.*) ");
        Matcher matcher = pattern.matcher(result);
        int color = -15103285;
        while (matcher.find()) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            int start = matcher.start();
            int end = matcher.end();
            result.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }


    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.comment_card_impl;
    }

    @Override
    protected void initView(View root) {
        views = new ViewHolder(root);
        this.userInfo = UserProvider.getInstance().getUserInfo();
        this.config = CommentConfig.read();
        setOnClickListener(this);
        setOnLongClickListener(this);
        views.content.setOnLongClickListener(this);
        views.content.setOnClickListener(this);
        views.replayLayout.setOnClickListener(this);
        views.upView.setOnClickListener(this);
        views.downView.setOnClickListener(this);
        views.reportView.setOnClickListener(this);
        views.avatar.setOnClickListener(this);
        // Colours come from ColorResolver through the application context and are not resolved
        // again in bindData.
        selectedColor = ColorResolver.getInstance().resolve(AppContext.getContext(), com.muyue.tool.R.color.mtrl_high_ripple_pressed_alpha);
        normalColor = ColorResolver.getInstance().resolve(AppContext.getContext(), com.muyue.tool.R.color.mtrl_navigation_elevation);
        // 对回复区域的背景进行着色
        Drawable background = views.replayLayout.getBackground();
        // Tinting happens only when the layout defines a background; otherwise the reply area is
        // left as it is.
        if (background != null) {
            background = DrawableUtils.tint(background, ColorResolver.getInstance().resolve(AppContext.getContext(), com.muyue.tool.R.color.mtrl_fab_min_touch_target));
            views.replayLayout.setBackground(background);
        }
    }

    @Override
    public void bind(CardData data) {
        // The data payload must be a DramaCommentBean, or the cast throws ClassCastException. The
        // extra is read only when it is a DramaBean; its name is later passed to the reply dialog.
        this.comment = (DramaCommentBean) data.getData();
        if (data.getExtra() instanceof DramaBean) {
            this.drama = (DramaBean) data.getExtra();
        }
        bindData();
    }

    /**
     * Toggles up (0), down (1) or report (2). A signed-out user is sent to login and nothing
     * changes. Otherwise the local state and stored flag change first and the card is redrawn
     * before the request is sent, so the UI does not wait on the server; select tells the server
     * whether the choice was set or cleared.
     */
    protected void submitOpt(final int opt) {
        if (!UserProvider.getInstance().isLogin()) {
            LoginNavigator.startLogin(getContext(), AppContext.getString(com.muyue.tool.R.string.login));
            return;
        }
        boolean select = applyOpt(opt);
        bindData();
        CommentApi.getInstance().postOpt(opt, comment.getId(), select, new RequestCallback<String>() {
            @Override
            public void onSuccess(String commentDto) {
                super.onSuccess(commentDto);
                // Only a new report shows a success toast.
                if (opt == 2 && select) {
                    ToastUtil.show("举报成功");
                }
            }
        });
    }

    /**
     * Flips one flag on the comment, moves its counter by one in the same direction and stores "1"
     * or "0" under optKey. Example: up not chosen with 5 ups becomes chosen with 6, and a second
     * press gives 5 again. Counters are clamped at 0. Up and down toggle independently; choosing
     * one does not clear the other. Any other opt value changes nothing and returns true.
     */
    protected boolean applyOpt(int opt) {
        boolean select = true;
        // 0 点赞 1 踩 2 举报
        if (opt == 0) {
            comment.setOptUp(!comment.isOptUp());
            select = comment.isOptUp();
            int count = comment.getCommentUp();
            count += select ? 1 : -1;
            if (count < 0) {
                count = 0;
            }
            comment.setCommentUp(count);
            InnerPreferenceStore.getInstance(getContext()).putString(optKey("up"), select ? "1" : "0");
        }
        if (opt == 1) {
            comment.setOptDown(!comment.isOptDown());
            select = comment.isOptDown();
            int count = comment.getCommentDown();
            count += select ? 1 : -1;
            if (count < 0) {
                count = 0;
            }
            comment.setCommentDown(count);
            InnerPreferenceStore.getInstance(getContext()).putString(optKey("down"), select ? "1" : "0");
        }

        if (opt == 2) {
            comment.setOptReport(!comment.isOptReport());
            select = comment.isOptReport();
            int count = comment.getCommentReport();
            count += select ? 1 : -1;
            if (count < 0) {
                count = 0;
            }
            comment.setCommentReport(count);
            InnerPreferenceStore.getInstance(getContext()).putString(optKey("report"), select ? "1" : "0");
        }
        return select;
    }


    /**
     * Repaints the whole card from comment and can be called repeatedly, because the reply
     * container is emptied before refilling. A null comment returns with the views untouched.
     */
    public void bindData() {
        if (comment == null) {
            return;
        }
        if (comment.getUser() != null) {
            views.name.setText(comment.getUser().getUsername());
            views.level.setText("LV" + comment.getUser().getLevel());
            if (comment.getUser().getUserDetail() != null) {
                // Top comments use their own placeholder. With no user detail, the pending Glide
                // load is cleared first so an earlier request cannot put its image on this reused
                // view.
                Glide.with(AppContext.getContext())
                        .load(comment.getUser().getUserDetail().getAvatar())
                        .centerCrop()
                        .placeholder(comment.getIsTop() == 1 ? com.muyue.tool.R.drawable.ic_avatar_top : com.muyue.tool.R.drawable.ic_avatar_default)
                        .apply(RequestOptions.circleCropTransform())
                        .into(views.avatar);
            } else {
                Glide.with(AppContext.getContext()).clear(views.avatar);
                views.avatar.setImageResource(comment.getIsTop() == 1 ? com.muyue.tool.R.drawable.ic_avatar_top : com.muyue.tool.R.drawable.ic_avatar_default);
            }
        }
        // updateTime is taken as epoch milliseconds by java.util.Date and shown in the "yyyy-MM-dd
        // HH:mm" pattern.
        StringBuilder builder = new StringBuilder().append(TimeUtils.formatDate(new Date(comment.getUpdateTime()), "yyyy-MM-dd HH:mm"));
        // Top comments (isTop == 1) hide all three counters and get a fixed content colour; other
        // comments get the theme colour.
        if (comment.getIsTop() == 1) {
            views.upView.setVisibility(GONE);
            views.downView.setVisibility(GONE);
            views.reportView.setVisibility(GONE);
        } else {
            views.upView.setVisibility(VISIBLE);
            views.downView.setVisibility(VISIBLE);
            views.reportView.setVisibility(VISIBLE);
        }
        views.time.setText(builder.toString());
        if (comment.getIsTop() == 1) {
            views.content.setTextColor(getContext().getColor(com.muyue.tool.R.color.m3_appbar_size_large));
        } else {
            views.content.setTextColor(ColorResolver.getInstance().resolve(AppContext.getContext(), com.muyue.tool.R.color.mtrl_low_ripple_default_alpha));
        }

        views.content.setText(highlightMentions(comment.getCommentContent()));

        // Emptied before refilling so repeated binds do not stack reply rows.
        views.replayLayout.removeAllViews();

        // The status label appears only on the viewer's own comment with a non-zero status, and
        // only when config is not show-all; a null config counts as show-all and so hides it.
        boolean owns = userInfo != null && userInfo.getUser() != null && userInfo.getUser().getId() == comment.getUserId();
        boolean isShowAll = config == null || config.isShowAll();
        views.status.setVisibility((owns && comment.getCommentStatus() != 0) && !isShowAll ? VISIBLE : GONE);

        // Stored flags overwrite whatever the bean carried, so a choice made on this device
        // survives rebinding and list recycling; with no stored entry the flag becomes false.
        comment.setOptUp(parseOptFlag(optKey("up")));
        comment.setOptDown(parseOptFlag(optKey("down")));
        comment.setOptReport(parseOptFlag(optKey("report")));

        setOptColor(views.upView, comment.isOptUp());
        setOptColor(views.downView, comment.isOptDown());
        setOptColor(views.reportView, comment.isOptReport());

        // Display rule for each counter: zero and not chosen shows "0"; chosen but zero is raised
        // to 1 on the bean, so the user's own choice is always counted. Example: a server count of
        // 0 with a stored up flag shows 1.
        if (comment.getCommentUp() == 0 && !comment.isOptUp()) {
            views.upView.setText("0");
        } else {
            if (comment.isOptUp() && comment.getCommentUp() == 0) {
                comment.setCommentUp(1);
            }
            views.upView.setText(NumberFormatter.formatCount(comment.getCommentUp()));
        }
        if (comment.getCommentDown() == 0 && !comment.isOptDown()) {
            views.downView.setText("0");
        } else {
            if (comment.isOptDown() && comment.getCommentDown() == 0) {
                comment.setCommentDown(1);
            }
            views.downView.setText(NumberFormatter.formatCount(comment.getCommentDown()));
        }

        if (comment.getCommentReport() == 0 && !comment.isOptReport()) {
            views.reportView.setText("0");
        } else {
            if (comment.isOptReport() && comment.getCommentReport() == 0) {
                comment.setCommentReport(1);
            }
            views.reportView.setText(NumberFormatter.formatCount(comment.getCommentReport()));
        }

        // Hidden first, then shown only when canShowReplies allows it and the reply list is
        // non-null and non-empty.
        views.replayLayout.setVisibility(GONE);
        if (canShowReplies() && comment.getCommentReplyList() != null) {
            views.replayLayout.setVisibility(comment.getCommentReplyList().isEmpty() ? GONE : VISIBLE);
            int count=0;
            for (DramaCommentBean reply : comment.getCommentReplyList()) {
                // Unless show-all is on, replies with isShow false are skipped and not counted.
                // Every remaining reply becomes one row, with no cap on the number of rows.
                if (!isShowAll && !reply.isShow()) {
                    continue;
                }
                count++;
                ReplyView replyView = new ReplyView();
                replyView.bindReply(reply);
                views.replayLayout.addView(replyView.getView());
            }
            // A summary row with the server reply total is appended only when more than three rows
            // were added. Example: four shown replies and a total of 12 give four rows plus a
            // summary row for 12.
            if (count>3){
                ReplyView replyView = new ReplyView();
                replyView.showReplyCount(comment.getCommentReply());
                views.replayLayout.addView(replyView.getView());
            }
        }

    }

    /**
     * Hook for subclasses to suppress the nested replies; here it is always true.
     */
    protected boolean canShowReplies() {
        return true;
    }

    /**
     * Applies one colour to both the text and the icon of a counter.
     */
    public void setOptColor(TextDrawableView view, boolean check) {
        view.setTextColor(check ? selectedColor : normalColor);
        view.setDrawableColor(check ? selectedColor : normalColor);
    }

    @Override
    public void onResult(int action,Object data) {
        if (action!=0){
            return;
        }
        if (data != null) {
            // Adds a local reply without reloading: it bumps the total and builds a bean from the
            // signed-in user fetched at this point, not from the cached userInfo.
            comment.setCommentReply(comment.getCommentReply() + 1);
            DramaCommentBean replay = new DramaCommentBean();
            replay.setMovieId(comment.getMovieId());
            replay.setMovieKey(comment.getMovieKey());
            replay.setCommentContent((String) data);
            DramaCommentBean.UserBean user = new DramaCommentBean.UserBean();
            DramaCommentBean.UserBean.UserDetailBean userDetailBean=new DramaCommentBean.UserBean.UserDetailBean();
            UserResp userInfo = UserProvider.getInstance().getUserInfo();
            user.setUsername(userInfo.getUser().getUsername());
            user.setNickname(userInfo.getUser().getNickname());
            if (userInfo.getUserDetail()!=null){
                userDetailBean.setAvatar(userInfo.getUserDetail().getAvatar());
            }
            user.setUserDetail(userDetailBean);
            replay.setUser(user);
            List<DramaCommentBean> replys = comment.getCommentReplyList();
            if (replys == null) {
                replys = new ArrayList<>();
            }
            // The new reply goes to the head of the list so it shows first; a null list is
            // replaced and stored back, so the reply stays on the comment for later binds.
            replys.add(0, replay);
            comment.setCommentReplyList(replys);
            bindData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.muyue.tool.R.id.iv_user_pic) {
            if (comment.getUser() != null && comment.getUser().getUserDetail() != null) {
                EventBus.getDefault().post(new UserAvatarEvent(comment.getUser().getUserDetail().getAvatar()));
            }
            return;
        }
        if (v.getId() == com.muyue.tool.R.id.layout_replay) {
            CommentReplyEvent event = new CommentReplyEvent(true, comment);
            EventBus.getDefault().post(event);
            return;
        }
        if (v.getId() == com.muyue.tool.R.id.tv_up) {
            submitOpt(0);
            return;
        }
        if (v.getId() == com.muyue.tool.R.id.tv_down) {
            submitOpt(1);
            return;
        }
        if (v.getId() == com.muyue.tool.R.id.tv_report) {
            submitOpt(2);
            return;
        }

        // Any other click, on the card body or the text, opens ReplyDialog; top comments ignore
        // it. An empty prefix and the drama name, or "" with no drama, are passed, with this card
        // as the result callback.
        if (comment.getIsTop() == 1) {
            return;
        }

        String name = "";
        if (drama != null) {
            name = drama.getName();
        }
        ReplyDialog.show(getContext(), 2, comment, "", name, this);
    }


    @Override
    public boolean onLongClick(View v) {
        List<String> list = Arrays.asList("复制", "翻译");
        PopMenuManager.instance.create()
                .show(views.content, list, (menuItem, value, index) -> {
                    if (index == 0) {
                        // 复制内容
                        ClipboardManager desClipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        String copyText = views.content.getText().toString();
                        ClipData clipData = ClipData.newPlainText("Label", copyText);
                        desClipboard.setPrimaryClip(clipData);
                        ToastUtil.show("复制成功!");
                    } else if (index == 1) {
                        // 翻译
                        Translator.translate(getContext(), comment.getCommentContent());
                    }
                });
        return true;
    }

    /**
     * Looks up each child view once by id; an id missing from the layout leaves its field null.
     */
    static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView content;
        TextView level;
        TextDrawableView upView;
        TextDrawableView downView;
        TextDrawableView reportView;
        LinearLayout optLayout;
        LinearLayout replayLayout;
        TextView status;

        ViewHolder(View v) {
            avatar = v.findViewById(com.muyue.tool.R.id.iv_user_pic);
            name = v.findViewById(com.muyue.tool.R.id.tv_name);
            time = v.findViewById(com.muyue.tool.R.id.tv_time);
            content = v.findViewById(com.muyue.tool.R.id.tv_content);
            upView = v.findViewById(com.muyue.tool.R.id.tv_up);
            downView = v.findViewById(com.muyue.tool.R.id.tv_down);
            reportView = v.findViewById(com.muyue.tool.R.id.tv_report);
            optLayout = v.findViewById(com.muyue.tool.R.id.layout_opt);
            replayLayout = v.findViewById(com.muyue.tool.R.id.layout_replay);
            level = v.findViewById(com.muyue.tool.R.id.tv_level);
            status = v.findViewById(com.muyue.tool.R.id.tv_status);
        }
    }

    /**
     * One row in the reply area, inflated fresh for each reply or summary; it shows either
     * contentView or countView, never both.
     */
    public class ReplyView {
        private View root;
        TextView contentView;
        TextView countView;
        private int highlightColor = ColorResolver.getInstance().resolve(AppContext.getContext(), com.muyue.tool.R.color.mtrl_fab_translation_z_hovered_focused);
        private int textColor = ColorResolver.getInstance().resolve(AppContext.getContext(), com.muyue.tool.R.color.mtrl_low_ripple_default_alpha);
        public ReplyView(){
            // Inflated with a null parent, so root layout attributes from the XML are not applied
            // and addView supplies default layout params.
            root = LayoutInflater.from(getContext()).inflate(com.muyue.tool.R.layout.comment_reply_item_view, null);
            contentView = root.findViewById(com.muyue.tool.R.id.tv_item_content);
            countView = root.findViewById(com.muyue.tool.R.id.tv_item_count);
        }

        public void showReplyCount(int count){
            contentView.setVisibility(GONE);
            countView.setVisibility(VISIBLE);
            String text = "共"+NumberFormatter.formatCount(count)+"条回复>";
            countView.setText(text);
        }

        public void bindReply(DramaCommentBean reply){
            // Row text is the username, a full-width colon, then the content. The name part gets
            // highlightColor, and highlightMentions then colours any @-mention. reply.getUser()
            // must be non-null.
            String value = reply.getUser().getUsername() + "：" + reply.getCommentContent();
            SpannableString span = new SpannableString(value);
            span.setSpan(new ForegroundColorSpan(highlightColor), 0 , reply.getUser().getUsername().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            contentView.setText(highlightMentions(span));
            contentView.setTextColor(textColor);
            contentView.setVisibility(VISIBLE);
            countView.setVisibility(GONE);
        }

        public View getView() {
            return root;
        }
    }


}
