/*
 * Draws a poster image with optional badges over it: a member tag at top right, a "新" tag and a
 * remark tag at top left, a date at bottom left, a score and a download label at bottom right.
 * bindData turns a DramaBean and optional category settings into the enabled flags and texts, and
 * the setters store them and call invalidate. dispatchDraw then paints each enabled badge after
 * the image, and all badges share one TextPaint, one background Paint and one RectF that each draw
 * method overwrites. onMeasure can force a height-to-width ratio, and a helper built from the XML
 * attributes draws in onDraw and follows the view size.
 */
package com.galvivo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.galvivo.request.net.data.ConfigCateList;
import com.galvivo.request.net.data.DramaBean;
import com.muyue.tool.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.core.SpanConfig;
import util.DensityUtil;
import widget.CastConnectionManager;

public class MovieImageView extends AppCompatImageView {

    private TextPaint textPaint;
    private RectF rect;
    private Paint bgPaint;
    private CastConnectionManager backgroundDrawer;

    private String remarkText;
    private String scoreInteger;
    private String scoreDecimal;

    private String tagText = "会员尊享";
    private String timeText = "";
    private String downloadText = "";
    /**
     * Read by onMeasure: any value of 0 or below, such as the default -1, leaves the measure specs
     * unchanged.
     */
    private float rate = -1f; // 宽高比例

    private float cornerRadius;
    /**
     * Written by drawNewTag during each draw; drawRemark reads it to place the remark after the
     * new tag, which works only because dispatchDraw draws the new tag first.
     */
    private float newTagWidth;
    /**
     * Set only by bindDataAndHideYear and read by bindData only when no category is passed.
     */
    private boolean hideYear;

    /**
     * Pixels per dp as returned by DensityUtil; every badge size and offset is multiplied by it,
     * so at 3 the 2 dp inset becomes 6 px.
     */
    private int scale = 1;

    private boolean remarkTruncated; // 备注内容是否被截断

    private boolean tagEnabled = false; // 会员Tag
    private boolean newTagEnabled = false; // 新Tag
    private boolean scoreEnabled = false; // 评分
    private boolean timeEnabled = false; // 上映时间
    private String score = "4.5";
    private boolean disableAll = false; // 禁用全部Tag
    private boolean downloadEnabled; // 下载文字Tag
    private boolean remarkEnabled; // 备注tag

    public MovieImageView(Context context) {
        super(context);
        init(context, null);
    }

