package setting;

/**
 * One video's player settings. -1 marks a choice the user has not made.
 */
public class VideoSetting {

    public int aspectRatio;
    public int aspectRatioFromUser = -1;
    public int mirrorMode;
    public int mirrorModeFromUser = -1;
    public int playCore = -1;
    public float playSpeed = 1f;
    public int skipHead;
    public int skipTail;
    public String sourceCn;

    public static VideoSetting create() {
        return new VideoSetting();
    }
}
