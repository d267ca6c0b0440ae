/*
 * Shows a grid of downloadable effects listed in a remote JSON file, downloads and unpacks the
 * chosen archive into the effects directory, and hands the unpacked folder back through
 * LoadingEffects before closing. onCreate prepares the storage folders and starts LoadEffectsTask,
 * whose background step refills four parallel static lists (Is_Free, Show_Image, Filter_Name,
 * Filter_Zip) and whose main-thread step builds the grid through populateGrid. EffectsAdapter
 * labels each cell by whether that effect's thumb.png is already on disk. A click either selects
 * the effect or runs DownloadEffectTask, which saves the zip, unzips it and refreshes the grid. A
 * native ad is loaded into a placeholder only when the network is available.
 */
package com.lorderel.pkgs.effects;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lorderel.pkgs.LoadingEffects;
import com.lorderel.pkgs.activity.Saved_Video_AppCompatActivity;

import app.birthday.BirthdayApp;
import app.birthday.helper.AdVideoCallbacks;
import app.frames.gallery.JsonFetcher;
import app.birthday.media.AdsChecker;
import app.birthday.storage.AppStorage;
import app.common.ui.view.ViewUtils;

import com.bumptech.glide.Glide;
import d.d.b.a.a.r;
import d.d.b.a.a.s;
import d.d.b.a.a.u.j;
import d.d.b.a.b.l.d_2;
import d.d.b.a.e.a.b5;
import d.d.b.a.e.a.dl2;
import d.d.b.a.e.a.l5;
import d.d.b.a.e.a.nb;
import d.d.b.a.e.a.nk2;
import d.d.b.a.e.a.nl2;
import d.d.b.a.e.a.q2;
import d.d.b.a.e.a.rl2;
import d.d.b.a.e.a.zl2;

