/*
 * Runs the activity's benchmark, passing the activity to itself, and logs any exception under the
 * "Memory" tag instead of rethrowing it.
 */
package com.wellalia.auditionjury;

import android.util.Log;

final class MemTestRunner implements Runnable {
        MemTestRunner(TestMemActivity ten) {
            iten = ten;
        }

        @Override
        public final void run() {
            try {
                iten.runBenchmark(iten);
            } catch (Exception e) {
                Log.e("Memory", e.toString());
            }
        }

        private TestMemActivity iten;
    }
