/*
 * Stand-in for the StartApp SDK's Ad: a type only, passed to AdEventListener callbacks that are
 * never called here.
 */
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
