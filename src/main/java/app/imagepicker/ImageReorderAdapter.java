/*
 * Shows the shared selectedImages list in order, with a number label and a remove button on each
 * tile. Rows can be swapped through swapImages. The item count is read from the list each time it
 * is asked for, so every change to the list must be followed by a notify call. Removing a tile
 * goes through ImageReorderClickListener with the position captured at bind time.
 */
package app.imagepicker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import app.data.ImageData;
import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;

import java.util.ArrayList;
import java.util.Collections;

public class ImageReorderAdapter extends RecyclerView.Adapter<ImageReorderAdapter.ImageReorderHolder> {

    public LoadingEffects loadingEffects;
    public RequestManager imageLoader;
    public LayoutInflater inflater;

    public ImageReorderAdapter(Activity activity) {
        this.loadingEffects = LoadingEffects.instance;
        this.inflater = LayoutInflater.from(activity);
        this.imageLoader = Glide.with(activity.getApplicationContext());
    }

    public OnItemClickListener<Object> listener;

    @Override
    public int getItemCount() {
        return loadingEffects.selectedImages.size();
    }

    @Override
    public void onBindViewHolder(ImageReorderHolder holder, int position) {
        holder.rootView.setVisibility(View.VISIBLE);
        ArrayList<ImageData> images = loadingEffects.selectedImages;
        // Guards against a bind at a position past the end of the list. The tile then gets a blank
        // ImageData, so no stored path is loaded.
        ImageData image = images.size() <= position ? new ImageData() : images.get(position);

        ((RequestBuilder)imageLoader.load(image.imagePath)
                .placeholder(R.drawable.select_images_loaders)).into(holder.thumbnail);

        // With two or fewer images the remove button is hidden, so this screen cannot drop the
        // list below two. With three or more, every tile shows the button.
        if(getItemCount()  <=2){
            holder.removeButton.setVisibility(View.GONE);
        }
        else{
            holder.removeButton.setVisibility(View.VISIBLE);
        }
        // Labels are one-based, so position 0 shows "1". The holder makes this label invisible, so
        // the text is set but not seen.
        holder.numberText.setText(String.valueOf(position + 1));
        // Each bind makes a new listener that holds the current position, so it stays correct
        // after a swap as long as the rows have been rebound.
        holder.removeButton.setOnClickListener(new ImageReorderClickListener(this, position, image));
    }

    @Override
    public ImageReorderHolder onCreateViewHolder(ViewGroup parent, int position) {
        View rootView = inflater.inflate(R.layout.choose_image_remove_support, parent, false);

        ImageReorderHolder holder = new ImageReorderHolder(rootView);
        holder.rootView.setVisibility(View.VISIBLE);
        return holder;
    }

    /**
     * Synchronized on the adapter, so two swaps never interleave. Only the two entries change
     * places: swapImages(1, 2) on A,B,C gives A,C,B. For adjacent positions this matches the move
     * that notifyItemMoved reports.
     */
    public synchronized void swapImages(int fromPosition, int toPosition) {
        Collections.swap(loadingEffects.selectedImages, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public class ImageReorderHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView numberText;
        public ImageView thumbnail, removeButton;

        public ImageReorderHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.numberText = (TextView) itemView.findViewById(R.id.txtselectimage);
            this.numberText.setVisibility(View.INVISIBLE);
            this.thumbnail = itemView.findViewById(R.id.selecttheme);
            this.removeButton = (ImageView) itemView.findViewById(R.id.imageviewremove);
        }
    }
}
