/* Stand-in for the JieCao video player library: a_2 (obfuscated) makes the media manager for one player type
 * (0 system MediaPlayer, 1 ijkplayer); the configurator b_2 registers it with the manager c_2. */
package fm.jiecao.jcvideoplayer_lib;

public abstract class a_2 {
    final int type;

    public a_2(int type) {
        this.type = type;
    }

    /** The media manager this factory stands for. */
    public abstract g a();
}
