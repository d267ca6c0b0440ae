/*
 * View click handler that closes the given dialog and opens the system app details settings screen
 * for this app, so the user can grant permissions there. It then shows a short toast asking for
 * permission.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.brarenix.lastact.Editor_Slash;

public class PermissionSettingsClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final Editor_Slash slash;

    public PermissionSettingsClickListener(Editor_Slash slash, Dialog dialog) {
        this.slash = slash;
        this.dialog = dialog;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI built from getPackageName selects this app's own entry in settings.
        Uri uri = Uri.fromParts("package", slash.getPackageName(), null);
        intent.setData(uri);
        slash.startActivity(intent);
        Toast.makeText(slash.getApplicationContext(), "Please Give Permission First !!!", Toast.LENGTH_SHORT).show();
    }
}
