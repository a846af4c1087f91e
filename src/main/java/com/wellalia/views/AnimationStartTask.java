package com.wellalia.views;

/**
 * Notifies the view's listener that the effect started.
 */
final class AnimationStartTask implements Runnable {

    /** This textview. */
    private TxtSbucaView view;


    AnimationStartTask(final TxtSbucaView view) {
        this.view = view;
    }


    @Override
    public final void run() {
        // effectListener is used without a null check, so it must be set first.
        view.effectListener.onStart();
    }
}
