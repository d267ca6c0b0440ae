/*
 * Builds the list of photo effects and shows each one as a checkbox tile. The constructor creates
 * the effects directory when it is missing. It then collects "store" plus one key for each
 * subfolder that holds a thumb.png; each key is the subfolder's absolute path with a trailing
 * slash. Each row loads key + "thumb.png" with caching turned off, except row 0, which shows a
 * bundled image. A row's checkbox is ticked when its key equals the activity's
 * effects.selectedEffectPath. Taps go to PhotoEffectClickListener, which uses the key and
 * selectedPosition to switch effects.
 */
package app.imagepicker;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.birthday.storage.AppStorage;
import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;
import com.lorderel.pkgs.activity.Photo_Effects_AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

public class PhotoEffectAdapter extends RecyclerView.Adapter<PhotoEffectAdapter.PhotoEffectHolder> {

    /**
     * Static, so building a new adapter replaces the list seen through every other instance.
     */
    public static ArrayList<String> effectKeys;
    public Photo_Effects_AppCompatActivity activity;
    public LayoutInflater inflater;
    /**
     * The row last shown as chosen, starting at 1. The click listener redraws this row and the
     * tapped row, then stores the tapped position here.
     */
    public    int selectedPosition=1;


    public PhotoEffectAdapter(Photo_Effects_AppCompatActivity activity) {
        this.activity = activity;
        LoadingEffects loadingEffects = LoadingEffects.instance;
        this.inflater = LayoutInflater.from((activity));
        Glide.with(activity.getApplicationContext());
        effectKeys = new ArrayList<>();
        effectKeys.add("store");
        String effectsPath = AppStorage.effectsDir.getAbsolutePath();
        File effectsDir = new File(effectsPath);
        if (!effectsDir.exists()) {
            effectsDir.mkdir();
        }
        Log.d("Files", "Path: " + effectsPath);
        File directory = new File(effectsPath);
        File[] files = directory.listFiles();

        // Rows after "store" follow the order listFiles returns, which is unspecified, so their
        // positions can differ between runs.
        for (int i = 0; i < files.length; i++) {
            // A subfolder is listed only if its thumb.png exists as a regular file. Because each
            // key ends in "/", later code can append names directly: "<dir>/x/" becomes
            // "<dir>/x/thumb.png" here and "<dir>/x/image" in the listener.
            if (new File(files[i].getAbsolutePath() + "/thumb.png").isFile()) {
                effectKeys.add(files[i].getAbsolutePath() + "/");
            }
            Log.d("Files", "Size: " + files[i].getAbsolutePath() + "/");
        }
    }

    @Override
    public void onBindViewHolder(PhotoEffectHolder holders, int position) {
        String key = effectKeys.get(position);
        RequestManager imageLoader = Glide.with(activity.getApplicationContext());
        // Both the disk cache and the memory cache are skipped, so each bind reads the thumbnail
        // file as it is on disk at that moment.
        RequestBuilder<Drawable> builder = imageLoader.load(key + "thumb.png").diskCacheStrategy(DiskCacheStrategy.NONE);
        builder.skipMemoryCache(true).into(holders.thumbnail);
        // The "store" row loads a bundled drawable into the same view after the file request.
        // Glide replaces the earlier request on that target, so the drawable is what shows.
        if (position == 0) {
            Glide.with(activity.getApplicationContext()).load(R.drawable.video_effects_online)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holders.thumbnail);
        }
        // The checkbox follows the shared selectedEffectPath, not selectedPosition.
        holders.checkBox.setChecked(key.equals(activity.effects.selectedEffectPath));
        // A new listener is made on each bind and holds this row's key and position, so a recycled
        // holder acts on the effect it now shows.
        holders.clickArea.setOnClickListener(new PhotoEffectClickListener(this, key, position));
    }

    @Override
    public PhotoEffectHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.chk_box_support, viewGroup, false);
        PhotoEffectHolder holder = new PhotoEffectHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {

        return effectKeys.size();
    }

    public class PhotoEffectHolder extends RecyclerView.ViewHolder {
        public View rootView, clickArea;
        public CheckBox checkBox;
        public ImageView thumbnail;

        public PhotoEffectHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.chkfolderselectimage);
            thumbnail = (ImageView) itemView.findViewById(R.id.selecttheme);
            clickArea = itemView.findViewById(R.id.viewfolderselectimage);
            this.rootView = itemView;
        }
    }

}
