/*
 * Lists the images of the folder held in LoadingEffects.selectedFolder, asking LoadingEffects for
 * that list on every count and bind, so a change of folder or selection shows after a notify call.
 * Each bound row gets a new AddImageClickListener carrying its holder, image and position, which
 * adds the image to the selection and refreshes that row.
 */
package app.imagepicker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.data.ImageData;
import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;

import java.util.ArrayList;

/**
 * The images of LoadingEffects.selectedFolder; a tapped image is added to the selection. An image
 * that is in the selection shows its checkbox checked.
 */
public class FolderImageAdapter extends RecyclerView.Adapter<FolderImageAdapter.FolderImageHolder> {

    /**
     * The shared LoadingEffects.instance, taken at construction; it must be set before the adapter
     * is made.
     */
    public LoadingEffects loadingEffects;
    public RequestManager imageLoader;
    public LayoutInflater inflater;
    public OnItemClickListener<Object> listener;

    public FolderImageAdapter(Activity activity) {
        this.loadingEffects = LoadingEffects.instance;
        this.inflater = LayoutInflater.from(activity);
        // Glide is bound to the application context, so its requests are not tied to the
        // activity's lifecycle.
        this.imageLoader = Glide.with(activity.getApplicationContext());
    }

    @Override
    public int getItemCount() {
        ArrayList<ImageData> images = loadingEffects.getImagesByFolder(loadingEffects.selectedFolder);
        // A folder with no list gives zero rows rather than failing.
        return images == null ? 0 : images.size();
    }

    @Override
    public void onBindViewHolder(FolderImageHolder holder, int position) {
        // No null check: bind is reached only when getItemCount found a list for the same folder.
        ImageData image = loadingEffects.getImagesByFolder(loadingEffects.selectedFolder).get(position);
        // No placeholder: Glide would show it for an image that fails too, and the tap treats a
        // thumbnail without a drawable as a broken image.
        imageLoader.load(image.imagePath).into(holder.thumbnail);
        // Checked while the image is in the selection at least once; selectedCount also counts
        // repeats.
        holder.checkBox.setChecked(image.selectedCount > 0);
        holder.clickArea.setOnClickListener(new AddImageClickListener(this, holder, image, position));
    }

    @Override
    public FolderImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderImageHolder(inflater.inflate(R.layout.chk_box_support, parent, false));
    }

    public class FolderImageHolder extends RecyclerView.ViewHolder {
        public View clickArea;
        public CheckBox checkBox;
        public ImageView thumbnail;

        public FolderImageHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.selecttheme);
            this.checkBox = itemView.findViewById(R.id.chkfolderselectimage);
            this.clickArea = itemView.findViewById(R.id.viewfolderselectimage);
        }
    }
}
