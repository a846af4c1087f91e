/*
 * Shows a dialog that previews one piece. The constructor opens the piece, builds a MidiPlayer on
 * its stream, shows the title and wires the transport buttons and the OK button to listener
 * objects that each receive this dialog. The back key and releasePlayer stop and drop the player,
 * and changeBrano swaps the piece and passes it on to the hosting context.
 */
package com.wellalia.controlAdapters;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.engine.MidiPlayer;
import com.wellalia.levels.Brano;
import com.wellalia.levels.BranoListener;
import com.wellalia.utils.FontUtils;

/**
 * Dialog that previews one piece with a MidiPlayer. The hosting context must implement
 * BranoListener, because changeBrano casts it.
 */
public class PreviewBranoDialog extends Dialog {
    static final String tag=PreviewBranoDialog.class.getSimpleName();
    /**
     * Kept for building the player and for changeBrano.
     */
    Context context;
    /**
     * Null once releasePlayer has run.
     */
    MidiPlayer midiPlayer;
    Brano brano;

    // switches to another piece and notifies the hosting context
    static void changeBrano(PreviewBranoDialog dialog, Brano newBrano) {
        dialog.brano = newBrano;
        ((BranoListener) dialog.context).onBrano(newBrano);
    }

    public PreviewBranoDialog(Context con, Brano b) {
      super(con, R.style.WhiteCustomDialogTheme);
      setContentView(R.layout.dialog_preview_brano);
      context = con;
      brano = b;
      // The piece is opened before its stream is handed to the player on the next line.
      brano.loadAndOpen(context);
      midiPlayer = new MidiPlayer(context, brano.getStream());
      TextView text = (TextView)findViewById(R.id.TextBranoDaEseguire);
      Button okButton = (Button)findViewById(R.id.ButtonOkPreviewBrano);
      Button playButton = (Button)findViewById(R.id.ButtonPlayBrano);
      Button stopButton = (Button)findViewById(R.id.ButtonStopBrano);
      Button rewindButton = (Button)findViewById(R.id.ButtonInizioBrano);
      Button transposeUpButton = (Button)findViewById(R.id.ButtonAlzaBrano);
      Button transposeDownButton = (Button)findViewById(R.id.ButtonAbbassaBrano);
      Button tempoUpButton = (Button)findViewById(R.id.ButtonPiuVeloceBrano);
      Button tempoDownButton = (Button)findViewById(R.id.ButtonMenoVeloceBrano);
      text.setText(brano.getTitle());
      // The play, stop, rewind, tempo and transpose listeners all get this dialog plus the play
      // and stop buttons.
      playButton.setOnClickListener(new PlayClickListener(this, playButton, stopButton));
      stopButton.setOnClickListener(new StopClickListener(this, playButton, stopButton));
      rewindButton.setOnClickListener(new RewindClickListener(this, playButton, stopButton));
      tempoUpButton.setOnClickListener(new TempoUpClickListener(this, playButton, stopButton));
      tempoDownButton.setOnClickListener(new TempoDownClickListener(this, playButton, stopButton));
      transposeUpButton.setOnClickListener(new TransposeUpClickListener(this, playButton, stopButton));
      transposeDownButton.setOnClickListener(new TransposeDownClickListener(this, playButton, stopButton));
      okButton.setOnClickListener(new ExitClickListener(this));
      // Applied after setContentView, once the views exist.
      FontUtils.applyFont(this, FontUtils.defaultFontId);
    }
    
    /**
     * Stops only a player that reports ready (playing). The reference is then cleared, so a second
     * call does nothing.
     */
    final void releasePlayer() {
        if (midiPlayer != null) {
            if (midiPlayer.isReady()) {
                midiPlayer.stopPlayback();
            }
            midiPlayer = null;   
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key is handled here: the player is released and
        // the event is tracked and consumed. Dialog's key-up handling then treats the tracked
        // press as back and cancels the dialog. Repeats and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            releasePlayer();
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
