/*
 * Screen that hosts a single SearchFragment whose query argument is favorite_history, under a back
 * button and a title.
 */
package com.dalreren.wallpapers.ui.activity;

import loadmore.ClickDispatcher;

import android.os.Bundle;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalreren.biuwallpapers.R;

import ui.pager.SearchFragment;

/** The history list: a SearchFragment over favorite_history. */
public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        findViewById(R.id.btn_back).setOnClickListener(new ClickDispatcher(4, this));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.history);
        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // fragment, and adding another would stack two lists.
        if (savedInstanceState == null) {
            SearchFragment fragment = new SearchFragment();
            Bundle args = new Bundle();
            args.putString("query", "favorite_history");
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
