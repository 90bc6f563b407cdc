package app.banner;

/** What a BannerAdView reports to (its BannerAdPresenter). */
public interface BannerViewListener {
}
