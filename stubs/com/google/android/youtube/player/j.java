// Stand-in for the YouTube Android Player API's player style (obfuscated `j`, the PlayerStyle).
package com.google.android.youtube.player;

public enum j {
	DEFAULT
}
