/*
 * Lists the saved song files from a folder on external storage and shows a native ad and an
 * interstitial ad around that list. onCreate first sets up the ads inside a try block, then scans
 * the folder to fill the parallel lists songFiles and songNames, and hands songNames to
 * SongAdapter. SongAdapter binds one row per name and gives each row play and delete listeners
 * keyed by its position. loadNativeAd builds a loader whose callback fills an inflated ad view and
 * swaps it into the ad frame. loadInterstitialAd sends a request only when interstitialAd.a()
 * returns false.
 */
package com.brarenix.lastact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.birthday.BirthdayApp;
import app.listeners.DeleteSongClickListener;
import app.listeners.Mp3FileFilter;
import app.listeners.PlaySongClickListener;
import app.listeners.SongCreationAdListener;
import app.common.ui.view.ViewUtils;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import d.d.b.a.a.d_2;
import d.d.b.a.a.k;
import d.d.b.a.a.p;
import d.d.b.a.a.r;
import d.d.b.a.a.s;
import d.d.b.a.a.u.c_2;
import d.d.b.a.a.u.j;
import d.d.b.a.a.x.b_2;
import d.d.b.a.e.a.b5;
import d.d.b.a.e.a.l5;
import d.d.b.a.e.a.nb;
import d.d.b.a.e.a.nk2;
import d.d.b.a.e.a.nl2;
import d.d.b.a.e.a.q2;
import d.d.b.a.e.a.rl2;
import d.d.b.a.e.a.zl2;

import helpers.AppHelpers;

import java.io.File;
import java.util.ArrayList;

public class Editor_SongCreation extends Activity {
    public k interstitialAd;
    /**
     * Stays null when the Saved Songs folder is missing or cannot be listed; it is only written in
     * onCreate.
     */
    public File[] savedFiles = null;
    public String songFolder;
    public RecyclerView songList;
    /**
     * Parallel to songFiles: index i in both lists refers to the same file, because onCreate
     * appends to both in the same loop iteration.
     */
    public ArrayList<String> songNames;
    public j nativeAd;
    public ArrayList<File> songFiles;

    @Override
    @SuppressLint({"RestrictedApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_song_creation);
        // Any exception during ad setup is caught and dropped, so the song list below is still
        // built even if the ad calls fail.
        try {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rel188Ads);
            if (BirthdayApp.isNetworkAvailable(this.getApplicationContext())) {
                ArrayList<String> arrayList = new ArrayList<>();
                AppHelpers.setRequestConfiguration(new p(1, -1, null, arrayList, null));
                AppHelpers.initialize(this, new d.d.b.a.a.x.c_2() {
                    @Override
                    public void a(b_2 status) {
                    }


                });
                loadNativeAd();
            } else {
                // With no network the ad strip's height is set to 0 so it takes no space, and no
                // native ad is requested; the interstitial below is still created and loaded.
                relativeLayout.getLayoutParams().height = 0;
            }
            interstitialAd = new k(this);
            interstitialAd.c(getString(R.string.large_ads_interstial));
            loadInterstitialAd();
        } catch (Exception ex) {
        }
        songNames = new ArrayList();
        songFiles = new ArrayList();
        songList = (RecyclerView) findViewById(R.id.list1);
        new AlertDialog.Builder(this);
        this.songFolder = getResources().getString(R.string.sdcard_song);
        // The folder is the external storage root, then the song_folder resource value, then Saved
        // Songs, for example root/X/Saved Songs when the resource reads X.
        File savedSongsFolder = new File(String.valueOf(Environment.getExternalStorageDirectory()) + "/" + this.songFolder + "/",
                "Saved Songs");
        // If the path is not a directory, both lists stay empty and the list shows no rows.
        if (savedSongsFolder.isDirectory()) {
            this.savedFiles = savedSongsFolder.listFiles(new Mp3FileFilter(this));
            // File.listFiles returns null on an I/O error, so this check keeps the loop from
            // running on a null array.
            if (this.savedFiles != null) {
                for (int i = 0; i < this.savedFiles.length; i++) {
                    songFiles.add(this.savedFiles[i]);
                    // Drops the last four characters to hide the extension, so party.mp3 is shown
                    // as party; this assumes every name returned by the filter ends in a
                    // four-character suffix.
                    songNames.add(this.savedFiles[i].getName().substring(0, this.savedFiles[i].getName().length() - 4));
                }
            }
        }
        // Orientation 1 is vertical, and false keeps the list in normal, not reversed, order.
        songList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        ViewUtils.setupRecyclerView(this.songList);
        // The adapter receives the activity's own songNames list, so both refer to the same
        // ArrayList object.
        songList.setAdapter(new SongAdapter(this, songNames));
    }

