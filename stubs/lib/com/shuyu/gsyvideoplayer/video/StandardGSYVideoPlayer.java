/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the player view the app's VideoPlayer extends. It plays
 * the URL it is set up with on Android's VideoView, with a start button (start, pause, resume), a thumbnail shown
 * until playback runs, a fullscreen button, and a window fullscreen copy laid over the Activity's content.
 *
 * When getLayoutId() is nonzero, that layout is inflated into the player, and these views are taken from it by id
 * name if present: "surface_container" (ViewGroup holding the video), "thumb" (ViewGroup holding the thumbnail),
 * "start" (start button), "fullscreen" (ImageView). The views it lacks are built in code.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.lang.reflect.Constructor;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 3;
    public static final int CURRENT_STATE_COMPLETE = 4;
    public static final int CURRENT_STATE_ERROR = 5;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected View mStartButton;
    protected ImageView mFullscreenButton;
    protected ViewGroup mThumbContainer;
    protected VideoView mVideoView;

    private View mThumbImageView;
    private GSYSampleCallBack mCallBack;
    private String mUrl = "";
    private String mTitle = "";
    /** Where startPlayLogic() plays from, in ms, until the video is prepared. */
    private int mSeekOnStart;
    private int mPausePosition;
    private boolean mIfCurrentIsFullscreen;
    /** On a window fullscreen copy: the player that opened it. */
    private StandardGSYVideoPlayer mOriginPlayer;
    /** On the player that opened a window fullscreen copy: that copy, while it shows. */
    private StandardGSYVideoPlayer mFullWindowPlayer;
    private boolean mHideActionBar;
    private boolean mHideStatusBar;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    private void init(Context context) {
        ViewGroup surfaceContainer = null;
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            inflate(context, layoutId, this);
            String pkg = getResources().getResourcePackageName(layoutId);
            surfaceContainer = (ViewGroup) findViewByName("surface_container", pkg);
            mThumbContainer = (ViewGroup) findViewByName("thumb", pkg);
            mStartButton = findViewByName("start", pkg);
            mFullscreenButton = (ImageView) findViewByName("fullscreen", pkg);
        }
        mVideoView = new VideoView(context);
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        if (surfaceContainer != null) {
            surfaceContainer.addView(mVideoView, videoParams);
        } else {
            addView(mVideoView, 0, videoParams);
        }
        if (mThumbContainer == null) {
            mThumbContainer = new FrameLayout(context);
            addView(mThumbContainer, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mStartButton == null) {
            mStartButton = new ImageView(context);
            addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (mFullscreenButton == null) {
            mFullscreenButton = new ImageView(context);
            mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
            addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.END));
        }

        mStartButton.setOnClickListener(v -> clickStartIcon());
        mVideoView.setOnPreparedListener(mp -> {
            if (mCurrentState == CURRENT_STATE_PREPARING) {
                mSeekOnStart = 0;
                setStateAndUi(CURRENT_STATE_PLAYING);
                if (mCallBack != null) {
                    mCallBack.onPrepared(mUrl, mTitle, this);
                }
            }
        });
        mVideoView.setOnCompletionListener(mp -> setStateAndUi(CURRENT_STATE_COMPLETE));
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            setStateAndUi(CURRENT_STATE_ERROR);
            return true;
        });
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private View findViewByName(String name, String pkg) {
        int id = getResources().getIdentifier(name, "id", pkg);
        return id == 0 ? null : findViewById(id);
    }

    /** The layout inflated into the player; 0 builds its views in code. */
    public int getLayoutId() {
        return 0;
    }

    public void setUp(String url, String title) {
        if (mCurrentState != CURRENT_STATE_NORMAL) {
            mVideoView.stopPlayback();
        }
        mUrl = url == null ? "" : url;
        mTitle = title == null ? "" : title;
        mSeekOnStart = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mCallBack = callBack;
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    /** Shown over the video until it plays; replaces the thumbnail set before, not the layout's own views. */
    public void setThumbImageView(View thumbImageView) {
        if (mThumbImageView != null) {
            mThumbContainer.removeView(mThumbImageView);
        }
        mThumbImageView = thumbImageView;
        if (thumbImageView != null) {
            mThumbContainer.addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public boolean isRotateWithSystem() {
        return true;
    }

    /** The window fullscreen copy while it shows, else this player. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return mFullWindowPlayer != null ? mFullWindowPlayer : this;
    }

    /** Plays the URL set up, from the start (or from where a fullscreen switch left it). */
    public void startPlayLogic() {
        setStateAndUi(CURRENT_STATE_PREPARING);
        mVideoView.setVideoURI(Uri.parse(mUrl));
        if (mSeekOnStart > 0) {
            mVideoView.seekTo(mSeekOnStart);
        }
        mVideoView.start();
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mPausePosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /**
     * Resumes a paused video. It always goes back to where it was paused, whatever seek says: a VideoView drops
     * its media player with its surface, and opens the video again from the start.
     */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mVideoView.seekTo(mPausePosition);
            mVideoView.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        mVideoView.stopPlayback();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    private void setStateAndUi(int state) {
        mCurrentState = state;
        boolean started = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        mThumbContainer.setVisibility(started ? INVISIBLE : VISIBLE);
        updateStartImage();
    }

    private void clickStartIcon() {
        if (mCallBack != null) {
            mCallBack.onClickStartIcon(mUrl, mTitle, this);
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(true);
        } else if (mCurrentState != CURRENT_STATE_PREPARING) {
            startPlayLogic();
        }
    }

    /**
     * Lays a fullscreen copy of this player (built with its (Context, Boolean) constructor) over the Activity's
     * content and moves playback to it. actionBar and statusBar: hide those while it shows.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (mIfCurrentIsFullscreen || mFullWindowPlayer != null) {
            return getCurrentPlayer();
        }
        Activity activity = (Activity) context;
        StandardGSYVideoPlayer full = newFullscreenPlayer(context);
        full.mOriginPlayer = this;
        full.mHideActionBar = actionBar;
        full.mHideStatusBar = statusBar;
        full.setUp(mUrl, mTitle);
        full.setVideoAllCallBack(mCallBack);
        full.setBackgroundColor(Color.BLACK);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullWindowPlayer = full;
        full.showBars(false);
        handOverTo(full);
        if (mCallBack != null) {
            mCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** On a window fullscreen copy: closes it and moves playback back. False on any other player. */
    public boolean backFromWindowFull() {
        if (mOriginPlayer == null) {
            return false;
        }
        StandardGSYVideoPlayer origin = mOriginPlayer;
        mOriginPlayer = null;
        origin.mFullWindowPlayer = null;
        handOverTo(origin);
        showBars(true);
        ((ViewGroup) getParent()).removeView(this);
        if (mCallBack != null) {
            mCallBack.onQuitFullscreen(mUrl, mTitle, origin);
        }
        return true;
    }

    /** Landscape opens the window fullscreen player, portrait closes it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else {
            GSYVideoManager.backFromWindowFull(activity);
        }
    }

    /** Stops this player; the other one plays on from the same position if this one was playing. */
    private void handOverTo(StandardGSYVideoPlayer other) {
        boolean playing = mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPARING;
        int position = 0;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            position = mVideoView.getCurrentPosition();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            position = mPausePosition;
        } else if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_PREPARING) {
            position = mSeekOnStart;
        }
        mVideoView.stopPlayback();
        setStateAndUi(CURRENT_STATE_NORMAL);
        other.mSeekOnStart = position;
        if (playing) {
            other.startPlayLogic();
        }
    }

    private void showBars(boolean show) {
        Activity activity = (Activity) getContext();
        if (mHideStatusBar) {
            if (show) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (mHideActionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                if (show) {
                    bar.show();
                } else {
                    bar.hide();
                }
            }
        }
    }

    private StandardGSYVideoPlayer newFullscreenPlayer(Context context) {
        for (Constructor<?> constructor : getClass().getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length == 2 && types[0] == Context.class && (types[1] == boolean.class || types[1] == Boolean.class)) {
                try {
                    return (StandardGSYVideoPlayer) constructor.newInstance(context, true);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException(getClass().getName() + " has no (Context, Boolean) constructor");
    }
}
