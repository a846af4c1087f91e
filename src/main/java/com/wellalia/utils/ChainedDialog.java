/*
 * Shows one page of a chain of dialogs, each with a scrollable message from a string resource and
 * previous/next buttons. setPrevious and setNext store the neighbouring pages and install
 * listeners that cancel this page and show the neighbour. show reads those links, so they must be
 * set before it is called. Subclasses fill imageView and imageResId and may override reset.
 */
package com.wellalia.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellalia.auditionjury.R;

public abstract class ChainedDialog extends Dialog {
	protected ChainedDialog previousDialog;
	protected ChainedDialog nextDialog;
	private ScrollView scrollView;
	protected ImageView imageView;
	protected int imageResId;
	protected Context context;
	private Button nextButton;
	private Button previousButton;
	private TextView messageText;

	static {
		ChainedDialog.class.getSimpleName();
	}

	public ChainedDialog(Context context, int messageResId) {
		super(context, R.style.WhiteCustomDialogTheme);

		this.previousDialog = null;
		this.nextDialog = null;

		setContentView(R.layout.simple_dialog_txt);

		this.context = context;
		previousButton = (Button) findViewById(R.id.ButtonDialogPrec);
		nextButton = (Button) findViewById(R.id.ButtonDialogSucc);
		messageText = (TextView) findViewById(R.id.testoInterno);
		
		previousButton.setText(context.getString(R.string.previous));
		nextButton.setText(context.getString(R.string.next));
		scrollView = (ScrollView) findViewById(R.id.scrollConfigDialog);
		// The message is first parsed as HTML; if that throws, the raw resource is set as plain
		// text instead.
		try {
			messageText.setText(Html.fromHtml(
					context.getString(messageResId)));
		} catch (Exception e) {
			messageText.setText(messageResId);
		}
	}

	/**
	 * Empty hook, called by ImageDialog on neighbouring pages before it shows itself.
	 */
	public void reset() {
	}

	public final void setPrevious(ChainedDialog prev) {
		this.previousDialog = prev;
		previousButton.setOnClickListener(new PreviousClickListener(this));
	}

	public final void setNext(ChainedDialog succ) {
		this.nextDialog = succ;
		nextButton.setOnClickListener(new NextClickListener(this));
	}

	public final void scrollDown() {
		if (scrollView != null) {
			scrollView.scrollBy(0, 30);
		}
	}

	@Override
	public void show() {
		// With no previous page the button is hidden but keeps its space; with no next page the
		// button reads "Ok" and its listener is replaced.
		if (previousDialog == null) {
			previousButton.setVisibility(View.INVISIBLE);
		}
		if (nextDialog==null) {
			nextButton.setText("Ok");
			nextButton.setOnClickListener(new NextPageClickListener(this));				
		}
		super.show();
	}
}
