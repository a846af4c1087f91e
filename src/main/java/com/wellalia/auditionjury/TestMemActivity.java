package com.wellalia.auditionjury;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.util.Log;

import com.wellalia.pro.AudioConfig;

import java.util.ArrayList;

/**
 * Memory test: keeps spectra of one analysis frame (AudioConfig.frameLength values each) until
 * the app's memory class is filled or the button stops it, logs how many fitted and shows
 * "Finito".
 */
public class TestMemActivity extends Activity {

    ArrayList<double[]> spectra;
    private volatile boolean running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_mem);
        findViewById(R.id.ButtonStopMemTest).setOnClickListener(new MemTestClickListener(this));
        running = true;
        new Thread(new MemTestRunner(this)).start();
    }

    /**
     * Runs off the UI thread (MemTestRunner).
     */
    void runBenchmark(TestMemActivity activity) throws Exception {
        ArrayList<double[]> kept = new ArrayList<double[]>();
        activity.spectra = kept;
        long limit = ((ActivityManager) activity.getSystemService(ACTIVITY_SERVICE)).getMemoryClass() * 1024L * 1024L;
        int size = AudioConfig.frameLength;
        long start = System.currentTimeMillis();
        try {
            while (activity.running && (kept.size() + 1L) * size * 8 <= limit)
                kept.add(new double[size]);
        } catch (OutOfMemoryError oom) {
            // the heap ran out before the memory class
        }
        Log.i("Memory", kept.size() + " spettri da " + size + " in " + (System.currentTimeMillis() - start) + " ms");
        kept.clear();
        activity.runOnUiThread(new FinishedTextRunnable(activity));
    }

    void stopBenchmark() {
        running = false;
    }

    void releaseResources() {
        if (spectra != null)
            spectra.clear();
    }
}
