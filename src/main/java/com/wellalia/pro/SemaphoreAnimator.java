/*
 * Drives a status light image through integer states by swapping its background and starting or
 * stopping its frame animation.
 */
package com.wellalia.pro;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.wellalia.auditionjury.R;

public class SemaphoreAnimator {
    private static final String TAG = SemaphoreAnimator.class.getSimpleName();

    /**
     * Does nothing if either argument is null or if state is outside 0 to 4. State 0 shows a blank
     * image without stopping the animation. States 1 and 2 stop the given animation and restart
     * the view's current background. State 3 switches to the working animation and starts it.
     * State 4 stops the animation and blanks the image.
     */
    public static void applyState(int state, ImageView imageView, AnimationDrawable animation) {
        String message = "semaforo start " + (animation == null);
        if (imageView != null && animation != null) {
            switch (state) {
                case 0:
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setBackgroundResource(R.drawable.null_image);
                    String visibleMessage = "semaforo start " + animation.isVisible();
                    break;
                case 1:
                    animation.stop();
                    getAnimation(imageView).start();
                    break;
                case 2:
                    animation.stop();
                    getAnimation(imageView).start();
                    break;
                case 3:
                    animation.stop();
                    imageView.setBackgroundResource(R.drawable.working_anim);
                    getAnimation(imageView).start();
                    break;
                case 4:
                    animation.stop();
                    imageView.setBackgroundResource(R.drawable.null_image);
                    break;
            }
        }
    }

    /**
     * The background must be an AnimationDrawable, or the cast throws ClassCastException; looping
     * is turned on before returning.
     */
    public static AnimationDrawable getAnimation(ImageView imageView) {
        AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
        animation.setOneShot(false);
        return animation;
    }
}
