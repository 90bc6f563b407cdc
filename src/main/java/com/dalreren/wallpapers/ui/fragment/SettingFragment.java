/*
 * Settings page where every row uses this fragment as its click listener; onClick tells the rows
 * apart by view id and starts the matching screen. History, auto wallpaper and personalised ads
 * each open their own activity. The user agreement and privacy policy rows both open WebActivity,
 * each with a title string and a page name under the content host.
 */
package com.dalreren.wallpapers.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.ui.activity.AutoWallpaperActivity;
import com.dalreren.wallpapers.ui.activity.HistoryActivity;
import com.dalreren.wallpapers.ui.activity.PersonalizedAdActivity;
import com.dalreren.wallpapers.ui.activity.WebActivity;

import ui.pager.BaseFragment;

/** The setting page: the ways in to history, the automatic wallpaper changer, personalised ads and the two web pages. */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        view.findViewById(R.id.item_history).setOnClickListener(this);
        view.findViewById(R.id.item_auto_wallpaper).setOnClickListener(this);
        view.findViewById(R.id.item_personalized_ad).setOnClickListener(this);
        view.findViewById(R.id.item_user_agreement).setOnClickListener(this);
        view.findViewById(R.id.item_privacy_policy).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // A click from a view whose id matches no branch does nothing.
        int id = view.getId();
        if (id == R.id.item_history) {
            startActivity(new Intent(getActivity(), HistoryActivity.class));
        } else if (id == R.id.item_auto_wallpaper) {
            startActivity(new Intent(getActivity(), AutoWallpaperActivity.class));
        } else if (id == R.id.item_personalized_ad) {
            startActivity(new Intent(getActivity(), PersonalizedAdActivity.class));
        } else if (id == R.id.item_user_agreement) {
            // Same titles and page names as the links in WelcomeActivity's consent dialog, so both
            // places open the same documents.
            startActivity(WebActivity.intent(getActivity(), R.string.user_agreement, "user_agreement.html"));
        } else if (id == R.id.item_privacy_policy) {
            startActivity(WebActivity.intent(getActivity(), R.string.privacy_policy, "privacy_policy.html"));
        }
    }
}