    public final void loadInterstitialAd() {
        // When a() returns true, no configuration is set and no new request is made.
        if (!interstitialAd.a()) {
            ArrayList<String> arrayList = new ArrayList<>();
            AppHelpers.setRequestConfiguration(new p(1, -1, null, arrayList, null));
            AppHelpers.initialize(this, new d.d.b.a.a.x.c_2() {
                @Override
                public void a(b_2 status) {
                }
            });
            interstitialAd.b(new d.d.b.a.a.e_2.a_2().a());
        }
    }

    public final void loadNativeAd() {
        String adUnitId = getResources().getString(R.string.native_ads);
        AppHelpers.checkNotNull(this, "context cannot be null");
        // Every later builder call goes through this builder object, and q3 at the end turns it
        // into the object handed to d_2.
        zl2 builder = (zl2) new nl2(rl2.j.b, this, adUnitId, new nb()).b(this, false);
        j.a_2 adLoadedListener = new j.a_2() {
            @SuppressLint({"InflateParams"})
            @Override
            public void c(j unifiedNativeAd) {
                // Before the field takes the new ad, a() is called on the previously held one, so
                // one stays referenced at a time.
                if (nativeAd != null) {
                    nativeAd.a();
                }
                nativeAd = unifiedNativeAd;
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameAdsAll);
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) Editor_SongCreation.this.getLayoutInflater().inflate(R.layout.ad_unified_188, (ViewGroup) null);
                // Bind the ad's assets to the view, hiding the parts the ad does not provide
                ViewUtils.bindMainViews(unifiedNativeAdView, (MediaView) unifiedNativeAdView.findViewById(R.id.ad_media), R.id.ad_headline,
                        R.id.ad_body, R.id.ad_call_to_action);
                unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
                unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
                unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
                // The body view is shown only when bindHeadline returns non-null, and its text
                // then comes from unifiedNativeAd.c().
                if (ViewUtils.bindHeadline(unifiedNativeAd, (TextView) unifiedNativeAdView.getHeadlineView()) == null) {
                    // INVISIBLE: the view is hidden but keeps its space, so the layout
                    // does not shift.
                    unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) ViewUtils.showBodyView(unifiedNativeAdView, View.VISIBLE)).setText(unifiedNativeAd.c());
                }
                if (unifiedNativeAd.d() == null) {
                    unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    ((Button) ViewUtils.showCallToActionView(unifiedNativeAdView, View.VISIBLE)).setText(unifiedNativeAd.d());
                }
                // The icon check needs the b5 type to reach field c, whose b value is passed to
                // showIcon as the icon.
                b5 nativeAdImpl = (b5) unifiedNativeAd;
                if (nativeAdImpl.c == null) {
                    // GONE: a missing icon takes no space.
                    unifiedNativeAdView.getIconView().setVisibility(View.GONE);
                } else {
                    ViewUtils.showIcon((ImageView) unifiedNativeAdView.getIconView(), nativeAdImpl.c.b, unifiedNativeAdView, View.VISIBLE);
                }
                if (unifiedNativeAd.g() == null) {
                    unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ViewUtils.showStarRating(unifiedNativeAd, (RatingBar) unifiedNativeAdView.getStarRatingView(), unifiedNativeAdView, View.VISIBLE);
                }
                if (unifiedNativeAd.b() == null) {
                    unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ViewUtils.showAdvertiser(unifiedNativeAd, (TextView) unifiedNativeAdView.getAdvertiserView(), unifiedNativeAdView, View.VISIBLE);
                }
                // Called after all asset views are registered on the ad view, so the ad is
                // attached to a fully wired view.
                unifiedNativeAdView.setNativeAd(unifiedNativeAd);
                r videoController = unifiedNativeAd.i();
                // The SongCreationAdListener is registered only when a() on the video controller
                // returns true.
                if (videoController.a()) {
                    videoController.b(new SongCreationAdListener(Editor_SongCreation.this));
                }
                // Clearing the frame first means repeated loads replace the old ad view instead of
                // stacking several.
                frameLayout.removeAllViews();
                frameLayout.addView(unifiedNativeAdView);
            }


        };
        // Each builder step has its own try, so a RemoteException in one step is only logged and
        // the following steps still run.
        try {
            builder.h2(new l5(adLoadedListener));
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to add google native ad listener", e);
        }
        // Flag a on the video options is set to true; the result becomes field e of the ad options
        // passed to the builder through z3.
        s.a_2 videoOptionsBuilder = new s.a_2();
        videoOptionsBuilder.a = true;
        s videoOptions = videoOptionsBuilder.a();
        c_2.a_2 adOptionsBuilder = new c_2.a_2();
        adOptionsBuilder.e = videoOptions;
        c_2 adOptions = adOptionsBuilder.a();
        try {
            builder.z3(new q2(adOptions));
        } catch (RemoteException e2) {
            d.d.b.a.b.l.d_2.W1("Failed to specify native ad options", e2);
        }
        try {
            // The listener's u(int) has an empty body, so the int it receives is ignored.
            builder.e2(new nk2(new d.d.b.a.a.c_2() {
                @Override // d.d.b.a.a.c_2
                public void u(int i) {
                }
            }));
        } catch (RemoteException e3) {
            d.d.b.a.b.l.d_2.W1("Failed to set AdListener.", e3);
        }
        d_2 adLoader = null;
        try {
            adLoader = new d_2(this, builder.q3());
        } catch (RemoteException e4) {
            d.d.b.a.b.l.d_2.S1("Failed to build AdLoader.", e4);
        }
        // The load starts here with a freshly built request, once all listeners and options have
        // been set on the builder.
        adLoader.a(new d.d.b.a.a.e_2.a_2().a());
    }

    @Override
    public void onBackPressed() {
        // Adds nothing beyond the default back handling, which finishes the activity.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen, and the item is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns each entry of songNames into one row, using the same position for the title and for
     * the play and delete listeners.
     */
    public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<String> songNames;
        public Editor_SongCreation activity;

        public SongAdapter(Context c, ArrayList<String> songName) {
            // The context must be an Editor_SongCreation, otherwise this cast throws
            // ClassCastException.
            this.activity = (Editor_SongCreation) c;
            this.songNames = songName;
        }

        @Override
        public int getItemCount() {
            // Row count follows the shared list, so changes made to songNames show up only after
            // the adapter is notified.
            return this.songNames.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with false gives the row the parent's layout params while leaving
            // the attaching to RecyclerView.
            return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
            SongViewHolder holder = (SongViewHolder) rawHolder;
            // Every row gets the same audio thumbnail; only the title varies.
            holder.thumbnail.setImageResource(R.drawable.thumbnailaudio);
            holder.title.setText(this.songNames.get(position));
            // The listeners capture the position at bind time, together with the adapter, so they
            // find their song through that index.
            holder.container.setOnClickListener(new PlaySongClickListener(this, position));
            holder.deleteButton.setOnClickListener(new DeleteSongClickListener(this, position));
        }


        /**
         * Looks up the four row views once when the holder is created, so binding does not repeat
         * findViewById.
         */
        public class SongViewHolder extends RecyclerView.ViewHolder {
            public Button deleteButton;
            public ImageView thumbnail;
            public TextView title;
            public LinearLayout container;

            public SongViewHolder(View view) {
                super(view);
                container = (LinearLayout) view.findViewById(R.id.maincon);
                thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
                title = (TextView) view.findViewById(R.id.audiosongtitle);
                deleteButton = (Button) view.findViewById(R.id.dltbtn);
            }
        }
    }
}
