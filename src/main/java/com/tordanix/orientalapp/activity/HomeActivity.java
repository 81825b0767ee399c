/*
 * Builds the bottom tab bar and switches the fragment shown above it. initChildData makes one
 * TextView per label from TabDb and spreads the labels evenly across home_tabs. Each click, and
 * the "index" extra at start, goes through selectTab. selectTab creates each tab's fragment the
 * first time it is chosen and adds it to home_container. Later switches hide the old fragment and
 * show the new one in a single transaction, so each fragment keeps its views and state. fragments,
 * tabs and currentIndex are shared state that only selectTab changes after setup.
 */
package com.tordanix.orientalapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.util.TabDb;

/**
 * 主页: one tab per entry of TabDb; the int extra "index" picks the tab shown first.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Filled from TabDb.getFragments; entry i is the class whose fragment belongs to tab i.
     */
    private Class[] fragmentClasses;
    /**
     * Stays null at a position until that tab is first selected; once filled, the same fragment is
     * reused for every later visit.
     */
    private Fragment[] fragments;
    private TextView[] tabs;
    /**
     * -1 means no tab is shown yet, so the first selectTab has nothing to hide.
     */
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initChildData builds the tabs and their fragments anew, so none is restored from the
        // saved state, where it would stand beside the new one.
        super.onCreate(null);
    }

    @Override
    protected void loadChildView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    protected void initIntentData() {

    }

    /**
     * Calls findViewById, so it relies on loadChildView having set activity_home first.
     */
    @Override
    protected void initChildData() {
        String[] texts = TabDb.getTabsTxt();
        fragmentClasses = TabDb.getFragments();
        // Both arrays are sized by the fragment classes, and selectTab indexes them with the same
        // tab number.
        fragments = new Fragment[fragmentClasses.length];
        tabs = new TextView[fragmentClasses.length];
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.home_tabs);
        for (int i = 0; i < texts.length; i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(texts[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // A width of 0 with weight 1 gives each tab an equal share of the bar; with 4 tabs,
            // each gets a quarter.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tabs[i] = tab;
        }
        // With no extra, the first tab (0) is shown. The value is used directly as an array index,
        // so it must lie between 0 and the number of tabs minus 1.
        selectTab(getIntent().getIntExtra("index", 0));
    }

    private void selectTab(int index) {
        // Tapping the tab that is already shown does nothing, so its fragment is never added
        // twice.
        if (index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped only on the first call, while currentIndex is still -1.
        if (currentIndex >= 0) {
            transaction.hide(fragments[currentIndex]);
        }
        if (fragments[index] == null) {
            // Fragment.instantiate creates the fragment from its class name by reflection, which
            // needs a public no-argument constructor.
            fragments[index] = Fragment.instantiate(this, fragmentClasses[index].getName());
            transaction.add(R.id.home_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // commit schedules the transaction rather than running it at once. The tab styling below
        // therefore changes before the fragments do.
        transaction.commit();
        int[] icons = TabDb.getTabsImg();
        int[] selectedIcons = TabDb.getTabsImgLight();
        for (int i = 0; i < tabs.length; i++) {
            // Each tab's icon sits above its text (the top slot). The chosen tab gets its entry
            // from getTabsImgLight and every other tab gets its plain getTabsImg entry; 0 leaves
            // the other sides empty.
            tabs[i].setCompoundDrawablesWithIntrinsicBounds(0, i == index ? selectedIcons[i] : icons[i], 0, 0);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.c_yellow : R.color.black));
        }
        // Updated last, so the next call hides this fragment.
        currentIndex = index;
    }
}
