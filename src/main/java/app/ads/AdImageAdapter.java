/*
 * Backs a list or grid with one cell per URL in items. getView inflates layoutResId, loads the URL
 * at that position into the adsIcon image with Glide, and shows img_loader_ads until the image
 * arrives. It also tags the image with the string at the same position of d_2.l. A click reads
 * that tag back and hands it to the OnItemSelectListener given to the constructor. The cell count
 * comes only from items, so d_2.l must hold at least as many entries as items.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import d.d.b.a.b.l.d_2;

import java.util.ArrayList;

public class AdImageAdapter extends BaseAdapter {
    public OnItemSelectListener listener ;
    public Activity activity;
    public int layoutResId;
    public String selectedTag;
    public ImageView adImageView;
    public LinearLayout adLayout ;
    public ArrayList<String> items;



    public AdImageAdapter(Activity activity, int layoutResId, ArrayList<String> adarray,
                          OnItemSelectListener listner  ) {
        this.activity = activity;
        this.layoutResId = layoutResId;
        this.listener =listner ;
        this.items = adarray;
    }



    @Override
    public int getCount() {
        return items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent){
        convertView =  LayoutInflater.from(this.activity).inflate(this.layoutResId, parent, false);

        adLayout = convertView.findViewById(R.id.viewAds) ;
        adImageView = convertView.findViewById(R.id.adsIcon);

        ((RequestBuilder) Glide.with(this.activity.getApplicationContext())
                .load(this.items.get(position))
                .placeholder(R.drawable.img_loader_ads))
                .into(adImageView);

        // The tag is read back in onClick, so the listener receives this string rather than the
        // image URL.
        adImageView.setTag(d_2.l.get(position).toString());
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedTag keeps the last clicked tag on the adapter as well as passing it on.
                selectedTag = v.getTag().toString();
                listener.onSelect(selectedTag);
            }
        });
        return convertView;

    }
}
