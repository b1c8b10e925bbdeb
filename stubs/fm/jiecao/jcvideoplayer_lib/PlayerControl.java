/* Stand-in for the JieCao video player library (served 5.5.4 has other names): PlayerControl, the player the
 * media manager drives; the project's SystemOrIjkPlayer implements it. */
package fm.jiecao.jcvideoplayer_lib;

public interface PlayerControl {
    void prepare() throws Exception;

    void start();

    void pause();

    boolean isPlaying();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    void release();
}
