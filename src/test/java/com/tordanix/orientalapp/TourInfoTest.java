/*
 * Robolectric tests of the study-tour path. The path runs from the tour list tab, through a tour's
 * page and the choice of date, city and travellers, to the order form and the payment screen; the
 * tests also cover the information tab's article links. Each test opens real activities through
 * TestSupport and drives them by clicking views, while StubBackend answers the HTTP requests with
 * fixed tour lists, prices and codes and can be told to fail the next call to a path. Because
 * answers arrive on the main looper, most checks run inside await. closeAll after each test
 * destroys the screens, so a running code countdown cannot reach the next test.
 */
package com.tordanix.orientalapp;

import static com.tordanix.orientalapp.TestSupport.assertStarted;
import static com.tordanix.orientalapp.TestSupport.await;
import static com.tordanix.orientalapp.TestSupport.nextStarted;
import static com.tordanix.orientalapp.TestSupport.open;
import static com.tordanix.orientalapp.TestSupport.tab;
import static com.tordanix.orientalapp.TestSupport.text;
import static com.tordanix.orientalapp.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordanix.orientalapp.activity.HomeActivity;
import com.tordanix.orientalapp.activity.InfoDetailActivity;
import com.tordanix.orientalapp.activity.PayActivity;
import com.tordanix.orientalapp.activity.YouxueDetailActivity;
import com.tordanix.orientalapp.activity.YouxueFillOrderActivity;
import com.tordanix.orientalapp.activity.YouxueSelectStartInfoActivity;
import com.tordanix.orientalapp.adapter.AddAdapter;
import com.tordanix.orientalapp.adapter.CalendarAdapter;
import com.tordanix.orientalapp.adapter.StudyAbroadAdapter;
import com.tordanix.orientalapp.databean.CalendarBean;
import com.tordanix.orientalapp.databean.StartInfoBean;
import com.tordanix.orientalapp.databean.StudyShowBean;
import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.util.Urls;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.StubBackend;

/** Study tours (游学 tab to the order form) and the 资讯 tab. */
@RunWith(RobolectricTestRunner.class)
public class TourInfoTest {

