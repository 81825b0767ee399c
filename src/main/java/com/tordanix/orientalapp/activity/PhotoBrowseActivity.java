/*
 * Shows a swipeable full-screen gallery of image URLs. Callers open it with
 * startToPicBrowseActivity, which packs the URL array and start index into a bundle that
 * initIntentData unpacks under the same keys. initChildData then attaches an ImagePagerAdapter,
 * which builds one BigPicArrayListFragment per URL. Each fragment loads its image into a PhotoView
 * through PhotoUtil and closes the activity on tap. A CirclePageIndicator follows the pager.
 */
package com.tordanix.orientalapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.util.PhotoUtil;
import com.tordanix.orientalapp.util.UIUtils;
import com.tordanix.orientalapp.view.JSViewPager;
import com.tordanix.orientalapp.view.pagerindicator.CirclePageIndicator;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @describe 查看大图
 */
@ContentView(R.layout.activity_photo_browse)
public class PhotoBrowseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The pager and indicator fields are annotated for xUtils view injection from the layout named
     * in ContentView.
     */
    @ViewInject(R.id.picture_browse_vp)
    private JSViewPager vp;
    @ViewInject(R.id.browse_vpindicator)
    private CirclePageIndicator mCircleIndicator;
    // 屏幕宽度
    public static int SCREENWIDTH = 0;
    private String[] listPic;
    private int selectIndex = 0;
    /**
     * Static, so the static fragment class can read it. Fragments load their image only once
     * initChildData has set it.
     */
    private static PhotoUtil photoUtil;

    @Override
    protected void loadChildView() {
        // ViewPager raises limits below 1 to 1, so one page on each side is still kept alive.
        vp.setOffscreenPageLimit(0);
        vp.setFocusable(true);

    }

    @Override
    protected void initChildData() {

        photoUtil = new PhotoUtil();
        // With a null or empty URL array no adapter is set, and the pager stays blank.
        if (null != listPic && listPic.length > 0) {
            vp.setAdapter(new ImagePagerAdapter(this, getSupportFragmentManager()));
            // ViewPager clamps an index outside the array to the first or last page.
            vp.setCurrentItem(selectIndex);
            vp.setOnPageChangeListener(new PicPageChangeListener());
            mCircleIndicator.setViewPager(vp);
        }
        // A static value that other classes can read. It is refreshed on every initChildData call.
        SCREENWIDTH = UIUtils.getScreenWidth(this);
    }

    class PicPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    @Override
    protected void setChildAdapterAndListener() {

    }

    @Override
    protected void initIntentData() {
        // Expects the bundle written by startToPicBrowseActivity. A missing start index defaults
        // to 0.
        Bundle bundle = getIntent().getBundleExtra("KEY_PIC_BROWSE_BUNDLE");
        listPic = bundle.getStringArray("KEY_PIC_BROWSE_URL");
        selectIndex = bundle.getInt("KEY_PIC_BROWSE_SELECT_INDEX", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static class BigPicArrayListFragment extends android.support.v4.app.Fragment {
        PhotoView bigpicImageView;
        String bigpicurlItem;
        float i = 1.0f;
        /**
         * Static, so every fragment shares the activity from the latest newInstance call. Only
         * sendBroast uses it.
         */
        private static Activity mActivity = null;

        /**
         * The URL goes into the fragment arguments, which survive fragment re-creation, unlike the
         * static activity.
         */
        public static BigPicArrayListFragment newInstance(Activity activity, String bigpicurlItem) {
            mActivity = activity;
            BigPicArrayListFragment f = new BigPicArrayListFragment();
            Bundle args = new Bundle();
            args.putString("bigpicurlItem", bigpicurlItem);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments the URL is "", which leaves the PhotoView without an image.
            bigpicurlItem = getArguments() != null ? getArguments().getString("bigpicurlItem") : "";

        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
            bigpicImageView = new PhotoView(container.getContext());
            if (null != bigpicurlItem && !bigpicurlItem.equals("")) {
                // Trimmed only for loading; the tag set below keeps the untrimmed string.
                String urlString = bigpicurlItem.trim();
                if (photoUtil != null) {
                    PhotoUtil.setUrlForImageView(bigpicImageView, urlString);
                }
            }
            bigpicImageView.setTag(bigpicurlItem);
            bigpicImageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A tap on the image closes the browser activity this fragment is in, also
                    // when the fragment was restored without newInstance.
                    if(getActivity()!=null){
                        getActivity().finish();
                    }
                }
            });
            return bigpicImageView;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

        }

        /**
         * Asks the media scanner to index the file at finalSavePath, broadcasting through the
         * activity saved by newInstance.
         */
        private void sendBroast(String finalSavePath) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(finalSavePath));
            intent.setData(uri);
            mActivity.sendBroadcast(intent);
        }


    }

    /**
     * These keys must match the ones read in initIntentData.
     */
    public static void startToPicBrowseActivity(Activity activity, String[] listPic, int selectIndex) {
        Intent intentPic = new Intent(activity, PhotoBrowseActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("KEY_PIC_BROWSE_SELECT_INDEX", selectIndex);
        mBundle.putStringArray("KEY_PIC_BROWSE_URL", listPic);
        intentPic.putExtra("KEY_PIC_BROWSE_BUNDLE", mBundle);
        activity.startActivity(intentPic);
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private Activity mActivity = null;

        public ImagePagerAdapter(Activity activity, FragmentManager fragmentManager) {
            super(fragmentManager);
            mActivity=activity;
        }

        /**
         * 通过删除机制，notifyDatachange,可以进行更新Fragment
         * @param object
         * @return
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment on each call. FragmentStatePagerAdapter keeps only the saved
            // state of pages that leave the screen.
            return BigPicArrayListFragment.newInstance(mActivity, listPic[position]);
        }

        @Override
        public int getCount() {
            // Reached only with a non-empty array, since initChildData sets the adapter only then.
            return listPic.length;
        }
    }
}
