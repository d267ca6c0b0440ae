/*
 * Lets the user pick an MP3 from the device's media store, mark a start and an end on its
 * waveform, preview that range and save it as a new audio file. onCreate builds the views, then
 * LoadMusicTask queries the media store and fills the song list. loadFile then starts background
 * threads that read the chosen file. Two pieces of code share the pixel state (startPosition,
 * endPosition, scrollOffset, targetOffset, maxOffset). The updateRunnable poller refreshes the two
 * time fields every 100 ms, and updateUi moves the scroll and lays out the markers. saveSelection
 * hands the selected frame range to a WriteCutThread, and saveRingtone records a written file in
 * the media store, passes it on as the chosen song and finishes the screen.
 */
package com.lorderel.pkgs.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.google.android.gms.ads.AdView;
import com.lorderel.pkgs.LoadingEffects;
import com.lorderel.pkgs.view.Mp3Marker;
import com.lorderel.pkgs.view.WaveformDraws;

import app.birthday.core.audio.SoundFile;
import app.birthday.model.Song;
import app.birthday.storage.AppStorage;
import app.birthday.metadata.SongMetadata;
import app.birthday.media.AdsChecker;
import app.birthday.media.CutCancelListener;
import app.birthday.media.CutProgressListener;
import app.birthday.media.FinishOnClickListener;
import app.birthday.media.SeekTestThread;
import app.birthday.media.SoundFileLoadThread;
import app.birthday.media.SongClickListener;
import app.birthday.media.WriteCutThread;
import app.common.ui.view.ViewUtils;

import d.d.b.a.a.e_2;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Positions such as startPosition, endPosition and scrollOffset are in waveform pixels.
 * Conversions to seconds, milliseconds and frames all go through the WaveformDraws view, so they
 * follow whatever scale that view currently uses.
 */
public class Mp3_Cutters_AppCompatActivity extends AppCompatActivity implements Mp3Marker.MarkerListener, WaveformDraws.WaveformListener {

    public Context context;
    public Uri tempUri;
    public String tempFilePath;
    public String artistName;
    public String songTitle;
    public Handler handler;
    public boolean playOnLoad = false;
    public boolean ownsPlayer = false;
    public String fileExtension;
    public MediaPlayer mediaPlayer;
    public boolean isPlaying;
    public SoundFile soundFile;
    public ProgressDialog progressDialog;
    public WaveformDraws waveform;
    public RecyclerView recyclerView;
    public File mFile;
    /**
     * maxOffset is the largest pixel position, taken from waveform.maxPos() once a sound file is
     * attached. It stays 0 until then, so setTargetOffset and clampPosition pin every position to
     * 0. The two marker offsets are 46 dp and 48 dp, converted to pixels in initViews.
     */
    public int maxOffset, startMarkerOffset, endMarkerOffset;
    /**
     * startPosition and endPosition bound the selection in pixels, while playStartPosition and
     * playEndPosition are in milliseconds. scrollOffset is the waveform's current pixel offset,
     * and flingVelocity is decayed toward 0 by updateUi.
     */
    public int startPosition, endPosition, flingVelocity, playStartPosition, playEndPosition, scrollOffset;
    /**
     * targetOffset is the offset that scrollOffset eases toward in updateUi whenever there is no
     * fling.
     */
    public int targetOffset;
    /**
     * lastStartValue and lastEndValue hold the positions last written into the time fields.
     * playOffset is the number of milliseconds to add to the player's own position when the player
     * holds only a byte range of the file.
     */
    public int markerTop, endMarkerTop, waveformWidth, playOffset, lastStartValue, lastEndValue;
    public Mp3Marker startMarker, endMarker;
    public float screenDensity;
    /**
     * When this is true, onPlay loads only the selected byte range into the player. loadFile
     * resets it to false.
     */
    public boolean useSubsetPlayback;
    public Mp3_Cutters_AppCompatActivity.MusicAdapter songAdapter;
    public ArrayList<Song> songList;
    public ImageButton playButton, rewindButton, forwardButton;
    public TextView startTimeText, endTimeText;
    /**
     * startMarkerVisible and endMarkerVisible mirror each marker's alpha, so updateUi changes the
     * alpha only when a marker crosses the left edge. lockScroll turns setTargetOffset into a
     * no-op and freezes scrolling in updateUi.
     */
    public boolean lockScroll, startMarkerVisible, endMarkerVisible, markerDragging, keepLoading;
    public View.OnClickListener forwardClickListener = new Mp3_Cutters_AppCompatActivity.SeekForwardClickListener();
    /**
     * "record" means no song has been chosen yet. LoadMusicTask swaps in the first song's path,
     * and onPostExecute calls loadFile only once the value has changed.
     */
    public String pathFile="record";
    public int touchStartOffset, touchStartStartPos, touchStartEndPos;
    public float touchStart;
    public long temp4;
    public Song currentSong;
    public View.OnClickListener playClickListener = new Mp3_Cutters_AppCompatActivity.PlayStartClickListener();
    public View.OnClickListener rewindClickListener = new Mp3_Cutters_AppCompatActivity.SeekBackClickListener();

