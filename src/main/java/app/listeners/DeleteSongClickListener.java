/*
 * Click handler for a delete button in a song list row. It asks for confirmation in an AlertDialog
 * on the adapter's activity. On Yes it deletes the song file at the stored position, removes that
 * entry from both the activity's songFiles and the adapter's songNames, and notifies the adapter.
 * No does nothing, and because the dialog is cancelable, a back press also closes it.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.brarenix.lastact.Editor_SongCreation;

public class DeleteSongClickListener implements View.OnClickListener {
    public final Editor_SongCreation.SongAdapter owner;
    public final int position;

    public DeleteSongClickListener(Editor_SongCreation.SongAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        AlertDialog.Builder alert = new AlertDialog.Builder(owner.activity);
        alert.setTitle("Alert !!");
        alert.setMessage("Are you sure you want to delete?");
        alert.setCancelable(true);
        alert.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        System.out.println("hi-->" + position);

                        // The file is deleted only if it still exists, but the list entries are
                        // removed either way.
                        if (owner.activity.songFiles.get(position).exists()) {
                            owner.activity.songFiles.get(position).delete();
                        }
                        // Both lists are removed at the same index, so they must stay in the same
                        // order and length.
                        owner.activity.songFiles.remove(position);
                        owner.songNames.remove(position);
                        owner.notifyItemRangeRemoved(position, 1);
                        owner.notifyItemRangeChanged(position,
                                owner.songNames.size());
                    }
                });
        alert.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
        alert.create().show();
    }

}
