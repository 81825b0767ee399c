/*
 * Exercises the school list, counsellor and school detail screens against StubBackend. It covers
 * paging, refresh and search, the multi-step filter and its result list, the pages opened from a
 * detail, call-back requests with and without login, and recovery after failed requests. The
 * helpers build on TestSupport: tab(i) gives a home tab's view, await waits until a condition
 * holds, and follow opens what a screen started. pick, search, loadMore and harvard chain these
 * into reusable steps. The expected numbers rely on the backend's fixed data, ten schools per page
 * and twelve for 美国, and closeAll after each test keeps opened activities from carrying over.
 */
package com.tordanix.orientalapp;

import static com.tordanix.orientalapp.TestSupport.assertStarted;
import static com.tordanix.orientalapp.TestSupport.await;
import static com.tordanix.orientalapp.TestSupport.follow;
import static com.tordanix.orientalapp.TestSupport.nextStarted;
import static com.tordanix.orientalapp.TestSupport.open;
import static com.tordanix.orientalapp.TestSupport.tab;
import static com.tordanix.orientalapp.TestSupport.tap;
import static com.tordanix.orientalapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordanix.orientalapp.activity.FilterResultActivity;
import com.tordanix.orientalapp.activity.HomeActivity;
import com.tordanix.orientalapp.activity.LoginActivity;
import com.tordanix.orientalapp.activity.PhotoBrowseActivity;
import com.tordanix.orientalapp.activity.ProfessionalChooseActivity;
import com.tordanix.orientalapp.activity.SelectItemActivity;
import com.tordanix.orientalapp.activity.UniversityDetailActivity;
import com.tordanix.orientalapp.activity.UniversityFilterActivity;
import com.tordanix.orientalapp.activity.UniversityIntrolDetailActivity;
import com.tordanix.orientalapp.activity.UniversityRequestActivity;
import com.tordanix.orientalapp.activity.VisaDetailActivity;
import com.tordanix.orientalapp.adapter.SchoolListAdapter;
import com.tordanix.orientalapp.databean.VisaListAdtaBean;
import com.tordanix.orientalapp.entity.SchoolInfo;
import com.tordanix.orientalapp.entity.UserEntity;
import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.view.JSViewPager;
import com.tordanix.orientalapp.view.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SchoolTest {
    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void close() {
        TestSupport.closeAll();
    }

    private static String title(ListAdapter adapter, int i) {
        // Reads the item itself rather than a row view, so it also works for positions that have
        // no laid-out row, such as index 12.
        return ((SchoolInfo) adapter.getItem(i)).title_cn;
    }

    private static ListView schoolList(View tab) {
        ListView list = tab.findViewById(R.id.swipe_target);
        // The adapter is already set but stays empty until the first page arrives, so callers get
        // a list with at least one row.
        await(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** Scrolls to the end of the list and waits for the next page. */
    private static void loadMore(ListView list) {
        int count = list.getAdapter().getCount();
        // Selecting the last row, for example row 9 of 10, brings the end of the list into view.
        // The test relies on this to ask for the next page, and then waits for the count to pass
        // the old value, for example to 20.
        list.setSelection(count - 1);
        await(() -> list.getAdapter().getCount() > count);
    }

    @Test
    public void schoolListShowsFirstPageRefreshesAndLoadsMore() {
        View tab = tab(0);
        ListView list = schoolList(tab);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("哈佛大学", text(list.getChildAt(0), R.id.text_school_name));
        assertEquals("美国", text(list.getChildAt(0), R.id.text_country));
        loadMore(list);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("牛津大学", title(list.getAdapter(), 12));
        ((SwipeToLoadLayout) tab.findViewById(R.id.swipe_container_mine)).setRefreshing(true);
        // A refresh drops the loaded pages and reloads page one, so the count falls back from 20
        // to exactly 10.
        await(() -> list.getAdapter().getCount() == 10);
        assertEquals("哈佛大学", title(list.getAdapter(), 0));
    }

    /** Types the name into the search box and presses the keyboard's search key. */
    private static void search(View tab, String name) {
        EditText search = tab.findViewById(R.id.edit_search);
        search.requestFocus();
        // Robolectric's Activity.getCurrentFocus reports only what a test sets
        shadowOf((Activity) search.getContext()).setCurrentFocus(search);
        search.setText(name);
        // Calling onEditorAction with IME_ACTION_SEARCH goes to the field's editor-action
        // listener, just as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchAfterLoadMoreListsOnlyMatchesFromPageOne() {
        View tab = tab(0);
        ListView list = schoolList(tab);
        loadMore(list);
        search(tab, "哈佛");
        // After two pages have loaded, a search must replace the list with its matches, here one
        // row, instead of appending them.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("哈佛大学", title(list.getAdapter(), 0));
    }

    /** Whether the list's pull or load-more spinner shows. */
    private static boolean spinning(View tab) {
        ViewGroup swipe = tab.findViewById(R.id.swipe_container_mine);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            // The first ProgressBar child of the swipe layout is taken as the spinner, and its
            // visibility is the answer.
            if (swipe.getChildAt(i) instanceof ProgressBar) return swipe.getChildAt(i).getVisibility() == View.VISIBLE;
        }
        // A layout with no ProgressBar child fails the calling test instead of reading as not
        // spinning.
        throw new AssertionError("no spinner");
    }

    @Test
    public void refreshKeepsTheSearchAndAnEmptySearchListsAll() {
        View tab = tab(0);
        ListView list = schoolList(tab);
        // The query keeps its surrounding spaces, and two matches are still expected with them in
        // place.
        search(tab, " 哥伦比亚 ");
        await(() -> list.getAdapter().getCount() == 2);
        // Waiting for the search's spinner to stop first means that the assertTrue after
        // setRefreshing sees the refresh's own spinner.
        await(() -> !spinning(tab));
        ((SwipeToLoadLayout) tab.findViewById(R.id.swipe_container_mine)).setRefreshing(true);
        assertTrue(spinning(tab));
        await(() -> !spinning(tab));
        // The list still has two rows after the refresh, so the refresh reuses the search text
        // instead of loading the full list.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("英属哥伦比亚大学", title(list.getAdapter(), 1));
        search(tab, "");
        // An empty query brings back the unfiltered first page of ten.
        await(() -> list.getAdapter().getCount() == 10);
    }

    /** Taps a filter row, picks the named entry from the backend's list and hands the result back. */
    private static void pick(UniversityFilterActivity filter, int row, String title, String name) {
        tap(filter.findViewById(row));
        Intent intent = nextStarted(filter);
        SelectItemActivity select = open(intent);
        // The select screen's title shows which filter row opened it, for example 留学国家 for the
        // country row.
        assertEquals(title, text(select.findViewById(android.R.id.content), R.id.txt_title));
        ListView list = select.findViewById(R.id.swipe_target);
        // The adapter may be set only once the backend's list arrives, hence the null check before
        // counting.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int i = 0;
        while (!name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1)).getText().toString())) i++;
        // i is the first position whose text1 equals name. getView is asked for each position, so
        // rows off screen are checked too. A name that is not in the list runs past the end and
        // fails with an exception.
        shadowOf(list).performItemClick(i);
        assertTrue(select.isFinishing());
        // The select screen's result code and intent are handed to the filter by hand, the way
        // onActivityResult would receive them, so the filter can update.
        shadowOf(filter).receiveResult(intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void filterCountsMatchingSchoolsListsThemAndResets() {
        View tab = tab(0);
        schoolList(tab);
        tap(tab.findViewById(R.id.btn_handle));
        // btn_handle starts the filter screen from the home activity that holds the tab.
        UniversityFilterActivity filter = follow((Activity) tab.getContext(), UniversityFilterActivity.class);
        View root = filter.findViewById(android.R.id.content);
        tap(filter.findViewById(R.id.relayout_university_essence));
        // Before a country is chosen, the essence row only shows this toast and the address row
        // starts nothing.
        assertEquals("请先选择国家", ShadowToast.getTextOfLatestToast());
        tap(filter.findViewById(R.id.relayout_university_address));
        assertEquals(null, nextStarted(filter));

        pick(filter, R.id.relayout_university_country, "留学国家", "美国");
        // Each pick narrows the count the backend returns: 12 for 美国, 10 with 前50, 8 with 私立, 3
        // with 纽约州 and 1 with 预科.
        await(() -> text(root, R.id.text_count_school).equals("共12所大学"));
        assertEquals("美国", text(root, R.id.txt_country));
        // The bottom bar appears only once a country is set.
        assertEquals(View.VISIBLE, root.findViewById(R.id.linear_bottom).getVisibility());
        pick(filter, R.id.relayout_university_paiming, "学校排名", "前50");
        await(() -> text(root, R.id.text_count_school).equals("共10所大学"));
        pick(filter, R.id.relayout_university_essence, "学校性质", "私立");
        await(() -> text(root, R.id.text_count_school).equals("共8所大学"));
        pick(filter, R.id.relayout_university_address, "所属地区", "纽约州");
        await(() -> text(root, R.id.text_count_school).equals("共3所大学"));
        pick(filter, R.id.relayout_university_level, "留学层次", "预科");
        await(() -> text(root, R.id.text_count_school).equals("共1所大学"));
        assertEquals("预科 前50 私立 纽约州", text(root, R.id.txt_level) + " " + text(root, R.id.txt_paiming) + " "
                + text(root, R.id.txt_essence) + " " + text(root, R.id.txt_address));

        // Tapping the count opens the result list with the same filter, which holds the one
        // remaining school.
        tap(root.findViewById(R.id.text_count_school));
        FilterResultActivity result = follow(filter, FilterResultActivity.class);
        ListView list = result.findViewById(R.id.swipe_target);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("纽约大学", text(list.getChildAt(0), R.id.text_school_name));

        // Reset sets the count to zero and the choices back to 不限, and it hides the bottom bar.
        // Afterwards the essence row starts nothing again, because no country is set.
        tap(root.findViewById(R.id.reset_data));
        assertEquals("共0所大学 不限 不限", text(root, R.id.text_count_school) + " " + text(root, R.id.txt_country) + " " + text(root, R.id.txt_address));
        assertEquals(View.GONE, root.findViewById(R.id.linear_bottom).getVisibility());
        tap(filter.findViewById(R.id.relayout_university_essence));
        assertEquals(null, nextStarted(filter));
    }

    /** Opens the first school of the list tab, as a tap on its row does, and waits for its detail. */
    private static UniversityDetailActivity harvard() {
        View tab = tab(0);
        ListView list = schoolList(tab);
        // performItemClick reaches the list's item-click listener the same way a tap on the row
        // does.
        shadowOf(list).performItemClick(0);
        UniversityDetailActivity detail = follow((Activity) tab.getContext(), UniversityDetailActivity.class);
        // The detail fills in after the backend answers, and the Chinese title is the sign that
        // the answer has been applied.
        await(() -> text(detail.findViewById(android.R.id.content), R.id.txt_titleCn).equals("哈佛大学"));
        return detail;
    }

    /** Picks an entry of the popup a tap on the professional screen's button opened. */
    private static void popupPick(View button, int position) {
        tap(button);
        // The popup is the latest one the application shows, so it must be the one the tap just
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf((ListView) popup.getContentView().findViewById(R.id.list_professional_type)).performItemClick(position);
        // Picking an entry must also dismiss the popup.
        assertTrue(!popup.isShowing());
    }

    @Test
    public void schoolDetailShowsFieldsAndOpensItsPages() {
        UniversityDetailActivity detail = harvard();
        View root = detail.findViewById(android.R.id.content);
        assertEquals("Harvard University 4.6% 私立 剑桥 马萨诸塞州 2", text(root, R.id.txt_titleEn) + " " + text(root, R.id.text_admission_rate)
                + " " + text(root, R.id.text_school_property) + " " + text(root, R.id.text_city) + " " + text(root, R.id.text_state)
                + " " + text(root, R.id.text_school_rank));
        assertEquals("国际本科生学费：54000", text(root, R.id.text_undergraduates_fees));
        assertEquals("美国历史最悠久的高等学府，常春藤盟校成员。", text(root, R.id.txt_schoole_introl).trim());
        assertEquals("美国学生签证（F1）", text(root, R.id.txt_qianzheng_one));

        // The policy is kept before the introduction page opens so it can be compared by identity
        // once that page is destroyed.
        StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
        tap(root.findViewById(R.id.text_watch_all));
        Intent introIntent = nextStarted(detail);
        assertStarted(UniversityIntrolDetailActivity.class, introIntent);
        // The page is built through a controller rather than follow, so this test can destroy it
        // and then check the policy.
        ActivityController<UniversityIntrolDetailActivity> introl = Robolectric.buildActivity(UniversityIntrolDetailActivity.class, introIntent).setup();
        View page = introl.get().findViewById(android.R.id.content);
        assertEquals("美国历史最悠久的高等学府，常春藤盟校成员。", text(page, R.id.text_introl_detail).trim());
        assertEquals("位于波士顿近郊剑桥市，查尔斯河畔。", text(page, R.id.text_introl_around).trim());
        // closed, the page leaves the app's policy as it found it
        introl.pause().stop().destroy();
        assertSame(policy, StrictMode.getVmPolicy());

        tap(root.findViewById(R.id.linear_feiyong));
        page = follow(detail, UniversityRequestActivity.class).findViewById(android.R.id.content);
        assertEquals("研究生学费：52000 托福成绩：100 推荐信：2份", text(page, R.id.text_graduate_fees) + " "
                + text(page, R.id.text_TOEFL) + " " + text(page, R.id.text_reference_letter));
        assertEquals("录取通知：3月底 提前申请：11月1日 申请费：85", text(page, R.id.text_hired_notice) + " "
                + text(page, R.id.text_request_early) + " " + text(page, R.id.text_request_end));

        tap(root.findViewById(R.id.image_two));
        PhotoBrowseActivity photos = follow(detail, PhotoBrowseActivity.class);
        JSViewPager pager = photos.findViewById(R.id.picture_browse_vp);
        assertEquals(2, pager.getAdapter().getCount());
        // Tapping the second image opens the browser on item 1 of the two photos.
        assertEquals(1, pager.getCurrentItem());

        tap(root.findViewById(R.id.relayout_professional));
        ProfessionalChooseActivity majors = follow(detail, ProfessionalChooseActivity.class);
        ListView list = majors.findViewById(R.id.list_professional);
        // Footer rows count in the adapter's total, so they are subtracted. That gives 12 majors
        // in all, then 5 after the type pick, then 2 after the field pick.
        int footers = list.getFooterViewsCount();
        assertEquals(12, list.getAdapter().getCount() - footers);
        // Position 2 of the type popup and position 3 of the field popup are the entries whose
        // labels the next assertions check.
        popupPick(majors.findViewById(R.id.linear_type), 2);
        assertEquals("研究生专业", text(majors.findViewById(android.R.id.content), R.id.text_type_name));
        assertEquals(5, list.getAdapter().getCount() - footers);
        popupPick(majors.findViewById(R.id.linear_found), 3);
        assertEquals("医学", text(majors.findViewById(android.R.id.content), R.id.text_found_name));
        assertEquals(2, list.getAdapter().getCount() - footers);
        // the type popup closed by a touch beside it changes neither label nor list
        tap(majors.findViewById(R.id.linear_type));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The down event lands on view_bg rather than on the popup's list, and that alone must
        // close the popup.
        popup.getContentView().findViewById(R.id.view_bg).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(!popup.isShowing());
        assertEquals("医学", text(majors.findViewById(android.R.id.content), R.id.text_found_name));
        assertEquals(2, list.getAdapter().getCount() - footers);
    }

    @Test
    public void majorsWaitForTheSchoolsDetail() {
        View tab = tab(0);
        ListView list = schoolList(tab);
        // Only the next detail request fails, so the school's data never arrives, and the majors
        // row must then start nothing.
        StubBackend.failNext("/eduoriental/getSchoolById");
        shadowOf(list).performItemClick(0);
        UniversityDetailActivity detail = follow((Activity) tab.getContext(), UniversityDetailActivity.class);
        // Waiting for the FAIL entry makes sure the failure has already happened before the tap.
        await(() -> StubBackend.log().contains("FAIL /eduoriental/getSchoolById"));
        tap(detail.findViewById(R.id.relayout_professional));
        assertEquals(null, nextStarted(detail));
    }

    @Test
    public void recycledSchoolRowWithoutLogoShowsTheDefault() {
        SchoolInfo logo = new SchoolInfo();
        // Row 0 gets a logo address and row 1 an empty one. Reusing row 0's view for row 1 must
        // put icon_school_default back rather than keep the loaded logo.
        logo.avatar = "https://www.app.example/img/school-row.png";
        SchoolInfo none = new SchoolInfo();
        none.avatar = "";
        SchoolListAdapter adapter = new SchoolListAdapter(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        adapter.addData(new ArrayList<>(List.of(logo, none)));
        View row = adapter.getView(0, null, null);
        ImageView image = row.findViewById(R.id.image_school);
        // Waits until the logo has replaced the default, so the reuse step starts from an image
        // that is not the default.
        await(() -> image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.icon_school_default);
        adapter.getView(1, row, null);
        assertEquals(R.drawable.icon_school_default, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    private static ListView counsellors() {
        ListView list = tab(1).findViewById(R.id.swipe_target);
        // The counsellor tab's adapter is set only when its data arrives, so waiting for a
        // non-null adapter is enough here.
        await(() -> list.getAdapter() != null);
        return list;
    }

    /** The log lines the backend has written since the given count. */
    private static List<String> logSince(int from) {
        List<String> log = StubBackend.log();
        // from is a size read earlier, for example 7, so the result holds only the entries from
        // index 7 on.
        return log.subList(from, log.size());
    }

    @Test
    public void counsellorTabListsTheBackendsCounsellors() {
        ListView list = counsellors();
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("王老师 从业8年 326人", text(row, R.id.text_name) + " " + text(row, R.id.text_years) + " " + text(row, R.id.text_number));
        assertEquals("美国本科及研究生申请专家，擅长常春藤名校申请。", text(row, R.id.text_introl));
        // The first counsellor's row has four children in linear_users.
        assertEquals(4, ((ViewGroup) row.findViewById(R.id.linear_users)).getChildCount());
        assertEquals("李老师", text(list.getChildAt(1), R.id.text_name));
    }

    /** Logged out, the tap opens login; logged in, it sends the request, the backend records it, 提示 shows. */
    private static void assertCallBack(Activity screen, View button, String logged) {
        // The first tap comes while logged out and must do nothing but open login.
        tap(button);
        assertStarted(LoginActivity.class, nextStarted(screen));
        // The first word of logged is the number TestSupport.login logs in with. The backend's
        // CALLBACK entry must repeat the whole of logged, including any name after the number.
        TestSupport.login(logged.split(" ")[0]);
        // The log size before the second tap lets logSince return only what that tap caused, which
        // must be exactly one CALLBACK line.
        int log = StubBackend.log().size();
        tap(button);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals(List.of("CALLBACK " + logged), logSince(log));
    }

    @Test
    public void callBackFromCounsellorRow() {
        ListView list = counsellors();
        View row = list.getChildAt(1);
        assertCallBack((Activity) list.getContext(), row.findViewById(R.id.btn_action_now), "13900000051 李老师");
    }

    @Test
    public void callBackFromSchoolDetail() {
        UniversityDetailActivity detail = harvard();
        // From the detail page the logged line holds only the number, with no name after it.
        assertCallBack(detail, detail.findViewById(R.id.text_btn_consulting), "13900000052");
    }

    @Test
    public void callBackWithAnExpiredLoginShowsTheServersMessage() {
        UserEntity user = new UserEntity();
        // A stored token of "expired" must bring the server's re-login message as a toast and no
        // 提示 dialog.
        user.setToken("expired");
        user.setPhoneNumber("13900000053");
        DBService.saveUsrInfo(user);
        ListView list = counsellors();
        tap(list.getChildAt(0).findViewById(R.id.btn_action_now));
        await(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The results of the filter 美国 (12 schools), first page shown. */
    private static FilterResultActivity usResults() {
        View tab = tab(0);
        schoolList(tab);
        tap(tab.findViewById(R.id.btn_handle));
        UniversityFilterActivity filter = follow((Activity) tab.getContext(), UniversityFilterActivity.class);
        pick(filter, R.id.relayout_university_country, "留学国家", "美国");
        await(() -> text(filter.findViewById(android.R.id.content), R.id.text_count_school).equals("共12所大学"));
        tap(filter.findViewById(R.id.text_count_school));
        return follow(filter, FilterResultActivity.class);
    }

    /** A load-more the backend fails, then one that works: it brings the next page, none skipped. */
    private static void failedLoadMoreThenAgain(ListView list, SwipeToLoadLayout swipe) {
        int count = list.getAdapter().getCount();
        // failNext makes only the next schoolList request fail. The wait needs both the FAIL entry
        // and the spinner gone, so the failure has been fully handled before the second load-more.
        StubBackend.failNext("/eduoriental/schoolList");
        swipe.setLoadingMore(true);
        await(() -> StubBackend.log().contains("FAIL /eduoriental/schoolList") && !spinning(swipe));
        swipe.setLoadingMore(true);
        // The retry must fetch the page that failed. The school list therefore reaches 牛津大学 at
        // index 12, and the 美国 results reach 12 with 南加州大学 last.
        await(() -> list.getAdapter().getCount() > count);
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() {
        View tab = tab(0);
        ListView schools = schoolList(tab);
        failedLoadMoreThenAgain(schools, tab.findViewById(R.id.swipe_container_mine));
        assertEquals("牛津大学", title(schools.getAdapter(), 12));

        FilterResultActivity result = usResults();
        ListView list = result.findViewById(R.id.swipe_target);
        failedLoadMoreThenAgain(list, result.findViewById(R.id.swipe_container_mine));
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("南加州大学", title(list.getAdapter(), 11));
    }

    @Test
    public void filterResultsPageWithTheFilter() {
        FilterResultActivity result = usResults();
        ListView list = result.findViewById(R.id.swipe_target);
        loadMore(list);
        // The 美国 filter has 12 schools, so its second page adds only 2, and a refresh goes back to
        // the 10 of page one.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("南加州大学", title(list.getAdapter(), 11));
        ((SwipeToLoadLayout) result.findViewById(R.id.swipe_container_mine)).setRefreshing(true);
        await(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void visaRowsOpenTheirVisaAndASchoolWithoutVisasHidesThem() {
        UniversityDetailActivity detail = harvard();
        tap(detail.findViewById(R.id.relayout_visa_two));
        Intent visa = nextStarted(detail);
        assertStarted(VisaDetailActivity.class, visa);
        // Visa row two passes the visa bean whose pdid is 101, while row three starts nothing for
        // this school.
        assertEquals(101, ((VisaListAdtaBean) visa.getSerializableExtra("data")).pdid);
        tap(detail.findViewById(R.id.relayout_visa_three));
        assertEquals(null, nextStarted(detail));

        View tab = tab(0);
        ListView list = schoolList(tab);
        search(tab, "多伦多");
        await(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        UniversityDetailActivity toronto = follow((Activity) tab.getContext(), UniversityDetailActivity.class);
        await(() -> text(toronto.findViewById(android.R.id.content), R.id.txt_titleCn).equals("多伦多大学"));
        // For a school without visas, the visa block is gone while the photos still show.
        assertEquals(View.GONE, toronto.findViewById(R.id.linear_visa).getVisibility());
        assertEquals(View.VISIBLE, toronto.findViewById(R.id.linear_photos).getVisibility());
    }
}
