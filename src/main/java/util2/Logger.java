/*
 * Writes to Android's log only after enable has been called; enabled starts false and nothing here
 * turns it off. Calls that give no tag use AdsSdk as the tag.
 */
package util2;

import android.util.Log;

public class Logger {

    /**
     * Checked first by every log method; being static, one enable call affects all logging in the
     * process.
     */
    private static boolean enabled;

    private static String TAG="AdsSdk";

    public static void logDebug(String content){
        if(!enabled){
            return;
        }
        Log.d(TAG,content);
    }

    public static void logDebug(String tag,String content){
        if(!enabled){
            return;
        }
        Log.d(tag,content);
    }

    public static void enable(){
        enabled=true;
    }

    public static void logError(String content) {
        if(!enabled){
            return;
        }
        Log.e(TAG,content);
    }


    public static void logWarn(String tag,String content) {
        if(!enabled){
            return;
        }
        Log.w(tag,content);
    }

    public static void logInfo(String content) {
        if(!enabled){
            return;
        }
        Log.i(TAG,content);
    }
}