    /**
     * The backend is started once for the whole class, before any activity sends a request.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void close() {
        TestSupport.closeAll();
    }

    /** The pdids the list shows, e.g. "201,202,". */
    private static String ids(ListView list) {
        // Only items that are a StudyShowBean count, so a load-more footer row adds nothing to the
        // string.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof StudyShowBean bean) {
                b.append(bean.pdid).append(',');
            }
        }
        return b.toString();
    }

    /**
     * Builds the same comma-terminated form as ids for an inclusive range: range(213, 215) gives
     * "213,214,215,".
     */
    private static String range(int from, int to) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i <= to; i++) {
            b.append(i).append(',');
        }
        return b.toString();
    }

    /** Scrolls the list to its end, as the user does to load more. */
    private static void scrollToEnd(ListView list) {
        int n = list.getAdapter().getCount();
        // Reports first visible 0 with all n items visible out of n. That puts the last row on
        // screen, which triggers the listener's load-more path.
        shadowOf(list).getOnScrollListener().onScroll(list, 0, n, n);
    }

    /** 游学 tab, 国外游学, first tour (201), its detail screen. */
    private static Activity tourDetail() {
        // Tab index 3 is the tour list; its view's context is the HomeActivity.
        View v = tab(3);
        ListView list = v.findViewById(R.id.list_content);
        // The tab's first (domestic) page must have arrived, or its late answer replaces the abroad list.
        await(() -> ids(list).equals(range(213, 222)));
        v.findViewById(R.id.txt_studyAbroad).performClick();
        // The abroad list is recognised by its first id only.
        await(() -> ids(list).startsWith("201,"));
        // Clicking the first visible row starts the detail screen from the hosting HomeActivity,
        // whose queued intent is then opened.
        list.getChildAt(0).performClick();
        return open(nextStarted((Activity) v.getContext()));
    }

    /** Tour 201's start-info screen reached through 预订, with its dates loaded. */
    private static Activity startInfo() {
        Activity detail = tourDetail();
        // The booking button starts the start-info screen for this tour.
        detail.findViewById(R.id.tv_yuding).performClick();
        Activity start = open(nextStarted(detail));
        // Three calendar cells mean the tour's dates have arrived. Without this wait, clicks on
        // the counters would find no date selected.
        await(() -> ((GridView) start.findViewById(R.id.gv_rili)).getChildCount() == 3);
        return start;
    }

    /** Order form for tour 201, first date, 北京, one adult and one child, summary loaded. */
    private static Activity orderForm() {
        Activity start = startInfo();
        // One tap on each plus button gives one adult and one child before moving on.
        start.findViewById(R.id.image_jia_1).performClick();
        start.findViewById(R.id.image_jia_2).performClick();
        start.findViewById(R.id.tv_next_step).performClick();
        Activity form = open(nextStarted(start));
        // The total price text stays empty until the order summary answer arrives.
        await(() -> !text(form, R.id.txt_total_price).isEmpty());
        return form;
    }

    @Test
    public void tourListTabsFiltersRefreshAndLoadMore() throws Exception {
        View v = tab(3);
        ListView list = v.findViewById(R.id.list_content);
        SwipeRefreshLayout swipe = v.findViewById(R.id.swipe_container);
        // The first page holds tours 213 to 222.
        await(() -> ids(list).equals(range(213, 222)));
        // Scrolling to the end asks for page two, which adds 223 and 224. The footer's removal
        // marks the end of that load.
        scrollToEnd(list);
        await(() -> list.getFooterViewsCount() == 0);
        assertEquals(range(213, 224), ids(list));

        // SwipeRefreshLayout offers no public way to fire its listener. The private mListener
        // field is therefore read by reflection and called directly, as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set first, so that the later !isRefreshing shows that the answer's handler turned the
        // spinner off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> !swipe.isRefreshing());
        // A refresh reloads page one only, dropping the rows that page two had added.
        assertEquals(range(213, 222), ids(list));

        v.findViewById(R.id.txt_studyAbroad).performClick();
        await(() -> ids(list).startsWith("201,"));
        // Each filter narrows the abroad list: the first to 207 through 212, the second to 201
        // through 206.
        v.findViewById(R.id.ll_chengren_container).performClick();
        await(() -> ids(list).equals(range(207, 212)));
        v.findViewById(R.id.ll_qinzi_container).performClick();
        await(() -> ids(list).equals(range(201, 206)));
        // the next page is empty: the list stays, the footer goes
        scrollToEnd(list);
        // The footer is added as soon as the load starts, before the empty page arrives, and is
        // removed once it has.
        assertEquals(1, list.getFooterViewsCount());
        await(() -> list.getFooterViewsCount() == 0);
        assertEquals(range(201, 206), ids(list));
    }

    @Test
    public void tourOpensItsPageAndBookingOpensStartInfo() {
        Activity detail = tourDetail();
        WebView web = detail.findViewById(R.id.wv_webView);
        // The detail screen loads the tour's page with its id, 201 here, in the query.
        assertEquals("https://m.app.example/ledao/youxue?embed=ledao&id=201", shadowOf(web).getLastLoadedUrl());
        detail.findViewById(R.id.tv_yuding).performClick();
        Intent start = nextStarted(detail);
        assertStarted(YouxueSelectStartInfoActivity.class, start);
        assertEquals("201", start.getStringExtra("pdid"));
        // the page's own booking link books the tour it names
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ledao://order/youxue/205");
        assertEquals("205", nextStarted(detail).getStringExtra("pdid"));
        // a number on the page opens the dialer, it does not call
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4006001001");
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4006001001", dial.getDataString());
    }

    @Test
    public void startInfoPricesCountsTotalAndNext() {
        Activity start = startInfo();
        GridView days = start.findViewById(R.id.gv_rili);
        GridView cities = start.findViewById(R.id.gv_chufadi);
        // Two departure cities have arrived, with 北京 first.
        assertEquals(2, cities.getChildCount());
        assertEquals("北京", ((TextView) cities.getChildAt(0)).getText().toString());
        assertEquals("成人价￥32800/人", text(start, R.id.tv_danjia_1));
        assertEquals("儿童价￥27900/人", text(start, R.id.tv_danjia_2));
        // Next with zero travellers is refused with a toast before any screen starts.
        start.findViewById(R.id.tv_next_step).performClick();
        assertEquals("请选择出行人数", ShadowToast.getTextOfLatestToast());

        // Two adults and one child on the first date: 2 × 32800 + 27900 = 93500, shown with one
        // decimal.
        start.findViewById(R.id.image_jia_1).performClick();
        start.findViewById(R.id.image_jia_1).performClick();
        start.findViewById(R.id.image_jia_2).performClick();
        assertEquals("￥93500.0", text(start, R.id.tv_money));
        // Picking the second date reloads its prices. Only the adult price changes, to 33800,
        // giving 2 × 33800 + 27900 = 95500.
        days.getChildAt(1).performClick();
        // The new price comes from an answer, so this wait must come before the total is read.
        await(() -> text(start, R.id.tv_danjia_1).equals("成人价￥33800/人"));
        assertEquals("￥95500.0", text(start, R.id.tv_money));
        // One adult fewer: 33800 + 27900 = 61700.
        start.findViewById(R.id.image_jian_1).performClick();
        assertEquals("1", text(start, R.id.txt_people_count_chengren));
        assertEquals("￥61700.0", text(start, R.id.tv_money));
        // Removing the child leaves 33800.
        start.findViewById(R.id.image_jian_2).performClick();
        assertEquals("￥33800.0", text(start, R.id.tv_money));
        // A second minus at zero leaves the child count at 0.
        start.findViewById(R.id.image_jian_2).performClick();
        assertEquals("0", text(start, R.id.txt_people_count_ertong));

        // Picks the second city, whose id 2 is carried to the order form.
        cities.getChildAt(1).performClick();
        // An always-true condition just idles the main looper once, so the work the city click
        // posted runs before next is pressed.
        await(() -> true);
        start.findViewById(R.id.tv_next_step).performClick();
        // The intent carries the pdid, both counts, the city id, and the chosen date's timestamp
        // under the key timestemp, spelled that way.
        Intent form = nextStarted(start);
        assertStarted(YouxueFillOrderActivity.class, form);
        assertEquals("201", form.getStringExtra("pdid"));
        assertEquals(1, form.getIntExtra("chengrenCount", -1));
        assertEquals(0, form.getIntExtra("ertongCount", -1));
        assertEquals("2", form.getStringExtra("start_addr_id"));
        // The timestamp is compared with the second calendar item, the date picked above.
        assertEquals(((CalendarBean) days.getAdapter().getItem(1)).timestamp, form.getStringExtra("timestemp"));
    }

    @Test
    public void startInfoWithoutDataNeedsDateAndCity() {
        // Tour 999 is unknown to the backend, whose 404 answer is shown as a toast.
        Activity start = open(new Intent(RuntimeEnvironment.getApplication(), YouxueSelectStartInfoActivity.class)
                .putExtra("pdid", "999"));
        await(() -> "产品不存在(404)".equals(ShadowToast.getTextOfLatestToast()));
        // With no date loaded, the plus button is refused and the count stays 0.
        start.findViewById(R.id.image_jia_1).performClick();
        assertEquals("请先选择出发日期", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(start, R.id.txt_people_count_chengren));
        // Without a city, next is refused and no screen starts.
        start.findViewById(R.id.tv_next_step).performClick();
        assertEquals("请选择出发地点", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(start));
    }

    @Test
    public void orderFormSubmitsAndOpensPay() {
        Activity form = orderForm();
        String phone = "13900000701";
        // The date line reads yyyy-MM-dd followed by a weekday.
        assertTrue(text(form, R.id.txt_action_date).matches("\\d{4}-\\d\\d-\\d\\d 周."));
        assertEquals("1", text(form, R.id.txt_man_count));
        assertEquals("1", text(form, R.id.txt_child_count));
        // One adult at 32800 plus one child at 27900 makes 60700.
        assertEquals("￥60700.0", text(form, R.id.txt_total_price));
        ListView people = form.findViewById(R.id.list_people_show);
        // There is one traveller row per person: one adult and one child.
        assertEquals(2, people.getChildCount());

        type(form, R.id.txt_name, "张三");
        type(form, R.id.txt_phone_number, phone);
        type(form, R.id.edit_email_address, "zs@example.com");
        Button code = form.findViewById(R.id.btn_get_code);
        code.performClick();
        await(() -> "验证码发送成功!".equals(ShadowToast.getTextOfLatestToast()));
        // one countdown: a second passes between 59 and 58
        long sent = System.currentTimeMillis();
        await(() -> code.getText().toString().equals("重新发送(58)"));
        assertTrue(System.currentTimeMillis() - sent > 500);
        // The button stays disabled while it counts down.
        assertFalse(code.isEnabled());

        // The code typed is the one StubBackend logged for this phone.
        type(form, R.id.edit_get_code, TestSupport.smsCode(phone));
        // Each traveller row gets a name and an 18-character identity number ending in its row
        // index.
        for (int i = 0; i < 2; i++) {
            ((TextView) people.getChildAt(i).findViewById(R.id.txt_name_value)).setText("游客" + i);
            ((TextView) people.getChildAt(i).findViewById(R.id.edit_code)).setText("11010120100101000" + i);
        }
        // Submitting finishes the form once the order answer arrives, and the pay screen is
        // started.
        form.findViewById(R.id.txt_next).performClick();
        await(form::isFinishing);
        Intent pay = nextStarted(form);
        assertStarted(PayActivity.class, pay);
        String order = pay.getStringExtra("orderNo");
        // The logged line records order number, phone, tour name, and the adults and children by
        // name, which shows that row 0 was taken as an adult and row 1 as a child.
        assertTrue(StubBackend.log().contains("ORDER " + order + " " + phone + " 美国名校亲子游学14天 adults=[游客0] children=[游客1]"));
        // The order answer leaves a token stored.
        assertNotNull(DBService.getToken());
    }

    @Test
    public void secondCodeSentStillCountsDownOnceASecond() {
        Activity form = orderForm();
        Button code = form.findViewById(R.id.btn_get_code);
        type(form, R.id.txt_phone_number, "13900000703");
        int toasts = ShadowToast.shownToastCount();
        // Two taps in a row each send a code, and each shows a toast.
        code.performClick();
        code.performClick();
        await(() -> ShadowToast.shownToastCount() == toasts + 2);
        // from one tick, two more take two seconds, not one
        String shown = code.getText().toString();
        await(() -> !code.getText().toString().equals(shown));
        long tick = System.currentTimeMillis();
        int from = seconds(code);
        // Two further ticks must take over 1500 ms; two timers running at once would roughly halve
        // that time.
        await(() -> seconds(code) <= from - 2);
        assertTrue(System.currentTimeMillis() - tick > 1500);
    }

    /** The seconds left that the code button shows, as in 重新发送(57). */
    private static int seconds(Button code) {
        // Every non-digit is removed before parsing. A button text with no digits at all would
        // throw NumberFormatException.
        return Integer.parseInt(code.getText().toString().replaceAll("\\D", ""));
    }

    @Test
    public void failedAnswersCloseTheDialogAndStopTheRefresh() throws Exception {
        // The next request to the start-info path fails, so the screen opened below gets an error
        // answer.
        StubBackend.failNext("/eduoriental/youxueOrderStepOne");
        open(new Intent(RuntimeEnvironment.getApplication(), YouxueSelectStartInfoActivity.class).putExtra("pdid", "201"));
        // The loading dialog shown for that request must be dismissed by the failure.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        View v = tab(3);
        ListView list = v.findViewById(R.id.list_content);
        SwipeRefreshLayout swipe = v.findViewById(R.id.swipe_container);
        // The domestic page is awaited first, as in tourDetail, so that its late answer cannot
        // overwrite the list.
        await(() -> ids(list).equals(range(213, 222)));
        v.findViewById(R.id.txt_studyAbroad).performClick();
        await(() -> ids(list).startsWith("201,"));
        // The refresh then fails: the spinner must stop, and the list must end up with no tour
        // rows.
        StubBackend.failNext("/ledaoyouxue/youxueList");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> !swipe.isRefreshing());
        assertEquals("", ids(list));
    }

    @Test
    public void orderFormWithoutItsSummaryRefusesToSubmit() {
        Activity start = startInfo();
        // One adult only.
        start.findViewById(R.id.image_jia_1).performClick();
        // The order form's summary request will fail.
        StubBackend.failNext("/eduoriental/orderStepTwo");
        start.findViewById(R.id.tv_next_step).performClick();
        Activity form = open(nextStarted(start));
        // Waits until the dialog of the failed summary request has closed.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(form, R.id.txt_name, "王二");
        type(form, R.id.txt_phone_number, "13900000704");
        type(form, R.id.edit_get_code, "123456");
        type(form, R.id.edit_email_address, "we@example.com");
        // Even with every field filled, a submit without the summary is refused with a toast, and
        // the form stays open.
        form.findViewById(R.id.txt_next).performClick();
        assertEquals("未获取到订单信息", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void childPriceThatIsNoNumberLeavesTheAdultTotal() {
        Activity start = startInfo();
        ((CalendarBean) ((GridView) start.findViewById(R.id.gv_rili)).getAdapter().getItem(0)).child_price = "待定";
        // The first date's child price was just set to text that is not a number. Adding a child
        // still raises the child count to 1, but the total stays one adult's 32800.
        start.findViewById(R.id.image_jia_1).performClick();
        start.findViewById(R.id.image_jia_2).performClick();
        assertEquals("1", text(start, R.id.txt_people_count_ertong));
        assertEquals("￥32800.0", text(start, R.id.tv_money));
    }

    @Test
    public void answersWithoutDataParseToNothing() {
        // JSON with a status and a message but no data gives null for a single StartInfoBean and
        // an empty list of StudyShowBean.
        assertNull(StartInfoBean.prise("{\"s\":\"200\",\"msg\":\"成功\"}"));
        assertTrue(StudyShowBean.priseArr("{\"s\":\"200\",\"msg\":\"成功\"}").isEmpty());
    }

    @Test
    public void adaptersKeepToTheirRowsAndLists() {
        // A bare Activity is enough as the context for building rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CalendarBean> days = new ArrayList<>(List.of(new CalendarBean(), new CalendarBean(), new CalendarBean()));
        CalendarAdapter calendar = new CalendarAdapter(activity, days);
        // Clicking the third row's view selects index 2.
        calendar.getView(2, null, null).performClick();
        // Shrinking the data to one item leaves no selection, rather than an index 2 that points
        // past the end.
        calendar.setDataSource(days.subList(0, 1));
        assertNull(calendar.getSelectBean());
        // An empty city list has no selection either.
        AddAdapter cities = new AddAdapter(activity, new ArrayList<>());
        assertNull(cities.getSelect());

        StudyShowBean pictured = new StudyShowBean();
        pictured.img = List.of("https://www.app.example/img/tour-row.png");
        StudyShowBean bare = new StudyShowBean();
        bare.pdid = "299";
        StudyAbroadAdapter tours = new StudyAbroadAdapter(activity, List.of(pictured, bare));
        // Row 0 binds the tour that has a picture, which loads asynchronously.
        View row = tours.getView(0, null, null);
        ImageView image = row.findViewById(R.id.image_study);
        // the picture is bound in place of the layout's default
        await(() -> image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.icon_school_default);
        // Reusing that row for the bare tour puts the default picture back. Clicking it starts the
        // detail screen for its pdid, 299.
        tours.getView(1, row, null).performClick();
        assertEquals(R.drawable.icon_school_default, shadowOf(image.getDrawable()).getCreatedFromResId());
        Intent detail = nextStarted(activity);
        assertEquals("299", detail.getStringExtra("pdid"));
        assertEquals("", detail.getStringExtra("phone"));
    }

    @Test
    public void orderFormChecksPhoneCodeAndContact() {
        Activity form = orderForm();
        Button code = form.findViewById(R.id.btn_get_code);
        // Ten digits are refused locally with a toast, before any request is sent.
        type(form, R.id.txt_phone_number, "1390000070");
        code.performClick();
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        // the backend refuses the number: no countdown, the button offers to resend
        type(form, R.id.txt_phone_number, "1390000070x");
        // Eleven characters pass the local check, and the backend then refuses the number.
        code.performClick();
        await(() -> code.getText().toString().equals("重新发送"));
        // Idling once more shows that no countdown started after the refusal.
        await(() -> true);
        assertEquals("重新发送", code.getText().toString());
        assertTrue(code.isEnabled());

        // Validation goes field by field: contact name, then code, then email, with each toast
        // naming the first field missing.
        form.findViewById(R.id.txt_next).performClick();
        assertEquals("请填写联系人名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.txt_name, "李四");
        type(form, R.id.txt_phone_number, "13900000702");
        form.findViewById(R.id.txt_next).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_get_code, "000000");
        form.findViewById(R.id.txt_next).performClick();
        assertEquals("请填写邮箱", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_email_address, "ls@example.com");
        form.findViewById(R.id.txt_next).performClick();
        // With every field filled, the submit is still refused, since no code was sent
        // successfully for this phone. The toast is awaited rather than read at once.
        await(() -> "请先获取验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void infoTabLoadsListAndOpensArticles() {
        // Tab index 4 is the information tab.
        View v = tab(4);
        WebView web = v.findViewById(R.id.wv_webView);
        Activity home = (Activity) v.getContext();
        assertEquals(Urls.URL_INFORMATION, shadowOf(web).getLastLoadedUrl());
        String article = "https://m.app.example/news/detail?id=2&embed=ledao";
        // An article link is not loaded in the tab. It starts InfoDetailActivity, which loads that
        // same URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, article);
        Intent detail = nextStarted(home);
        assertStarted(InfoDetailActivity.class, detail);
        Activity info = open(detail);
        assertEquals(article, shadowOf((WebView) info.findViewById(R.id.wv_webView)).getLastLoadedUrl());
        // the list page itself stays in the tab
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Urls.URL_INFORMATION);
        // Loading the list URL starts nothing.
        assertNull(nextStarted(home));
    }
}
