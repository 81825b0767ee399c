/*
 * Robolectric tests of the visa path. The path covers the country tabs and their product lists, a
 * product's detail page, the screen that chooses date, address and number of travellers, the order
 * form, payment with its success and fail screens, and the user's order list. Tests drive real
 * activities through TestSupport, while StubBackend answers requests, logs codes, orders and
 * call-backs, and can fail the next call to a path. The helpers build on each other: visaTab sets
 * the static home that visaFragment, tabs, products and firstProductDetail read, and chooseScreen
 * and orderForm walk further from there. placeOrder instead calls the app's request classes
 * directly to create an order without going through the screens.
 */
package com.tordanix.orientalapp;

import static com.tordanix.orientalapp.TestSupport.assertStarted;
import static com.tordanix.orientalapp.TestSupport.await;
import static com.tordanix.orientalapp.TestSupport.home;
import static com.tordanix.orientalapp.TestSupport.nextStarted;
import static com.tordanix.orientalapp.TestSupport.open;
import static com.tordanix.orientalapp.TestSupport.started;
import static com.tordanix.orientalapp.TestSupport.tap;
import static com.tordanix.orientalapp.TestSupport.text;
import static com.tordanix.orientalapp.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tordanix.orientalapp.activity.ChooseVisaInfoActivity;
import com.tordanix.orientalapp.activity.CreateOrderActivity;
import com.tordanix.orientalapp.activity.HomeActivity;
import com.tordanix.orientalapp.activity.LoginActivity;
import com.tordanix.orientalapp.activity.MyOrderActivity;
import com.tordanix.orientalapp.activity.PayActivity;
import com.tordanix.orientalapp.activity.PayFailActivity;
import com.tordanix.orientalapp.activity.PaySuccessActivity;
import com.tordanix.orientalapp.activity.VisaDetailActivity;
import com.tordanix.orientalapp.adapter.VisaChannelAdapter;
import com.tordanix.orientalapp.databean.VisaChooseInfoBean;
import com.tordanix.orientalapp.databean.VisaListAdtaBean;
import com.tordanix.orientalapp.entity.UserEntity;
import com.tordanix.orientalapp.fragment.VisaFragment;
import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.util.TimeUtil;
import com.tordanix.orientalapp.util.request.service.OrderHttpRequest;
import com.tordanix.orientalapp.util.request.service.VisaHttpRequest;
import com.tordanix.orientalapp.view.ViewPager;
import com.tordanix.orientalapp.view.swipetoloadlayout.SwipeToLoadLayout;
import com.tordanix.orientalapp.view.wheel.WheelView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.backend.StubBackend;

