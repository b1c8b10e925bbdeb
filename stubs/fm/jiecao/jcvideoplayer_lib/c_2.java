/* Stand-in for the JieCao video player library: c_2 (obfuscated) is a configurable media manager. g is the
 * player type used when no configurator named one (0 system MediaPlayer, 1 ijkplayer). */
package fm.jiecao.jcvideoplayer_lib;

public class c_2 extends g {
    public static int g;
    private b_2 configurator;

    /** Lets the configurator register its factory; the factory's type then chooses the player. */
    public void a(b_2 configurator) {
        this.configurator = configurator;
        configurator.a();
    }

    @Override
    protected int playerType() {
        return configurator != null && configurator.factory != null ? configurator.factory.type : g;
    }
}
