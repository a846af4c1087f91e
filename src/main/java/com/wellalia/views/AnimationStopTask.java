package com.wellalia.views;

/**
 * Notifies the view's listener that the effect stopped.
 */
final class AnimationStopTask implements Runnable {

    /** This text view. */
    private TxtSbucaView view;


    AnimationStopTask(final TxtSbucaView view) {
        this.view = view;
    }


    @Override
    public final void run() {
        // effectListener is used without a null check, so it must be set first.
        view.effectListener.onStop();
    }
}
