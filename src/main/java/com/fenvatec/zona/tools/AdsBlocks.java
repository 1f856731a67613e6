package com.fenvatec.zona.tools;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import apk.tool.patcher.RemoveAds;

import com.PinkiePie;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.fenvatec.zona.constants.Constants;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.List;

/**
 * Ad helper driven by the Constants flags; AdMob is checked before StartApp, so when both flags
 * are set only the AdMob branch ever runs.
 */
public class AdsBlocks {

    private Context context;
    private AdLoader adLoader;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    public StartAppNativeAd startAppNativeAd;
    private StartAppAd startAppAd;

    /**
     * Builds the interstitial and one AdRequest per instance; the AdMob and StartApp objects are
     * created whichever network flag is on.
     */
    public AdsBlocks(Context context) {
        this.context = context;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(Constants.ADMOB_INTER_ID);
        adRequest = new AdRequest.Builder()
                .addTestDevice("9FBA453AC995D94EEE55ED3C0D0FC00F")
                .addTestDevice("EE0EF3D57CBD4AC5C71FB5D710F1C82A")
                .build();
        startAppAd = new StartAppAd(context);
        startAppNativeAd = new StartAppNativeAd(context);
        PinkiePie.DianePie();
    }

    /**
     * banner true gives the fixed BANNER size, false gives SMART_BANNER, which spans the screen
     * width; nothing is added when SHOW_BANNER is false.
     */
    public static void loadBannerAd(Context context, RelativeLayout relativeLayout, boolean banner) {
        if (Constants.SHOW_BANNER) {
            if (Constants.ADMOB_ADS) {
                final AdView adView = new AdView(context);

                if (banner) {
                    adView.setAdSize(AdSize.BANNER);
                } else {
                    adView.setAdSize(AdSize.SMART_BANNER);
                }
                adView.setAdUnitId(Constants.ADMOB_BANNER_ID);

                relativeLayout.addView(adView);

                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("9FBA453AC995D94EEE55ED3C0D0FC00F")
                        .addTestDevice("EE0EF3D57CBD4AC5C71FB5D710F1C82A")
                        .build();
                PinkiePie.DianePie();

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        adView.setVisibility(View.GONE);
                    }
                });
            } else if (Constants.STARTAPP_ADS) {
                // The StartApp banner is attached at once but shown only after an ad arrives, and
                // it is hidden on failure so an empty slot takes no space.
                relativeLayout.addView(new Banner(context, new BannerListener() {
                    @Override
                    public void onReceiveAd(View view) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailedToReceiveAd(View view) {
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onClick(View view) {

                    }
                }));
            }
        }
    }

    public void loadInter() {
        if (interstitialAd != null) {
            PinkiePie.DianePie();
        }
    }

    /**
     * Loaded AdMob ads go into the static Constants.nativeAdsAdmob, so they outlive this instance
     * and are shared by every screen that reads that list.
     */
    public void loadNativeAds(final RecyclerView.Adapter adapter) {
        if (Constants.SHOW_NATIV) {
            if (Constants.ADMOB_ADS) {
                AdLoader.Builder builder = new AdLoader.Builder(context, Constants.ADMOB_NATIVE_ID);

                adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Constants.nativeAdsAdmob.add(unifiedNativeAd);
                        if (!RemoveAds.Zero_2()) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }).build();

                PinkiePie.DianePie();
            } else if (Constants.STARTAPP_ADS) {
                new NativeAdPreferences().
                        setAdsNumber(Constants.COUNT_NATIVE_ADS).
                        setAutoBitmapDownload(true).
                        setPrimaryImageSize(1);
                new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        Constants.nativeAdsStartApp.addAll(startAppNativeAd.getNativeAds());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                    }
                };
                PinkiePie.DianePieNull();
            }
        }
    }

    /**
     * Each AdMob callback, success or failure, calls this again with adload + 1, so the chain
     * stops after COUNT_NATIVE_ADS attempts and then splices the buffered ads into sear.
     */
    public void newLoadNativeAds(final int adload, final RecyclerView.Adapter adapter, final List<Object> sear) {
        if (Constants.SHOW_NATIV) {
            if (Constants.ADMOB_ADS) {
                if (adload >= Constants.COUNT_NATIVE_ADS) {
                    if (Constants.nativeAdsAdmob.size() > 0) {
                        for (UnifiedNativeAd ad : Constants.nativeAdsAdmob) {
                            // Positions are checked against the list as it grows, since each
                            // insertion shifts later items. With countAdsStartPosition 2 and
                            // countView 6, ads land at 2, 8, 14 while each index is below the
                            // current size; ads that don't fit are skipped.
                            if (Constants.countAdsStartPosition < sear.size()) {
                                sear.add(Constants.countAdsStartPosition, ad);
                                // countAdsStartPosition is static and is not reset here, so the
                                // next batch continues after the last slot used.
                                Constants.countAdsStartPosition = Constants.countAdsStartPosition + Constants.countView;
                            }
                        }

                        adapter.notifyDataSetChanged();
                        // Cleared after inserting so the next call does not insert the same ads
                        // again; this also discards ads that found no slot.
                        Constants.nativeAdsAdmob.clear();
                    } else {
                        // No refresh happens when every load attempt failed.
                        return;
                    }
                } else {
                    AdLoader.Builder builder = new AdLoader.Builder(context, Constants.ADMOB_NATIVE_ID);

                    adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                Constants.nativeAdsAdmob.add(unifiedNativeAd);
                                newLoadNativeAds(adload + 1, adapter, sear);
                            }
                        }).withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int i) {
                                // A failure also advances the counter; without it, one failing
                                // request would end the chain before the buffered ads are
                                // inserted.
                                newLoadNativeAds(adload + 1, adapter, sear);
                            }
                        }).build();

                    PinkiePie.DianePie();
                }
            } else if (Constants.STARTAPP_ADS) {
                new NativeAdPreferences().
                        setAdsNumber(Constants.COUNT_NATIVE_ADS).
                        setAutoBitmapDownload(true).
                        setPrimaryImageSize(1);
                new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        Constants.nativeAdsStartApp.addAll(startAppNativeAd.getNativeAds());
                        int ii = 0;
                        // Insertion starts again at index 0 and steps by countView, so with
                        // countView 6 the ads go to 0, 6, 12 while each index is below the list
                        // size.
                        for (NativeAdDetails adDetails : Constants.nativeAdsStartApp) {
                            if (ii < sear.size()) {
                                sear.add(ii, adDetails);
                                ii = ii + Constants.countView;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        newLoadNativeAds(adload, adapter, sear);
                    }
                };
                PinkiePie.DianePieNull();
            }
        }
    }

    /**
     * Shows an ad once every INTER_ADS_INTERVAL calls. With interval 3 and counter at 1, two calls
     * only increment and the third runs the ad path and resets the counter to 1. If SHOW_INTER is
     * false, the counter stays at the interval value.
     */
    public void showInter() {
        if (Constants.INTER_ADS_INTERVAL == Constants.counter) {
            if (Constants.SHOW_INTER) {
                if (Constants.ADMOB_ADS) {
                    if (interstitialAd != null && !RemoveAds.Zero_2()) {
                        loadInter();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                if (interstitialAd.isLoaded()) {
                                    PinkiePie.DianePie();
                                }
                            }
                        });
                    }
                } else if (Constants.STARTAPP_ADS) {
                    PinkiePie.DianePieNull();
                }

                Constants.counter = 1;
            }
        } else {
            Constants.counter++;
        }
    }

}
