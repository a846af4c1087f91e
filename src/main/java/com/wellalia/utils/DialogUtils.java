/*
 * Builds and shows the app's alert, progress, input and help-list dialogs, and wires their buttons
 * to the small listener classes of this package. Three static fields carry state between calls.
 * progressDialog holds the spinner opened by showProgressOnUi or showProgressResOnUi until
 * dismissProgress clears it. currentDialog holds the single view dialog that showViewDialog
 * replaces and CancelProgressListener closes. currentIndex is the loop counter of the help-list
 * builders, and ItemClickListener reads it when constructed to learn its row. Help lists are
 * arrays of HtmlText rows, with DialogButton rows where a row has an action, wrapped in a
 * HelpListView and often a HelperDialog.
 */
package com.wellalia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.BaseDialog;
import com.wellalia.controlAdapters.HelpListView;
import com.wellalia.controlAdapters.HelperDialog;
import com.wellalia.levels.Brano;
import com.wellalia.pro.DialogCallback;
import com.wellalia.pro.HelpManager;
import com.wellalia.pro.HelpState;

import java.util.ArrayList;

public class DialogUtils {

	protected static final String TAG = DialogUtils.class.getSimpleName();

	/**
	 * Set on the UI thread by ShowProgressTextTask or ShowProgressResTask and nulled by
	 * dismissProgress. Only one spinner is tracked, so a second show overwrites the reference and
	 * leaves the earlier spinner untracked.
	 */
	static ProgressDialog progressDialog;

	/**
	 * The single dialog opened by showViewDialog; opening another one cancels this one first.
	 */
	static BaseDialog currentDialog;

