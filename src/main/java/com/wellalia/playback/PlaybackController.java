/*
 * Drives one of three players behind one interface: the constructor takes a MediaPlayer, a
 * KaraokeMidiPlayer or a YouTube player object and fixes playerType, and every operation branches
 * on it. prepare loads a piece, and once its duration is known initRangeBar builds the
 * RangeSeekBar and hands it over through onRangeReady; for a MediaPlayer that happens only in
 * onPrepared. PlayLoopTask starts the player on the UI thread while PositionUpdateTask polls the
 * position on a worker. The stopped flag, guarded by lock, links those threads: pause and stop
 * raise it, and the polling loop ends on it.
 */
package com.wellalia.playback;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.midi.core.MidiFile;
import com.wellalia.auditionjury.R;
import com.wellalia.engine.KaraokeMidiPlayer;
import com.wellalia.levels.Brano;
import com.wellalia.utils.WavAudioUtils;
import com.wellalia.utils.midi.DurationCalculator;
import com.wellalia.utils.tooltip.BaseTooltipTour;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PlaybackController implements MediaPlayer.OnPreparedListener,MediaPlayer.OnSeekCompleteListener {

	static final String tag=PlaybackController.class.getSimpleName();
	Context context;
	private View.OnClickListener playClickListener;
	private View.OnClickListener pauseClickListener;
	Runnable playLoopTask;
	Runnable positionTask;
	Runnable pauseTask;
	/**
	 * Fixed by the constructor and tested by every branch below, so a controller never changes
	 * player kind.
	 */
	private PlayerType playerType;
	/**
	 * Read when the polling loop ends: false makes the loop pause the player and seek it back to
	 * the cursor.
	 */
	private boolean autoRewind;
	/**
	 * Null until initRangeBar runs; the methods that read its selection assume the bar exists.
	 */
	RangeSeekBar<Float> rangeBar;
	private MediaPlayer mediaPlayer;
	private KaraokeMidiPlayer midiPlayer;
	private com.google.android.youtube.player.e ytPlayer;
	private ViewGroup container;
    private SurfaceView videoSurface;
    private SurfaceHolder surfaceHolder;
	
    /**
     * Length of the piece in milliseconds, 0 until initRangeBar sets it; getPosition falls back to
     * it.
     */
    private long duration=0;
	/**
	 * Last polled position, written by the polling thread and read by the UI-thread runnables.
	 */
	float currentPosition=0;

	private float maxSeconds;

	/**
	 * Used as the selected max (3000 * 1000 = 3,000,000 ms) and as the fallback duration when a
	 * MediaPlayer reports a negative one.
	 */
	private float defaultMaxSeconds=3000;

	PlaybackListener playbackListener;

	private boolean hasVideo=false;

	/**
	 * Set true by initRangeBar, so it reports whether the range bar exists.
	 */
	private boolean prepared=false;

	/**
	 * Starts true; onLoadError clears it and a successful setDataSource sets it again.
	 */
	private boolean opened=true;

	/**
	 * Guards stopped, which the UI thread and the polling thread both read and write.
	 */
	private final Object lock=new Object();

	private boolean stopped=false;

	private PlaybackController(Context ctx){
		context=ctx;
	}

	public final void setStopped(boolean value){
		synchronized(lock){
		    stopped=value;
		}
	}
    public final boolean isStopped() {
        boolean result;
        synchronized(lock){
            result = stopped;
        }
        return result;
    }

	/**
	 * A null MediaPlayer is replaced by a new one. reset returns a given player to the idle state
	 * so a data source can be set, and the prepared listener routes the end of prepareAsync into
	 * onPrepared.
	 */
	public PlaybackController(MediaPlayer mp, Context context) {
		this(context);
		if (mp==null){
			this.mediaPlayer = new MediaPlayer();
		} else{
			this.mediaPlayer = mp; 
		}
		mediaPlayer.reset();
		mediaPlayer.setDisplay(null);
    	mediaPlayer.setOnPreparedListener(this);
    	playerType=PlayerType.MP;
    	initListeners();
	}

	public PlaybackController(com.wellalia.engine.KaraokeMidiPlayer midip,Context context) {
		this(context);
		midiPlayer = midip;
		playerType=PlayerType.MidP;
		initListeners();
	}

	public PlaybackController(com.google.android.youtube.player.e player, Context context) {
		this(context);
		ytPlayer=player;
		playerType=PlayerType.YTP;
		initListeners();
	}

	/**
	 * Each constructor calls this once its player is set; all tasks and listeners share this
	 * controller, and maxSeconds is reset to its default.
	 */
	private void initListeners()
	{
		maxSeconds = defaultMaxSeconds;
		pauseTask = new PauseTask(this);

		playLoopTask = new PlayLoopTask(this);

		pauseClickListener = new PauseClickListener(this);
		playClickListener = new PlayClickListener(this);

		positionTask=new PositionUpdateTask(this);
	}

	public static void noOp(){

	}

	//modifica se superato il max
	protected final void adjustPosition(){
		// Example: min 10000, max 20000, cursor 20000 ms: the cursor is posted back to 10000 and
		// the player seeks there, so play resumes from the selection start instead of ending at
		// once.
		if (rangeBar.getSelectedCurrentPosition().floatValue()>=rangeBar.getSelectedMaxValue().floatValue()){
			((Activity)this.context).runOnUiThread(new ResetPositionRunnable(this));
			rewind();
		} 
		rangeBar.adjustCurrentPosition();
		// The bar, not the player, supplies the start value that the polling loop compares against
		// the max.
		currentPosition=rangeBar.getSelectedCurrentPosition().floatValue();
	}

    /**
     * Only raises the stopped flag, which ends the polling loop at its next check; unlike pause it
     * leaves the player alone.
     */
    public final void stop()
    {
		setStopped(true);
	}

	
	/**
	 * Milliseconds from the active player; with no player of the current type the duration is
	 * returned instead.
	 */
	public final float getPosition(){
		if (this.playerType.equals(PlayerType.MP)){
			//il mediaplayer ritorna la posizone attuale
			if (mediaPlayer!=null){
				return mediaPlayer.getCurrentPosition();
			}
		} else if (this.playerType.equals(PlayerType.YTP)){
			if (ytPlayer!=null){
				return ytPlayer.e();
			}

		} else if (this.playerType.equals(PlayerType.MidP)){
			if (midiPlayer!=null){
				return midiPlayer.getCurrentMs();
			}

		}
		// no player available: report the duration
		return duration;
	}

    /**
     * An IllegalStateException from a player that cannot report its state counts as not playing;
     * for the MIDI player, isReady counts as playing.
     */
    public final boolean isPlaying() {
        boolean playing = false;
        if (playerType.equals(PlayerType.MP))
        {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying())
                {
                    playing = true;
                }
            } catch (IllegalStateException e1) {
            }
        } else if (this.playerType.equals(PlayerType.YTP)){
			if (ytPlayer!=null){
				playing=false;
				try {
					boolean ytPlaying=ytPlayer.d();
					playing=ytPlaying;
				} catch (IllegalStateException e){

				}
			}

		} else if (this.playerType.equals(PlayerType.MidP)){
			if (midiPlayer!=null){
				playing=midiPlayer.isReady();
			}

		}
        return playing;
    }

    /**
     * Tooltips are cleared first, and any failure doing so is ignored. onPlayStarted fires only
     * when a start call went through; the MIDI player starts only when not already ready, so a
     * second call does not restart it.
     */
    public final void play() {
        try {
            BaseTooltipTour.clearTooltips((Activity) context);
        } catch (Exception e) {
        }
        boolean started = false;
        if (playerType.equals(PlayerType.MP)) {
            if (mediaPlayer!=null)
            {
                mediaPlayer.start();
                started=true;
            }
        } else {
            if (playerType.equals(PlayerType.MidP)) {
                if (midiPlayer!=null&&!midiPlayer.isReady()) {
                    midiPlayer.play();
                    started=true;
                }
            } else{
                if (playerType.equals(PlayerType.YTP)) {
                    try {
                        BaseTooltipTour.clearTooltips((Activity) context);
                    } catch (Exception e) {
                    }
                    if (ytPlayer!= null) {
                        try {
                            ytPlayer.b();
                            started=true;
                        } catch (IllegalStateException e) {
                        }
                    }
                }
            }
        }
        if (started&&playbackListener!=null){
            playbackListener.onPlayStarted();
        }
    }

    /**
     * The stopped flag is raised first so the polling loop ends; onPlayPaused fires whether or not
     * a player was present.
     */
    public final void pause() {
        setStopped(true);
        if(playerType.equals(PlayerType.MP)){
            if(mediaPlayer!=null){
                try{
                mediaPlayer.pause();
            }catch (IllegalStateException err) {
            }
        }
        } else if (playerType.equals(PlayerType.YTP)) {
            if(ytPlayer!=null) {
                try {
                    ytPlayer.c();
                } catch(IllegalStateException err){
                }
            }
        } else if(playerType.equals(PlayerType.MidP)){
            if(midiPlayer!=null&&midiPlayer.isReady()){
                midiPlayer.stopPlayback();
            }
        }
        if(playbackListener!=null){
            playbackListener.onPlayPaused();
        }
    }

	/**
	 * Must be set before prepare for a video to get a surface; without it the video branch is
	 * skipped.
	 */
	public final void setContainer(ViewGroup layout) {
		container=layout;
	}

	/**
	 * For a MediaPlayer controller only: other types throw IllegalArgumentException and a null
	 * player throws NullPointerException. A failed setDataSource goes to onLoadError, which clears
	 * opened, and prepareAsync is then skipped; on success the range bar arrives later through
	 * onPrepared.
	 */
	public final void setDataSource(String path) {
        if (!playerType.equals(PlayerType.MP)) {
            throw new IllegalArgumentException("solo mediaplayer");
		}
		if (mediaPlayer==null){
			throw new NullPointerException("mediaplayer nullo");
		}
		try{
		mediaPlayer.setDataSource(path);
			opened=true;
		}catch(IllegalArgumentException iae){
			onLoadError();
		}catch(SecurityException se){
			onLoadError();
		}catch(IllegalStateException ise){
			onLoadError();
		}catch(IOException ioe){
			onLoadError();
		}
		if (!opened){
			return;
		}

		try{
			mediaPlayer.prepareAsync();
		}catch(IllegalStateException ise){
			onLoadError();
		}
	}
	
	//prepara il player con l'uri.
	public final void prepare(Brano b){

		// MediaPlayer path: detects a video, opens the piece and starts prepareAsync, and the
		// range bar is built later in onPrepared; any exception goes to onLoadError.
		if (this.playerType.equals(PlayerType.MP)){
			try{

			//test video player
			hasVideo= WavAudioUtils.isVideoUri(Uri.parse(b.getPath()));
			// A video with a container gets a SurfaceView inflated into it; the context is cast to
			// SurfaceHolder.Callback, so it must implement that interface here.
			if (hasVideo&&container!=null){
				LayoutInflater layoutInflater = ((Activity)context).getLayoutInflater();
            	LayoutInflater inflate = layoutInflater;
        	    videoSurface = (SurfaceView) inflate.inflate(R.layout.video_surface, null);
	            container.addView(videoSurface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	            surfaceHolder = videoSurface.getHolder();
	            surfaceHolder.addCallback((SurfaceHolder.Callback) context);
	            // Before Honeycomb a video surface holder needs the push-buffers type.
	            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
	                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	            }
			}

			String s1=b.getPath();
			File file=new File(s1);
			// An existing local file is handed over as a descriptor, and the stream is closed
			// after setDataSource returns.
			if (file.exists()){
				FileInputStream is=new FileInputStream(file);
				try{
					mediaPlayer.setDataSource(is.getFD());
				}finally{
					is.close();
				}
			} else{
				Uri u;
				// A path containing a colon is parsed as a URI that carries its own scheme.
				if (s1.contains(":")){
					u=Uri.parse(s1);
				} else{
					u=Uri.parse("\"file:/"+s1+"\"");
				}
				mediaPlayer.setDataSource(context, u);
			}
            // The display is attached here only on API level 10 (GINGERBREAD_MR1).
            if (hasVideo&&container!=null&&android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setScreenOnWhilePlaying(true);
            	}
			mediaPlayer.prepareAsync();
		} catch(IllegalArgumentException err){
			err.getMessage();
			onLoadError();
		}catch(SecurityException se){
			se.getMessage();
			onLoadError();
		}catch(IllegalStateException ise){
			ise.getMessage();
			onLoadError();
		}catch(IOException ioe){
			ioe.getMessage();
			onLoadError();
		}catch(Exception e){
			e.getMessage();
			onLoadError();
        }
		} else if (this.playerType.equals(PlayerType.YTP)){
			// The YouTube player has no prepare step, so the bar is built at once.
			if (ytPlayer!=null){
				initRangeBar();
			}
		} else if (this.playerType.equals(PlayerType.MidP)){
			// a MIDI player whose file could not be read (already reported by the player) has no bar
			if (midiPlayer!=null && midiPlayer.getMidiFile()!=null){
				initRangeBar();
			} else if (midiPlayer!=null){
				onLoadError();
			}
		}
	}

	/**
	 * Marks the load as failed so isOpened reports false, then tells the listener.
	 */
	private void onLoadError() {
		opened=false;
		if (playbackListener!=null){
			playbackListener.onPlaybackError();
		}
	}

	/**
	 * Example: a MediaPlayer reporting -1 gets a duration of 3,000,000 ms. The bar spans 0 to the
	 * duration with the selection 0 to maxSeconds * 1000, and the listener must place the bar in
	 * the UI.
	 */
	private void initRangeBar() {

		if (this.playerType.equals(PlayerType.MP)){
        duration=this.mediaPlayer.getDuration();
		if (duration<0){
			duration=(long)(maxSeconds*1000);
        }
	} else if (this.playerType.equals(PlayerType.YTP)){
		if (ytPlayer!=null){
			duration = ytPlayer.f();
		}
		} else if (this.playerType.equals(PlayerType.MidP)){
            if (midiPlayer!=null){
                duration = getDurationOf(midiPlayer.getMidiFile());
            }
        }
		rangeBar=new RangeSeekBar<>(0.0f,(float)duration,context);
		rangeBar.setOnRangeSeekBarChangeListener(new RangeChangeListener(this));
		rangeBar.setSelectedMinValue(0.0f);
        rangeBar.setSelectedMaxValue(maxSeconds*1000);
		prepared=true;
		if (playbackListener!=null){
			playbackListener.onRangeReady(rangeBar);
		}
	}

	/**
	 * Returns 0 when the bar does not exist yet (the NullPointerException is caught) or when the
	 * min is negative.
	 */
	public final int getSelectedMinInt(){
		int i=0;
		try {
			i = rangeBar.getSelectedMinValue().intValue();
		} catch(NullPointerException npe){

		}
		return i<0?0:i;
	}

    public final void minimize() {
		if (rangeBar!=null){
			rangeBar.setMinimal(true);
		}
	}

	/**
	 * Computes the length from the MIDI events through DurationCalculator.
	 */
	private static long getDurationOf(MidiFile midiFile) {
        return new DurationCalculator(midiFile).computeDuration();
    }

	/**
	 * Parses the piece's stream as a MIDI file; -1 means a null piece or a stream that failed to
	 * parse.
	 */
	public static long getDuration(Brano brano) {
		long l = -1;
		if(brano != null){
			MidiFile midiFile = null;
			boolean loaded = false;
			try {
				midiFile = new MidiFile(brano.getStream());
				loaded = true;
			} catch (Exception e) {
				
			}
			if (loaded) {
                l = getDurationOf(midiFile);
            }
        }
		return l;
	}

	/**
	 * Cursor value from the bar, truncated to an int; needs the bar.
	 */
	public final long getCurrentPosition(){
		return rangeBar.getSelectedCurrentPosition().intValue();
	}
	
	public final long getMinPosition(){
		return rangeBar.getSelectedMinValue().intValue();
	}

	/**
	 * Seeks the player first, then moves the cursor to the same value on the UI thread.
	 */
	protected final void setMinimum(float current){
		seekTo((int)current);
		((Activity)this.context).runOnUiThread(new SetPositionRunnable(this, current));
	}
	
	/**
	 * For the MIDI player, a seek always pauses first (raising stopped and firing onPlayPaused)
	 * and resets the player, so it ends any running playback. An IllegalStateException from any
	 * player is ignored.
	 */
	public final void seekTo(int current){
		try {
		if (playerType.equals(PlayerType.MP)){
			mediaPlayer.seekTo(current);
		} else if (playerType.equals(PlayerType.YTP)){
			if (ytPlayer!=null){
				try {
					ytPlayer.a(current);
				} catch (IllegalStateException ise){
				}
			}
		} else{
		if (playerType.equals(PlayerType.MidP)){
			if (midiPlayer!=null){
				pause();
                    midiPlayer.reset();
				midiPlayer.seekTo(current);
			} else{
			}
		}
		}
		}catch (IllegalStateException ise){
			
		}
	}

    /**
     * Brings the player to the bar's cursor; the polling loop calls it when it ends without
     * auto-rewind.
     */
    protected final void syncToSelection(){
		seekTo(rangeBar.getSelectedCurrentPosition().intValue());
	}


    /**
     * Releases each player that is present; a live MIDI thread is interrupted and the MIDI
     * reference is dropped.
     */
    public final void release()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
        }
        if (ytPlayer != null)
        {
            ytPlayer.a();
        }
        if (midiPlayer != null)
        {
            if (midiPlayer.isAlive())
            {
                midiPlayer.interrupt();
            }
            midiPlayer = null;
        }
    }

	public final View.OnClickListener getPlayClickListener(){
		return playClickListener;
	}

	public final void setListener(PlaybackListener playbackListener) {
		this.playbackListener=playbackListener;
		}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

		}

	/**
	 * Moves only the player to the selected min; the caller moves the cursor, as adjustPosition
	 * does.
	 */
	public final void rewind(){
		seekTo(rangeBar.getSelectedMinValue().intValue());
	}

	public final View.OnClickListener getPauseClickListener(){
		return pauseClickListener;
	}
	
	public final PlayerType getPlayerType(){
		return this.playerType;
	}

	/**
	 * Called by the MediaPlayer when prepareAsync finishes; the duration is valid by then, so the
	 * range bar is built here.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {

		this.mediaPlayer = mp;
		initRangeBar();
	}

	/**
	 * Runs PlayLoopTask on a new thread, so the UI thread does not block in its 50 ms sleep.
	 */
	public final void startPlaybackThread() {

		Thread t1 = new Thread(playLoopTask);
		t1.start();
		
	}

	/**
	 * Runs pause on a new thread instead of the caller's.
	 */
	public final void startPauseThread(){

		Thread t1=new Thread(pauseTask);
		t1.start();
	}

	/**
	 * The bar is changed through runOnUiThread because views may only be touched on the UI thread;
	 * context must be an Activity.
	 */
	public final void disableSeekBar() {
		((Activity)context).runOnUiThread(new DisableSeekBarTask(this));
	}

	public final void enableSeekBar() {
		((Activity)context).runOnUiThread(new EnableSeekBarTask(this));
		}

	public final KaraokeMidiPlayer getMidiPlayer(){
		return midiPlayer;
	}

	public final boolean isPrepared(){
		return prepared;
	}

	public final boolean isOpened(){
		return opened;
	}

	public final boolean hasVideoSurface() {
		return hasVideo;
	}

	/**
	 * When true, the end of the polling loop leaves the player where it is.
	 */
	public final boolean isAutoRewind() {
		return autoRewind;
	}

	public final void setAutoRewind(boolean value){
		autoRewind=value;
	}


}
