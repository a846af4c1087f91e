/*
 * Wrapper around the buttons of the play control layout, found under a parent view. It switches
 * between a normal mode with step, rewind, forward and close buttons and a multi-select mode with
 * its own bar. It also swaps the play and stop buttons, using slide animations for both changes.
 * Each button gets a separate handler object that holds this bar. The owner supplies the playback
 * controller and the Refreshable after construction through setController and setListener; until
 * then both fields are null.
 */
package com.wellalia.controlAdapters;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.wellalia.auditionjury.R;

public final class PlayControlBar {
    private Button playButton;
    private Button stopButton;
    private Button rewindAllButton;
    private Button forwardAllButton;
    private Button forwardStepButton;
    private Button backStepButton;
    private Button closeButton;
    private Button helpButton;
    private Button multiSelectButton;
    private Button exitMultiSelectButton;
    /**
     * Note buttons are package-private and are re-enabled whenever multi-select mode ends.
     */
    Button notaAButton;
    Button notaBButton;
    private View selectModeBar;
    private Animation slideInAnimation;
    /**
     * Holds the slide-out-to-bottom animation, which is played on whichever view is being hidden;
     * slideInAnimation is played on the view being shown.
     */
    private Animation controller;
    /**
     * Decides which help handler updateHelpListener installs; it starts false.
     */
    boolean multiSelect = false;
    /**
     * Default help handler; altHelpListener replaces it while multiSelect is true.
     */
    private OnClickListener helpListener = new PlayControlHelpClickListener(this);
    private OnClickListener altHelpListener = new ShowHelpClickListener(this);
    PlaybackControlListener listener;
    Refreshable refreshable;

    /**
     * Must be called after multiSelect changes for the help button to follow the new mode.
     */
    protected final void updateHelpListener() {
        helpButton.setOnClickListener(multiSelect ? altHelpListener : helpListener);
    }

    // Shows the multi-select bar and hides the step controls, or the other way round
    protected final void setSelectMode(boolean blocked_mode) {
        // Entering the mode leaves the note buttons' enabled state untouched; only leaving it
        // re-enables both.
        if (blocked_mode) {
            multiSelectButton.startAnimation(controller);
            selectModeBar.startAnimation(slideInAnimation);
            setViewHidden(selectModeBar, false);
            setViewHidden(multiSelectButton, true);
            setViewHidden(forwardStepButton, true);
            setViewHidden(backStepButton, true);
            setViewHidden(rewindAllButton, true);
            setViewHidden(forwardAllButton, true);
            setViewHidden(closeButton, true);
        } else {
            multiSelectButton.startAnimation(slideInAnimation);
            selectModeBar.startAnimation(controller);
            setViewHidden(selectModeBar, true);
            setViewHidden(multiSelectButton, false);
            setViewHidden(forwardStepButton, false);
            setViewHidden(backStepButton, false);
            setViewHidden(rewindAllButton, false);
            setViewHidden(forwardAllButton, false);
            setViewHidden(closeButton, false);
            notaAButton.setEnabled(true);
            notaBButton.setEnabled(true);
        }

    }

    /**
     * Uses GONE, so hidden buttons give up their layout space. setPlayMode uses INVISIBLE instead,
     * so play and stop keep their slots.
     */
    private static void setViewHidden(View v, boolean hide) {
        v.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * true shows the play button and hides stop; false does the reverse. The constructor calls it
     * with true, so the bar starts with play showing.
     */
    public final void setPlayMode(boolean play_active) {
        if (play_active) {
            playButton.startAnimation(slideInAnimation);
            stopButton.startAnimation(controller);
            stopButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.startAnimation(controller);
            stopButton.startAnimation(slideInAnimation);
            playButton.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.VISIBLE);
        }
    }

    public final void setController(PlaybackControlListener listener_) {
        listener = listener_;
    }

    public final void setListener(Refreshable listener_) {
        refreshable = listener_;
    }

    /**
     * The parent must already contain the inflated play-button layout, because every button is
     * looked up by id under it. The animations are loaded from the parent's context.
     */
    public PlayControlBar(View parent) {
        playButton = (Button) parent.findViewById(R.id.ButtonCompletePlay);
        stopButton = (Button) parent.findViewById(R.id.ButtonCompleteStop);
        rewindAllButton = (Button) parent.findViewById(R.id.ButtonCompleteTuttoInizio);
        forwardAllButton = (Button) parent.findViewById(R.id.ButtonCompleteAvantiTutto);
        forwardStepButton = (Button) parent.findViewById(R.id.ButtonCompleteAvantiPasso);
        backStepButton = (Button) parent.findViewById(R.id.ButtonCompleteIndietroPasso);
        closeButton = (Button) parent.findViewById(R.id.ButtonChiudiPlayControls);
        helpButton = (Button) parent.findViewById(R.id.ButtonHelpPlayControl);
        multiSelectButton = (Button) parent.findViewById(R.id.ButtonCompleteMultiSelectMode);
        notaAButton = (Button) parent.findViewById(R.id.ButtonSelectNotaA);
        notaBButton = (Button) parent.findViewById(R.id.ButtonSelectNotaB);
        exitMultiSelectButton = (Button) parent.findViewById(R.id.ButtonEsciMultiSelect);
        selectModeBar = (View) parent.findViewById(R.id.def_bottom_selectmode_control_bar);
        slideInAnimation = AnimationUtils.loadAnimation(parent.getContext(), R.anim.slide_from_bottom);
        controller = AnimationUtils.loadAnimation(parent.getContext(), R.anim.slide_out_bottom);
        setPlayMode(true);
        // Each button gets its own handler holding this bar.
        playButton.setOnClickListener(new PlayControlPlayClickListener(this));
        stopButton.setOnClickListener(new ConfirmClickListener(this));
        rewindAllButton.setOnClickListener(new ResetClickListener(this));
        forwardAllButton.setOnClickListener(new ClearClickListener(this));
        forwardStepButton.setOnClickListener(new PrepareClickListener(this));
        backStepButton.setOnClickListener(new FinishClickListener(this));
        multiSelectButton.setOnClickListener(new RecordToggleListener(this));
        exitMultiSelectButton.setOnClickListener(new ResetOnClickListener(this));
        notaAButton.setOnClickListener(new StartToggleListener(this));
        notaBButton.setOnClickListener(new StopToggleListener(this));
        closeButton.setOnClickListener(new ReplayClickListener(this));
        // Starts with helpListener to match multiSelect's initial false value; updateHelpListener
        // swaps it later.
        helpButton.setOnClickListener(helpListener);

    }
}
