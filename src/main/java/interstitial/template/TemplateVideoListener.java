package interstitial.template;

/**
 * What a TemplateVideoView reports to; callers cast it back to InterstitialTemplateController
 * (mute changes and clicks go through that).
 */
public interface TemplateVideoListener {
}
