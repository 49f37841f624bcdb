// Stand-in for Vitamio's io.vov.vitamio.widget.VideoView (closed native player SDK, not served),
// with the app's own hook setDebugBeforeVitamioOpenFile. Like Vitamio it opens the source once the
// surface is ready (here: on the next main-loop turn, after the caller has set its listeners),
// calling the hook just before opening, and plays it through the stand-in MediaPlayer, which
// downloads the source and reports its events to the listeners set here.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.norvedor.debug.PrepareCallback;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnCompletionListener onCompletion;
    private MediaPlayer.OnInfoListener onInfo;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdate;
    private PrepareCallback beforeOpen;
    private boolean targetPlaying;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoURI(Uri uri) {
        setVideoPath(uri.toString());
    }

    public void setVideoPath(final String path) {
        handler.post(new Runnable() {
            public void run() {
                openVideo(path);
            }
        });
    }

    private void openVideo(String path) {
        release();
        if (beforeOpen != null) {
            beforeOpen.onPrepared();
        }
        final MediaPlayer mp = new MediaPlayer(getContext());
        mediaPlayer = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer p) {
                if (onPrepared != null) {
                    onPrepared.onPrepared(p);
                }
                if (targetPlaying) {
                    p.start();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer p) {
                targetPlaying = false;
                if (onCompletion != null) {
                    onCompletion.onCompletion(p);
                }
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            public boolean onInfo(MediaPlayer p, int what, int extra) {
                return onInfo != null && onInfo.onInfo(p, what, extra);
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                if (onBufferingUpdate != null) {
                    onBufferingUpdate.onBufferingUpdate(p, percent);
                }
            }
        });
        mp.setDataSource(path);
        mp.prepareAsync();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setMediaController(MediaController controller) {
    }

    public void setDebugBeforeVitamioOpenFile(PrepareCallback callback) {
        beforeOpen = callback;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfo = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdate = l;
    }

    public void start() {
        targetPlaying = true;
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        targetPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        targetPlaying = false;
        release();
    }
}
