/*
 * Drives a flame danmaku view. The constructor registers on the default EventBus, builds a
 * DanmakuContext, prepares the view with an empty parser and starts it once prepared. Chat text
 * comes in as a ChatMessageEvent on the main thread, and only in landscape, or through
 * addChatMessage. It is cut to length, wrapped in a DanmakuItem and added as a live item whose
 * time rises strictly from one item to the next. Before each item, applyConfig copies any changed
 * DanmuSettings into the context. destroy releases the view and unregisters from the bus.
 */
package danmaku.presenter;

import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import app.danmaku.parser.XmlDanmakuParser;

import app.danmaku.model.DanmakuItem;
import app.danmaku.model.DanmakuRecord;

import danmaku.view.DanmakuController;

import danmu2.DanmuSettings;

import app.core.AppContext;

import app.loader.DataLoader;

import display.DisplaySettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DanmakuPresenter implements DanmakuController{

    /**
     * Set to null by destroy, after which every method that checks it does nothing.
     */
    private IDanmakuView player;

    private BaseDanmakuParser parser;

    private DanmakuContext context;

    private int displayMode = 1;

    /**
     * Last values pushed to the context, compared against DanmuSettings so that only changed
     * settings are reapplied.
     */
    private float lastSpeed;

    private float lastTransparency;

    private int lastTextSize;

    private boolean lastLandscape;

    private int lastLines;

    private boolean switchOn = true;

    /**
     * Longer String texts are cut to this many characters plus an ellipsis.
     */
    private int maxLength = 20;

    private HashMap<String, ArrayList<DanmakuRecord>> danmakuMap;

    /**
     * Timestamp of the last item sent, used to keep item times strictly increasing.
     */
    private long lastTime = 0;

    public DanmakuPresenter(IDanmakuView player) {

        danmakuMap = new HashMap<>();

        // The -1 values differ from any valid setting, so the first applyConfig pushes transparency
        // and display area.
        lastTransparency = -1f;

        lastLines = -1;

        // Registration lasts until destroy, which is where it is removed.
        EventBus.getDefault().register(this);

        // Must be set before setupContext, which builds no context when player is null.
        this.player = player;
        //初始化弹幕player
        setupContext();

        // Multiplied by 16 to give each item's textSize in addDanmaku.
        displayMode = DisplaySettings.getDisplayMode(AppContext.getContext(), 1);

    }

    /**
     * Called before every item, so a settings change takes effect on the next message and not at
     * once.
     */
    private void applyConfig(){

        // context stays null when the presenter was built with a null player.
        if( context == null ) return;

        if( lastSpeed != DanmuSettings.scrollDuration ){
            lastSpeed = DanmuSettings.scrollDuration;
            context.setScrollSpeedFactor( lastSpeed );
        }
        if( lastTransparency != DanmuSettings.alphaFactor ){
            lastTransparency = DanmuSettings.alphaFactor;
            context.setDanmakuTransparency( lastTransparency );
        }

        boolean isLandscape = isLandscape();
        // Orientation is part of the check because portrait uses a smaller size for the same font
        // setting.
        if( lastTextSize != DanmuSettings.fontSize || isLandscape != lastLandscape ){
            lastTextSize =  DanmuSettings.fontSize;
            lastLandscape = isLandscape;

            int tempTextSize = lastTextSize;

            // 竖屏时字号减小
            if(!isLandscape){
                // For example, fontSize 5 gives 3 in portrait, so scale 1.3, while landscape gives
                // 1.5. fontSize 1 in portrait clamps to 0, giving scale 1.0.
                tempTextSize = (int) Math.max((float)(tempTextSize - 2),0.0F);
            }

            context.setScaleTextSize((float)(1.0F + (float)tempTextSize * 0.1F));
        }

        if( lastLines != DanmuSettings.showArea ){
            lastLines = DanmuSettings.showArea;

            HashMap<Integer,Integer> adjustLevelMap = new HashMap<>();
            // For example, showArea 5 gives ratio 0.5, so 12 lines for type 1 (the type
            // sendDanmaku creates) and at most 25 visible. showArea 10 gives 23 lines and 40.
            float ratio = lastLines / 10.0F;
            adjustLevelMap.put(1,(int) (22.0F * ratio + 1.0F));
            context.setMaximumLines( adjustLevelMap );
            context.setMaximumVisibleSizeInScreen((int) (ratio * 30.0F + 10.0F));

        }

    }

    /**
     * A null stream yields a parser with no items. Otherwise a load failure is only printed, and
     * parsing goes on with whatever data source the loader holds.
     */
    private BaseDanmakuParser loadParser( InputStream stream ){
        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        } else {
            DataLoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
            try {
                loader.load(stream);
            } catch (IllegalDataException e) {
                e.printStackTrace();
            }
            BaseDanmakuParser parser = new XmlDanmakuParser();
            parser.load(loader.getDataSource());
            return parser;

        }
    }

    private boolean isLandscape(){
        //判断当前屏幕是否为横屏
        return AppContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

    }

    private void setupContext(){

        if( player == null ) return;

        // Cap for type 1 until applyConfig replaces it with the showArea value.
        int maxLinesPair = 12;

        HashMap<Integer,Integer> maxLinesMap = new HashMap<>();
        maxLinesMap.put( 1,maxLinesPair ); //设置最大显示行数
        // 设置是否禁止重叠
        HashMap<Integer,Boolean> overlappingEnablePair = new HashMap<>();
        // Turns off overlapping for types 1 and 5.
        overlappingEnablePair.put( 1,false );
        overlappingEnablePair.put( 5,false );

        this.context = DanmakuContext.create();
        this.context.setDanmakuStyle(2,3).setCacheStuffer(new SpannedCacheStuffer(), new BaseCacheStuffer.Proxy(){
            @Override
            public void releaseResource(BaseDanmaku danmaku) {

            }

            @Override
            public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {

            }
        }).setDuplicateMergingEnabled(false).setScrollSpeedFactor( DanmuSettings.scrollDuration ).setScaleTextSize( 1.0F ).setDanmakuBold(false)
                .setMaximumLines(maxLinesMap).preventOverlapping(overlappingEnablePair).setDanmakuMargin(20);

        if (this.player != null) {
            // The view starts with no preloaded items and receives only live ones added later.
            this.parser = this.loadParser(null);
            // init player
            player.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    // Playback starts only after prepare finishes and calls this back.
                    DanmakuPresenter.this.player.start();
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {
                }
            });

            player.prepare(this.parser,this.context);
            player.showFPS(false);
            player.enableDanmakuDrawingCache(true);
        }

    }

    private void sendDanmaku(DanmakuItem danmaku){

        // Type 1 matches the key used in the line-count and overlap maps.
        BaseDanmaku baseDanmaku = this.context.mDanmakuFactory.createDanmaku(1);
        if( baseDanmaku != null && player != null){

            baseDanmaku.text = danmaku.text;
            baseDanmaku.padding = 5;
            // Cached items get the higher priority and a border in their own text colour.
            baseDanmaku.priority = (byte) (danmaku.cached ? 1 : 0);
            baseDanmaku.isLive = true;

            long time = player.getCurrentTime();

            // 保证时间递增
            time = (time>lastTime) ? time : lastTime + 50;

            lastTime = time;
            baseDanmaku.setTime(time);
            // Comes from displayMode * 16, set in addDanmaku.
            baseDanmaku.textSize = danmaku.textSize;
            baseDanmaku.textColor = danmaku.textColor;
            baseDanmaku.textShadowColor = Color.DKGRAY;

            if( danmaku.cached ){
                baseDanmaku.borderColor = danmaku.textColor;
            }

            player.addDanmaku(baseDanmaku);

        }

    }

    private void addDanmaku( CharSequence text, int layer, int textColor ){

        if( text.length() > maxLength){
            // Only a String is cut, so a 25-character String becomes 20 characters plus "…". Other
            // CharSequence types, such as spanned text, keep their full length.
            text = text instanceof String ? ((String) text).substring(0,maxLength)+"…" : text;
        }

        DanmakuItem danmaku = new DanmakuItem();
        // The layer is stored in x, and y starts at 0.
        danmaku.x = layer;
        danmaku.text = text;
        danmaku.y = 0f;
        danmaku.computeAlpha(text.length(),maxLength,3000f);
        danmaku.textColor = textColor;
        danmaku.textSize = displayMode * 16;

        applyConfig();

        sendDanmaku(danmaku);

    }

    @Override
    public void request(long time){

    }

    @Override
    public void update(long time){

    }

    @Override
    public void addMessage( CharSequence text, int time, String color ){

    }

    @Override
    public void addChatMessage( CharSequence text, int textColor ){

        Random lineRandom = new Random();
        // Picks a layer from 1 to 10 inclusive.
        int line = lineRandom.nextInt(10) + 1;

        addDanmaku( text, line, textColor );

    }

    @Override
    public void pause() {

        // Acts only on a prepared view that is running.
        if( player == null || !player.isPrepared() || player.isPaused() ) return;
        Log.d("DanmuPresenter","pause ...............");
        player.pause();

    }


    @Override
    public void resume() {

        Log.d("DanmuPresenter","resume ...............");

        // Acts only on a prepared view that is paused. The log line above runs even when nothing
        // is resumed.
        if( player == null
                || !player.isPrepared()
                || !player.isPaused() ) return;

        player.resume();
        player.show();

    }


    @Override
    public boolean getSwitch() {

        return switchOn;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatDanmuMsgEvent(ChatMessageEvent event){

        // Portrait events are dropped completely, even when the switch is off.
        if( !isLandscape() )return;
        if(player != null && switchOn){
            if( player.isPaused() ){
                // A paused view is resumed first so the new item is drawn.
                resume();
            }
            // -1 as an ARGB int is opaque white.
            addChatMessage(event.getText(),-1);
        }else if(player != null && !switchOn){
            // pause and clear danmaku
            player.pause();
            player.clearDanmakusOnScreen();
        }


    }

    @Override
    public void setSwitch(boolean on) {

        // Stored before the null check, so later events still respect it after destroy.
        switchOn = on;

        if( player == null ) return;

        if( !switchOn ) {

            // hide danmaku
            player.pause();
            player.hide();

        }else{

            player.resume();
            player.show();


        }

    }


    @Override
    public void destroy() {

        if( player == null ) return;

        player.release();
        // Nulling the view makes a second destroy return early.
        player = null;

        if( danmakuMap != null ) danmakuMap.clear();

        Log.d("DanmuPresenter","destroy .... ");

        EventBus.getDefault().unregister(this);

    }

    @Override
    public void stop(){

        Log.d("DanmuPresenter","stop ...............");

        // Clears and hides the view but keeps it and the EventBus registration, unlike destroy.
        if( player != null ){
            // clean
            player.clearDanmakusOnScreen();

            player.pause();
            player.hide();
        }

    }

}
