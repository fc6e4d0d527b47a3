/*
 * Holds a danmaku's color and layer under the short JSON keys "c" and "l", and converts to and
 * from JSON through the shared JsonUtils instance.
 */
package app.danmaku.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Random;

import layout.JsonUtils;

public class DanmakuStyle {
    @SerializedName("c")
    @Expose
    public String color;
    @SerializedName("l")
    @Expose
    public int layer = 1;

    public DanmakuStyle() {
        this("#ffffff");
    }

    /**
     * Empty input or any parse exception yields a default style: color "#ffffff" and a random
     * layer.
     */
    public static DanmakuStyle fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return new DanmakuStyle();
        }
        try {
            return JsonUtils.getInstance().fromJson(json, DanmakuStyle.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new DanmakuStyle();
        }
    }

    public DanmakuStyle(String color) {
        Random random = new Random();
        // nextInt(10) + 1 gives a layer from 1 to 10, replacing the field's initial 1.
        this.layer = random.nextInt(10) + 1;
        this.color = color;
    }

    public String toJson() {
        return JsonUtils.getInstance().toJson(this);
    }
}
