/*
 * Records the wall-clock time playback finished in SeekTestData, where SeekTestThread polls for it
 * to time the test clip.
 */
package app.birthday.media;

import android.media.MediaPlayer;

public class SeekTestCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mp) {
        SeekTestData.completionTimeMillis = System.currentTimeMillis();
    }
}
