/*
 * Stand-in for the StartApp SDK's NativeAdDetails: a type only (the app tells ad items apart by
 * it); no instance is ever delivered here.
 */
package com.startapp.android.publish.ads.nativead;

public interface NativeAdDetails {
}
