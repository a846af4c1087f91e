/*
 * Shows a list dialog for browsing the file system from a start path or the external storage root,
 * and reports the chosen entry to a FileSelectionListener. The constructor loads the entries, then
 * builds and shows the AlertDialog. Each tap on a directory reloads the entries and installs a new
 * FileListAdapter. A tap on a file, or OK through ConfirmClickListener, reports currentDir and
 * dismisses the dialog.
 */
package com.wellalia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellalia.auditionjury.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FileChooserDialog implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Package-private so FileListAdapter and ConfirmClickListener can read them; entries is the
     * list the adapters display.
     */
    Context context;
    FileSelectionListener listener = null;
    File currentDir;
    List<File> entries = new ArrayList<File>();
    private ListView listView;
    private AlertDialog dialog;
    private boolean selectDirectories;

    public FileChooserDialog(Context context, FileSelectionListener listener, String startPath, boolean selectDirectories) {
        this.context = context;
        this.listener = listener;
        this.selectDirectories = selectDirectories;

        if (startPath != null) {
            this.currentDir = new File(startPath);
        } else {
            this.currentDir = Environment.getExternalStorageDirectory();
        }

        reloadFiles();
        FileListAdapter adapter = new FileListAdapter(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.dlg_choosedir_title);

        builder.setAdapter(adapter, this);

        builder.setPositiveButton(R.string.ok_string, new ConfirmClickListener(this, selectDirectories));
        builder.setNegativeButton(R.string.annulla_string, new CancelClickListener());

        dialog = builder.create();
        // Replaces the item listener the builder put on the list, so taps reach onItemClick and
        // the dialog stays open while navigating.
        this.listView = dialog.getListView();
        this.listView.setOnItemClickListener(this);
        dialog.show();

        FontUtils.applyFont(dialog, FontUtils.defaultFontId);
    }

    private void reloadFiles() {
        entries.clear();
        File[] files = currentDir.listFiles();

        // No '..' entry when getParent returns null, as at the root.
        if (currentDir.getParent() != null) {
            // voce ".." per risalire alla cartella parente
            entries.add(new File(".."));
        }

        if (files != null) {
            for (File file : files) {

                // Directory mode lists folders and .zip files; file mode lists audio or video
                // files plus anything that is not a plain file, such as folders.
                if (selectDirectories) {
                    if (file.isDirectory()) {
                        entries.add(file);
                    } else if (file.getName().endsWith(".zip")) {
                        entries.add(file);
                    }
                } else if (file.isFile()) {
                    if (WavAudioUtils.isAudioFile(file) || WavAudioUtils.isVideoFile(file)) {
                        entries.add(file);
                    }
                } else {
                    entries.add(file);
                }
            }
        }
        // Case-insensitive by name; '..' is sorted with the others, ahead of names beginning with
        // letters or digits.
        Collections.sort(entries, new FileNameComparator());
    }

    @Override
    public final void onItemClick(AdapterView<?> listView, View itemView, int item, long rowId) {
        if ((item >= 0) && (item < entries.size())) {
            // new File("..") has the name '..', so this moves to the parent; otherwise the tapped
            // File becomes currentDir even when it is a file.
            if (entries.get(item).getName().equals("..")) {
                currentDir = currentDir.getParentFile();
            } else {
                currentDir = entries.get(item);
            }
            // In directory mode a tap on a directory only navigates into it; choosing it needs the
            // OK button.
            if (currentDir.isDirectory()) {
                reloadFiles();

                FileListAdapter adapter = new FileListAdapter(this);

                this.listView.setAdapter(adapter);
            } else {
                if (listener != null) {
                    listener.onFileSelected(currentDir);
                }

                dialog.dismiss();
            }
        }
    }

    /**
     * Left empty because item taps are handled by onItemClick.
     */
    @Override
    public final void onClick(DialogInterface dialog, int item) {
    }
}
