/*
 * Renders FileChooserDialog's entries as rows of the listitem_row_textview layout. Each row shows
 * the entry's name with an icon: an up arrow for '..', a file icon for files, and a folder icon
 * otherwise. The adapter's list is the chooser's own entries list, so rows read it directly by
 * position.
 */
package com.wellalia.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellalia.auditionjury.R;

import java.io.File;

public final class FileListAdapter extends ArrayAdapter<File> {

    private FileChooserDialog chooser;

    public FileListAdapter(FileChooserDialog chooser) {
        super(chooser.context, R.layout.listitem_row_textview, chooser.entries);
        this.chooser = chooser;
    }

    @Override
    public final View getView(int pos, View inView, ViewGroup parent) {
        // The cast requires listitem_row_textview to have a TextView as its root view.
        TextView v = (TextView) super.getView(pos, inView, parent);
        // Null entries are shown as '..' too; reloadFiles itself adds a File named '..' instead.
        if (chooser.entries.get(pos) == null) {
            v.setText("..");
            v.setCompoundDrawablesWithIntrinsicBounds(chooser.context
                    .getResources().getDrawable(R.drawable.freccia_su), null,
                    null, null);
        } else {
            String currentPathName = chooser.entries.get(pos).getName();
            v.setText(currentPathName);
            if (currentPathName.equals("..")) {
                v.setCompoundDrawablesWithIntrinsicBounds(chooser.context
                        .getResources().getDrawable(R.drawable.freccia_su), null,
                        null, null);
            } else if (chooser.entries.get(pos).isFile()) {
                v.setCompoundDrawablesWithIntrinsicBounds(
                        chooser.context.getResources().getDrawable(
                                R.drawable.file_enabled), null, null, null);
            } else {
                v.setCompoundDrawablesWithIntrinsicBounds(
                        chooser.context.getResources().getDrawable(
                                R.drawable.folder_enabled), null, null, null);
            }
        }
        // Styling is reapplied on every call because recycled views arrive through inView;
        // setTextSize takes scaled pixels, while the padding is in plain pixels.
        v.setCompoundDrawablePadding(15);
        v.setTextSize(23);
        v.setPadding(10, 10, 10, 10);
        FontUtils.applyFont(chooser.context, v, FontUtils.defaultFontId);
        return v;
    }
}
