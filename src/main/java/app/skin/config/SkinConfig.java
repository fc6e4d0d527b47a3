package app.skin.config;

import app.skin.page.DefaultPageSkin;
import app.skin.page.HomePageSkin;
import app.skin.page.MinePageSkin;
import app.skin.page.PlayDetailPageSkin;
import app.skin.page.PointsPageSkin;
import app.skin.page.RankPageSkin;
import app.skin.tabbar.TabBarSkin;

/**
 * A skin as SkinPropParser reads it: its package name, the folder its files are in (basePath, with
 * the images under res/) and the values of each page and of the tab bar.
 */
public class SkinConfig {

    public String basePath;
    public String pkg;
    public DefaultPageSkin defaultPage = new DefaultPageSkin();
    public DefaultPageSkin roomPage = new DefaultPageSkin();
    public RankPageSkin rankPage = new RankPageSkin();
    public HomePageSkin homePage = new HomePageSkin();
    public MinePageSkin minePage = new MinePageSkin();
    public PointsPageSkin pointsPage = new PointsPageSkin();
    public PlayDetailPageSkin playDetailPage = new PlayDetailPageSkin();
    public TabBarSkin tabBar = new TabBarSkin();
}
