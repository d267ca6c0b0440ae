/*
 * Lists image folders in a RecyclerView, one row for each key of the shared
 * LoadingEffects.allFolders map, sorted by name without regard to case. Each row shows the first
 * image of its folder as the thumbnail and title. A row's checkbox is ticked when its key equals
 * LoadingEffects.selectedFolder. Taps go through FolderClickListener, which changes selectedFolder
 * and rebinds every row, so the tick moves to the tapped folder.
 */
package app.imagepicker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.data.ImageData;
import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

    public ArrayList<String> folderNames;
    public LoadingEffects loadingEffects;
    public RequestManager imageLoader;
    public LayoutInflater inflater;

    public FolderAdapter(Activity activity) {
        this.loadingEffects = LoadingEffects.instance;
        // The keys are copied into a new list, so sorting reorders the copy and leaves the map
        // alone.
        this.folderNames = new ArrayList<String>(loadingEffects.allFolders.keySet());
        this.imageLoader = Glide.with(activity.getApplicationContext());
        // Sorting comes before the first key is picked, so the folder chosen at start is the first
        // one by name, e.g. "camera" comes before "Downloads". An empty map makes get(0) throw
        // IndexOutOfBoundsException.
        Collections.sort(folderNames, new FolderNameComparator());
        loadingEffects.selectedFolder = folderNames.get(0);
        this.inflater = LayoutInflater.from(activity);
    }

    public OnItemClickListener<Object> listener;

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        String key = folderNames.get(position);
        // The row stands for the whole folder through its first entry, cast to ImageData, and that
        // entry supplies both the title and the thumbnail path.
        ImageData folder = (ImageData) loadingEffects.getImagesByFolder(key).get(0);
        holder.titleText.setSelected(true);
        holder.titleText.setText(folder.folderName);
        imageLoader.load(folder.imagePath).placeholder(R.drawable.select_images_loaders)
                .into(holder.thumbnail);

        // The tick is worked out again on every bind, so a recycled holder never keeps a tick from
        // another folder.
        holder.checkBox.setChecked(key.equals(loadingEffects.selectedFolder));
        // A new listener is made on each bind and holds this row's key and folder, so a recycled
        // holder acts on the folder it shows now.
        holder.clickArea.setOnClickListener(new FolderClickListener(this, key, folder));
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int position) {
        View rootView = inflater.inflate(R.layout.choose_image_sub_folder_name_support, parent, false);
        return new FolderHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return folderNames.size();
    }

    public class FolderHolder extends RecyclerView.ViewHolder {

        public View rootView, clickArea;
        public CheckBox checkBox;
        public ImageView thumbnail;
        public TextView titleText;

        public FolderHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.checkBox = itemView.findViewById(R.id.chkfolderselectimage);
            this.thumbnail = itemView.findViewById(R.id.imgfolderselectimage);
            this.titleText = itemView.findViewById(R.id.txtfolderselectimage);
            this.clickArea = itemView.findViewById(R.id.viewfolderselectimage);
        }
    }

    /**
     * Uses a raw Comparator, so both arguments are cast to String, which holds for folderNames,
     * and "a" and "A" compare as equal.
     */
    public class FolderNameComparator implements Comparator {
        @Override
        public int compare(Object indexA, Object indexB) {
            return ((String)indexA).compareToIgnoreCase((String)indexB);
        }
    }
}
