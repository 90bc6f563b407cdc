/*
 * Events that the interstitial controller and its click forwarders raise for playback, skipping,
 * element exposure and clicks.
 */
package interstitial.template;

import android.view.View;

public interface TemplateEventListener {

    void onVideoEnd();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onSkipped();

    void onElementExposed(View view, String name);

    void onElementClicked(View view, String name);

    void onClicked(View view);

}
