package presenter;

/**
 * The presenter of the player's play ad slot (AdvPlayView, "播放器-播放广告"), config
 * "config.ad.player.doRealPlay".
 */
public class ControllerListener extends AdvPresenter {

    public ControllerListener() {
        super("config.ad.player.doRealPlay");
    }
}
