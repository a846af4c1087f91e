package com.wellalia.playback;

/**
 * Moves the playback when a thumb of the range bar is released: to the new start of the range
 * (MIN) or to the chosen position (CURR). A moved end (MAX) leaves the playback where it is.
 */
final class RangeChangeListener {
    private final PlaybackController playback;

    RangeChangeListener(PlaybackController playback) {
        this.playback = playback;
    }

    void onThumbReleased(BaseRangeSeekBar<?> bar, BaseRangeSeekBar.Thumb thumb) {
        if (thumb == BaseRangeSeekBar.Thumb.MIN) {
            playback.setMinimum(bar.getSelectedMinValue().floatValue());
        } else if (thumb == BaseRangeSeekBar.Thumb.CURR) {
            playback.setMinimum(bar.getSelectedCurrentPosition().floatValue());
        }
    }
}
