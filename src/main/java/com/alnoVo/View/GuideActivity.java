/*
 * Shows three guide pages in a ViewPager, and when the start handler runs it opens MainActivity
 * and closes itself.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alnoVo.oozhushou.R;

import java.util.ArrayList;

public class GuideActivity extends Activity {
    private ViewPager pager;
    private ImageView pageIndicator;
    private View loadingView;
    private int currentPage = 0;


    public void onClickStartApp(View view) {
        loadingView.setVisibility(View.VISIBLE);
        Intent homeActivity = new Intent(this, MainActivity.class);
        this.startActivity(homeActivity);
        // Finishing takes the guide off the back stack, so back from MainActivity does not return
        // here.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.view_guide);
        pager = (ViewPager) findViewById(R.id.content);
        pageIndicator = (ImageView) this.findViewById(R.id.page_now);
        loadingView = findViewById(R.id.loading);
        // Pages are inflated with no parent and handed to GuidePagerAdapter in order.
        LayoutInflater inflater = LayoutInflater.from(this);
        ArrayList<View> pages = new ArrayList<View>();
        pages.add(inflater.inflate(R.layout.guide_page1, null));
        pages.add(inflater.inflate(R.layout.guide_page2, null));
        pages.add(inflater.inflate(R.layout.guide_page3, null));
        GuidePagerAdapter adapter = new GuidePagerAdapter(this, pages);
        pager.setAdapter(adapter);
    }
}
