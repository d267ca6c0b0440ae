/*
 * Fills native ad views: loadNativeAd does the whole job for headline-only screens, and the other
 * helpers are steps a screen calls to fill a fuller layout. Bind methods register child views,
 * found by id in the ad view, as its asset views; show methods read those registered views back to
 * set visibility, so each must run after the bind that registers its view.
 */
package app.common.ui.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import d.d.b.a.a.r;
import d.d.b.a.a.u.j;
import d.d.b.a.e.a.l5;
import d.d.b.a.e.a.nb;
import d.d.b.a.e.a.nl2;
import d.d.b.a.e.a.rl2;
import d.d.b.a.e.a.zl2;

/**
 * Shared view set-up: the item animator of the lists, and the steps of filling a native ad view
 * that every screen with a native ad repeats.
 */
public class ViewUtils {

    /**
     * Asks for a native ad for the screens that show only its headline: one that arrives is shown in
     * adFrame, and its video events go to videoCallbacks.
     */
    public static void loadNativeAd(final Activity activity, final FrameLayout adFrame, final r.a_2 videoCallbacks) {
        // A RemoteException from building the loader or sending the request is caught below; the
        // message and exception go to d_2.W1 and adFrame keeps what it showed.
        try {
            zl2 loaderBuilder = new nl2(rl2.j.b, activity, activity.getString(R.string.native_ads), new nb()).b(activity, false);
            loaderBuilder.h2(new l5(new j.a_2() {
                @Override
                public void c(j nativeAd) {
                    // Inflated without a parent; it gets its layout parameters only when added to
                    // adFrame below.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified_188, null);
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    bindHeadline(nativeAd, (TextView) adView.getHeadlineView());
                    // The headline view is registered before setNativeAd so the ad view knows its
                    // assets when the ad is attached.
                    adView.setNativeAd(nativeAd);
                    // The video callbacks are registered only when nativeAd.i().a() is true.
                    if (nativeAd.i().a()) {
                        nativeAd.i().b(videoCallbacks);
                    }
                    // Clearing first makes a later ad replace the shown one instead of stacking
                    // beside it.
                    adFrame.removeAllViews();
                    adFrame.addView(adView);
                }
            }));
            // The request is sent only after the listener is set, so an ad that arrives reaches
            // c() above.
            new d.d.b.a.a.d_2(activity, loaderBuilder.q3()).a(new d.d.b.a.a.e_2.a_2().a());
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to load native ad", e);
        }
    }

    public static void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * The media view is taken as given, while the other three are looked up by id inside adView;
     * run this before showBodyView and showCallToActionView.
     */
    public static void bindMainViews(UnifiedNativeAdView adView, MediaView mediaView, int headlineId, int bodyId, int callToActionId) {
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(headlineId));
        adView.setBodyView(adView.findViewById(bodyId));
        adView.setCallToActionView(adView.findViewById(callToActionId));
    }

    public static void bindInfoViews(UnifiedNativeAdView adView, int iconId, int priceId, int starRatingId, int storeId) {
        adView.setIconView(adView.findViewById(iconId));
        adView.setPriceView(adView.findViewById(priceId));
        adView.setStarRatingView(adView.findViewById(starRatingId));
        adView.setStoreView(adView.findViewById(storeId));
    }

    /** Binds the advertiser view and returns the headline view. */
    public static View bindAdvertiserView(UnifiedNativeAdView adView, int advertiserId) {
        adView.setAdvertiserView(adView.findViewById(advertiserId));
        return adView.getHeadlineView();
    }

    /** Shows the headline and returns the body, null when the ad has none. */
    public static Object bindHeadline(j nativeAd, TextView headlineView) {
        headlineView.setText(nativeAd.e());
        return nativeAd.c();
    }

    /**
     * Reads the body view that bindMainViews registered, so it fails when none was set.
     */
    public static View showBodyView(UnifiedNativeAdView adView, int visibility) {
        adView.getBodyView().setVisibility(visibility);
        return adView.getBodyView();
    }

    public static View showCallToActionView(UnifiedNativeAdView adView, int visibility) {
        adView.getCallToActionView().setVisibility(visibility);
        return adView.getCallToActionView();
    }

    public static View showPriceView(UnifiedNativeAdView adView, int visibility) {
        adView.getPriceView().setVisibility(visibility);
        return adView.getPriceView();
    }

    public static View showStoreView(UnifiedNativeAdView adView, int visibility) {
        adView.getStoreView().setVisibility(visibility);
        return adView.getStoreView();
    }

    /**
     * The drawable goes on the iconView passed in but the visibility on the registered icon view;
     * they match only when the caller passes the view bindInfoViews registered.
     */
    public static void showIcon(ImageView iconView, Drawable icon, UnifiedNativeAdView adView, int visibility) {
        iconView.setImageDrawable(icon);
        adView.getIconView().setVisibility(visibility);
    }

    public static void showStarRating(j nativeAd, RatingBar ratingBar, UnifiedNativeAdView adView, int visibility) {
        ratingBar.setRating(nativeAd.g().floatValue());
        adView.getStarRatingView().setVisibility(visibility);
    }

    public static void showAdvertiser(j nativeAd, TextView advertiserView, UnifiedNativeAdView adView, int visibility) {
        advertiserView.setText(nativeAd.b());
        adView.getAdvertiserView().setVisibility(visibility);
    }
}
