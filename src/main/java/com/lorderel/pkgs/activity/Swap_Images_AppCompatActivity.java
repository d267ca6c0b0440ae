/*
 * Shows the current image selection in a two-column grid where items can be dragged to new
 * positions, and records every drag in the shared LoadingEffects instance. Dragging goes through
 * SwapTouchCallback: each accepted move swaps two adapter items, lowers effects.minChangedIndex to
 * the smallest touched position and sets LoadingEffects.imagesChanged. effects.swapMode is set to
 * true in onCreate and cleared in finishWithResult. Leaving by the done button, menu item or back
 * key either returns RESULT_OK to the caller, when the intent carried "extra_from_preview", or
 * starts Video_With_Effects_AppCompatActivity.
 */
package com.lorderel.pkgs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.google.android.gms.ads.AdView;
import com.lorderel.pkgs.LoadingEffects;
import com.lorderel.pkgs.view.EmptyViewRecyclerView;

import app.birthday.media.AdsChecker;
import app.imagepicker.ImageReorderAdapter;

import d.d.b.a.a.e_2;

public class Swap_Images_AppCompatActivity extends AppCompatActivity {


    public EmptyViewRecyclerView recyclerView;
    public ImageReorderAdapter adapter;
    public ImageView doneButton;
    /**
     * Handed to the ItemTouchHelper in onCreate; it is an inner class, so it reaches this
     * activity's adapter and effects.
     */
    public ItemTouchHelper.Callback touchCallback = new SwapTouchCallback();
    public LoadingEffects effects;
    /**
     * Decides both exit paths: true returns a result to the caller, false starts the effects
     * screen.
     */
    public boolean fromPreview = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swap_image_activity);
        // Only the presence of the extra matters; its value is never read.
        fromPreview = getIntent().hasExtra("extra_from_preview");
        effects = LoadingEffects.instance;
        effects.swapMode = true;
        try {
            // Any exception in the banner setup is swallowed, so an ad failure never stops the
            // grid from being built.
            if (AdsChecker.canShowAds(getApplicationContext())) {
                AdView mAdView = (AdView) findViewById(R.id.smartBannerAds);
                e_2.a_2 adRequest = new e_2.a_2();
                adRequest.a.o = 1;
                mAdView.a(adRequest.a());
            } else {
                AdView view = (AdView) findViewById(R.id.smartBannerAds);
                // Sets the banner's height to 0 so it takes no room when ads are not allowed.
                ViewGroup.LayoutParams smartBannerAdsParams = view.getLayoutParams();
                smartBannerAdsParams.height = 0;
            }
        } catch (Exception e){}

        recyclerView = (EmptyViewRecyclerView) findViewById(R.id.gridviewcreation);
        doneButton = (ImageView) findViewById(R.id.imageviewdoneselectimage);
        TextView title = (TextView) findViewById(R.id.textviewheadercreation);
        title.setText("Swap Images");
        GridLayoutManager llm = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        adapter = new ImageReorderAdapter(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // This view is shown in place of the grid when the adapter has no items.
        recyclerView.setEmptyView(findViewById(R.id.linearlayoutverticalslidingpanel2));
        recyclerView.setAdapter(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(touchCallback);
        helper.attachToRecyclerView(recyclerView);
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Swap_Images_AppCompatActivity.onDoneClicked(Swap_Images_AppCompatActivity.this);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rebinds every item each time the activity comes back to the foreground.
            adapter.notifyDataSetChanged();
        }

    }


    public static void onDoneClicked(Swap_Images_AppCompatActivity activity) {
        activity.finishWithResult();
    }

    /**
     * Clears swapMode before leaving on either path, so later code that reads the shared flag no
     * longer sees drag mode.
     */
    public final void finishWithResult() {
        effects.swapMode = false;
        if (fromPreview) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent(this, Video_With_Effects_AppCompatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        if (fromPreview) {
            finishWithResult();
        } else {
            try {
                // refreshSelection is called only when images are still selected, and any
                // exception it throws is ignored so the default back handling still runs.
                if (effects.selectedImages.size() > 0) {
                    Choose_Images_AppCompatActivity.refreshSelection();
                }
            } catch (Exception e) {

            }
            super.onBackPressed();

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(R.menu.delete_view, paramMenu);
        // Reuses the delete_view menu but drops its delete-all entry.
        paramMenu.removeItem(R.id.deleteall);
        return super.onCreateOptionsMenu(paramMenu);
    }

    @Override
    public View onCreateView(String paramString, Context paramContext,
                             AttributeSet paramAttributeSet) {
        return super.onCreateView(paramString, paramContext, paramAttributeSet);
    }

    @Override
    public View onCreateView(View paramView, String paramString, Context paramContext,
                             AttributeSet paramAttributeSet) {
        return super.onCreateView(paramView, paramString, paramContext, paramAttributeSet);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        // The menu item shares its id with the done button view, and both lead to
        // finishWithResult; the event is still passed to super afterwards.
        if (paramMenuItem.getItemId() == R.id.imageviewdoneselectimage) {
            finishWithResult();
        }
        return super.onOptionsItemSelected(paramMenuItem);
    }


    public class SwapTouchCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // drag up, down, start and end; no swipe
            return 3342336;
        }

        /**
         * Returning true accepts every move, which is what makes ItemTouchHelper go on to call
         * onMoved.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                         RecyclerView.ViewHolder target) {
            // callback to change from, to positions
            return true;
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                      int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            adapter.swapImages(source.getAdapterPosition(), target.getAdapterPosition());
            // Keeps the lowest position touched by any drag so far; for example, with
            // minChangedIndex 5 and a move from 3 to 4 it becomes min(5, min(3, 4)) = 3.
            effects.minChangedIndex = Math.min(effects.minChangedIndex, Math.min(fromPos, toPos));
            LoadingEffects.imagesChanged = true;
        }

        /**
         * Action state 0 is ItemTouchHelper's idle state, reached when a drag is released, so the
         * whole grid is rebound once after each drop rather than on every move.
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // callback for drag-select, gives you the viewHolder of selected item. states: Idle, Swipe, Drag
            if (actionState == 0) {
                adapter.notifyDataSetChanged();// refresh the whole adapter
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            // swiping is not handled
        }
    }


}
