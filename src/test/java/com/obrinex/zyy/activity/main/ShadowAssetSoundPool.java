package com.obrinex.zyy.activity.main;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test shadow: SoundPool loading from a file descriptor (an asset's openFd) as a device does. Each
 * load gets its own sound id and, after a short decoding time, reports completion on the main
 * thread; the sound's offset
 * in the package is kept, so a test can tell which asset a played sound came from.
 */
@Implements(SoundPool.class)
public class ShadowAssetSoundPool extends ShadowSoundPool {

    private static final AtomicInteger ids = new AtomicInteger(1000);
    private static final ScheduledExecutorService decoder = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "decoder");
        t.setDaemon(true);
        return t;
    });

    @RealObject
    SoundPool pool;
    private volatile SoundPool.OnLoadCompleteListener listener;
    /** Sound id to the asset's start offset. */
    final Map<Integer, Long> offsets = new ConcurrentHashMap<>();
    /** Sound ids in the order they were played. */
    final List<Integer> played = new CopyOnWriteArrayList<>();

    @Implementation
    protected int _load(FileDescriptor fd, long offset, long length, int priority) {
        int id = ids.getAndIncrement();
        offsets.put(id, offset);
        decoder.schedule(() -> new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLoadComplete(pool, id, 0);
            }
        }), 50, TimeUnit.MILLISECONDS);
        return id;
    }

    @Implementation
    @Override
    protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
        this.listener = listener;
        super.setOnLoadCompleteListener(listener);
    }

    @Implementation
    @Override
    protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        played.add(soundID);
        return super._play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }

    /** The offset of an asset in the package, to compare with offsets. */
    static long offsetOf(Context context, String asset) throws IOException {
        // not closed: closing a descriptor needs java.io internals that Robolectric can't reach on Java 17
        return context.getAssets().openFd(asset).getStartOffset();
    }
}