    /**
     * Set to the wall-clock time at the start of each loadFile call.
     */
    public long lastProgressMillis;
    
    /**
     * Both time fields share this one watcher. It re-parses whichever field has focus, whichever
     * field actually changed. Because updateRunnable never writes into a focused field, the
     * poller's own updates do not re-parse the field being edited.
     */
    public TextWatcher timeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            if (startTimeText.hasFocus()) {
                try {
                    // Typing "12.5" moves the start to waveform.secondsToPixels(12.5). Text that
                    // does not parse, such as an empty field or a lone ".", throws
                    // NumberFormatException, which is swallowed so the position stays as it was.
                    double startTime = Double.parseDouble
                            (startTimeText.getText().toString());
                    startPosition = waveform.secondsToPixels(startTime);
                    updateUi();
                } catch (NumberFormatException e) {}
            }
            if (endTimeText.hasFocus()) {
                try {
                    double endTime = Double.parseDouble
                            (endTimeText.getText().toString());
                    endPosition = waveform.secondsToPixels(endTime);
                    updateUi();
                } catch (NumberFormatException e) {}
            }
        }
    };
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;

    /**
     * Shows a spinner while the media store is queried on a background thread. The result is
     * applied to the views on the main thread.
     */
    public class LoadMusicTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog loadingDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog=new ProgressDialog(Mp3_Cutters_AppCompatActivity.this,R.style.AlertDialogDanger);
            loadingDialog.setMessage("Loading Music...");
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // The background thread writes songList, currentSong and pathFile. onPostExecute reads
            // them only after doInBackground has returned, so they are complete by then.
            songList = queryMusicFiles(Mp3_Cutters_AppCompatActivity.this);
            if(songList!=null && (songList.size()>0)){
                currentSong=songList.get(0);
                pathFile=currentSong.path;
            }
            return null;
        }

        @SuppressLint("ShowToast")
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingDialog.dismiss();
            // With no MP3 found, a toast is shown and the screen finishes, because there is
            // nothing to cut.
            if((songList!=null) && (songList.size()>0)){
                songAdapter=new Mp3_Cutters_AppCompatActivity.MusicAdapter(songList);
                // The adapter starts with row 0 checked, which matches currentSong, taken from
                // index 0 in doInBackground.
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,false));
                ViewUtils.setupRecyclerView(recyclerView);
                recyclerView.setAdapter(songAdapter);
                if(!pathFile.equals("record"))
                    loadFile(Mp3_Cutters_AppCompatActivity.this);
            }else {
                Toast.makeText(Mp3_Cutters_AppCompatActivity.this,"No Music Found!", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
    /**
     * One checkbox row per song. selectedItems maps a row position to its checked state, and
     * selectedPosition starts at 0.
     */
    public class MusicAdapter extends  RecyclerView.Adapter<Mp3_Cutters_AppCompatActivity.MusicAdapter.MusicViewHolder> {
        public final Mp3_Cutters_AppCompatActivity outer = Mp3_Cutters_AppCompatActivity.this;
        public SparseBooleanArray selectedItems;
        public int selectedPosition;
        public ArrayList<Song> songs;

        public class MusicViewHolder extends RecyclerView.ViewHolder {

            public CheckBox checkBox;
            public MusicViewHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.selecttune);
            }
        }

        public MusicAdapter(ArrayList<Song> songs) {
            selectedItems=new SparseBooleanArray();
            selectedPosition=0;
            this.songs = songs;
            // Row 0 starts checked because LoadMusicTask loads the first song by default.
            selectedItems.put(0,true);
        }

        @Override
        public Mp3_Cutters_AppCompatActivity.MusicAdapter.MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Mp3_Cutters_AppCompatActivity.MusicAdapter.MusicViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.mp3_cutter_support, parent, false));
        }

        @Override
        public void onBindViewHolder(Mp3_Cutters_AppCompatActivity.MusicAdapter.MusicViewHolder holder, int position) {
            holder.checkBox.setText(songs.get(position).displayName);
            // The checked state comes from selectedItems and defaults to false, so a recycled row
            // never keeps the previous row's tick. Taps are handled by a SongClickListener that
            // receives this adapter and the row position.
            holder.checkBox.setChecked(selectedItems.get(position,false));
            holder.checkBox.setOnClickListener(new SongClickListener(this,position));
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

    }

    /**
     * Returns an empty list, never null, even when the query gives no cursor. Rows come back
     * sorted by title in ascending order.
     */
    public static ArrayList queryMusicFiles(Mp3_Cutters_AppCompatActivity activity) {
        ArrayList<Song> songs=new ArrayList<>();
        final String[] projection=new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION};
        // Keeps only rows that the media store flags as music.
        final String selection=MediaStore.Audio.Media.IS_MUSIC+" != 0";
        // try-with-resources closes the cursor on every path, including the early return.
        try (Cursor cursor=activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,projection,selection,null,MediaStore.Audio.Media.TITLE+" ASC")) {
            if (cursor == null) {
                return songs;
            }
            int idColumn=cursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int titleColumn=cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int displayNameColumn=cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            int pathColumn=cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            int durationColumn=cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
            while(cursor.moveToNext()){
                String path=cursor.getString(pathColumn);
                // Skips rows with an empty path and keeps only paths ending in ".mp3". The match
                // is case-sensitive, so a path ending in ".MP3" is left out.
                if((!TextUtils.isEmpty(path))?path.endsWith(".mp3"):false){
                    Song song=new Song();
                    long thisid=cursor.getLong(idColumn);
                    String thistitle=cursor.getString(titleColumn);
                    song.path=path;
                    song.duration=cursor.getLong(durationColumn);
                    // Song.duration keeps the media store's DURATION value, which is in
                    // milliseconds.
                    song.displayName=cursor.getString(displayNameColumn);// setting song name instead of song title
                    songs.add(song);
                }
            }
        }
        return songs;
    }

    /**
     * Reads pathFile, fills the title and extension fields, then shows a cancelable progress
     * dialog. It starts a SeekTestThread and a SoundFileLoadThread, both handed this activity, so
     * their results come back through its fields.
     */
    public static void loadFile(Mp3_Cutters_AppCompatActivity activity) {
        activity.mFile = new File(activity.pathFile);
        // The extension keeps its dot, so "/music/song.mp3" gives ".mp3", and saveSelection later
        // uses it to name the temp file. Paths from queryMusicFiles always end in ".mp3", so a dot
        // is always present.
        activity.fileExtension = activity.pathFile.substring(activity.pathFile.lastIndexOf('.'), activity.pathFile.length());
        SongMetadata metadata = new SongMetadata(activity, activity.pathFile);
        activity.songTitle = metadata.title;
        activity.artistName = metadata.artist;
        String titleLabel = activity.songTitle;
        // The window title becomes "Title - Artist", or just the title when the artist is null or
        // empty.
        if (activity.artistName != null && activity.artistName.length() > 0) {
            titleLabel += " - " + activity.artistName;
        }
        activity.setTitle(titleLabel);
        activity.lastProgressMillis = System.currentTimeMillis();
        activity.keepLoading = true;

        // Load the sound file in a background thread
        activity.progressDialog = new ProgressDialog(activity,R.style.AlertDialogDanger);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setTitle(R.string.pleasewait);
        activity.progressDialog.setCancelable(true);
        // Cancelling the dialog is routed to a CutCancelListener that holds this activity.
        activity.progressDialog.setOnCancelListener(new CutCancelListener(activity));
        activity.progressDialog.show();

        CutProgressListener listener = new CutProgressListener(activity);
        // Reset before the threads start, so onPlay uses the full-file path unless this flag is
        // set again.
        activity.useSubsetPlayback = false;
        new SeekTestThread(activity).start();

        SoundFileLoadThread loadSoundFile = new SoundFileLoadThread(activity,listener);
        loadSoundFile.start();
    }
    /**
     * Must run before anything reads the views: LoadMusicTask uses recyclerView, and updateUi uses
     * the markers and the waveform.
     */
    public final void initViews(){
        setContentView(R.layout.mp3_cutter_activity);
        try{
            // The banner loads only when AdsChecker allows it. Otherwise its height is set to 0 so
            // it takes no space. Any exception from ad setup is swallowed, so the rest of the
            // screen is still built.
            if(AdsChecker.canShowAds(getApplicationContext())){
                d.d.b.a.a.i adView = (AdView) findViewById(R.id.smartBannerAds);
                e_2.a_2 adRequestBuilder = new e_2.a_2();
                adRequestBuilder.a.o = 1 ;
                adView.a(adRequestBuilder.a());
            }else {
                ((AdView) findViewById(R.id.smartBannerAds)).getLayoutParams().height = 0;
            }
        }catch (Exception e){}
        recyclerView=(RecyclerView)findViewById(R.id.recyclerviewcutringtone);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // With a density of 2.0, startMarkerOffset is 92 px, endMarkerOffset is 96 px and both
        // marker tops are 20 px.
        screenDensity = metrics.density;
        startMarkerOffset = (int)(46 * screenDensity);
        endMarkerOffset = (int)(48 * screenDensity);
        markerTop = (int)(10 * screenDensity);
        endMarkerTop = (int)(10 * screenDensity);

        startTimeText = (TextView)findViewById(R.id.textviewcutringtone1);
        startTimeText.addTextChangedListener(timeTextWatcher);
        endTimeText = (TextView)findViewById(R.id.textviewcutringtone2);
        endTimeText.addTextChangedListener(timeTextWatcher);
        playButton = (ImageButton)findViewById(R.id.imagebuttoncutringtone2);
        playButton.setOnClickListener(playClickListener);
        rewindButton = (ImageButton)findViewById(R.id.imagebuttoncutringtone1);
        rewindButton.setOnClickListener(rewindClickListener);
        forwardButton = (ImageButton)findViewById(R.id.imagebuttoncutringtone3);
        forwardButton.setOnClickListener(forwardClickListener);
        // isPlaying was cleared in onCreate before this call, so the play icon is shown.
        updatePlayButton();

        waveform = (WaveformDraws)findViewById(R.id.viewcutringtone);
        waveform.setListener(this);
        // Setting both last values to -1 makes the first poller run write both fields.
        maxOffset = 0;
        lastStartValue = -1;
        lastEndValue = -1;
        // onCreate clears soundFile before calling this method, so on a fresh start the waveform
        // gets its sound file later, not here.
        if (soundFile != null) {
            waveform.setSoundFile(soundFile);
            waveform.setDensity(screenDensity);
            maxOffset = waveform.maxPos();
        }

        startMarker = (Mp3Marker)findViewById(R.id.firstmarkcutringtone);
        startMarker.setListener(this);
        startMarker.setAlpha(255);
        startMarker.setFocusable(true);
        startMarker.setFocusableInTouchMode(true);
        startMarkerVisible = true;

        endMarker = (Mp3Marker)findViewById(R.id.secondmarkcutringtone);
        endMarker.setListener(this);
        endMarker.setAlpha(255);
        endMarker.setFocusable(true);
        endMarker.setFocusableInTouchMode(true);
        endMarkerVisible = true;

        // Lays out the markers once, at offset 0, before any sound is loaded.
        updateUi();
    }

    /**
     * The fields are reset and the handler is created before initViews, because initViews reads
     * isPlaying and soundFile and its updateUi call may post marker runnables.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tempFilePath=null;
        tempUri=null;
        mediaPlayer=null;
        isPlaying=false;
        soundFile=null;
        markerDragging=false;
        handler=new Handler();
        initViews();
        context=this;
        toolbar = (Toolbar) findViewById(R.id.videoappheader);
        drawerLayout = (DrawerLayout) findViewById(R.id.relativesavedvideo);
        setSupportActionBar(toolbar);

        getSupportActionBar();
        // Started after initViews because onPostExecute attaches the adapter to recyclerView.
        new LoadMusicTask().execute();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts the self-reposting 100 ms poller; it keeps running until onDestroy removes it.
        handler.postDelayed(updateRunnable, 100);
    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.delete_view, menu);
        // Reuses the shared delete_view menu with its deleteall item taken out.
        menu.removeItem(R.id.deleteall);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The save item starts saveSelection, and the event still passes to the base class.
        if (id == R.id.saves) {
            saveSelection();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Writes a time field only when its position changed and the field is not focused. The last
     * value is recorded only when a write happens, so a change made while the user edits shows
     * once focus leaves.
     */
    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (startPosition != lastStartValue) {
                if (!startTimeText.hasFocus()) {
                    startTimeText.setText(formatTime(startPosition));
                    lastStartValue = startPosition;
                }
            }
            if (endPosition != lastEndValue) {
                if (!endTimeText.hasFocus()) {
                    endTimeText.setText(formatTime(endPosition));
                    lastEndValue = endPosition;
                }
            }
            handler.postDelayed(updateRunnable, 100);
        }
    };

    /**
     * For example, with maxOffset 1000 and waveformWidth 400, a request of 900 becomes 800 and a
     * request of -50 becomes 0. Only targetOffset changes here; updateUi then moves scrollOffset
     * toward it.
     */
    public final void setTargetOffset(int targetOffset) {
        if (lockScroll)
            return;
        this.targetOffset = targetOffset;
        // Keeps targetOffset in [0, maxOffset - waveformWidth/2]. The check against 0 runs last, so
        // if maxOffset is smaller than half a marker the result is 0.
        if (this.targetOffset + waveformWidth / 2 > maxOffset) {
            this.targetOffset = maxOffset - waveformWidth / 2;
        }
        if (this.targetOffset < 0) {
            this.targetOffset = 0;
        }
    }

    /**
     * Clamps a pixel value to [0, maxOffset]: with maxOffset 1000, -5 gives 0 and 1200 gives 1000.
     */
    public final int clampPosition(int pixels) {
        if (pixels < 0)
            pixels = 0;
        if (pixels > maxOffset) {
            pixels = maxOffset;
        }
        return pixels;
    }

    /**
     * Static forwarder, used by the delayed runnables in onMarkerTouched.
     */
    public static void refreshUi(Mp3_Cutters_AppCompatActivity activity) {
        activity.updateUi();
    }

    public static void playFromActivity(Mp3_Cutters_AppCompatActivity activity,int start) {
        activity.onPlay(start);
    }

    /**
     * Acts as a toggle: while playing it only stops. The method synchronizes on the activity, as
     * stopPlayback and updateUi do, so playback state is not changed by two of them at once.
     */
    public final synchronized void onPlay(int startPositionValue) {
        if (isPlaying) {
            stopPlayback();
            return;
        }

        // -1 or a missing player makes the call do nothing.
        if (mediaPlayer == null || startPositionValue == -1) {
            // Not initialized yet
            return;
        }

        try {
            playStartPosition = waveform.pixelsToMillisecs(startPositionValue);

            // The stop point depends on where playback starts. Before the selection it plays up to
            // the start marker, after the selection it plays to the end of the file, and inside it
            // plays to the end marker. Starting at pixel 100 with a selection of 200 to 500 stops
            // at pixel 200.
            if (startPositionValue < startPosition) {
                playEndPosition = waveform.pixelsToMillisecs(startPosition);
            } else if (startPositionValue > endPosition) {
                playEndPosition = waveform.pixelsToMillisecs(maxOffset);
            } else {
                playEndPosition = waveform.pixelsToMillisecs(endPosition);
            }

            playOffset = 0;

            // Milliseconds go to seconds, then to frames, then to byte offsets in the file. A
            // negative byte offset from getFrameOffset leaves the player on the full-file path.
            int startFrame = waveform.secondsToFrames(playStartPosition * 0.001);
            int endFrame = waveform.secondsToFrames(playEndPosition * 0.001);
            int startByte = soundFile.getFrameOffset(startFrame);
            int endByte = soundFile.getFrameOffset(endFrame);

            // The player is rebuilt on just the byte range from startByte to endByte. If that
            // throws, it is rebuilt on the whole file and playOffset goes back to 0.
            if (useSubsetPlayback && startByte >= 0 && endByte >= 0) {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try (FileInputStream subsetInputStream = new FileInputStream(
                            mFile.getAbsolutePath())) {
                        mediaPlayer.setDataSource(subsetInputStream.getFD(),
                                startByte, endByte - startByte);
                    }
                    mediaPlayer.prepare();
                    // The subset player's time 0 is playStartPosition in the file, so this offset
                    // is added back whenever a file time is needed.
                    playOffset = playStartPosition;
                } catch (Exception e) {
                    System.out.println("Exception trying to play file subset");
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(mFile.getAbsolutePath());
                    mediaPlayer.prepare();
                    playOffset = 0;
                }
            }
            // Set on every play. The end of playback goes through onPlaybackEnded to stopPlayback.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public synchronized void onCompletion(MediaPlayer arg0) {
                    onPlaybackEnded(Mp3_Cutters_AppCompatActivity.this);
                }
            });
            isPlaying = true;

            // A full-file player must seek to the start point. A subset player already begins
            // there.
            if (playOffset == 0) {
                mediaPlayer.seekTo(playStartPosition);
            }
            mediaPlayer.start();

            updateUi();
            updatePlayButton();
        } catch (Exception e) {
            showError(e, R.string.cutringerror);
            return;
        }
    }

    public static void onPlaybackEnded(Mp3_Cutters_AppCompatActivity activity) {
        activity.stopPlayback();
    }
    /**
     * pause() rather than stop() keeps the player prepared, so the next onPlay can seek and start
     * it again without preparing it first.
     */
    public final synchronized void stopPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        waveform.setPlayback(-1);
        isPlaying = false;
        updatePlayButton();
    }
    /**
     * While playing, skips 5 s ahead but never past playEndPosition (in file time: a byte-range
     * player counts from playOffset). Otherwise it focuses the end marker and scrolls to it.
     */
    public class SeekForwardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (isPlaying) {
                // With playOffset 10000 and a current position of 2000, the file time is 12000 and
                // the target is 17000. With playEndPosition 15000 the target drops to 15000, and
                // the player seeks to 5000 in its own timeline.
                int newPos = mediaPlayer.getCurrentPosition() + playOffset + 5000;
                newPos = Math.min(newPos, playEndPosition);
                mediaPlayer.seekTo(newPos - playOffset);
            } else {
                endMarker.requestFocus();
                onMarkerTouched(endMarker);
            }
        }
    }
    /**
     * Scrolls so the touched marker sits in the middle of the waveform. The UI refresh is posted
     * 100 ms later, on the handler, not run at once.
     */
    public void onMarkerTouched(Mp3Marker marker) {
        markerDragging = false;
        if (marker == startMarker) {
            setTargetOffset(startPosition - waveformWidth / 2);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshUi(Mp3_Cutters_AppCompatActivity.this);
                }
            }, 100);
        } else {
            setTargetOffset(endPosition - waveformWidth / 2);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshUi(Mp3_Cutters_AppCompatActivity.this);
                }
            }, 100);
        }
    }
    public class PlayStartClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onPlay(startPosition);
        }
    }
    /**
     * While playing, steps back 5 s but never before playStartPosition, using the same file-time
     * arithmetic as the forward listener. Otherwise it focuses the start marker and scrolls to it.
     */
    public class SeekBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (isPlaying) {
                int newPos = mediaPlayer.getCurrentPosition() + playOffset - 5000;
                newPos = Math.max(newPos, playStartPosition);
                mediaPlayer.seekTo(newPos - playOffset);
            } else {
                startMarker.requestFocus();
                onMarkerTouched(startMarker);
            }
        }
    }

    /**
     * Called repeatedly to advance the playhead, ease or fling the scroll and lay out both markers
     * from the current pixel state. It reads startMarker, endMarker and waveform, so initViews
     * must have run.
     */
    public final synchronized void updateUi() {
        if (isPlaying) {
            // Adding playOffset turns the player's position into file time, whether the player
            // holds the whole file or just a range.
            int now = mediaPlayer.getCurrentPosition() + playOffset;
            int frames = waveform.millisecsToPixels(now);
            waveform.setPlayback(frames);
            setTargetOffset(frames - waveformWidth / 2);

            if (now >= playEndPosition) {
                stopPlayback();
            }
        }

        if (!lockScroll) {
            // Each call moves the scroll by velocity/30 and cuts 80 from the velocity. Starting at
            // 500, the steps are 16, 14, 11, 8, 5 and 3 pixels as the velocity drops to 420, 340,
            // 260, 180, 100 and 20. At 20 the step is 0 and the velocity is set to 0. Hitting
            // either end also stops the fling.
            if (flingVelocity != 0) {
                int offsetDelta = flingVelocity / 30;
                if (flingVelocity > 80) {
                    flingVelocity -= 80;
                } else if (flingVelocity < -80) {
                    flingVelocity += 80;
                } else {
                    flingVelocity = 0;
                }

                scrollOffset += offsetDelta;
                if (scrollOffset + waveformWidth / 2 > maxOffset) {
                    scrollOffset = maxOffset - waveformWidth / 2;
                    flingVelocity = 0;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    flingVelocity = 0;
                }
                targetOffset = scrollOffset;
            } else {
                // Without a fling, the scroll eases toward the target by a tenth of the gap. A gap
                // of 55 moves 5, a gap of 7 moves 1 and a gap of -30 moves -3.
                int delta = targetOffset - scrollOffset;

                if (delta > 10) {
                    scrollOffset += delta / 10;
                } else if (delta > 0) {
                    scrollOffset += 1;
                } else if (delta < -10) {
                    scrollOffset += delta / 10;
                } else if (delta < 0) {
                    scrollOffset -= 1;
                }
            }
        }
        // Pushes the selection and the offset into the waveform and asks it to redraw.
        WaveformDraws wv = waveform;
        wv.selectionStart = startPosition;
        wv.selectionEnd = endPosition;
        wv.offset = scrollOffset;
        waveform.invalidate();

        startMarker.setContentDescription(
                getResources().getText(R.string.cutringstart) + " " +
                formatTime(startPosition));
        endMarker.setContentDescription(
                getResources().getText(R.string.cutringend) + " " +
                formatTime(endPosition));

        // With startPosition 300, scrollOffset 100 and a 92 px offset, the start marker's x is
        // 108.
        int startX = startPosition - scrollOffset - startMarkerOffset;
        // The marker is hidden only when its right edge is past the left edge of the layout. It is
        // shown again through a handler post with a delay of 0.
        if (startX + startMarker.getWidth() < 0) {
            if (startMarkerVisible) {
                startMarker.setAlpha(0);
                startMarkerVisible = false;
            }
            startX = 0;
        } else {
            if (!startMarkerVisible) {
                handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            startMarkerVisible = true;
                            startMarker.setAlpha(255);
                        }
                    }, 0);
            }
        }
        // The end marker is placed by its right side: its x is the end position minus the scroll
        // minus its width, plus endMarkerOffset.
        int endX = endPosition - scrollOffset - endMarker.getWidth()
                + endMarkerOffset;
        if (endX + endMarker.getWidth() < 0) {
            if (endMarkerVisible) {
                endMarker.setAlpha(0);
                endMarkerVisible = false;
            }
            endX = 0;
        } else {
            if (!endMarkerVisible) {
                handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            endMarkerVisible = true;
                            endMarker.setAlpha(255);
                        }
                    }, 0);
            }
        }
        startMarker.setLayoutParams(
            new AbsoluteLayout.LayoutParams(
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    startX,
                    markerTop));
        // The end marker sits at the bottom of the waveform, endMarkerTop above its measured
        // height. The start marker sits markerTop from the top.
        endMarker.setLayoutParams(
            new AbsoluteLayout.LayoutParams(
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    endX,
                    waveform.getMeasuredHeight()
                    - endMarker.getHeight() - endMarkerTop));
    }

    public final void scrollToStart() {
        setTargetOffset(startPosition - waveformWidth / 2);
        updateUi();
    }

    public final void scrollToEnd() {
        setTargetOffset(endPosition - waveformWidth / 2);
        updateUi();
    }

    /**
     * Rounds to hundredths of a second. 2.05 s gives "2.05". 3.996 s rounds up to 100 hundredths,
     * which carries to "4.00".
     */
    public final String formatTime(int pixels) {
        WaveformDraws waveform = this.waveform;
        if (waveform != null && waveform.initialized) {
            double time = waveform.pixelsToSeconds(pixels);
            int seconds = (int) time;
            int hundredths = (int) ((time - seconds) * 100.0 + 0.5);
            if (hundredths >= 100) {
                seconds++;
                hundredths -= 100;
                if (hundredths < 10) {
                    hundredths *= 10;
                }
            }
            if (hundredths < 10) {
                return seconds + ".0" + hundredths;
            } else {
                return seconds + "." + hundredths;
            }
        } else {
            // Before the waveform is initialized, no time can be computed, so the fields show
            // empty text.
            return "";
        }
    }
    public final void updatePlayButton() {
        if (isPlaying) {
            playButton.setImageResource(android.R.drawable.ic_media_pause);
            playButton.setContentDescription(getResources().getText(R.string.stopmsg));
        } else {
            playButton.setImageResource(android.R.drawable.ic_media_play);
            playButton.setContentDescription(getResources().getText(R.string.playmsg));
        }
    }
    /**
     * Stops playback, then writes the selected frame range to "temp" plus the file extension, such
     * as temp.mp3, in AppStorage.outputDir. Any earlier temp file there is deleted first. The
     * dialog cannot be cancelled while the WriteCutThread runs.
     */
    public final void saveSelection() {
        if (isPlaying) {
            stopPlayback();
        }
        String extension = fileExtension;
        File directory = AppStorage.outputDir;
        directory.mkdirs();
        File tempFile = new File(directory, "temp"+extension);
        if (tempFile.exists()){
            AppStorage.deleteFile(tempFile);
        }
        String outPath = tempFile.getAbsolutePath();
        if (outPath == null) {
            showError(new Exception(), R.string.cutringfilename);
            return;
        }
        // Pixels go to seconds, then to frames, using the same waveform conversions as playback.
        double startTime = waveform.pixelsToSeconds(startPosition);
        double endTime = waveform.pixelsToSeconds(endPosition);

        int startFrame = waveform.secondsToFrames(startTime);
        int endFrame = waveform.secondsToFrames(endTime);

        // Show the progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(R.string.saving);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The last argument is the length rounded to milliseconds: 12.3456 s gives 12346.
        WriteCutThread writer = new WriteCutThread(this,
                outPath, startFrame, endFrame,
                (int)((endTime - startTime) * 1000 + 0.5), "temp");
        writer.start();
    }
    /**
     * onSaveDone has an empty body, so the visible result of a failure is the error dialog with
     * the given message.
     */
    public static void onSaveFailed(Mp3_Cutters_AppCompatActivity activity,CharSequence title, CharSequence message,Exception exception) {
        activity.onSaveDone();
        activity.showError(exception, message);
    }
    public final void onSaveDone() {
    }
    /**
     * A written file of 512 bytes or less is deleted and reported as a save error. Otherwise the
     * file is recorded in the media store as music, returned to the caller as RESULT_OK with its
     * new Uri, and handed to LoadingEffects as the current song before the screen finishes.
     */
    public static void saveRingtone(Mp3_Cutters_AppCompatActivity activity,CharSequence title, String outPath, File outFile, int duration) {
        if (outFile.length() <= 512) {
            outFile.delete();

            new AlertDialog.Builder(activity)
                    .setTitle(R.string.errormsg)
                    .setMessage(R.string.cutringsaveerror)
                    .setPositiveButton(R.string.okmsg, null)
                    .setCancelable(false)
                    .show();
            return;
        }
        long fileSize = outFile.length();
        // The MIME type is always audio/mpeg, and the artist comes from a string resource rather
        // than the source file.
        String outMimeType = "audio/mpeg";
        String artist = (String) activity.getResources().getText(R.string.movietitles);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outPath);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, fileSize);
        values.put(MediaStore.MediaColumns.MIME_TYPE, outMimeType);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(outPath);
        Uri newUri = activity.getContentResolver().insert(uri, values);
        activity.setResult(RESULT_OK, new Intent().setData(newUri));
        activity.currentSong.path=outPath;
        // duration is in ms, as MediaStore and Song.duration keep it.
        activity.currentSong.duration=duration;
        LoadingEffects.instance.onSongSelected(activity.currentSong);
        activity.finish();
    }
    /**
     * Both overloads set RESULT_CANCELED and show a dialog that cannot be cancelled. Its OK button
     * is handled by a FinishOnClickListener.
     */
    public final void showError(Exception e, int detailsTextId) {
        showError(e, getResources().getText(detailsTextId));
    }
    public final void showError(Exception e, CharSequence detailsText) {
        CharSequence messageTitle = getResources().getText(R.string.errormsg);
        setResult(RESULT_CANCELED, new Intent());
        new AlertDialog.Builder(this)
                .setTitle(messageTitle)
                .setMessage(detailsText)
                .setPositiveButton(R.string.okmsg, new FinishOnClickListener(this))
                .setCancelable(false)
                .show();
    }
    @Override
    public void onBackPressed() {
        // RESULT_CANCELED is set before the base handling, so the result is already in place when
        // the screen closes.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        // Here the player is released only when this screen owns it, after the base handling has run.
        if (ownsPlayer) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onDestroy() {
        // The poller is removed, and the player is stopped and released.
        handler.removeCallbacks(updateRunnable);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;

        // tempFilePath is cleared in onCreate, so this runs only if it was set later. A failed
        // delete or a failed media store removal shows the temp-file error dialog.
        if (tempFilePath != null) {
            try {
                File f = new File(tempFilePath);
                if (!f.delete()) {
                    showError(new Exception(), R.string.cutringtempname);
                }
                getContentResolver().delete(tempUri, null, null);
            } catch (Exception e) {
                showError(e, R.string.cutringtempname);
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // The space key sends the start position to onPlay, so it starts playback from the start
        // marker or stops it when already playing.
        switch (keyCode) {
        case KeyEvent.KEYCODE_SPACE:
            onPlay(startPosition);
            return true;
        }
        return super.onKeyDown(keyCode, msg);
    }
}
