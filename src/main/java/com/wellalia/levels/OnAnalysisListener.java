/*
 * Callbacks for analysis start, completion, ready segments and cancellation.
 */
package com.wellalia.levels;

public interface OnAnalysisListener {
    public void onAnalysisStarted();
    public void onAnalysisCompleted();
    public void onSegmentsReady(Boolean done);
    public void onAnalysisCancelled();
}
