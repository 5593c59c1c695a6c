/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult: why a player could
 * not be had.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /** The YouTube app, whose service plays the videos, is not installed. */
    SERVICE_MISSING
}