/**
 * The backend is started once for the class, and every screen a test opened is destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public class VisaOrderTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void close() {
        TestSupport.closeAll();
    }

    // ---- helpers

    private static HomeActivity home;

    /** The 签证 tab, once its countries have arrived. */
    private static void visaTab() {
        // Stores the HomeActivity in the static home field that the other helpers read, so
        // visaTab, or a direct assignment to home, must come first.
        home = home(2);
        // The radio group only has children once the country list has arrived.
        await(() -> tabs() != null && tabs().getChildCount() > 0);
    }

    private static Fragment visaFragment() {
        // Returns null while no VisaFragment has been added.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof VisaFragment) {
                return f;
            }
        }
        return null;
    }

    private static RadioGroup tabs() {
        Fragment f = visaFragment();
        // Returns null until the fragment exists and has a view, so await can poll this without
        // throwing.
        return f == null || f.getView() == null ? null : (RadioGroup) f.getView().findViewById(R.id.rgChannel);
    }

    /** The product list of the country page shown, once it has rows. */
    private static ListView products() {
        // The pager is the app's own ViewPager class. Its adapter is read as a
        // FragmentPagerAdapter to reach the page for the current item.
        ViewPager pager = (ViewPager) visaFragment().getView().findViewById(R.id.vpNewsList);
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // Waits until that page has a view and its list adapter holds at least one row.
        await(() -> page.getView() != null && ((ListView) page.getView().findViewById(R.id.xlist_content)).getAdapter().getCount() > 0);
        return (ListView) page.getView().findViewById(R.id.xlist_content);
    }

    /** The detail page the first product of the 签证 tab's first country opens. */
    private static VisaDetailActivity firstProductDetail() {
        visaTab();
        ListView list = products();
        // performItemClick goes through the list's item-click listener, which starts the detail
        // screen from home.
        list.performItemClick(list.getChildAt(0), 0, 0);
        return open(nextStarted(home));
    }

    // ---- J17

    @Test
    public void visaTabShowsCountriesEachListingItsProductsWithRefreshAndLoadMore() {
        visaTab();
        RadioGroup tabs = tabs();
        // Four countries, in the order the backend lists them.
        assertEquals(4, tabs.getChildCount());
        String[] names = {"美国", "英国", "日本", "澳大利亚"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // Flags load asynchronously as left compound drawables; the fourth one is awaited.
        await(() -> ((TextView) tabs.getChildAt(3)).getCompoundDrawables()[0] != null); // its flag
        ListView list = products();
        // Page one of 美国 holds ten products.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("美国旅游签证（B1/B2）个人", text(list.getAdapter().getView(0, null, list), R.id.txt_visa_title));
        // load more: page 2 of 美国 brings product 111
        list.setSelection(9);
        // The load is done when the eleventh row is in and the footer is gone.
        await(() -> list.getAdapter().getCount() == 11 && list.getFooterViewsCount() == 0);
        assertEquals("美国签证续签（免面谈）", text(list.getAdapter().getView(10, null, list), R.id.txt_visa_title));
        // refresh (a pull, so at the top): page 1 again
        list.setSelection(0);
        await(() -> list.getFirstVisiblePosition() == 0);
        // The list's parent is the SwipeRefreshLayout. Its private mListener is fetched with
        // ReflectionHelpers and called as a pull would call it.
        View swipe = (View) list.getParent();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Page one again: ten rows, with the page-two row dropped.
        await(() -> list.getAdapter().getCount() == 10);

        // paging checks its tab; a tab pages to its country
        ((ViewPager) visaFragment().getView().findViewById(R.id.vpNewsList)).setCurrentItem(1);
        // The radio buttons' ids equal their indexes, so page 1 checks id 1, and its text turns
        // c_yellow.
        assertEquals(1, tabs.getCheckedRadioButtonId());
        assertEquals(home.getResources().getColor(R.color.c_yellow), ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        // Clicking the third tab moves the pager to 日本, whose list has three products and no
        // further pages.
        tabs.getChildAt(2).performClick();
        ListView japan = products();
        await(() -> japan.getFooterViewsCount() == 0);
        assertEquals(3, japan.getAdapter().getCount());
        assertEquals("日本单次旅游签证", text(japan.getAdapter().getView(0, null, japan), R.id.txt_visa_title));
    }

    @Test
    public void failedAnswersLeaveNoDialogNorStaleRows() throws Exception {
        // The first visa list request fails: the dialog closes and no country tabs appear.
        StubBackend.failNext("/eduoriental/visaList");
        home = home(2);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, tabs().getChildCount());

        // A fresh HomeActivity whose requests succeed.
        visaTab();
        ListView list = products();
        // the next country's page, which the pager also makes, has had its answer
        Fragment next = ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) visaFragment().getView()
                .findViewById(R.id.vpNewsList)).getAdapter()).getItem(1);
        // Waiting for page two's answer as well means the failure set below hits the refresh, not
        // page two's load.
        await(() -> next.getView() != null && ((ListView) next.getView().findViewById(R.id.xlist_content)).getAdapter().getCount() > 0);
        // Title of the first row now shown, used to tell old rows from new ones.
        String first = text(list.getChildAt(0), R.id.txt_visa_title);
        StubBackend.failNext("/eduoriental/visaList");
        View swipe = (View) list.getParent();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // the old rows go (the empty list may then load its page 2)
        await(() -> {
            // The condition holds once no visible row carries the old first title. New rows with
            // other titles may already be there.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.txt_visa_title);
                if (title != null && title.getText().toString().equals(first)) return false;
            }
            return true;
        });

        // Logs in the seeded user, who has orders.
        TestSupport.login("13800000001");
        MyOrderActivity orders = open(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
        ListView rows = (ListView) orders.findViewById(R.id.swipe_target);
        await(() -> rows.getChildCount() > 0);
        // The refresh's order list request will fail. setRefreshing(true) on SwipeToLoadLayout
        // starts the refresh, and the failure must leave the list empty.
        StubBackend.failNext("/eduoriental/orderList");
        ((SwipeToLoadLayout) orders.findViewById(R.id.swipe_container_mine)).setRefreshing(true);
        await(() -> rows.getChildCount() == 0);
    }

    @Test
    public void recycledProductRowHidesTagsItsProductHasNot() {
        VisaListAdtaBean tagged = new VisaListAdtaBean();
        // Two comma-separated tags fill both tag views.
        tagged.ad_word = "免面谈,加急";
        VisaListAdtaBean plain = new VisaListAdtaBean();
        plain.ad_word = "";
        VisaChannelAdapter adapter = new VisaChannelAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(tagged, plain)));
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_tab_view2).getVisibility());
        // The row is reused for the product without tags and must hide both tag views rather than
        // keep the previous ones.
        adapter.getView(1, row, null);
        assertEquals(View.GONE, row.findViewById(R.id.txt_tab_view1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.txt_tab_view2).getVisibility());
    }

    // ---- J18

    @Test
    public void productOpensDetailPageWhoseBookingAndCallBackWork() {
        VisaDetailActivity detail = firstProductDetail();
        WebView web = (WebView) detail.findViewById(R.id.web_visa_detail);
        // The page URL carries product id 101.
        assertEquals("https://m.app.example/ledao/visa?embed=ledao&id=101", shadowOf(web).getLastLoadedUrl());

        detail.findViewById(R.id.tv_yuding).performClick();
        Intent choose = nextStarted(detail);
        assertStarted(ChooseVisaInfoActivity.class, choose);

        // With nobody logged in, the call-back button opens LoginActivity.
        detail.findViewById(R.id.linear_kefu).performClick();
        assertStarted(LoginActivity.class, nextStarted(detail));

        // After login, the same button asks StubBackend for a call-back to the logged-in phone and
        // shows an alert.
        TestSupport.login("13900000618");
        detail.findViewById(R.id.linear_kefu).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(StubBackend.log().contains("CALLBACK 13900000618"));
    }

    // ---- J19

    /** The choose screen the first 美国 product's 预定 opens, once its dates and addresses have arrived. */
    private static ChooseVisaInfoActivity chooseScreen() {
        VisaDetailActivity detail = firstProductDetail();
        detail.findViewById(R.id.tv_yuding).performClick();
        ChooseVisaInfoActivity choose = open(nextStarted(detail));
        // The first date cell becomes visible once the dates have arrived.
        await(() -> choose.findViewById(R.id.txt_date1).getVisibility() == View.VISIBLE);
        return choose;
    }

    /**
     * Sets one wheel of the date picker dialog to an index, as turning it would.
     */
    private static void pick(Dialog picker, int wheel, int index) {
        ((WheelView) picker.findViewById(wheel)).setCurrentItem(index);
    }

    @Test
    public void chooseScreenTakesDateAddressAndPeopleThenOpensOrderForm() {
        ChooseVisaInfoActivity choose = chooseScreen();
        // Price per person of the product, 1280.
        assertEquals("签证价 ￥1280.0/人", text(choose, R.id.txt_price));
        // Nine date cells are shown.
        assertEquals(View.VISIBLE, choose.findViewById(R.id.txt_date9).getVisibility());
        GridView addresses = (GridView) choose.findViewById(R.id.gridView_address);
        assertEquals(5, addresses.getAdapter().getCount());
        // The second of five addresses, whose cid of 2 is checked on the bean below.
        addresses.performItemClick(addresses.getChildAt(1), 1, 1);
        // The chosen date's text turns white, while the others keep another colour.
        choose.findViewById(R.id.txt_date3).performClick();
        int white = choose.getResources().getColor(R.color.white);
        assertEquals(white, ((TextView) choose.findViewById(R.id.txt_date3)).getCurrentTextColor());
        assertFalse(white == ((TextView) choose.findViewById(R.id.txt_date1)).getCurrentTextColor());

        // One is the minimum, so minus at one only shows a toast.
        choose.findViewById(R.id.image_jian).performClick();
        assertEquals("已经是最小人数", ShadowToast.getTextOfLatestToast());
        choose.findViewById(R.id.image_jia).performClick();
        // 2 × 1280 = 2560.
        assertEquals("2", text(choose, R.id.txt_people_count));
        assertEquals("￥2560.0", text(choose, R.id.txt_total_price));
        // 98 taps take the count from 2 up to 100.
        for (int i = 2; i < 100; i++) {
            choose.findViewById(R.id.image_jia).performClick();
        }
        assertEquals("100", text(choose, R.id.txt_people_count));
        // A 101st traveller is refused, and the total stays 100 × 1280 = 128000.
        choose.findViewById(R.id.image_jia).performClick();
        assertEquals("超过最大人数", ShadowToast.getTextOfLatestToast());
        assertEquals("￥128000.0", text(choose, R.id.txt_total_price));
        // 98 taps bring the count back down to two travellers.
        for (int i = 100; i > 2; i--) {
            choose.findViewById(R.id.image_jian).performClick();
        }

        // the wheel picker: 1 January of this year is past (unless it is today), next year is not
        choose.findViewById(R.id.relay_other_date).performClick();
        // The latest dialog is the wheel picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        pick(picker, R.id.monthwheel, 0);
        pick(picker, R.id.daywheel, 0);
        picker.findViewById(R.id.btn_show_choose).performClick();
        // The check is skipped on the first day of the year, when the picked date is today.
        if (LocalDate.now().getDayOfYear() > 1) {
            assertEquals("请选择正确的日期", ShadowToast.getTextOfLatestToast());
            assertEquals("其他日期", text(choose, R.id.txt_other_date));
        }
        choose.findViewById(R.id.relay_other_date).performClick();
        // A fresh picker in which only the year wheel moves, to next year.
        picker = ShadowDialog.getLatestDialog();
        pick(picker, R.id.yearwheel, 1);
        picker.findViewById(R.id.btn_show_choose).performClick();
        // The expected text is year/MM/01 with next year and the current month. The reopened
        // picker therefore starts on the current month and the first day.
        String later = String.format("%d/%02d/01", LocalDate.now().getYear() + 1, LocalDate.now().getMonthValue());
        assertEquals(later, text(choose, R.id.txt_other_date));

        // The other date, picked last, replaces date 3 as the order's date.
        choose.findViewById(R.id.txt_next).performClick();
        Intent next = nextStarted(choose);
        assertStarted(CreateOrderActivity.class, next);
        // The chosen values travel as one Serializable VisaChooseInfoBean under data, together
        // with type_key 1.
        VisaChooseInfoBean bean = (VisaChooseInfoBean) next.getSerializableExtra("data");
        assertEquals(later, bean.selectedDate);
        assertEquals(2, bean.selectedAddress.cid);
        assertEquals(2, bean.totalPelpleCount);
        assertEquals(101, bean.data.pdid);
        assertEquals(1, next.getIntExtra("type_key", 0));
    }

    @Test
    public void peopleCountWorksBeforeTheDetailArrives() {
        VisaDetailActivity detail = firstProductDetail();
        // The choose screen's detail request will fail.
        StubBackend.failNext("/eduoriental/visaOrderStepOne");
        detail.findViewById(R.id.tv_yuding).performClick();
        ChooseVisaInfoActivity choose = open(nextStarted(detail));
        // The counter works before the detail answer arrives: 2 × 1280 = 2560.
        choose.findViewById(R.id.image_jia).performClick();
        assertEquals("2", text(choose, R.id.txt_people_count));
        assertEquals("￥2560.0", text(choose, R.id.txt_total_price));
        // After StubBackend has logged the failure, the counter still works: back to one traveller
        // at 1280.
        await(() -> StubBackend.log().contains("FAIL /eduoriental/visaOrderStepOne"));
        choose.findViewById(R.id.image_jian).performClick();
        assertEquals("￥1280.0", text(choose, R.id.txt_total_price));
    }

    // ---- J20

    /** The order form for one traveller on the first listed date from 北京. */
    private static CreateOrderActivity orderForm() {
        ChooseVisaInfoActivity choose = chooseScreen();
        // Next goes straight on with the defaults: the first date, the first address and one
        // traveller.
        choose.findViewById(R.id.txt_next).performClick();
        return open(nextStarted(choose));
    }

    private static void sendCode(CreateOrderActivity form, String phone) {
        type(form, R.id.txt_phone_number, phone);
        form.findViewById(R.id.btn_get_code).performClick();
        // The success toast shows that the backend accepted the send.
        await(() -> "验证码发送成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void orderFormCreatesTheOrderAndOpensPayment() {
        CreateOrderActivity form = orderForm();
        // The total arrives with the order summary: one traveller at 1280.
        await(() -> text(form, R.id.txt_total_price).equals("￥1280.0"));
        assertTrue(text(form, R.id.txt_action_date).matches("\\d{4}-\\d{2}-\\d{2} 周."));
        assertEquals("1", text(form, R.id.txt_man_count));
        ListView people = (ListView) form.findViewById(R.id.list_people_show);
        // A single row for the one adult.
        assertEquals("成人", text(people.getChildAt(0), R.id.txt_key));

        String phone = "13900000620";
        sendCode(form, phone);
        // After a send, btn_re_get_code is shown.
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_re_get_code).getVisibility());
        type(form, R.id.txt_name, "李雷");
        type(form, R.id.edit_get_code, TestSupport.smsCode(phone));
        type(form, R.id.edit_email_address, "lilei@example.com");
        ((EditText) people.getChildAt(0).findViewById(R.id.txt_name_value)).setText("李雷");
        ((EditText) people.getChildAt(0).findViewById(R.id.edit_code)).setText("110101199001011234");
        // Submitting with the traveller's name and identity number creates the order.
        form.findViewById(R.id.txt_next).performClick();
        // A one-slot array captures the intent inside the await lambda.
        Intent[] pay = new Intent[1];
        await(() -> (pay[0] = nextStarted(form)) != null);
        assertStarted(PayActivity.class, pay[0]);
        String no = pay[0].getStringExtra("orderNo");
        // The form finishes once the pay screen starts.
        assertTrue(form.isFinishing());
        // The logged order line names one adult and no children.
        assertTrue(StubBackend.log().contains("ORDER " + no + " " + phone + " 美国旅游签证（B1/B2）个人 adults=[李雷] children=[]"));
        // The order stores a token, which counts as logged in.
        assertTrue(DBService.isLogin());

        // The guest's token has no phone stored: 客服 on the product asks a call-back to the order's phone.
        VisaDetailActivity detail = firstProductDetail();
        detail.findViewById(R.id.linear_kefu).performClick();
        // Both the logged call-back and the alert arrive asynchronously, so each is awaited.
        await(() -> StubBackend.log().contains("CALLBACK " + phone));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void orderFormRefusesMissingFieldsAndAWrongCode() {
        CreateOrderActivity form = orderForm();
        await(() -> text(form, R.id.txt_total_price).equals("￥1280.0"));
        // Each step is {expected toast, view id as a string, value to type}. The ids are kept as
        // strings so that one String[][] can hold the whole table.
        String[][] steps = {{"请填写联系人名称", "" + R.id.txt_name, "韩梅梅"}, {"请填写正确手机号", "" + R.id.txt_phone_number, "13900000621"},
                {"请填写验证码", "" + R.id.edit_get_code, "000000"}, {"请填写邮箱", "" + R.id.edit_email_address, "hmm@example.com"}};
        // Each submit names the first empty or invalid field, which is then filled. The four
        // toasts therefore come in order: name, phone, code, email.
        for (String[] step : steps) {
            form.findViewById(R.id.txt_next).performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            type(form, Integer.parseInt(step[1]), step[2]);
        }
        // A real code is sent for the phone just typed.
        form.findViewById(R.id.btn_get_code).performClick();
        await(() -> "验证码发送成功!".equals(ShadowToast.getTextOfLatestToast()));
        // 000000 was typed earlier. Should the code sent happen to equal it, another wrong code
        // replaces it.
        if (TestSupport.smsCode("13900000621").equals("000000")) {
            type(form, R.id.edit_get_code, "111111"); // still a wrong one
        }
        form.findViewById(R.id.txt_next).performClick();
        // The backend rejects the code: a toast, no screen started, and the form stays open.
        await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(form));
        assertFalse(form.isFinishing());
    }

    // ---- J21

    /** An unpaid order of one traveller placed through the app's request classes; stores its token as the form does. */
    private static String placeOrder(String phone, int pdid) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // A one-slot holder for the callback result, cleared between the two requests.
        Object[] answer = new Object[1];
        // Sends a code so that one is logged for this phone.
        new VisaHttpRequest(c, 1, (tag, code, result) -> answer[0] = result).getSendCode(phone);
        await(() -> answer[0] != null);
        answer[0] = null;
        // The arguments are the product id and today's timestamp as strings, address "1", 1 adult
        // and 0 children, the contact, the phone, the logged code, the email, and then the
        // travellers' names and identity numbers.
        new OrderHttpRequest(c, 2, (tag, code, result) -> answer[0] = result).commitFormData("" + pdid,
                "" + TimeUtil.getTimeStempValue(TimeUtil.getCurrentDayTime()), "1", 1, 0, "王五", phone,
                TestSupport.smsCode(phone), "ww@example.com", new String[]{"王五"}, new String[]{"110101199001011234"}, null, null);
        await(() -> answer[0] != null);
        // The raw answer is JSON whose data holds the token and the order number.
        JSONObject data = new JSONObject(answer[0].toString()).getJSONObject("data");
        // Only the token is stored, with no phone, as the form does.
        UserEntity user = new UserEntity();
        user.setToken(data.getString("token"));
        DBService.saveUsrInfo(user);
        return data.getString("order_number");
    }

    private static <T extends Activity> T openOrder(Class<T> screen, String no) {
        // Opens any of the order screens for the order number passed under orderNo.
        return open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderNo", no));
    }

    @Test
    public void payShowsTheOrderAndFollowsThePaymentAnswer() throws Exception {
        String no = placeOrder("13900000622", 101);
        PayActivity pay = openOrder(PayActivity.class, no);
        // The title arrives with the order answer.
        await(() -> text(pay, R.id.order_title).equals("美国旅游签证（B1/B2）个人"));
        // The amount shows two decimals, with a leading space on the order line.
        assertEquals(" ￥1280.00", text(pay, R.id.order_money));
        assertEquals("确认支付￥1280.00", text(pay, R.id.aliPay));
        assertEquals(R.drawable.dingdanqianzheng, shadowOf(((ImageView) pay.findViewById(R.id.pay_plane)).getDrawable()).getCreatedFromResId());

        // With no result status set beforehand, paying ends on the fail screen, and the pay screen
        // stays open.
        pay.findViewById(R.id.aliPay).performClick();
        Intent fail = started(pay);
        assertStarted(PayFailActivity.class, fail);
        PayFailActivity failed = open(fail);
        await(() -> text(failed, R.id.order_no).equals(no));
        assertFalse(pay.isFinishing());

        // Status 8000 only shows a toast and starts nothing.
        PayTask.setNextResultStatus("8000");
        pay.findViewById(R.id.aliPay).performClick();
        await(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(pay));

        // Status 9000 opens the success screen for the same order and finishes the pay screen.
        PayTask.setNextResultStatus("9000");
        pay.findViewById(R.id.aliPay).performClick();
        Intent success = started(pay);
        assertStarted(PaySuccessActivity.class, success);
        assertEquals(no, success.getStringExtra("orderNo"));
        assertTrue(pay.isFinishing());
    }

    // ---- J22

    @Test
    public void resultScreensShowTheOrderItsPhoneAndTheirButtons() throws Exception {
        String no = placeOrder("13900000623", 115); // 日本: one phone number
        PaySuccessActivity success = openOrder(PaySuccessActivity.class, no);
        await(() -> text(success, R.id.order_no).equals(no));
        assertEquals("日本单次旅游签证", text(success, R.id.order_title));
        assertEquals("4006001003", text(success, R.id.order_tel));
        // The time reads yyyy-MM-dd HH:mm.
        assertTrue(text(success, R.id.order_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // The order button opens the order list.
        success.findViewById(R.id.order_btu).performClick();
        assertStarted(MyOrderActivity.class, nextStarted(success));
        // Buy again goes back to HomeActivity on tab 2 and finishes the success screen.
        success.findViewById(R.id.buy_again).performClick();
        Intent again = nextStarted(success);
        assertStarted(HomeActivity.class, again);
        assertEquals(2, again.getIntExtra("index", -1));
        assertTrue(success.isFinishing());

        PayFailActivity fail = openOrder(PayFailActivity.class, no);
        await(() -> text(fail, R.id.order_no).equals(no));
        assertEquals("4006001003", text(fail, R.id.order_tel));
        // On the fail screen, buy again retries payment for the same order.
        fail.findViewById(R.id.buy_again).performClick();
        Intent retry = nextStarted(fail);
        assertStarted(PayActivity.class, retry);
        assertEquals(no, retry.getStringExtra("orderNo"));
        fail.findViewById(R.id.order_btu).performClick();
        assertStarted(MyOrderActivity.class, nextStarted(fail));
    }

    // ---- J23

    private static Button button(ListView list, int row) {
        // A new row is built from the adapter for that position rather than taken from the list's
        // children, so rows that are off screen can be read too.
        return (Button) list.getAdapter().getView(row, null, list).findViewById(R.id.order_btu);
    }

    @Test
    public void myOrdersListsNewestFirstWithPagingAndStateButtons() {
        // The seeded user, whose orders S0001 to S0012 are checked below.
        TestSupport.login("13800000001");
        // Tab 5 of HomeActivity holds the order entry.
        HomeActivity mine = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("index", 5));
        // tap is used instead of performClick because the entry's tap goes through xUtils, which
        // drops a tap that comes too close to the last one.
        tap(mine.findViewById(R.id.ll_order));
        MyOrderActivity orders = open(nextStarted(mine));
        ListView list = (ListView) orders.findViewById(R.id.swipe_target);
        // Page one has ten rows.
        await(() -> list.getAdapter().getCount() >= 10);
        // Selecting row 9 scrolls to the end and loads page two.
        list.setSelection(9);
        await(() -> list.getAdapter().getCount() >= 12);
        // the seeded S0012 (newest) .. S0001; orders other tests give this user come first
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            numbers.add(text(list.getAdapter().getView(i, null, list), R.id.order_no));
        }
        // top is the index of S0012; rows before it belong to orders from other tests.
        int top = numbers.indexOf("S0012");
        for (int i = 0; i < 12; i++) {
            // Rows top to top+11 read S0012 down to S0001: i = 0 gives S0012, and i = 11 gives
            // S0001.
            assertEquals(String.format("S%04d", 12 - i), numbers.get(top + i));
        }

        // The newest order is unpaid, and its button opens payment.
        Button unpaid = button(list, top);
        assertEquals("去支付", unpaid.getText().toString());
        unpaid.performClick();
        Intent pay = nextStarted(orders);
        assertStarted(PayActivity.class, pay);
        assertEquals("S0012", pay.getStringExtra("orderNo"));
        // top+10 is S0002, which has expired.
        assertEquals("订单已过期", button(list, top + 10).getText().toString());
        // top+11 is S0001, which is paid. Its refund button places a call with ACTION_CALL rather
        // than opening the dialer.
        Button paid = button(list, top + 11);
        assertEquals("申请退款", paid.getText().toString());
        paid.performClick();
        Intent call = nextStarted(orders);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4006001001", call.getDataString());

        // Back at the top, a refresh reloads page one only, so the list has ten rows again.
        list.setSelection(0);
        await(() -> list.getFirstVisiblePosition() == 0);
        ((SwipeToLoadLayout) orders.findViewById(R.id.swipe_container_mine)).setRefreshing(true);
        await(() -> list.getAdapter().getCount() == 10);
    }
}
