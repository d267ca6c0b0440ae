/*
 * Theme row click handler: if the theme at this row is not the effects' currentTheme, it records
 * the row index and starts ApplyThemeTask; tapping the current theme does nothing.
 */
package app.birthday.media;

import android.view.View;

import com.lorderel.pkgs.activity.Video_With_Effects_AppCompatActivity;

public class SelectItemClickListener implements View.OnClickListener {
    public final Video_With_Effects_AppCompatActivity.ThemeAdapter holder;
    public final int position;

    @Override
    public void onClick(View v)
    {
        Object bt = holder.outer.themeList.get(position);
        // Compares references, so only the very same object counts as already applied.
        if(bt != holder.outer.effects.currentTheme)
        {
            holder.outer.selectedThemeIndex = position;
            holder.outer.new ApplyThemeTask().execute();
        }
    }

    public SelectItemClickListener(Video_With_Effects_AppCompatActivity.ThemeAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }
}
