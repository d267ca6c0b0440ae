/*
 * Shows the selected images as removable tiles. Unless placeholdersDisabled is set, 20 invisible
 * placeholder slots follow them. The item count and the view type are both read from the shared
 * selectedImages list at the moment they are asked for. Positions below the list size are type 0
 * image tiles and the rest are type 1 blanks. A remove button passes its position to
 * RemoveImageClickListener, which changes the list and rebinds everything. isMinimumReached hides
 * the buttons when edit mode has three or fewer images.
 */
package app.imagepicker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.data.ImageData;
import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;
import com.lorderel.pkgs.activity.Choose_Images_AppCompatActivity;

import java.util.ArrayList;

public class RemoveImageAdapter extends RecyclerView.Adapter<RemoveImageAdapter.RemoveImageHolder> {

    public LoadingEffects loadingEffects;
    public RequestManager imageLoader;
    public LayoutInflater inflater;
    /**
     * When true, the 20 padding slots are dropped and the count equals the number of selected
     * images.
     */
    public boolean placeholdersDisabled = false;
    public Activity activity;

    public RemoveImageAdapter(Activity activity) {
        this.activity = activity;
        this.loadingEffects = LoadingEffects.instance;
        this.inflater = LayoutInflater.from(activity);
        this.imageLoader = Glide.with(activity.getApplicationContext());
    }

    public OnItemClickListener<Object> listener;

    @Override
    public int getItemCount() {
        // For example, 4 selected images give 24 items, or 4 items when placeholdersDisabled is
        // true.
        return placeholdersDisabled
                ? loadingEffects.selectedImages.size()
            : loadingEffects.selectedImages.size() + 20;
    }

    // 1 marks an empty placeholder slot after the selected images, 0 a selected image
    @Override
    public int getItemViewType(final int p) {
        // With 4 selected images, positions 0–3 are type 0 and positions 4–23 are type 1. When
        // placeholdersDisabled is true, every position is type 0.
        return placeholdersDisabled || p < loadingEffects.selectedImages.size() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RemoveImageHolder holder, int position) {
        // Placeholder rows are set INVISIBLE rather than GONE, so they still take up layout space.
        if (getItemViewType(position) == 1) {
            holder.rootView.setVisibility(View.INVISIBLE);
        } else {
            holder.rootView.setVisibility(View.VISIBLE);
            ArrayList<ImageData> images = loadingEffects.selectedImages;
            // A blank ImageData stands in when the position is past the end of the list, so the
            // bind does not index out of range.
            ImageData image = images.size() <= position ? new ImageData() : images.get(position);

            imageLoader.load(image.imagePath)
                    .placeholder(R.drawable.select_images_loaders)
                    .into(holder.thumbnail);

            // Every tile hides its remove button at the edit-mode minimum, so none of the last
            // three images can be removed from this screen.
            if(isMinimumReached()) {
                holder.removeButton.setVisibility(View.GONE);
            } else {
                holder.removeButton.setVisibility(View.VISIBLE);
            }
            // A new listener is made on each bind and holds the current position, which is why a
            // removal must be followed by a full rebind.
            holder.removeButton.setOnClickListener(new RemoveImageClickListener(this, image, position));
        }
    }

    @Override
    public RemoveImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.choose_image_remove_support, parent, false);
        RemoveImageHolder holder = new RemoveImageHolder(rootView);
        // Every bind sets the visibility again in both branches, so onBindViewHolder decides what
        // a row finally shows.
        if (getItemViewType(viewType) == 1) {
            holder.rootView.setVisibility(View.INVISIBLE);
        } else {
            holder.rootView.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    public class RemoveImageHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView thumbnail, removeButton;
        public View clickArea;

        public RemoveImageHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.thumbnail = itemView.findViewById(R.id.selecttheme);
            this.removeButton = (ImageView) itemView.findViewById(R.id.imageviewremove);
            this.clickArea = itemView.findViewById(R.id.viewfolderselectimage);
        }
    }

    /**
     * True only in edit mode with at most 3 images. Two images in edit mode give true; two images
     * outside edit mode give false, so removal is never blocked outside edit mode.
     */
    public final boolean isMinimumReached() {
        return loadingEffects.selectedImages.size() <= 3 &&
                Choose_Images_AppCompatActivity.isEditMode;
    }

}
