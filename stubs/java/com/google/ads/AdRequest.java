package com.google.ads;

/**
 * Stand-in for an AdMob ad request; this one asks no ad server and carries nothing.
 */
public class AdRequest {
}
