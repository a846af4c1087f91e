/*
 * Adds an image to a chained page, loaded from imageResId on every show and released by reset.
 * Before showing, it calls reset on both neighbouring pages so they drop their images.
 */
package com.wellalia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.wellalia.auditionjury.R;

public class ImageDialog extends ChainedDialog {
	private static final String tag = ImageDialog.class.getSimpleName();
	private Drawable drawable;

	public ImageDialog(Context context, int imageResId, int messageResId) {
		super(context, messageResId);
		
		this.imageResId = imageResId;
	}

	@Override
	public final void reset() {
		if (drawable != null) {
			drawable = null;
			imageView.setImageDrawable(null);
			System.gc();
		}
		super.reset();
	}

	@Override
	public void show() {
		if (previousDialog != null) {
			previousDialog.reset();
		}
		if (nextDialog != null) {
			nextDialog.reset();
		}
		// The view is looked up on first show; a reset before then skips it because drawable is
		// still null.
		if (imageView == null) {
			imageView = (ImageView) findViewById(R.id.imgViewInSimpleDialog);
		}
		drawable = context.getResources().getDrawable(imageResId);

		imageView.setImageDrawable(drawable);
		imageView.setVisibility(View.VISIBLE);

		super.show();
	}
}
