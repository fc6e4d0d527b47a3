/*
 * Keeps one shared DanmakuConfig, created lazily with double-checked locking on a volatile field,
 * that holds an interval starting at 0.
 */
package danmaku.config;

public class DanmakuConfig {

    private volatile static DanmakuConfig instance = null;

    private int interval;

    private DanmakuConfig(){

    }

    public static DanmakuConfig getInstance(){

        if( instance == null ){

            synchronized (DanmakuConfig.class){

                if( instance == null ){

                    instance = new DanmakuConfig();

                }

            }



        }

        return instance;

    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {

        // Zero or negative input is ignored, so the interval keeps its earlier value.
        if( interval <= 0 ) return;

        this.interval = interval;

    }

}
