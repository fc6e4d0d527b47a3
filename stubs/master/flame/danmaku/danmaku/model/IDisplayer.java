package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's displayer: the size and density of the surface danmaku are
 * laid out on.
 */
public interface IDisplayer {

    int getWidth();

    int getHeight();

    float getDensity();
}
