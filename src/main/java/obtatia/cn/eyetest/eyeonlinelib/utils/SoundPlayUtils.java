/*
 * init builds one shared SoundPool and loads the key sound under id 1; play looks up that id and
 * plays it once at full volume.
 */
package obtatia.cn.eyetest.eyeonlinelib.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import obtatia.cn.eyetest.eyeonlinelib.R;

/**
 * Short sounds of the test screen. Sound 1 is the key press.
 */
public class SoundPlayUtils {
    private static SoundPool soundPool;
    private static final SparseIntArray sounds = new SparseIntArray();

    public static void init(Context context) {
        // Later calls return here, so the pool and its sound are created only once per process.
        if (soundPool != null) {
            return;
        }
        soundPool = new SoundPool.Builder().setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
                .build();
        // SoundPool loads in the background, so a play made before loading finishes can be silent.
        sounds.put(1, soundPool.load(context.getApplicationContext(), R.raw.eyeonline_key, 1));
    }

    public static void play(int id) {
        if (soundPool != null && sounds.indexOfKey(id) >= 0) {
            soundPool.play(sounds.get(id), 1f, 1f, 0, 0, 1f);
        }
    }
}