	/**
	 * Offers a non-cancelable choice. The positive button starts a download of the brano through
	 * DownloadClickListener, and the negative one calls exitScreen through ExitConfirmListener.
	 * The context must therefore be an Activity that also implements ExitCallback.
	 */
	public static void showDownloadOrChangeDialog(Brano brano, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Scarica Brano o Cambia");
		builder.setMessage("Scegli")
				.setCancelable(false)
				.setPositiveButton("Scarica",
						new DownloadClickListener(context,brano))
				.setNegativeButton("Cambia", new ExitConfirmListener(context));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Uses the same layout as showProgressDialog but returns the window's decor view. The local
	 * dialog shadows the static progressDialog, so dismissProgress does not close it.
	 */
	public static View showProgressView(Context context) {
		LinearLayout layout = new LinearLayout(context);
		LayoutInflater myinflater = LayoutInflater.from(context);

		View myView = myinflater.inflate(R.layout.progressyaapt, null);
		myView.setBackgroundColor(Color.WHITE);

		layout.setPadding(10, 10, 10, 10);
		layout.addView(myView);

		BaseDialog progressDialog = new BaseDialog(context);
		progressDialog.addContentView(layout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		progressDialog.show();
		return progressDialog.getWindow().getDecorView();
	}

	/**
	 * Shows the inflated progress layout inside a padded, white-backed BaseDialog and returns that
	 * dialog. It is not stored in the static field, so the caller must cancel it.
	 */
	public static BaseDialog showProgressDialog(Context context) {
		LinearLayout layout = new LinearLayout(context);
		LayoutInflater myinflater = LayoutInflater.from(context);

		View myView = myinflater.inflate(R.layout.progressyaapt, null);
		myView.setBackgroundColor(Color.WHITE);

		layout.setPadding(10, 10, 10, 10);
		layout.addView(myView);

		BaseDialog progressDialog = new BaseDialog(context);
		progressDialog.addContentView(layout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * Cancelling the previous dialog first keeps at most one view dialog open. The given view gets
	 * a white background and an OK button below it that cancels currentDialog through
	 * CancelProgressListener. A view that already has a parent makes addView throw.
	 */
	public static BaseDialog showViewDialog(Context context, View view) {
		if (currentDialog != null) {
			currentDialog.cancel();
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater myinflater = LayoutInflater.from(context);
		view.setBackgroundColor(Color.WHITE);
		layout.setPadding(10, 10, 10, 10);
		layout.addView(view);
		Button cancelButton = new Button(context);
		cancelButton.setText(context.getString(R.string.ok_string));
		cancelButton.setOnClickListener(new CancelProgressListener());
		layout.addView(cancelButton);
		currentDialog = new BaseDialog(context);
		currentDialog.addContentView(layout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		currentDialog.show();
		return currentDialog;
	}

	/**
	 * Unlike showOkCancelDialog, this dialog is shown before it is returned, and the default font
	 * is applied after show().
	 */
	public static AlertDialog showTitledViewDialog(Context context, View view,
			String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setView(view);
		AlertDialog dialog = builder.create();
		dialog.show();
		FontUtils.applyFont(dialog, FontUtils.defaultFontId);
		return dialog;
	}

	/**
	 * Returns the dialog created but not shown, so the caller must call show(). Ok calls the
	 * ConfirmListener; Cancel only cancels the dialog.
	 */
	public static AlertDialog showOkCancelDialog(Context context,
			ConfirmListener callback, String title, String question) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(question);
		builder.setPositiveButton("Ok", new OkClickListener(callback));
		builder.setNegativeButton("Cancel", new DismissClickListener());
		return builder.create();
	}

	public static AlertDialog.Builder createViewDialogBuilder(Context context,
			View view, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setView(view);
		return builder;
	}

	/**
	 * Returns the dialog unshown. On Ok, InputOkListener reads the EditText and routes the text
	 * through isValidInput to onInputAccepted or onInputRejected.
	 */
	public static AlertDialog showInputDialog(Context context,
			InputCallback callback, String title, String question) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(question);
		EditText input = new EditText(context);
		builder.setView(input);
		builder.setPositiveButton("Ok", new InputOkListener(input, callback));
		builder.setNegativeButton("Cancel", new CancelInputListener());
		return builder.create();
	}

	public static HelpListView createHelpListView(Context context,
			ArrayList<Integer> textsIds, ArrayList<Integer> iconIds,
			ArrayList<Integer> buttonIds,
			ArrayList<View.OnClickListener> listeners,
			ArrayList<Boolean> visibilityFlags) {

		// Every array is sized from textsIds, so iconIds, buttonIds and listeners need at least as
		// many entries or get() throws. For example, three texts with two icons fail at j = 2.
		int[] textIdsArray = new int[textsIds.size()];
		int[] iconIdsArray = new int[textsIds.size()];
		int[] buttonIdsArray = new int[textsIds.size()];
		View.OnClickListener[] listenersArray = new View.OnClickListener[textsIds
				.size()];
		int j = 0;
		for (int i : textsIds) {
			textIdsArray[j] = i;
			iconIdsArray[j] = iconIds.get(j);
			buttonIdsArray[j] = buttonIds.get(j);
			listenersArray[j] = listeners.get(j);
			j++;
		}

		// Always asks for buttons. The length check in buildHelpListView passes here, because all
		// four arrays were sized from textsIds.
		return buildHelpListView(context, textIdsArray, iconIdsArray,
				buttonIdsArray, listenersArray, true, visibilityFlags);
	}

	/**
	 * @param buttons
	 *            means show buttons
	 * @param enableFlags
	 *            possibility button activating
	 */
	public static HelpListView buildHelpListView(Context context,
			int[] titlesIds, int[] iconIds, int[] buttonIds,
			View.OnClickListener[] listeners, boolean buttons,
			ArrayList<Boolean> enableFlags) {
		// Stays null, and null is returned, when the four arrays differ in length.
		HelpListView helpList = null;
		if (titlesIds.length == iconIds.length
				&& titlesIds.length == listeners.length
				&& titlesIds.length == buttonIds.length) {
			HtmlText[] items = new HtmlText[titlesIds.length];
			for (int i = 0; i < items.length; i++) {
				// A null listener gives a plain text row; any other listener gives a DialogButton
				// with its label resource and handler.
				if (listeners[i] == null) {
					items[i] = new HtmlText(titlesIds[i], iconIds[i], context);
				} else {
					items[i] = new DialogButton(titlesIds[i], iconIds[i],
							context);
					((DialogButton) items[i]).setButtonTextResId(buttonIds[i]);
					((DialogButton) items[i]).setClickListener(listeners[i]);
					// enableFlags is indexed by row position, counting plain rows too, so it needs
					// an entry for every row up to the last button row.
					if (enableFlags != null) {
						((DialogButton) items[i]).setEnabled(enableFlags
								.get(i));
					}
				}
				// Every row, plain or button, gets the same flag.
				items[i].setFlag(buttons);
			}
			helpList = new HelpListView(context, items);
		}
		return helpList;
	}

	public static HelpListView createHelpListFromText(Context context,
			String key, DialogCallback listener) {
		HtmlText[] items;
		// All per-row data comes from HelpManager under the same key, so each list must hold at
		// least getCount(key) entries.
		int size = HelpManager.getCount(key);
		items = new HtmlText[size];
		ArrayList<Spanned> texts = HelpManager.getTexts(key, context);
		ArrayList<Integer> iconIds = HelpManager.getIconIds(key);
		ArrayList<Boolean> buttonEnabledFlags = HelpManager
				.getVisibleFlags(key);
		// currentIndex is the shared static counter rather than a local because each
		// ItemClickListener built below copies its value as the row it reports. For example, the
		// button on row 2 reports onSelected(2).
		currentIndex = 0;
		while (currentIndex < size) {
			if (HelpManager.isButtonEnabled(key, currentIndex)) {
				items[currentIndex] = new DialogButton(
						texts.get(currentIndex), iconIds.get(currentIndex),
						context);
				((DialogButton) items[currentIndex])
						.setButtonTextResId(HelpManager.getButtonTextId(key,
								currentIndex));
				((DialogButton) items[currentIndex])
						.setClickListener(new ItemClickListener(listener,
								context));
			} else {
				items[currentIndex] = new HtmlText(texts.get(currentIndex),
						iconIds.get(currentIndex), context);
			}
			// The flag from getVisibleFlags is set on every row, button or not.
			items[currentIndex].setFlag(buttonEnabledFlags.get(currentIndex));
			currentIndex++;
		}
		return new HelpListView(context, items);
	}

	/**
	 * Resolves each string resource, parses it as HTML and keeps the input order.
	 */
	public static ArrayList<Spanned> resourcesToSpanned(Context context,
			Integer[] resources) {
		ArrayList<Spanned> spannedList = new ArrayList<Spanned>();
		for (Integer i : resources) {
			spannedList.add(Html.fromHtml(context.getString(i)));
		}
		return spannedList;
	}

	/**
	 * Left at the row count after a list is built, and read by ItemClickListener's constructor.
	 */
	public static int currentIndex = 0;

	private static ArrayList<Spanned> htmlToSpanned(String[] resources) {
		ArrayList<Spanned> spannedList = new ArrayList<Spanned>();
		for (String str : resources) {
			spannedList.add(Html.fromHtml(str));
		}
		return spannedList;
	}

	/**
	 * Builds plain text rows only, one per text, so iconIds needs at least text.size() entries.
	 * This also moves the shared currentIndex.
	 */
	private static HelpListView createHelpList(Context context,
			ArrayList<Spanned> text, ArrayList<Integer> iconIds) {
		HtmlText[] items;
		int size = text.size();
		items = new HtmlText[size];
		currentIndex = 0;
		while (currentIndex < size) {
			items[currentIndex] = new HtmlText(text.get(currentIndex),
					iconIds.get(currentIndex), context);
			currentIndex++;
		}
		return new HelpListView(context, items);
	}

	/**
	 * The context must be an Activity. ShowProgressTextTask creates the spinner on the UI thread
	 * and stores it in progressDialog for dismissProgress. When called from the UI thread,
	 * runOnUiThread runs the task at once.
	 */
	public static void showProgressOnUi(Context context, String title,
			String text) {
		((Activity) context)
				.runOnUiThread(new ShowProgressTextTask(context, title, text));
	}

	/**
	 * Resource-id variant of showProgressOnUi; both strings are resolved through the context when
	 * the task runs.
	 */
	public static void showProgressResOnUi(Context context, int title,
			int message) {
		((Activity) context).runOnUiThread(new ShowProgressResTask(context,
				title, message));
	}
	
	/**
	 * Nulling the field after cancel makes repeated calls harmless and lets the next show start
	 * fresh.
	 */
	public static void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	/**
	 * Shortcut that shows the help dialog whenever its state is unseen.
	 */
	public static HelperDialog showTrackDialog(Context context,
			ArrayList<String> texts, Integer[] iconIds, String dialogKey) {
		return showVerifiedTrackDialog(context, texts, iconIds, dialogKey, true);
	}

	/**
	 * Returns null when the help state for dialogKey is not unseen. Otherwise it builds the dialog
	 * unshown, attaches the state and checkbox, and shows it only if showDialog is true.
	 */
	public static HelperDialog showVerifiedTrackDialog(Context context,
			ArrayList<String> texts, Integer[] iconIds, String dialogKey,
			boolean showDialog) {
		HelpState helpState = HelpManager.getState(context, dialogKey);
		HelperDialog dialog = null;
		if (helpState.isUnseen()) {
			dialog = createDialogFromLists(context, texts, iconIds, false);
			dialog.setSettings(helpState);
			dialog.showCheckBox();
			if (showDialog) {
				dialog.show();
			}
		}
		return dialog;
	}

	public static HelperDialog createDialogFromLists(Context context,
			ArrayList<String> texts, Integer[] iconIds, boolean showOkButton) {
		// Copies both inputs into the forms that createHelpList takes; iconIds must have at least
		// as many entries as texts.
		ArrayList<Integer> resourceIds = new ArrayList<Integer>();
		for (Integer i : iconIds) {
			resourceIds.add(i);
		}
		String[] strings = new String[texts.size()];
		int j = 0;
		for (String s : texts) {
			strings[j] = s;
			j++;
		}
		HelpListView helpList = createHelpList(context,
				htmlToSpanned(strings), resourceIds);
		return createHelpDialog(context, helpList, showOkButton);
	}

	public static HelperDialog createHelpDialog(Context context,
			HelpListView helpList, boolean show) {	
		// The font is applied whether or not the dialog is shown.
		HelperDialog dialog = new HelperDialog(context, helpList, null, false, null, (byte) 0);
		if (show) {
			dialog.show();
		}
		FontUtils.applyFont(dialog, FontUtils.defaultFontId);
		return dialog;
	}

	/**
	 * Null-tolerant cancel, so callers can pass a help dialog that was never created.
	 */
	public static void cancelHelpDialog(HelperDialog changeInstrumentDialog) {
		if (changeInstrumentDialog != null) {
			changeInstrumentDialog.cancel();
		}
	}

	public static HelperDialog createDialogFromStrings(Context context,
			String[] text, Integer[] iconIds, View.OnClickListener[] listeners) {
		// Every row is a button, and text, iconIds and listeners are parallel arrays. Shorter icon
		// or listener arrays throw, and the dialog is shown at once.
		DialogButton[] items = new DialogButton[text.length];
		for (int i = 0; i < text.length; i++) {
			items[i] = new DialogButton(SpannedString.valueOf(text[i]),
					iconIds[i], context);
			items[i].setClickListener(listeners[i]);
		}
		HelpListView helpList = new HelpListView(context, items);
		return createHelpDialog(context, helpList, true);
	}

	/**
	 * AsyncTask.execute must be called on the UI thread. The activity also hosts the progress
	 * dialog shown while the task runs.
	 */
	public static void runInBackground(Runnable task, Activity activity) {
		BackgroundTask bkgdJob = new BackgroundTask(activity, task);
		bkgdJob.execute();
	}

	public static void showAlert(Activity activity, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		// A null listener on the neutral button still closes the dialog when it is pressed.
		builder.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		builder.create().show();
	}

	public static void applyTo(BillingManager billingManager, Context context) {
	    billingManager.showSkuListDialog(context);
	}

	

}
