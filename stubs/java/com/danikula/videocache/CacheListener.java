/*
 * Stand-in for AndroidVideoCache's CacheListener: the progress callback for one cached url.
 */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
