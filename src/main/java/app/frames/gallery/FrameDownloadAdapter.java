/*
 * Shows remote frame images in a grid, marks the ones not yet cached, and opens the editor on a
 * tapped frame, fetching it first if needed. getView takes thumbnails from urls and file paths
 * from BirthdayApp.framePaths. The tap handler and the inner DownloadFrameTask share the adapter's
 * progressDialog, selectedUrl and listener fields. So a download has to start from a tap: the task
 * dismisses the dialog that tap created, reads the Small URL from selectedUrl, and reports back
 * through the listener on the main thread.
 */
package app.frames.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;

import app.birthday.BirthdayApp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Grid of remote frame thumbnails. A tap opens the cached file, or downloads it first, then calls
 * openEditor on the listener.
 */
public class FrameDownloadAdapter extends BaseAdapter {
    public Activity activity;
    public int layoutRes;
    /**
     * Every getView call overwrites these, so they only point at the last bound cell's views; the
     * click handler reads its view from v instead.
     */
    public ImageView downloadIcon, thumbView;
    public FrameDownloadListener listener;
    /**
     * Created by each downloading tap and dismissed by the task's onPostExecute, which assumes it
     * is non-null.
     */
    public ProgressDialog progressDialog;
    /**
     * Set by each tap; the background task reads it again to build the Small URL rather than
     * taking it from its argument.
     */
    public String selectedUrl;
    public ArrayList<String> urls;

    public FrameDownloadAdapter(Activity activity, int layoutRes, ArrayList<String> urls, FrameDownloadListener listener) {
        File frameDir = new File(BirthdayApp.framePathPrefix);
        if (!frameDir.exists()) {
            frameDir.mkdirs();
        }
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.listener = listener;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    /**
     * getItem and getItemId carry no data; each cell is identified by its position and its view
     * tag.
     */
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
        // A fresh cell is inflated on every call and convertView is ignored, hence the ViewHolder
        // lint suppression; no state carries over from a reused cell.
        convertView = LayoutInflater.from(activity).inflate(layoutRes, parent, false);
        downloadIcon = convertView.findViewById(R.id.itemImgDwn);
        thumbView = convertView.findViewById(R.id.itemImg2);

        // Cache state and tag use BirthdayApp.framePaths, while the thumbnail uses urls, so both lists must line up
        // by position.
        String frameUrl = BirthdayApp.framePaths.get(position);
        File file = new File(BirthdayApp.framePathPrefix + File.separator + BirthdayApp.getFileName(frameUrl));
        // The download icon shows only while no cached file exists for this position.
        if (!file.exists()) {
            downloadIcon.setVisibility(View.VISIBLE);
        } else {
            downloadIcon.setVisibility(View.GONE);
        }

        Glide.with(activity.getApplicationContext())
                .load(urls.get(position))
                .placeholder(R.drawable.glide_loader_03)
                .into(thumbView);

        // The path travels on the view tag, so the handler below, which runs later, acts on this
        // cell's path and not on a shared field.
        thumbView.setTag(BirthdayApp.framePaths.get(position));
        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedUrl = v.getTag().toString();
                File frameDir = new File(BirthdayApp.framePathPrefix);
                if (!frameDir.exists()) {
                    frameDir.mkdirs();
                }
                // The small folder is needed because the task also writes the Small variant there.
                File smallDir = new File(BirthdayApp.smallPathPrefix);
                if (!smallDir.exists()) {
                    smallDir.mkdirs();
                }
                File file = new File(BirthdayApp.framePathPrefix + File.separator + BirthdayApp.getFileName(selectedUrl));

                if (!file.exists()) {
                    // With no network nothing is fetched, and the user only sees a toast.
                    if (BirthdayApp.isNetworkAvailable(activity)) {
                        progressDialog = new ProgressDialog(activity, R.style.AlertDialogDanger);
                        progressDialog.setMessage("Please Wait....");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        // The dialog can't be cancelled, so other cells can't be tapped while the
                        // task runs; only onPostExecute removes it.
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        // The tapped path is the task's single argument, read there as sUrl[0].
                        new DownloadFrameTask().execute(selectedUrl);
                    } else {
                        Toast.makeText(activity, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On a cache hit the editor opens at once with no dialog, joining the prefix
                    // and the name with a slash.
                    listener.openEditor(BirthdayApp.framePathPrefix + "/" + BirthdayApp.getFileName(selectedUrl));
                }
            }
        });

