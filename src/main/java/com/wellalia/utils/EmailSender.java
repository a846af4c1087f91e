package com.wellalia.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Sends the app's texts, with an optional file, through the system share chooser, and opens the
 * media gallery to pick an audio file (result code 1234, read by BranoImporter).
 */
public final class EmailSender {

	private EmailSender() {
	}

	/** Appended to a score out of 10 in the share texts. */
	public static String getScoreComment(float score) {
		return "/10";
	}

	public static void send(Activity activity, String title, String text, String subject) {
		send(activity, title, subject, text, null, false);
	}

	/**
	 * toDevelopers sends it as an e-mail (the contest of a verdict) instead of a plain share.
	 */
	public static void sendWithAttachment(Activity activity, String title, String text, String filePath,
			boolean toDevelopers) {
		send(activity, title, title, text, filePath, toDevelopers);
	}

	public static void openMediaGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("audio/*");
		activity.startActivityForResult(intent, 1234);
	}

	private static void send(Activity activity, String title, String subject, String text, String filePath,
			boolean asEmail) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(asEmail ? "message/rfc822" : filePath != null ? "audio/wav" : "text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (filePath != null) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
		}
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
