package com.google.android.gms.maps;

/**
 * An app class kept under its obfuscated name (not Google Maps). The help listeners of
 * PlayControlBar construct it and keep nothing of it.
 */
public class a {
}
