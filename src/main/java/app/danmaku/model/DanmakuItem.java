/*
 * Holds the position, text, color and timing of one on-screen danmaku, plus an alpha that
 * computeAlpha derives from elapsed time.
 */
package app.danmaku.model;

public class DanmakuItem {
    public int alpha;
    public boolean cached = false;
    public CharSequence text;
    public int textSize;
    public int textColor;
    public long timeMillis;
    public int id;
    public Object tag;
    public float rotation = 0.0f;
    public boolean visible = true;
    public boolean measured = true;
    public int width;
    public float x;
    public float y;

    // Scales the alpha by the share of the total time that remains
    public void computeAlpha(int currentTime, int totalTime, float maxAlpha) {
        // Example with totalTime 1000 and maxAlpha 100: time 0 gives f = 1000/500 + 0.5 = 2.5,
        // clamped to 2.0, so alpha is 200; time 1000 gives f 0.5, so alpha is 50.
        int time = currentTime > totalTime ? totalTime : currentTime;
        float f = ((totalTime - time) / (totalTime / ((float) 2))) + 0.5f;
        if (f > 2.0f) {
            f = 2.0f;
        } else if (f < 0.0f) {
            f = 0.5f;
        }
        this.alpha = (int) (f * maxAlpha);
    }
}
