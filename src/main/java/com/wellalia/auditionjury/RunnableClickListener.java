package com.wellalia.auditionjury;

import android.view.View;

/**
 * Generic OnClickListener that will execute the Runnable given at construction time.
 *
 */
final class RunnableClickListener implements View.OnClickListener {
    /**
     * @param r the Runnable that will be executed on each click.
     */
    RunnableClickListener(Runnable r)  {
        // The Runnable runs on the thread that delivers clicks, the main thread, so it should
        // return quickly.
        runnable = r;
    }

    /**
     * @see View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        runnable.run();
    }

    /**
     * The Runnable executed when the click method of the OnClick is called.
     */
    private Runnable runnable;
}
