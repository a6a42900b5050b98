/*
 * Shows the regular files directly inside a folder as a tappable list titled with the folder path,
 * and passes the chosen File to the listener given at construction; Cancel closes the list without
 * calling it. The file list and the name array are filled in the same order, so the tapped
 * position indexes straight back into the files.
 */
package com.zenlemex.eiweight.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the files of one folder by name. Picking one hands it to the listener and closes the
 * dialog.
 */
public class FileSelectionDialog {

    public interface OnFileSelectListener {
        void onFileSelect(File file);
    }

    private Context context;
    private OnFileSelectListener listener;

    public FileSelectionDialog(Context context, OnFileSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show(File folder) {
        final ArrayList<File> files = new ArrayList<File>();
        File[] list = folder.listFiles();
        // listFiles gives null for a folder that is missing or unreadable, and the dialog then
        // opens with no entries.
        if (list != null) {
            Arrays.sort(list);
            for (File f : list) {
                if (f.isFile()) files.add(f);
            }
        }
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(folder.getPath());
        builder.setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onFileSelect(files.get(which));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.create();
        builder.show();
    }
}