    public MovieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MovieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void drawCenteredText(Canvas canvas, RectF rect, String text, float textSize) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//基线到字体下边框的距离
        // Centres the text's top-to-bottom span on the rect: with top = -12 and bottom = 3 the
        // baseline sits 6 - 1.5 = 4.5 px below centerY.
        int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
        canvas.drawText(text, rect.centerX(), baseLineY, textPaint);
    }

    private void drawTimeText(Canvas canvas) {
        textPaint.setTypeface(Typeface.DEFAULT);//一般字体
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);//加粗的字体
        // The date is 1.1 times the badge size: with cornerRadius at 4 dp the base is 9 dp, so the
        // date is 9.9 dp.
        float textSize = textSize(cornerRadius) * 1.1f;
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);

        float textWidth = textPaint.measureText(timeText);
        // The band is anchored at the left edge, from one text size above the bottom to about 0.77
        // text sizes above it, with about 0.87 text sizes of horizontal padding; no background is
        // filled for the date.
        rect.set(0, getMeasuredHeight()-textSize, textWidth + textSize / 2.3f * 2, getMeasuredHeight() - textSize / 2.6f*2);

        drawCenteredText(canvas, rect, timeText, textSize);
    }

    private void drawDownloadText(Canvas canvas) {
        // The download label uses a fixed 7 dp size, not the cornerRadius-based size of the other
        // badges.
        textPaint.setTextSize(7*scale);
        textPaint.setColor(0xafea5927);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);

        float strLength = textPaint.measureText(downloadText);
        // Anchored at the bottom-right corner: text width plus 6 dp wide, text size plus 5 dp
        // tall, with the text centred in it.
        rect.set(getMeasuredWidth() - strLength - 6*scale,
                 getMeasuredHeight() - textPaint.getTextSize()-5*scale,
                 getMeasuredWidth(), getMeasuredHeight());

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//基线到字体下边框的距离
        int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
        canvas.drawText(downloadText, rect.centerX(), baseLineY, textPaint);
    }

    /**
     * 绘制左上角的新tag
     */
    private void drawNewTag(Canvas canvas) {
        textPaint.setTypeface(Typeface.DEFAULT);//一般字体
        float textSize = textSize(cornerRadius);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);

        float textWidth = textPaint.measureText("新");
        // Height is the text size plus two thirds of it on top and bottom, so 9 dp text gives a 15
        // dp tag; width adds textSize / 1.9 on each side of the glyph.
        rect.set(0, 0, textWidth + textSize / 1.9f * 2, textSize + textSize / 3f * 2);
        rect.offset(2*scale, 2*scale);
        newTagWidth = rect.width();
        bgPaint.setColor(0xffea5927);
        drawRoundBackground(canvas, rect, false, true,true,false);
        drawCenteredText(canvas, rect, "新", textSize);
    }

    /**
     * 绘制备注Tag
     */
    private void drawRemark(Canvas canvas) {
        if (TextUtils.isEmpty(remarkText)) {
            return;
        }
        textPaint.setTypeface(Typeface.DEFAULT);//一般字体
        float textSize = textSize(cornerRadius);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);

        // fitRemarkWidth only ever sets this flag to true; setRemarkText resets it for new text.
        // This may shorten remarkText itself, so later draws start from the shortened text.
        float w = fitRemarkWidth(textSize / 1.9f, remarkText);
        rect.set(0, 0, w, textSize + textSize / 3f * 2);
        // Places the remark 4 dp past the new tag when that tag is shown, otherwise at the same 2
        // dp inset the new tag would use.
        float x = newTagEnabled ? (newTagWidth + scale*4) : 2*scale;
        rect.offset(x, 2*scale);
        bgPaint.setColor(0x6F000000);
        drawRoundBackground(canvas, rect, false, true,true,false);
        // The "..." is appended only for display, so remarkText keeps the fitted text without it.
        String text = remarkTruncated ? remarkText + "..." : remarkText;
        drawCenteredText(canvas, rect, text, textSize);
    }

    /**
     * Fills rect with bgPaint as a rectangle rounded by cornerRadius in both directions; each
     * caller sets bgPaint's colour just before calling.
     */
    private void drawRoundBackground(Canvas canvas, RectF rect, boolean tl,boolean tr, boolean br, boolean bl) {
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint);
    }

    private void drawScore(Canvas canvas) {
        float textSize = textSize(cornerRadius);
        textPaint.setColor(0xffea5927);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        float strLength = textPaint.measureText(score);
        // Anchored at the bottom-right corner: the score width plus two text sizes wide, and the
        // text size plus 2 / 3.5 of it (about 1.57 text sizes) tall.
        rect.set(getMeasuredWidth() - strLength - textSize / 1.0f * 2,
                 getMeasuredHeight()-textSize - textSize / 3.5f *2,
                 getMeasuredWidth(), getMeasuredHeight());

        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//基线到字体下边框的距离
        int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式

        // setScoreText splits "8.5" into "8." and "5": the integer part with its dot is drawn 1.4
        // times larger at the rect's centre, and the decimal at normal size one text size to the
        // right.
        if (!TextUtils.isEmpty(scoreInteger)) {
            textPaint.setTextSize(textSize * 1.4f);
            canvas.drawText(scoreInteger, rect.centerX(), baseLineY, textPaint);
        }

        if (!TextUtils.isEmpty(scoreDecimal)) {
            textPaint.setTextSize(textSize);
            canvas.drawText(scoreDecimal, rect.centerX() + textSize, baseLineY, textPaint);
        }
    }

    /**
     * 绘制右上角的会员tag
     */
    private void drawTag(Canvas canvas) {
        float textSize = textSize(cornerRadius);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);

        float textWidth = textPaint.measureText(tagText);
        // Right-aligned at the top edge, then moved 2 dp left and 2 dp down.
        rect.set(getMeasuredWidth() - textWidth - textSize / 1.9f*2, 0, getMeasuredWidth(), textSize + textSize / 3f * 2);
        rect.offset(-2*scale, 2*scale);
        bgPaint.setColor(0xfffcaa01);
        drawRoundBackground(canvas, rect, true, false,false, true);
        drawCenteredText(canvas, rect, tagText, textSize);
    }

    /**
     * Returns the remark tag width, shortening the text until its width plus one margin per side
     * fits in the view width minus one margin.
     */
    private float fitRemarkWidth(float horizontalMargin, String _remarkText) {
        float textWidth = textPaint.measureText(_remarkText);
        float tagWidth = textWidth + horizontalMargin*2;
        float maxWidth = getWidth() - horizontalMargin;
        // With textWidth 200, margin 5 and view width 150, tagWidth 210 exceeds maxWidth 145, so
        // ratio = 65 / 200 = 0.325 and a 20-character text is cut to 13 characters and measured
        // again; a width of 0 before layout skips fitting.
        if (maxWidth > 0 && tagWidth > maxWidth) {
            float ratio = (tagWidth - maxWidth) / textWidth;
            int position = (int) (_remarkText.length() * (1 - ratio));
            return fitRemarkWidth(horizontalMargin,_remarkText.substring(0, position));
        }

        // Once the text fits, a length different from the current remarkText means it was cut, so
        // the shorter text is stored and marked as truncated.
        if (remarkText.length() != _remarkText.length()) {
            remarkText = _remarkText;
            remarkTruncated = true;
        }
        return tagWidth;
    }

    private float textSize(float cornerR) {
        // 9 dp below a 6 dp radius, otherwise 12 dp; cornerRadius is set only in init, to 4 dp, so
        // 9 dp applies.
        return cornerR < 6 * scale ? 9 * scale : 12 * scale;
    }

    private void init(Context context, AttributeSet attrs) {

        // scale must be set first, because cornerRadius and every later size are derived from it.
        scale = DensityUtil.dpToPx(1.0f);
        bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#ffFCAA01"));
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        cornerRadius = 4 * scale;
        rect = new RectF();

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MovieImageView);
            rate = a.getFloat(0, -1);
            // backgroundDrawer is created only when attributes are given; without them onDraw and
            // onSizeChanged skip it.
            backgroundDrawer = new CastConnectionManager(false);
            backgroundDrawer.initAttrs(context, attrs);

            // From Android Q the view opts out of force-dark, and in night mode a backgroundColor
            // still at -1 is replaced with a dark default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setForceDarkAllowed(false);
                if (SpanConfig.isNightMode() && backgroundDrawer.backgroundColor == -1) {
                    //默认颜色
                    backgroundDrawer.setBackgroundColor(0xFF1A1A1A);
                }
            }
        }
    }

    /**
     * Takes seconds since the epoch and compares year, month and day with the current time in the
     * default time zone; callers must pass seconds, hence the division by 1000 for parsed dates.
     */
    public static boolean isToday(long time) {

        Time t = new Time();
        t.set(time * 1000);
        int _year = t.year;
        int _month = t.month;
        int _monthDay = t.monthDay;

        t.set(new Date().getTime());
        return (_year == t.year) && (_month == t.month) && (_monthDay == t.monthDay);
    }

    private void setTimeText(String str){
        timeText = str;
        invalidate();
    }

    /**
     * 绑定作品数据
     */
    public void bindData(DramaBean vod, ConfigCateList.CateBean cate) {

        // A null vod or disableAll leads to the last branch, which clears every badge except the
        // download label.
        if (vod != null && !disableAll) {
            boolean showHit = false;
            boolean showYear = false;

            // With a category, its settings decide whether the remark and date show; without one,
            // hideYear false shows both, and hideYear true leaves both off.
            if (cate != null) {
                scoreEnabled = false;
                showHit = cate.showRemarks();
                showYear = cate.showYear();
            }
            else if (!hideYear) {
                showYear = true;
                showHit = true;
            } else {
                scoreEnabled = false;
            }

            timeEnabled = showYear;
            if (showYear) {
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    String pubDate = vod.getVodPubdate();
                    if (!TextUtils.isEmpty(pubDate)) {
                        // The raw pubDate is shown even if parsing then fails; a parse error
                        // reaches the catch, which only clears the new tag.
                        setTimeText(pubDate);
                        Date date = format.parse(pubDate);
                        if (date != null) {
                            setNewTagTextEnable(isToday(date.getTime() / 1000L));
                        }
                    }
                    else { //若发行时间为空,则使用更新日期作为发行日期
                        setNewTagTextEnable(isToday(vod.getUpdateTime()));
                        // The update time is in seconds, so it is multiplied by 1000 for Date and
                        // passed unchanged to isToday.
                        setTimeText(format.format(new Date(vod.getUpdateTime() * 1000L)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setNewTagTextEnable(false);
                }
            }

            setTagTextEnable(vod.isVip());
            setScoreText(String.format("%.1f", vod.getStars()));
            if (vod.getCateType2() != 1) {
                if (showHit) {
                    remarkEnabled = true;
                    setRemarkText(vod.getRemark());
                }
            }
            else if (showHit && !TextUtils.isEmpty(vod.getRemark())) {
                remarkEnabled = true;
                setRemarkText(vod.getRemark());
            }
            else {
                remarkEnabled = false;
                setRemarkText("");
            }
        }
        else {
            // downloadEnabled is not touched here and keeps whatever its setter last set.
            setTagTextEnable(false);
            setNewTagTextEnable(false);
            timeEnabled = false;
            scoreEnabled = false;
            remarkEnabled = false;
            setScoreText("");
            setRemarkText("");
        }
    }

    /**
     * 为 true 时不显示时间、评分和备注.
     */
    public void bindDataAndHideYear(DramaBean vod, boolean hideYear) {
        // The flag stays set for later bindData calls without a category, including setDramaBean.
        this.hideYear = hideYear;
        bindData(vod, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Badges are drawn after super so they appear over the image; the new tag must come before
        // the remark, which reads newTagWidth.
        super.dispatchDraw(canvas);

        if (tagEnabled) {
            drawTag(canvas);
        }

        if (newTagEnabled) {
            drawNewTag(canvas);
        }

        if (timeEnabled) {
            drawTimeText(canvas);
        }

        if (scoreEnabled) {
            drawScore(canvas);
        }

        if (remarkEnabled) {
            drawRemark(canvas);
        }

        if (downloadEnabled) {
            drawDownloadText(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs before dispatchDraw, so the helper draws over the image content but under the
        // badges.
        super.onDraw(canvas);
        if (backgroundDrawer != null) {
            backgroundDrawer.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec size whatever its mode: a 300 px width with rate 1.4 gives
        // exactly 300 by 420.
        if (rate > 0) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            int h = (int) (w * rate);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (backgroundDrawer != null) {
            backgroundDrawer.setSize(w, h);
        }
    }

    /**
     * Affects only later bindData calls; badges already enabled stay until the next bind.
     */
    public void setDisableAll(boolean enable) {
        this.disableAll = enable;
    }

    public void setDownloadText(String str) {
        downloadText = str;
        invalidate();
    }

    public void setDownloadTextEnable(boolean enable) {
        downloadEnabled = enable;
        invalidate();
    }

    public void setDramaBean(DramaBean vod) {
        bindData(vod, null);
    }

    public void setNewTagTextEnable(boolean enable) {
        newTagEnabled = enable;
        invalidate();
    }

    public void setRate(float rate) {
        // No requestLayout is called, so the ratio applies at the next measure pass.
        this.rate = rate;
    }

    public void setRemarkText(String remark) {
        this.remarkText = remark;
        remarkTruncated = false;
        invalidate();
    }

    public void setScoreEnable(boolean enable) {
        // No invalidate is called, so the change shows at the next redraw.
        this.scoreEnabled = enable;
    }

    public void setScoreText(String score) {
        this.score = score;
        String[] items = score.split("\\.");
        if (items != null && items.length > 0) {
            scoreInteger = items[0];
        }
        if (items != null && items.length > 1) {
            scoreInteger = scoreInteger + ".";
            scoreDecimal = items[1];
        }

        invalidate();
    }

    public void setTagText(String str) {
        tagText = str;
        invalidate();
    }

    public void setTagTextEnable(boolean enable) {
        this.tagEnabled = enable;
        invalidate();
    }
}
