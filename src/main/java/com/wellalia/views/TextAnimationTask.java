package com.wellalia.views;

/**
 * Sets the view's text and starts its animation.
 */
final class TextAnimationTask implements Runnable {

    /** The TextView of this text */
    private TxtSbucaView view;


    TextAnimationTask(final TxtSbucaView view) {
        this.view = view;
    }


    @Override
    public final void run() {
        // The text is set before the animation starts, so the grow animation shows the new text.
        view.setText(view.text);
        view.startAnimation(view.growAnimation);
    }
}
