package presenter;

/**
 * The presenter of the splash ad slot, config "config.ad.splash".
 */
public class SplashPresenter extends AdvPresenter {

    public SplashPresenter() {
        super("config.ad.splash");
    }
}
