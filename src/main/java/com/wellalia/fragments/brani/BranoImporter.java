/*
 * Static helpers that bring songs into the app from a content Uri, a YouTube search activity or a
 * file chooser over external storage. Imported songs are marked selected and registered in
 * PackageRegistry. When a SongExpandableListView is given, its SongSelectionAdapter is told the
 * returned index. onActivityResultBrano is the matching result handler and tells the sources apart
 * by request code.
 */
package com.wellalia.fragments.brani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AppUtils;
import android.util.Log;

import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.SongExpandableListView;
import com.wellalia.controlAdapters.SongSelectionAdapter;
import com.wellalia.database.PackageRegistry;
import com.wellalia.database.PackageTrackIndex;
import com.wellalia.levels.Brano;
import com.wellalia.utils.FileChooserDialog;
import com.wellalia.utils.FileSelectionListener;

/**
 * Classe accessibile direttamente dal resto dell'applicazione. Non è legata a nessun contesto.
 * Fornisce metodi statici di accesso.
 */
public class BranoImporter {
	
	private static final String logTag = BranoImporter.class.getSimpleName();
	
	public static Brano importFromUri(Context context, Uri uri, SongExpandableListView lista) {
		// The path from getFileName is only logged and passed on to Brano.fromUri.
		String path = AppUtils.getFileName(uri, context);
		Log.d(logTag, "ritornato file: " + path); //$NON-NLS-1$
		Brano br = Brano.fromUri(uri, context, path);
		br.setSelected(true);
		
		// The index returned by registration is handed to the selection adapter as it is.
		PackageTrackIndex index = PackageRegistry.addTrack(br, false);
		if (lista != null) {
			((SongSelectionAdapter) lista.getExpandableListAdapter()).onSelectionChanged(index);
		}
		return br;
	}
	
	public static void startYouTubeSearch(Activity sender) {
		Intent i = new Intent();
		i.setClass(sender, com.wellalia.utils.ytb.RicercaYTActivity.class);
		// 995 is the request code that onActivityResultBrano matches to read the chosen title and
		// URL extras.
		sender.startActivityForResult(i, 995);
	}
	
	public static void scanStorage(final Context sender, final FileSelectionListener list) {
		String rootFolder = Environment.getExternalStorageDirectory().getAbsolutePath();
		// The dialog starts at the external storage root and is handed the listener that receives
		// the chosen file.
		new FileChooserDialog(sender, list, rootFolder, false);
	}
	
	public static Brano onActivityResultBrano(Context sender, int resultCode,
			int requestCode, Intent data, SongExpandableListView selectionAdapterView) {
		Brano importedBrano = null;
		// Any result other than RESULT_OK returns null without reading data.
		if (resultCode == Activity.RESULT_OK) {
			// Request 1234 carries a content Uri in data, and request 995 carries the YouTube
			// title and URL extras; any other code returns null.
			if (requestCode == 1234) {
				Uri audioRecordUri = data.getData();
				importedBrano = importFromUri(sender, audioRecordUri, selectionAdapterView);
			} else if (requestCode == 995) {
				String idBrano = data.getStringExtra("yt_title_scelto"); //$NON-NLS-1$
				String urlBrano = data.getStringExtra("yt_url_scelto"); //$NON-NLS-1$
				importedBrano = Brano.fromYoutube(sender, idBrano, urlBrano);
				importedBrano.setSelected(true);
				
				PackageTrackIndex index = PackageRegistry.addYoutubeTrack(importedBrano);
				// Registration counts as failed when index is null or either part is -1. Then null
				// is returned and the read-error string is passed to showMessage.
				if (index != null && index.getPackageIndex() != -1
						&& index.getTrackIndex() != -1) {
					if (selectionAdapterView != null) {
						((SongSelectionAdapter) selectionAdapterView.getExpandableListAdapter())
								.onSelectionChanged(index);
					}
				} else {
					importedBrano = null;
					AppUtils.showMessage(sender, sender.getResources().getString(
							R.string.errore_nella_lettura_del_file_cambiare_brano));
				}
			}
		}
		return importedBrano;
	}
	
}
