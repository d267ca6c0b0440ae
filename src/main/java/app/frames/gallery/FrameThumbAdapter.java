/*
 * Backs a grid of local drawable thumbnails. The count is the id array's length, and each cell
 * inflates item_txt and loads the drawable at its position through Glide with a loader
 * placeholder.
 */
package app.frames.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;

public class FrameThumbAdapter extends BaseAdapter {
    public Activity activity;
    public int[] thumbIds;

    /**
     * Only the activity and the id array are kept; the layout is fixed to item_txt in getView.
     */
    public FrameThumbAdapter(Activity activity, int layoutRes, int[] thumbIds) {
        this.activity = activity;
        this.thumbIds = thumbIds;
    }

    @Override
    public int getCount() {
        return thumbIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is not reused, hence the ViewHolder
        // lint suppression.
        convertView = LayoutInflater.from(activity).inflate(R.layout.item_txt,parent,false);
        ImageView thumbImage = convertView.findViewById(R.id.itemImg2);
        // The image view's id is set to the drawable id, so code holding the view can recover
        // which drawable it shows through getId().
        thumbImage.setId(thumbIds[position]);
        Glide.with(activity.getApplicationContext())
                .load(thumbIds[position])
                .placeholder(R.drawable.glide_loader_03)
                .into(thumbImage);
        return convertView;
    }
}
