package presenter;

/**
 * Event: the danmu settings of the video (its third-party danmu keywords) were set anew.
 */
public class DanmuConfigUpdateEvent {
}
