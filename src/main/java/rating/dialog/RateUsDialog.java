package rating.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;

/**
 * A dialog that asks the user to rate the app with a row of stars.
 */
public class RateUsDialog {

    /**
     * Shows title and message over stars stars tinted with color; positive thanks the user with a
     * toast and closes, negative closes.
     */
    public static void show(final Activity activity, String title, String message, String positive, String negative,
                            final String thanks, int color, int stars) {
        View view = activity.getLayoutInflater().inflate(R.layout.rate_us_dialog, null);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rate_us_stars);
        ratingBar.setNumStars(stars);
        ratingBar.setProgressTintList(ColorStateList.valueOf(color));
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(view)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(activity, thanks, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