import helpers.AppHelpers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Effects_AppCompatActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;
    public j nativeAd;
    public ImageView loaderView;
    public GridView gridView;
    public EffectsAdapter adapter;
    /**
     * Absolute path of AppStorage.effectsDir, set in onCreate; every thumbnail check, download
     * target and unzip folder is built as effectsPath + "/" + name.
     */
    public String effectsPath;

    public class EffectsAdapter extends BaseAdapter {
        public ArrayList<String> items;

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getCount() {
            // The count comes from the list given to the constructor, which is the Show_Image
            // list, while getView indexes the other three lists by the same position, so all four
            // lists must keep the same length.
            return this.items.size();
        }

        public EffectsAdapter(ArrayList<String> arrayList) {
            this.items = arrayList;
        }

        @Override
        @SuppressLint({"ViewHolder", "InflateParams", "NewApi"})
        public View getView(final int i, View view, ViewGroup viewGroup) {
            try {
                // A fresh view is inflated on every call, so the label, colour and click listener
                // are rebuilt each time the grid redraws, reflecting the current disk state.
                view = ((LayoutInflater) Effects_AppCompatActivity.this.getSystemService("layout_inflater")).inflate(R.layout.effects_support, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.imgselecttheme);
                imageView.setClipToOutline(true);
                TextView textView = (TextView) view.findViewById(R.id.txtselecttheme);
                int parseColor = Color.parseColor("#3F51B5");
                // With effectsPath "/s/effects" and Filter_Name "Glow", the check is
                // "/s/effects/Glow/thumb.png". Downloads unpack into a folder named after the zip
                // file without ".zip", so an entry only shows "Use" when that zip name equals its
                // Filter_Name.
                if (new File(Effects_AppCompatActivity.this.effectsPath + "/" + (String) d_2.o.get(i) + "/thumb.png").isFile()) {
                    textView.setText("Use");
                    parseColor = Color.parseColor("#4CAF50");
                } else if (d_2.m_2.get(i).equalsIgnoreCase("Free")) {
                    textView.setText("Download");
                } else {
                    textView.setText("Get Now");
                }
                textView.setTextColor(parseColor);
                Glide.with(Effects_AppCompatActivity.this.getApplicationContext()).load(d_2.n.get(i)).placeholder(R.drawable.select_images_loaders).into(imageView);
                view.setTag(Integer.valueOf(i));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is the boxed position, and an Integer's hashCode is its int
                        // value, so a tag of 5 gives index 5 into the parallel lists.
                        int hashCode = view.getTag().hashCode();
                        if (new File(Effects_AppCompatActivity.this.effectsPath + "/" + d_2.o.get(hashCode) + "/thumb.png").isFile()) {
                            try {
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(Effects_AppCompatActivity.this.effectsPath);
                                stringBuilder.append("/");
                                stringBuilder.append((String) d_2.o.get(hashCode));
                                // The selected path keeps a trailing "/", for example
                                // "/s/effects/Glow/". The flag tells LoadingEffects that a choice
                                // was made, and finish() returns to the calling screen.
                                LoadingEffects.instance.selectedEffectPath = new File(stringBuilder.toString()).getAbsolutePath().toString() + "/";
                                LoadingEffects.instance.isEffectSelected = true;
                                Effects_AppCompatActivity.this.finish();
                            } catch (Exception unused) {
                            }
                        } else if (d_2.m_2.get(hashCode).toString().equalsIgnoreCase("Free")) {
                            // The Filter_Zip entry at the same index is the address to download.
                            new DownloadEffectTask().execute(new String[]{d_2.p.get(hashCode).toString()});
                        } else {
                            // A non-free entry holds a package name; the effect is downloaded only when that app is installed
                            String toString = d_2.m_2.get(hashCode).toString();
                            Effects_AppCompatActivity activity = Effects_AppCompatActivity.this;
                            int installed = 0;
                            try {
                                // getPackageInfo throws NameNotFoundException for a package that
                                // is not installed, which leaves installed at 0.
                                activity.getPackageManager().getPackageInfo(toString, 1);
                                installed = 1;
                            } catch (PackageManager.NameNotFoundException unused2) {
                            }
                            // Only an installed package leads to a download; otherwise the click
                            // has no effect.
                            if (installed != 0) {
                                new DownloadEffectTask().execute(new String[]{d_2.p.get(hashCode).toString()});
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Any failure while building the cell is printed, and the view built so far is
                // still returned.
                System.out.println(e.toString());
            }
            return view;
        }
    }

    public class DownloadEffectTask extends AsyncTask<String, Integer, String> {
        /**
         * Kept as a field so onPostExecute can rebuild the zip and folder paths from the same
         * address.
         */
        public URL url;

        public DownloadEffectTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // showDialog(0) makes the activity call onCreateDialog(0), which shows the wait
            // spinner.
            Effects_AppCompatActivity.this.showDialog(0);
        }

        @Override
        public String doInBackground(String... strArr) {
            try {
                this.url = new URL(strArr[0]);
                this.url.openConnection().connect();
                InputStream bufferedInputStream = new BufferedInputStream(this.url.openStream(), 8192);
                // downloadPath is static and is set here on the worker thread. onPostExecute reads
                // it again to locate the zip, so both steps must see the same value.
                AdsChecker.downloadPath = Effects_AppCompatActivity.this.effectsPath;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(AdsChecker.downloadPath);
                stringBuilder.append("/");
                stringBuilder.append(Effects_AppCompatActivity.getFileName(this.url));
                File file = new File(stringBuilder.toString());
                // A zip of the same name left from an earlier download is removed before the new
                // one is written.
                if (file.isFile()) {
                    file.delete();
                }
                stringBuilder = new StringBuilder();
                stringBuilder.append(AdsChecker.downloadPath);
                stringBuilder.append("/");
                // The folder name is the file name with ".zip" removed, so "Glow.zip" gives
                // "/s/effects/Glow".
                stringBuilder.append(Effects_AppCompatActivity.getFileName(this.url).replace(".zip", ""));
                File folder = new File(stringBuilder.toString());
                if (folder.isDirectory()) {
                    folder.delete();
                }
                // Try-with-resources closes both the network stream and the file stream, including
                // when a read or write throws.
                try (bufferedInputStream; OutputStream fileOutputStream = new FileOutputStream(file)) {
                    // The stream is copied in 1 KB chunks, writing only the count of bytes each
                    // read returned.
                    byte[] bArr = new byte[1024];
                    while (true) {
                        int read = bufferedInputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                    }
                    fileOutputStream.flush();
                }
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            // Errors are only logged and the result is always null; onPostExecute runs either way,
            // with url still null when the address was malformed.
            return null;
        }

        @Override
        public void onPostExecute(String str) {
            // The grid is refreshed so cells rebuild their labels from the files now on disk.
            Effects_AppCompatActivity.this.adapter.notifyDataSetChanged();
            Effects_AppCompatActivity.this.gridView.invalidateViews();
            // A malformed address leaves no url and nothing to unzip.
            if (this.url != null) {
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(AdsChecker.downloadPath);
                    stringBuilder.append("/");
                    stringBuilder.append(Effects_AppCompatActivity.getFileName(this.url));
                    File file = new File(stringBuilder.toString());
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(AdsChecker.downloadPath);
                    stringBuilder2.append("/");
                    stringBuilder2.append(Effects_AppCompatActivity.getFileName(this.url).replace(".zip", ""));
                    // The zip is extracted into the folder named after it. unzip also deletes the
                    // zip afterwards.
                    Effects_AppCompatActivity.unzip(file, new File(stringBuilder2.toString()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The spinner from onPreExecute is closed after the unzip attempt, including when that
            // attempt threw an IOException.
            Effects_AppCompatActivity.this.dismissDialog(0);
        }
    }

    public class LoadEffectsTask extends AsyncTask<String, Void, String> {
        public JSONArray jsonArray;

        public LoadEffectsTask() {
            jsonArray = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strArr) {
            try {
                // The address is a decoded prefix joined with a fixed relative path to the effects
                // JSON.
                JSONObject jsonObject = new JsonFetcher().fetchJson(Saved_Video_AppCompatActivity.decode("kGyUSHz2+AyIqMzx3WJWA5F3JLBUAu3+NEWluyTjRLXUDlOcCKaPuMirsgkwP5ywAHbW7uoQj28=") + "Birthday/BirthdayEffects/birthday.json");
                // The lists are replaced before parsing, so when the fetch returns null they stay
                // empty and the grid shows no cells.
                d_2.m_2 = new ArrayList<>();
                d_2.n = new ArrayList<>();
                d_2.o = new ArrayList<>();
                d_2.p = new ArrayList<>();
                if (jsonObject != null) {
                    this.jsonArray = jsonObject.getJSONArray("Applications");
                    for (int i = 0; i < this.jsonArray.length(); i++) {
                        JSONObject jSONObject = this.jsonArray.getJSONObject(i);
                        // Each entry appends to all four lists in turn, so one index refers to the
                        // same effect in every list.
                        d_2.m_2.add(jSONObject.getString("Is_Free"));
                        d_2.n.add(jSONObject.getString("Show_Image"));
                        d_2.o.add(jSONObject.getString("Filter_Name"));
                        d_2.p.add(jSONObject.getString("Filter_Zip"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String str) {
            try {
                // onPostExecute runs on the main thread after onCreate has returned, so loaderView
                // is already assigned when populateGrid hides it.
                Effects_AppCompatActivity.populateGrid(Effects_AppCompatActivity.this);
                if (BirthdayApp.isNetworkAvailable(Effects_AppCompatActivity.this.getApplicationContext())) {
                    // With a connection the main thread is allowed all operations; without one the
                    // user only gets a toast.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                } else {
                    Toast.makeText(Effects_AppCompatActivity.this.getApplicationContext(), "Please Check Your Internet Connection !!!", 0).show();
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Binds a new adapter over the Show_Image list and hides the loader. Any exception, such as a
     * missing view, is swallowed, which leaves the loader showing.
     */
    public static void populateGrid(Effects_AppCompatActivity activity) {
        try {
            activity.gridView = (GridView) activity.findViewById(R.id.gridviewstore);
            activity.adapter = activity.new EffectsAdapter(d_2.n);
            activity.gridView.setAdapter(activity.adapter);
            activity.gridView.invalidate();
            // GONE, so the loader stops taking layout space once the grid is ready.
            activity.loaderView.setVisibility(View.GONE);
        } catch (Exception unused) {
        }
    }

    @Override
    @SuppressLint("InlinedApi")
    public Dialog onCreateDialog(int i) {
        // Only dialog id 0, the download spinner, is created here; any other id gets no dialog.
        if (i != 0) {
            return null;
        }
        this.progressDialog = new ProgressDialog(this, R.style.AlertDialogDanger);
        this.progressDialog.setMessage("Please Wait Untill Effect Download.");
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the spinner stays until DownloadEffectTask calls dismissDialog(0).
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        return this.progressDialog;
    }

    public final void loadNativeAd() {
        // The ad unit id is read from string resources.
        String adUnitId = getResources().getString(R.string.native_ads);
        AppHelpers.checkNotNull(this, "context cannot be null");
        dl2 clientApi = rl2.j.b;
        nb adapterCreator = new nb();
        d.d.b.a.a.d_2 adLoader = null;
        zl2 builder = (zl2) new nl2(clientApi, this, adUnitId, adapterCreator).b(this, false);
        j.a_2 loadedListener = new j.a_2() {
            @Override
            @SuppressLint("InflateParams")
            public void c(j ad) {
                // An ad held from an earlier load is handled through a() before the new ad
                // replaces it in the field.
                j previousAd = Effects_AppCompatActivity.this.nativeAd;
                if (previousAd != null) {
                    previousAd.a();
                }
                Effects_AppCompatActivity activity = Effects_AppCompatActivity.this;
                activity.nativeAd = ad;
                // The inflated ad view goes into the fl_adplaceholder frame of the activity
                // layout.
                FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) Effects_AppCompatActivity.this.getLayoutInflater()
                        .inflate(R.layout.ad_unified_188, null);
                ViewUtils.bindMainViews(adView, (MediaView) adView.findViewById(R.id.ad_media), R.id.ad_headline, R.id.ad_body,
                        R.id.ad_call_to_action);
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                // Missing text fields are INVISIBLE so their space is kept; a missing icon is GONE.
                if (ViewUtils.bindHeadline(ad, (TextView) adView.getHeadlineView()) == null) {
                    // Body visibility follows the headline binding's result: when bindHeadline
                    // returns null the body is hidden, otherwise it is shown with ad.c().
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) ViewUtils.showBodyView(adView, View.VISIBLE)).setText(ad.c());
                }
                if (ad.d() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    ((Button) ViewUtils.showCallToActionView(adView, View.VISIBLE)).setText(ad.d());
                }
                // The icon check reads field c, which is only reachable after the cast to b5.
                b5 b5Var = (b5) ad;
                if (b5Var.c == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ViewUtils.showIcon((ImageView) adView.getIconView(), b5Var.c.b, adView, View.VISIBLE);
                }
                if (ad.g() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ViewUtils.showStarRating(ad, (RatingBar) adView.getStarRatingView(), adView, View.VISIBLE);
                }
                if (ad.b() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ViewUtils.showAdvertiser(ad, (TextView) adView.getAdvertiserView(), adView, View.VISIBLE);
                }
                // The ad is attached only after every child view has been bound or hidden.
                adView.setNativeAd(ad);
                r videoController = ad.i();
                // AdVideoCallbacks is registered only when the controller's a() returns true.
                if (videoController.a()) {
                    videoController.b(new AdVideoCallbacks(activity));
                }
                // Clearing the frame first leaves exactly one ad view in the placeholder after
                // each load.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        };
        try {
            // This builder step and the next ones each catch RemoteException, log it and carry on,
            // so one failing step does not stop the rest.
            builder.h2(new l5(loadedListener));
        } catch (RemoteException e) {
            d_2.W1("Failed to add google native ad listener", e);
        }
        s.a_2 videoOptionsBuilder = new s.a_2();
        // The video option flag is set before the options are built, and the built video options
        // are then placed in field e of the ad options.
        videoOptionsBuilder.a = true;
        s videoOptions = videoOptionsBuilder.a();
        d.d.b.a.a.u.c_2.a_2 adOptionsBuilder = new d.d.b.a.a.u.c_2.a_2();
        adOptionsBuilder.e = videoOptions;
        d.d.b.a.a.u.c_2 adOptions = adOptionsBuilder.a();
        try {
            builder.z3(new q2(adOptions));
        } catch (RemoteException e2) {
            d_2.W1("Failed to specify native ad options", e2);
        }
        // The listener's u(int) callback has an empty body, so nothing in the screen changes on
        // that callback.
        d.d.b.a.a.c_2 adListener = new d.d.b.a.a.c_2() {
            @Override
            public void u(int i) {
            }
        };
        try {
            builder.e2(new nk2(adListener));
        } catch (RemoteException e3) {
            d_2.W1("Failed to set AdListener.", e3);
        }
        try {
            adLoader = new d.d.b.a.a.d_2(this, builder.q3());
        } catch (RemoteException e4) {
            d_2.S1("Failed to build AdLoader.", e4);
        }
        // The request comes from a builder with no settings changed.
        adLoader.a(new d.d.b.a.a.e_2.a_2().a());
    }

    /**
     * Returns the part of the URL path after the last match of the searched character. When there
     * is no match, lastIndexOf gives -1 and -1 + 1 = 0 keeps the whole path.
     */
    public static String getFileName(URL url) {
        String path = url.getPath();
        return path.substring(path.lastIndexOf(47) + 1);
    }

    // Extracts the archive into the target directory and deletes the archive afterwards
    public static void unzip(File file, File file2) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            File file3;
            File directory;
            // The canonical form resolves ".." and links, so the prefix test below compares real
            // locations.
            String basePath = file2.getCanonicalPath();
            // A separator is appended so that a target "/s/effects/Glow" does not accept
            // "/s/effects/GlowX/a.png" through a bare string prefix.
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            byte[] bArr = new byte[8192];
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry != null) {
                    file3 = new File(file2, nextEntry.getName());
                    String entryPath = file3.getCanonicalPath();
                    // An entry such as "../a.png" resolves to "/s/effects/a.png", which matches
                    // neither the base nor its prefix, so extraction stops with an IOException.
                    if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                        throw new IOException("Entry is outside of the target directory: " + nextEntry.getName());
                    }
                    if (nextEntry.isDirectory()) {
                        directory = file3;
                    } else {
                        // For a file entry the parent folder is created, so archives that omit
                        // directory entries still extract.
                        directory = file3.getParentFile();
                    }
                    if (!(directory.isDirectory() || directory.mkdirs())) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("Failed to ensure directory: ");
                        stringBuilder.append(directory.getAbsolutePath());
                        throw new FileNotFoundException(stringBuilder.toString());
                    } else if (!nextEntry.isDirectory()) {
                        // Each file entry is streamed out in 8 KB chunks, and the finally block
                        // closes the file even when a write fails.
                        OutputStream fileOutputStream = new FileOutputStream(file3);
                        try {
                            while (true) {
                                int read = zipInputStream.read(bArr);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(bArr, 0, read);
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                    } else {
                        // Directory entries need no data copied once their folder exists.
                        continue;
                    }
                } else {
                    return;
                }
            }
        } finally {
            // The finally block closes the archive and deletes it on every exit, including after
            // an exception.
            zipInputStream.close();
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.effects_activity);
        // The root folder is created with mkdir, which makes only one level, so its parent must
        // already exist.
        File file = new File(AppStorage.rootDir.getAbsolutePath());
        if (!file.exists()) {
            file.mkdir();
        }
        // The effects folder sits under the root folder, which is why the root folder is created
        // first.
        this.effectsPath = AppStorage.effectsDir.getAbsolutePath();
        File file2 = new File(this.effectsPath);
        if (!file2.exists()) {
            file2.mkdir();
        }
        try {
            // Effect data is fetched only with a connection; otherwise the grid is never built and
            // the loader keeps spinning.
            if (BirthdayApp.isNetworkAvailable(getApplicationContext())) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                new LoadEffectsTask().execute(new String[0]);
            } else {
                Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection !!!", 0).show();
            }
        } catch (Exception unused) {
        }
        try {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.adViewarel);
            if (BirthdayApp.isNetworkAvailable(getApplicationContext())) {
                AppHelpers.initialize(this, getResources().getString(R.string.app_id_curve));
                loadNativeAd();
            } else {
                // Without a connection the ad area's height is set to 0, so it takes no space.
                relativeLayout.getLayoutParams().height = 0;
            }
        } catch (Exception unused2) {
        }
        this.loaderView = (ImageView) findViewById(R.id.download_loader);
        // The animated loader plays until populateGrid sets it to GONE.
        Glide.with(this).asGif().load(R.drawable.frsh_dwn_view).into(this.loaderView);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The grid is rebuilt only when it was already populated and the list is non-empty, so
        // cells recheck the disk after the user returns to this screen.
        if (this.gridView != null && d_2.n.size() != 0) {
            try {
                this.gridView = (GridView) findViewById(R.id.gridviewstore);
                this.adapter = new EffectsAdapter(d_2.n);
                this.gridView.setAdapter(this.adapter);
                this.gridView.invalidate();
            } catch (Exception unused) {
            }
        }
    }
}