        return convertView;
    }

    /**
     * Downloads the Big file into framePathPrefix and the Small one into smallPathPrefix, then
     * opens the editor on the Big file.
     */
    public class DownloadFrameTask extends AsyncTask<String, Void, String> {
        /**
         * bigPath stays null until the Big stream has been opened, and the catch block checks this
         * before deleting.
         */
        public StringBuilder bigPath;
        public StringBuilder smallPath;
        public URL bigUrl;
        public URL smallUrl;
        /**
         * Null means failure to onPostExecute: it is set only after the Big stream opens and is
         * reset in the catch.
         */
        public String fileName;

        public DownloadFrameTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public String doInBackground(String... sUrl) {
            InputStream input;
            try {
                bigUrl = new URL(sUrl[0]);
                // The data is read through openStream(), which opens its own connection; connect()
                // here throws early if the host can't be reached.
                URLConnection connection = bigUrl.openConnection();
                connection.connect();
                input = new BufferedInputStream(bigUrl.openStream(), 8192);
                File frameDir = new File(BirthdayApp.framePathPrefix);
                if (!frameDir.exists()) {
                    frameDir.mkdirs();
                }
                bigPath = new StringBuilder();
                bigPath.append(BirthdayApp.framePathPrefix);
                bigPath.append(File.separator);
                // The saved name comes from getUrlFileName, while the cache check uses getFileName
                // on the path, so both must give the same name or a later tap won't find the file.
                bigPath.append(BirthdayApp.getUrlFileName(bigUrl));
                fileName = BirthdayApp.getUrlFileName(bigUrl);
                File file = new File(bigPath.toString());
                // Any file already at the path is removed first, so the download replaces it
                // completely.
                if (file.isFile()) {
                    file.delete();
                }
                // Try-with-resources closes both the network stream and the file, even when a read
                // or write throws, before the catch runs.
                try (InputStream bigInput = input; OutputStream output = new FileOutputStream(file)) {
                    // Copies in 1 KB chunks. read returns -1 only at end of stream, and only then
                    // is the output flushed and the loop left.
                    byte[] data = new byte[1024];
                    while (true) {
                        int count = bigInput.read(data);
                        if (count != -1) {
                            output.write(data, 0, count);
                        } else {
                            output.flush();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // A failed download leaves no partial file and unsets fileName, so onPostExecute opens
                // no editor and a later tap downloads again.
                Log.e("Error: ", "" + e.getMessage());
                fileName = null;
                if (bigPath != null) {
                    new File(bigPath.toString()).delete();
                }
            } finally {
                // the "Small" variant is fetched too, whether or not the big one succeeded
                try {
                    // Every "Big" in the tapped path becomes "Small", so a path ending /Big/f1.png
                    // fetches /Small/f1.png. A path without "Big" fetches the same URL again into
                    // the small folder.
                    smallUrl = new URL("" + selectedUrl.replace("Big", "Small"));
                    URLConnection connection = smallUrl.openConnection();
                    connection.connect();
                    input = new BufferedInputStream(smallUrl.openStream(), 8192);
                    File smallDir = new File(BirthdayApp.smallPathPrefix);
                    if (!smallDir.exists()) {
                        smallDir.mkdirs();
                    }
                    smallPath = new StringBuilder();
                    smallPath.append(BirthdayApp.smallPathPrefix);
                    smallPath.append(File.separator);
                    smallPath.append(BirthdayApp.getUrlFileName(smallUrl));
                    File smallFile = new File(smallPath.toString());
                    if (smallFile.isFile()) {
                        smallFile.delete();
                    }
                    try (InputStream smallInput = input; OutputStream output = new FileOutputStream(smallFile)) {
                        byte[] data = new byte[1024];
                        while (true) {
                            int count = smallInput.read(data);
                            if (count == -1) {
                                break;
                            }
                            output.write(data, 0, count);
                        }
                        output.flush();
                    }
                } catch (Exception e) {
                    Log.e("Error: ", "" + e.getMessage());
                }
            }
            // The result is always null; onPostExecute uses the fileName field instead.
            return null;
        }

        public void onPostExecute(String urlFileName) {
            // Runs on the main thread once the background work is done, whatever the outcome, so
            // the spinner always closes.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (fileName == null) {
                Toast.makeText(activity, "Couldn't download frame, error", Toast.LENGTH_SHORT).show();
                return;
            }
            // The editor gets the Big file, joined with a slash the same way the cache-hit path
            // does it.
            listener.openEditor(BirthdayApp.framePathPrefix + "/" + fileName);
        }
    }
}
