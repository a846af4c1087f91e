/*
 * Full-screen dialog that shows a ScoreView with two swappable control panels: a main command
 * panel with open-player and exit buttons, and a PlayControlBar. The ScoreView and the bar are
 * linked both ways: the bar sends commands to the ScoreView and keeps this dialog as its
 * Refreshable. The open-player button switches to the bar, and refresh switches back to the main
 * panel. The owning ResultDialog's context is used for inflation and for the panel show and hide
 * calls.
 */
package com.wellalia.controlAdapters;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioTrack;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellalia.auditionjury.R;
import com.wellalia.views.ScoreView;

final class MelodyPlayerDialog extends Dialog implements Refreshable {
    private LinearLayout controlSpace;
    private LinearLayout mainControlSpace;
    private PlayControlBar playBar;
    /**
     * The ResultDialog whose context is used for inflating layouts and for showing and hiding
     * panels.
     */
    private ResultDialog owner;

    /**
     * Base constructor that applies the theme and stores the owner; only the public constructor
     * calls it.
     */
    private MelodyPlayerDialog(ResultDialog parent, Context context) {
        super(context, R.style.WhiteCustomDialogTheme);
        owner = parent;
    }

    public MelodyPlayerDialog(ResultDialog parent, final Context context, ScoreView scoreView, AudioTrack audioTrack) {
        this(parent, context);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.melody_scrollview);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        controlSpace = (LinearLayout) findViewById(R.id.ControlSpaceInDialog);
        mainControlSpace = (LinearLayout) findViewById(R.id.ControlPrincipaleSpaceInDialog);
        LinearLayout lin = (LinearLayout) findViewById(R.id.linearLayoutId);
        scoreView.setLongClickable(true);
        scoreView.setForPlayng(audioTrack);

        LayoutInflater inflater = LayoutInflater.from(parent.context);
        // The play-button layout is inflated into controlSpace before PlayControlBar is created,
        // because the bar's constructor looks up its buttons under that view.
        inflater.inflate(R.layout.complete_play_button_layout, controlSpace);
        playBar = new PlayControlBar(controlSpace);
        inflater = LayoutInflater.from(parent.context);
        inflater.inflate(R.layout.pannello_comandi_melody_view, mainControlSpace);

        Button openPlayerButton = (Button) findViewById(R.id.ButtonApriPlayer);
        findViewById(R.id.ButtonSaveNote);
        Button exitButton = (Button) findViewById(R.id.ButtonExit);

        openPlayerButton.setOnClickListener(new OpenPlayerClickListener(this));
        exitButton.setOnClickListener(new CancelClickListener(this));

        // Links both ways: the ScoreView gets the bar as its play controller, and the bar gets the
        // ScoreView as its PlaybackControlListener and this dialog as its Refreshable.
        scoreView.setCompletePlayController(playBar);
        playBar.setController(scoreView);
        playBar.setListener(this);
        // The dialog opens with the main command panel showing and the play bar hidden.
        setPlayerVisible(false);
        // Width comes from the ScoreView's getWidth_per_data, and height from the screen height.
        lin.addView(scoreView, (int) scoreView.getWidth_per_data(), android.support.v7.app.AppUtils.getScreenHeight(context));
    }

    @Override
    public final void refresh() {
        setPlayerVisible(false);

    }

    /**
     * true shows the play bar and hides the main panel; false does the reverse.
     */
    protected final void setPlayerVisible(boolean result) {
        if (result) {
            android.support.v7.app.AppUtils.hidePanel(mainControlSpace, owner.context);
            android.support.v7.app.AppUtils.showPanel(controlSpace, owner.context);
        } else {
            android.support.v7.app.AppUtils.hidePanel(controlSpace, owner.context);
            android.support.v7.app.AppUtils.showPanel(mainControlSpace, owner.context);
        }
    }

}
