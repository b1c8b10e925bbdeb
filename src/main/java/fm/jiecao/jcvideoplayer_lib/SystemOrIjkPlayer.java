/*
 * Puts either Android's MediaPlayer or an IjkMediaPlayer behind the PlayerControl interface,
 * choosing the engine once in the constructor from playerType. Each control call branches on
 * playerType and forwards to whichever engine was created. prepare() reads the URL, headers,
 * looping flag and SurfaceTexture from PlayerConfig, registers this object as all seven listeners
 * on the chosen engine and starts asynchronous preparation. Events from either library then pass
 * through the private notify methods to the PlayerCallback that PlayerConfig holds at that moment.
 * release() frees the engine and the Surface made in prepare().
 */
package fm.jiecao.jcvideoplayer_lib;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements both listener families so the same object can be registered on whichever engine the
 * constructor created.
 */
public class SystemOrIjkPlayer
        implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,PlayerControl,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener
{
    /**
     * The constructor creates at most one of these two players, and the other stays null.
     */
    private MediaPlayer systemPlayer;
    private IjkMediaPlayer ijkPlayer;//Ijk
    /**
     * Created by prepare() from PlayerConfig.surfaceTexture and held here so release() can free
     * it.
     */
    private Surface surface;

    // 1 = Ijk player, 0 = system MediaPlayer
    private int playerType;

    /**
     * Any playerType other than 0 or 1 creates no player, so every control method then does
     * nothing and the getters return false or 0.
     */
    public SystemOrIjkPlayer(int playerType) {
        this.playerType=playerType;

        if(playerType==1) {
            this.ijkPlayer=new IjkMediaPlayer();
        }else if(playerType==0) {
            this.systemPlayer=new MediaPlayer();
        }
    }


    /**
     * Read from PlayerConfig on every call, so each event reaches the callback configured when it
     * fires, not the one set when this player was built.
     */
    public PlayerCallback getCallback(){
        return PlayerConfig.getCallback();
    }

    private void notifyBufferingUpdate(int percent){
        getCallback().onBufferingUpdate(percent);
    }

    private boolean notifyError(int what, int extra){
       return getCallback().onError(what,extra);
    }

    private boolean notifyInfo(int what, int extra){
        return getCallback().onInfo(what,extra);
    }

    private void notifyVideoSizeChanged(int width, int height){
        getCallback().onVideoSizeChanged(width, height);
    }

    private void notifyPrepared(){
        getCallback().onPrepared();
    }

    private void notifyCompletion(){
        getCallback().onCompletion();
    }

    private void notifySeekComplete(){
        getCallback().onSeekComplete();
    }

    @Override
    public void seekTo(long time) {
        if(playerType==1){
            ijkPlayer.seekTo(time);
        }else if(playerType==0){
            // MediaPlayer.seekTo takes an int of milliseconds, so the long is narrowed by the
            // cast, which keeps only its low 32 bits.
            systemPlayer.seekTo((int) time);
        }
    }

    @Override
    public boolean isPlaying() {
        if(playerType==1){
          return  ijkPlayer.isPlaying();
        }else if(playerType==0){
          return  systemPlayer.isPlaying();
        }

        // Reached only when playerType is neither 1 nor 0.
        return false;
    }

    @Override
    public void pause() {
        if(playerType==1){
            ijkPlayer.pause();
        }else if(playerType==0){
            systemPlayer.pause();
        }
    }

    @Override
    public long getCurrentPosition() {
        if(playerType==1){
            return  ijkPlayer.getCurrentPosition();
        }else if(playerType==0){
           return   systemPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if(playerType==1){
          return  ijkPlayer.getDuration();
        }else if(playerType==0){
         return    systemPlayer.getDuration();
        }

        return 0;
    }

    @Override
    public void start() {
        if(playerType==1){
            ijkPlayer.start();
        }else if(playerType==0){
            systemPlayer.start();
        }
    }

    @Override
    public void release() {
        if(playerType==1){
            ijkPlayer.release();
        }else if(playerType==0){
            systemPlayer.release();
        }
        // The Surface exists only after prepare(), and clearing the field keeps a second release()
        // from releasing it again.
        if(surface!=null){
            surface.release();
            surface=null;
        }
    }

    @Override
    public void prepare() throws Exception {
        if(playerType==1){
            ijkPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            ijkPlayer.setDataSource(PlayerConfig.url, PlayerConfig.headers);
            ijkPlayer.setLooping(PlayerConfig.looping);
            ijkPlayer.setOnPreparedListener(this);
            ijkPlayer.setOnCompletionListener(this);
            ijkPlayer.setOnBufferingUpdateListener(this);
            ijkPlayer.setScreenOnWhilePlaying(true);
            ijkPlayer.setOnSeekCompleteListener(this);
            ijkPlayer.setOnErrorListener(this);
            ijkPlayer.setOnInfoListener(this);
            ijkPlayer.setOnVideoSizeChangedListener(this);
            // Sets the format option "reconnect" to 1. It is set before prepareAsync so that it is
            // in place when the stream is opened.
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1L);
            ijkPlayer.prepareAsync();
            // Each prepare() builds a new Surface from the shared SurfaceTexture and keeps it in
            // the field for release().
            surface=new Surface(PlayerConfig.surfaceTexture);
            ijkPlayer.setSurface(surface);
        }else if(playerType==0){
            systemPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Calls the setDataSource(String, Map) overload by reflection so the request headers
            // go along with the URL. A failure arrives as a reflection exception, such as
            // NoSuchMethodException or InvocationTargetException.
            MediaPlayer.class.getDeclaredMethod("setDataSource", String.class, Map.class).invoke(systemPlayer, PlayerConfig.url, PlayerConfig.headers);
            systemPlayer.setLooping(PlayerConfig.looping);
            systemPlayer.setOnPreparedListener(this);
            systemPlayer.setOnCompletionListener(this);
            systemPlayer.setOnBufferingUpdateListener(this);
            systemPlayer.setScreenOnWhilePlaying(true);
            systemPlayer.setOnSeekCompleteListener(this);
            systemPlayer.setOnErrorListener(this);
            systemPlayer.setOnInfoListener(this);
            systemPlayer.setOnVideoSizeChangedListener(this);
            systemPlayer.prepareAsync();
            surface=new Surface(PlayerConfig.surfaceTexture);
            systemPlayer.setSurface(surface);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        notifyBufferingUpdate(percent);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        notifyBufferingUpdate(i);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyCompletion();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        notifyCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
      // The callback's answer tells MediaPlayer whether the error was handled. When it returns
      // false, MediaPlayer goes on to call onCompletion.
      return  notifyError(what,extra);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        return notifyError(i,i1);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
      return  notifyInfo(what,extra);
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        return notifyInfo(i,i1);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        notifyPrepared();
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        notifyPrepared();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        notifySeekComplete();
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        notifySeekComplete();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        notifyVideoSizeChanged(width, height);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
        // Ijk reports width, height and the sample aspect ratio numerator and denominator. Only
        // width and height are forwarded, so the aspect-ratio values are dropped.
        notifyVideoSizeChanged(i,i1);
    }
}
