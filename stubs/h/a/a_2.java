// Stand-in for the colour picker dialog (obfuscated h.a.a_2, yuku.ambilwarna.AmbilWarnaDialog):
// a dialog with a grid of colour swatches; tapping one hands its colour to the listener.
package h.a;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.GridLayout;

/**
 * Shows a fixed grid of swatches, led by the initial colour, instead of the library's hue,
 * saturation and alpha picker; tapping a swatch dismisses the dialog and calls onOk at once, where
 * the library waits for its OK button.
 */
public class a_2 {

    private static final int[] COLORS = {
        0xFF000000, 0xFFFFFFFF, 0xFF9E9E9E, 0xFFF44336, 0xFFFF9800,
        0xFFFFEB3B, 0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF9C27B0,
    };
    private static final int[] TRANSLUCENT_COLORS = {0x80000000, 0x80FFFFFF};

    public interface Listener {
        void onOk(a_2 dialog, int color);

        void onCancel(a_2 dialog);
    }

    public final AlertDialog a;

    public a_2(Context context, int initialColor, boolean supportsAlpha, Listener listener) {
        if (!supportsAlpha) {
            initialColor |= 0xFF000000;
        }
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        int margin = size / 8;
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(5);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        a = new AlertDialog.Builder(context)
                .setView(grid)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel(this))
                .setOnCancelListener(dialog -> listener.onCancel(this))
                .create();
        addSwatch(grid, initialColor, size, margin, listener);
        for (int color : COLORS) {
            addSwatch(grid, color, size, margin, listener);
        }
        if (supportsAlpha) {
            for (int color : TRANSLUCENT_COLORS) {
                addSwatch(grid, color, size, margin, listener);
            }
        }
    }

    private void addSwatch(GridLayout grid, int color, int size, int margin, Listener listener) {
        View swatch = new View(grid.getContext());
        swatch.setBackgroundColor(color);
        swatch.setContentDescription(String.format("#%08X", color));
        swatch.setOnClickListener(v -> {
            a.dismiss();
            listener.onOk(this, color);
        });
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = size;
        params.height = size;
        params.setMargins(margin, margin, margin, margin);
        grid.addView(swatch, params);
    }
}
