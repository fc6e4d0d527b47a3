/*
 * Gives one shared DanmakuManager built on Singleton with DanmakuEntry as all three type
 * arguments. The static getCurrent and getByIndex go through getInstance and then call the
 * inherited get methods.
 */
package danmaku.manager;

import network.Singleton;

/**
 * 单例弹幕管理器
 */

public class DanmakuManager extends Singleton<DanmakuEntry, DanmakuEntry, DanmakuEntry> {

    public static DanmakuManager getInstance(){
        // The holder's field is set when SingletonHolder is first loaded, so this null check only
        // passes if that field was later cleared. The check is repeated under the lock.
        if (DanmakuManager.SingletonHolder.instance == null) {
            synchronized (Singleton.class) {
                if (DanmakuManager.SingletonHolder.instance == null) {
                    DanmakuManager.SingletonHolder.instance = new DanmakuManager();
                }
            }
        }
        return DanmakuManager.SingletonHolder.instance;
    }

    private static class SingletonHolder{
        static DanmakuManager instance = new DanmakuManager();
    }

    public static DanmakuEntry getCurrent(){
        return DanmakuManager.getInstance().get();
    }

    public static DanmakuEntry getByIndex(int index){
        return DanmakuManager.getInstance().get(index);
    }

    private DanmakuManager(){

    }

}
