/*
 * Builds the paths used for audition audio: temporary raw and WAV files under auditions/tmp on
 * external storage, and saved songs in the music folder or the storage root. The create methods
 * make the tmp directory first and then an empty file in it. saveOriginal and saveSynth copy the
 * temporary WAV files to <song>_orig.wav and <song>_synth.wav in the storage directory.
 * getOrCreateStorageDirectory is the one source of that directory, so every save or existence
 * check calls mkdirs on it.
 */
package com.wellalia.utils;

import android.os.Environment;
import android.support.v7.app.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * percorsi dei file temporanei e salvati delle audizioni
 * 
 */
public class AuditionFiles {

    private AuditionFiles() {

    }

    private static final String TAG = AuditionFiles.class.getSimpleName();

    public static String getTmpOrigWavPath() {
        return AppUtils.getExternalFile("auditions/tmp")
                + "/" + "_tmp_orig.wav";
    }

    public static String getTmpSynthWavPath() {
        return AppUtils.getExternalFile("auditions/tmp")
                + "/" + "_tmp_synth.wav";
    }

    /**
     * Only the raw mix is tested for existence; the returned name is that raw path plus .wav, and
     * null means no raw mix exists.
     */
    public static String getMixWavPath() {
        File mixFile = AppUtils.getExternalFile("auditions/tmp/tmp_mix.raw");
        return mixFile.exists() ? mixFile.getAbsolutePath() + ".wav": null;
    }


    public static File getTmpDirectory() {
        return AppUtils.getExternalFile("auditions/tmp");
    }

    public static File getTmpAudioFile() {
        return AppUtils.getExternalFile("auditions/tmp/tmp_aud.raw");
    }

    public static File getTmpMixFile() {
        return AppUtils.getExternalFile("auditions/tmp/tmp_mix.raw");
    }

    /**
     * Returns the same tmp_aud.raw path as getTmpAudioFile.
     */
    public static File getTmpRawAudioFile() {
        return AppUtils.getExternalFile("auditions/tmp/tmp_aud.raw");
    }

    public static File getTmpSynthFile() {
        return AppUtils.getExternalFile("auditions/tmp/tmp_synth.raw");
    }

    public static String getTmpAudioFileName() {
        return "tmp_aud.raw";
    }

    /**
     * The .nosongs marker is written only when mkdirs creates the directory here, so an existing
     * directory is returned unchanged, even if it has no marker.
     */
    public static File getSongsDirectory() throws IOException {

        File cDir = AppUtils.getExternalFile("auditions/songs");
        if (!cDir.exists()) {
            if (cDir.mkdirs()) {
                new File(cDir, ".nosongs").createNewFile();
            }

        }
        return cDir;
    }

    /**
     * Same pattern as getSongsDirectory, with a .nozip marker in the tmp directory.
     */
    public static File getTmpDirectoryCreated() throws IOException {

        File cDir = AppUtils.getExternalFile("auditions/tmp");
        if (!cDir.exists()) {
            if (cDir.mkdirs()) {
                new File(cDir, ".nozip").createNewFile();
            }

        }
        return cDir;
    }

    /**
     * createNewFile leaves an existing tmp_aud.raw in place with its contents; the File is
     * returned either way, or null when the directory could not be made.
     */
    public static File createTmpAudioFile() throws IOException {

        File audio = null;
        File tmpDir = getTmpDirectoryCreated();

        if (tmpDir != null && tmpDir.exists()) {
            audio = new File(tmpDir, "tmp_aud.raw");
            audio.createNewFile();

        }
        return audio;
    }

    public static File createTmpMixFile() throws IOException {

        File audio = null;
        File tmpDir = getTmpDirectoryCreated();

        if (tmpDir != null && tmpDir.exists()) {
            audio = new File(tmpDir, "tmp_mix.raw");
            audio.createNewFile();

        }
        return audio;
    }

    /**
     * Deletes only the direct children: File.delete fails on a subdirectory that still holds
     * files, and that result is ignored.
     */
    public static File clearTmpDirectory() {

        File cDir = AppUtils.getExternalFile("auditions/tmp");
        if (cDir.exists()) {
            if (cDir.isDirectory()) {
                String[] children = cDir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(cDir, children[i]).delete();
                }
            }
        }

        return cDir;
    }

    /**
     * Returns either the storage root or the public Music folder, depending on f.lacksMusicFolder().
     */
    public static File getMusicDirectory() {
        if (AppUtils.lacksMusicFolder()) {
            return Environment
                    .getExternalStorageDirectory();
        } else {
            return Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        }
    }

    /**
     * Makes the same choice as getMusicDirectory; the result of mkdirs is ignored, so the returned
     * directory may not exist.
     */
    public static File getOrCreateStorageDirectory() {
        File path = null;
        if (AppUtils.lacksMusicFolder()) {
            path = Environment.getExternalStorageDirectory();
        } else {
            path = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        }
        if (path == null) {
            path = null;
        } else {
            path.mkdirs();
        }
        return path;
    }

    /**
     * The temporary WAV is opened first, so a missing file throws FileNotFoundException before any
     * destination path is built; with no storage directory the input is closed and nothing is
     * written.
     */
    public static void saveOriginal(String songName) throws IOException {
        FileInputStream fis = new FileInputStream(getTmpOrigWavPath());
        String newPath = getOriginalPath(songName);
        if (newPath != null) {
            FileOutputStream fos = new FileOutputStream(newPath);
            AppUtils.copyAndClose(fis, fos);
        } else {
            fis.close();
        }
    }

    /**
     * True only when both saved WAV files exist; building their paths creates the storage
     * directory as a side effect.
     */
    public static boolean hasSavedFiles(String songName) {
        return new File(getOriginalPath(songName)).exists() && new File(getSynthPath(songName)).exists();
    }

    private static String getOriginalPath(String songName) {
        File path = getOrCreateStorageDirectory();
        return path != null ? path.getAbsolutePath() + "/" + songName + "_orig.wav" : null;
    }

    private static String getSynthPath(String songName) {
        File path = getOrCreateStorageDirectory();
        return path != null ? path.getAbsolutePath() + "/" + songName + "_synth.wav" : null;
    }

    public static void saveSynth(String songName) throws IOException {
        FileInputStream fis = new FileInputStream(getTmpSynthWavPath());
        String newPath = getSynthPath(songName);
        if (newPath != null) {
            FileOutputStream fos = new FileOutputStream(newPath);
            AppUtils.copyAndClose(fis, fos);
        } else {
            fis.close();
        }
    }

}
