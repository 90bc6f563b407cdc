package app.banner;

/** What a BannerControllerListener reports to (its BannerAdPresenter). */
public interface PresenterCallback {
}
