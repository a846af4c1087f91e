/*
 * Shares a score to Facebook and turns Graph request errors into messages for the user. postScore
 * needs an open session. It builds a link whose query describes the song and the user, a title
 * from the formatted score and a picture chosen by score range. It then uses the native share
 * dialog if one is available and falls back to a web feed dialog otherwise. handleError maps an
 * error category to a message, shows it and closes the active session.
 */
package com.wellalia.utils.fb;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import com.wellalia.auditionjury.R;
import com.wellalia.levels.Brano;
import com.wellalia.utils.StringCodec;
import com.facebook.FacebookRequestError;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public final class FacebookShareHelper {
	
	Activity activity;
	
	WebDialog dialog = null;
	
	private FacebookApplication application;
	private FacebookHelperHolder host;
	private DecimalFormat scoreFormat;

	public FacebookShareHelper(FacebookApplication application, Activity activity) {
		this.application = application;
		this.activity = activity;
		// The activity must implement FacebookHelperHolder, or this cast throws
		// ClassCastException.
		this.host = (FacebookHelperHolder) activity;
		// Keeps at most one decimal: 7.25 becomes 7.2 under the default half-even rounding, and
		// 8.0 becomes 8.
		scoreFormat = new DecimalFormat("##.#");
	}
	
	/**
	 * Permission needed to post, checked against the session's granted permissions.
	 */
	private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");
	
	public final void postScore(float score, Brano brano) {
		boolean canPresentShare = false;
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			List<String> permissions = session.getPermissions();
			// When publish_actions is missing it is requested with request code 100; the share
			// below still goes ahead in this same call.
			if (!permissions.containsAll(PUBLISH_PERMISSIONS)) {
				if (session != null) {
				    Session.NewPermissionsRequest newPermissionsRequest = new Session
				            .NewPermissionsRequest(activity, PUBLISH_PERMISSIONS)
				            .setDefaultAudience(SessionDefaultAudience.FRIENDS)
				            .setRequestCode(100);
				    session.requestNewPublishPermissions(newPermissionsRequest);
				}
			}
			canPresentShare = true;
		} else {
			// With no open session nothing is shared.
			return;
		}
		if (canPresentShare) {
			GraphUser currentUser = application.getCurrentUser();
			String link = "https://developers.facebook.com/x/apps/YOUR_FACEBOOK_APP_ID";
			// type -3 means no song details are shared
			if (brano != null && brano.getType2() != -3) {
				// Uses the raw float, not scoreFormat: type 2 with score 7.5 appends
				// /?brano_type=2&punteggio_tot=7.5&brano_nb_title= and then the encoded title.
				// Type 6 also adds the song path as brano_yt_key.
				link += "/?brano_type=" + brano.getType2() + "&punteggio_tot=" + score + "&brano_nb_title=" + StringCodec.encodeCharCodes(brano.getTitle());
				if (brano.getType2() == 6) link += "&brano_yt_key=" + brano.getPath();
			}				
			// The separator is ? when no song parameters were added and & otherwise, so fb_id
			// joins the query correctly in both cases.
			if (currentUser != null) link += ((brano == null || brano.getType2() == -3) ? "?" : "&") + "fb_id=" + currentUser.getId();
			// Score 9 gives "9", a space, the localized score title and "!".
			String name = scoreFormat.format(score) + " " + activity.getString(R.string.punteggio_title_string) + "!";
			String caption = "";
			if (brano != null && brano.getType2() != -3) caption = " " + activity.getString(R.string.cantando_string) + " " + brano.getTitle();
			String imgUrl = "http://media.example/images/icon.png";
			// A score of 5 or less picks one image and 8.5 or more another; anything in between
			// keeps the default icon.
			if (score <= 5) imgUrl = "http://media.example/images/finale_gallo.png";
			else if (score >= 8.5) imgUrl = "http://media.example/images/finale_usi.png";
			// The native share dialog is used when the installed Facebook app supports it.
			if (FacebookDialog.canPresentShareDialog(activity, 
                    FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
				FacebookDialog dialog = new FacebookDialog.ShareDialogBuilder(activity)
			    .setLink(link)
			    .setName(name)
			    .setCaption(caption)
			    .setPicture(imgUrl)
			    .build();
				// present() is called only inside the tracking call, so the dialog appears only
				// when the host has a session helper with a lifecycle helper.
				if (host != null) {
					FacebookSessionHelper helper = host.getSessionHelper();
					if (helper != null) {
						if (helper.getLifecycleHelper() != null) {
			        		helper.getLifecycleHelper().trackPendingDialogCall(dialog.present());
			        	}
			    	}
		    	}
			} else {
				// The feed dialog fallback gets the same link, name, caption and picture as bundle
				// parameters.
				Bundle params = new Bundle(); 
	 		    params.putString("link", link);
	 	        params.putString("name", name);
	 	        params.putString("caption", caption);     
	 	        params.putString("picture", imgUrl);  
	 		     
	 			// Kept in the field until ShareDialogCompleteListener clears it.
	 			dialog = (new WebDialog.Builder(activity, Session.getActiveSession(),
	 		           "feed", params)).setOnCompleteListener(new ShareDialogCompleteListener(FacebookShareHelper.this)).build();
	 			// Shown full screen.
	 			dialog.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
					android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
	 			dialog.show();
			}
		}
	}
	
	/**
	 * Opened by OpenFacebookClickListener in the authentication-retry case.
	 */
	final static Uri FACEBOOK_URL = Uri.parse("http://m.facebook.com");

	/**
	 * Maps a Graph request error to a localized message, using a generic text when the error is
	 * null.
	 */
	public static void handleError(FacebookRequestError error, Context context) {
		DialogInterface.OnClickListener listener = null;
	    String dialogBody = null;
	    
	    if (error == null) {
	        dialogBody = context.getString(R.string.error_dialog_default_text);
	    } else {
	    	switch (error.getCategory()) {
	            case AUTHENTICATION_RETRY:
	                // The user-action text is empty when the error says the user should be
	                // notified, and otherwise comes from the error's message id.
	                String userAction = (error.shouldNotifyUser()) ? "" :
	                    context.getString(error.getUserActionMessageId());
	                dialogBody = context.getString(R.string.error_authentication_retry,
	                    userAction);
	                listener = new OpenFacebookClickListener(context);
	                break;
	
	            case AUTHENTICATION_REOPEN_SESSION:
	                dialogBody = context.getString(R.string.error_authentication_reopen);
	                listener = new CloseSessionClickListener();
	                break;
	
	            case PERMISSION:
	                dialogBody = context.getString(R.string.error_permission);
	                listener = new NoOpClickListener();
	                break;
	
	            case SERVER:
	            // Server and throttling errors share one message.
	            case THROTTLING:
	                dialogBody = context.getString(R.string.error_server);
	                break;
	
	            case BAD_REQUEST:
	                dialogBody = context.getString(R.string.error_bad_request,
	                    error.getErrorMessage());
	                break;
	
	            case CLIENT:
	            	dialogBody = context.getString(R.string.network_error);

	                break;	
	
	            default:
	                dialogBody = context.getString(R.string.error_unknown,
	                    error.getErrorMessage());
	                break;
	        }
	    }
	    
	    android.support.v7.app.AppUtils.showMessage(context, dialogBody);
	    // Every path, including a null error, ends with the active session closed and its token
	    // cleared.
	    Session.getActiveSession().closeAndClearTokenInformation();
	}
	
	/**
	 * Used by ShareDialogCompleteListener to report a failed web post.
	 */
	final void showMessage(String message) {
   		android.support.v7.app.AppUtils.showError(activity, message);
	}

}
