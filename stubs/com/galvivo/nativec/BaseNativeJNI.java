package com.galvivo.nativec;

/**
 * Stand-in for the app's native library, which is not part of these sources: its calls do
 * nothing.
 */
public class BaseNativeJNI {

    private static final BaseNativeJNI INSTANCE = new BaseNativeJNI();

    public static BaseNativeJNI getInstance() {
        return INSTANCE;
    }

    public void method04() {
    }
}
