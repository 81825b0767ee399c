/*
 * Robolectric tests of the login flow, the 我的 tab and the account flows, run against a stub
 * backend that is started once for the class. Tests drive the real screens by tapping views, read
 * the next started intent and open it themselves, so each step of a flow is a separate activity.
 * Backend replies arrive later, so tests wait on await conditions. Server state is checked by
 * asking the backend again through UserInfoRequest.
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
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordanix.orientalapp.activity.AboutUsActivity;
import com.tordanix.orientalapp.activity.AccountManagementActivity;
import com.tordanix.orientalapp.activity.HomeActivity;
import com.tordanix.orientalapp.activity.LoginActivity;
import com.tordanix.orientalapp.activity.ModifyNicknameActivity;
import com.tordanix.orientalapp.activity.MyOrderActivity;
import com.tordanix.orientalapp.activity.PhoneVerifyActivity;
import com.tordanix.orientalapp.activity.StartActivity;
import com.tordanix.orientalapp.entity.UserEntity;
import com.tordanix.orientalapp.fragment.MineFragment;
import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.util.DownloadFiles;
import com.tordanix.orientalapp.util.FileUtil;
import com.tordanix.orientalapp.util.PhotoUtil;
import com.tordanix.orientalapp.util.TabDb;
import com.tordanix.orientalapp.util.request.service.UserInfoRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void backend() {
        // Started once for the class, so accounts persist across tests; each test uses its own
        // phone number.
        TestSupport.startBackend();
    }

    @After
    public void close() {
        // closeAll runs after every test, whatever its outcome.
        TestSupport.closeAll();
    }

    private static String toast() {
        // The text of the latest toast, used to read the screens' validation and result messages.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The login screen as StartActivity's button opens it. */
    private static LoginActivity loginScreen() {
        // Reaches the login screen the way a user does, through StartActivity's btn_home, instead
        // of starting LoginActivity directly.
        StartActivity start = open(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        return open(click(start, start.findViewById(R.id.btn_home)));
    }

    /** A code asked for on the login screen: the verify screen's intent. */
    private static Intent askCode(LoginActivity login, String phone) {
        // The surrounding spaces check trimming: callers assert that the verify intent carries the
        // number without them.
        type(login, R.id.et_phone, " " + phone + " ");
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        // A one-slot array lets the lambda keep the intent it found, since lambdas can capture
        // only effectively final locals.
        await(() -> (next[0] = nextStarted(login)) != null);
        assertEquals("发送成功!", toast());
        return next[0];
    }

    /** Taps the view and returns the screen the activity starts. */
    private static Intent click(Activity activity, View view) {
        tap(view);
        return started(activity);
    }

    /** The 我的 tab as HomeActivity shows it. */
    private static MineFragment mine(HomeActivity home) {
        MineFragment[] mine = new MineFragment[1];
        await(() -> {
            // The fragment may attach after HomeActivity's setup, so the fragment list is searched
            // until one appears.
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof MineFragment) mine[0] = (MineFragment) f;
            }
            return mine[0] != null;
        });
        return mine[0];
    }

    @Test
    public void askForLoginCode() {
        LoginActivity login = loginScreen();
        // Tries an empty field first, then a number starting with 2, which the screen rejects
        // without starting verification.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("手机号不能为空", toast());
        type(login, R.id.et_phone, "23800000000");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入合法的手机号", toast());
        assertNull(nextStarted(login));

        Intent verify = askCode(login, "13900000002");
        assertStarted(PhoneVerifyActivity.class, verify);
        assertEquals("13900000002", verify.getStringExtra("phone"));
        TestSupport.smsCode("13900000002");
        // The backend's log shows that no SMS was sent for the rejected number.
        assertFalse(StubBackend.log().stream().anyMatch(l -> l.startsWith("SMS 23800000000")));
    }

    @Test
    public void logInWithCode() throws Exception {
        String phone = "13900000003";
        PhoneVerifyActivity verify = open(askCode(loginScreen(), phone));
        TextView countdown = (TextView) verify.findViewById(R.id.btn_countdown);
        // The countdown starts at 59s and stays disabled until it runs out.
        assertEquals("59s", countdown.getText().toString());
        assertFalse(countdown.isClickable());
        // Advancing the main looper by 59 seconds runs the countdown's scheduled ticks without
        // real waiting.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals("重新获取", countdown.getText().toString());
        assertTrue(countdown.isClickable());
        String first = TestSupport.smsCode(phone);
        countdown.performClick();
        // A resend must change the backend's code and show the toast again before the countdown
        // restarts from 59s.
        await(() -> !TestSupport.smsCode(phone).equals(first) && "发送成功!".equals(toast()));
        assertEquals("59s", countdown.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("58s", countdown.getText().toString());

        // On this screen the code also goes into a field with id et_phone.
        type(verify, R.id.et_phone, "12345");
        verify.findViewById(R.id.btn_login).performClick();
        assertEquals("验证码不能少于6位数", toast());
        String code = TestSupport.smsCode(phone);
        // Picks a six-digit code that is sure to differ from the real one: 111111 if the real code
        // is 000000, otherwise 000000.
        type(verify, R.id.et_phone, code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.btn_login).performClick();
        await(() -> "验证码不正确".equals(toast()));
        // A wrong code keeps the user logged out.
        assertFalse(DBService.isLogin());

        type(verify, R.id.et_phone, code);
        verify.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted(verify)) != null);
        assertStarted(HomeActivity.class, next[0]);
        assertEquals("登录成功", toast());
        UserEntity user = DBService.getUserInfo();
        assertEquals(phone, user.getPhoneNumber());
        // The backend names a new user 用户 plus the last four digits of the phone: 13900000003
        // gives 用户0003.
        assertEquals("用户0003", server(user.getToken()).getJSONObject("data").getString("uname"));
        // The verify screen finishes after starting HomeActivity.
        assertTrue(verify.isFinishing());
    }

    @Test
    public void mineLoggedOut() {
        HomeActivity home = home(5);
        View view = mine(home).getView();
        // Logged out, the name slot reads 点击登录, and both it and the orders row lead to login.
        assertEquals("点击登录", ((TextView) view.findViewById(R.id.tv_type)).getText().toString());
        assertStarted(LoginActivity.class, click(home, view.findViewById(R.id.tv_type)));
        assertStarted(LoginActivity.class, click(home, view.findViewById(R.id.ll_order)));
    }

    @Test
    public void mineLoggedIn() {
        TestSupport.login("13800000001");
        HomeActivity home = home(5);
        View view = mine(home).getView();
        TextView name = (TextView) view.findViewById(R.id.tv_type);
        // Waits until the avatar has a local path before checking the name, the user fields and
        // the image.
        await(() -> DBService.getUserInfo().getUser_head_local_path() != null);
        assertEquals("测试用户", name.getText().toString());
        UserEntity user = DBService.getUserInfo();
        assertEquals(1001, user.getId());
        assertEquals("测试用户", user.getName());
        assertEquals("https://www.app.example/img/u1001.png", user.getUser_head_url());
        BitmapDrawable avatar = (BitmapDrawable) ((ImageView) view.findViewById(R.id.ico_user)).getDrawable();
        // The avatar drawable is the downloaded image, decoded at 48 pixels wide.
        assertEquals(48, avatar.getBitmap().getWidth());
        // Logged in, the orders row opens MyOrderActivity instead of login.
        assertStarted(MyOrderActivity.class, click(home, view.findViewById(R.id.ll_order)));
    }

    /** A fresh user logged in, the 我的 tab showing the server's name, its account screen opened. */
    private static AccountManagementActivity account(String phone) {
        TestSupport.login(phone);
        HomeActivity home = home(5);
        TextView name = (TextView) mine(home).getView().findViewById(R.id.tv_type);
        // Example: phone 13900000006 gives substring(7) = 0006, so the wait ends when the tab
        // shows 用户0006 from the server.
        await(() -> name.getText().toString().equals("用户" + phone.substring(7)));
        return open(click(home, name));
    }

    /** What the server's getUserInfo answers now for the token. */
    private static JSONObject server(String token) throws Exception {
        String[] body = new String[1];
        // The callback's third argument carries the response body as a String; tag and code are
        // ignored.
        new UserInfoRequest(RuntimeEnvironment.getApplication(), 1, (tag, code, result) -> body[0] = (String) result)
                .getUserInfo(token);
        await(() -> body[0] != null);
        return new JSONObject(body[0]);
    }

    @Test
    public void changeNickname() throws Exception {
        AccountManagementActivity account = account("13900000006");
        assertEquals("用户0006", text(account, R.id.tv_nickname));
        account.findViewById(R.id.ll_nickname).performClick();
        // The nickname screen is started for a result, so the request is read from the for-result
        // list.
        ShadowActivity.IntentForResult edit = shadowOf(account).getNextStartedActivityForResult();
        ModifyNicknameActivity modify = open(edit.intent);
        TextView field = (TextView) modify.findViewById(R.id.et_nickname);
        assertEquals("用户0006", field.getText().toString());
        // Whitespace alone counts as empty and keeps the screen open.
        field.setText("  ");
        modify.findViewById(R.id.tv_success).performClick();
        assertEquals("昵称不能为空", toast());
        assertFalse(modify.isFinishing());

        // Surrounding spaces are trimmed before saving: the screen, the local user and the server
        // all end up with 小明.
        field.setText(" 小明 ");
        modify.findViewById(R.id.tv_success).performClick();
        await(modify::isFinishing);
        assertEquals("修改成功!", toast());
        // Robolectric does not pass results between the two activities opened here, so the result
        // is delivered by hand with the code and intent that modify set.
        shadowOf(account).receiveResult(edit.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("小明", text(account, R.id.tv_nickname));
        assertEquals("小明", DBService.getUserInfo().getName());
        assertEquals("小明", server(DBService.getToken()).getJSONObject("data").getString("uname"));
    }

    @Test
    public void changeAvatarFromAlbum() throws Exception {
        AccountManagementActivity account = account("13900000007");
        account.findViewById(R.id.ll_ico).performClick();
        // Tapping the avatar row opens a dialog whose album button starts an ACTION_PICK.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSelectFromAlbum).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "album.png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The picked image is a real MediaStore row whose DATA path gets a 60 px blue PNG, so the
        // screen can resolve the Uri to a file.
        Uri picked = account.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Cursor cursor = account.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        File photo = new File(cursor.getString(0));
        cursor.close();
        photo.getParentFile().mkdirs();
        png(new FileOutputStream(photo), 60, Color.BLUE);
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request works on the picked file's path, not on the content Uri.
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The crop app's output is simulated by writing a 300 px red PNG where the request asked
        // for it.
        png(new FileOutputStream(cropped), 300, Color.RED);
        shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        await(() -> "头像上传成功".equals(toast()));

        Bitmap shown = ((BitmapDrawable) ((ImageView) account.findViewById(R.id.ico_user)).getDrawable()).getBitmap();
        // The centre pixel of the 300 px image is red, so the cropped file, not the blue original,
        // is the one displayed.
        assertEquals(Color.RED, shown.getPixel(150, 150));
        assertEquals(cropped.getPath(), DBService.getUserInfo().getUser_head_local_path());
        String img = server(DBService.getToken()).getJSONObject("data").getString("img");
        try (InputStream in = new URL(img).openStream()) {
            // The image URL the server now reports serves exactly the cropped file's bytes.
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }

    /** Writes a square PNG of one colour, as the album or the crop app would. */
    private static void png(OutputStream out, int size, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The stream is closed here, so callers can pass a new FileOutputStream inline.
        try (OutputStream o = out) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    @Test
    public void logOut() throws Exception {
        AccountManagementActivity account = account("13900000008");
        String token = DBService.getToken();
        account.findViewById(R.id.btn_login).performClick();
        // The logout confirmation is a PopupWindow, read from the application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("是否退出账户", ((TextView) popup.getContentView().findViewById(R.id.tvTitle)).getText().toString());
        popup.getContentView().findViewById(R.id.tvComfirm).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted(account)) != null);
        assertStarted(StartActivity.class, next[0]);
        // After confirming, the popup and the latest dialog are both closed.
        assertFalse(popup.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(DBService.isLogin());
        assertTrue(account.isFinishing());
        // The server rejects the old token with s 401, so logging out ended the session there too.
        assertEquals(401, server(token).getInt("s"));
    }

    @Test
    public void clearImageCache() {
        HomeActivity home = home(5);
        ImageView image = new ImageView(home);
        // Loading an image through PhotoUtil fills the xUtils image cache folder, which gives the
        // clear something to remove.
        PhotoUtil.setUrlForImageView(image, "https://www.app.example/img/cache-test.png");
        File cache = org.xutils.common.util.FileUtil.getCacheDir("xUtils_img");
        await(() -> image.getDrawable() != null && cache.list() != null && cache.list().length > 0);
        tap(mine(home).getView().findViewById(R.id.ll_cache));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "清除成功".equals(toast()));
        // Cleared means the folder is either gone or empty.
        assertTrue(cache.list() == null || cache.list().length == 0);
    }

    @Test
    public void aboutUs() {
        HomeActivity home = home(5);
        AboutUsActivity about = open(click(home, mine(home).getView().findViewById(R.id.ll_about)));
        // The version line is built from BuildConfig.VERSION_NAME.
        assertEquals("版本 " + BuildConfig.VERSION_NAME, text(about, R.id.txt_version));
    }

    @Test
    public void recreatedHomeShowsItsTabsAndOneMineTab() {
        // recreate destroys and rebuilds the activity, as a configuration change does.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("index", 5)).setup().recreate().get();
        assertEquals(TabDb.getTabsTxt().length, ((ViewGroup) home.findViewById(R.id.home_tabs)).getChildCount());
        // Only one fragment is present after recreation: no second 我的 tab is added over the
        // restored one.
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
        assertEquals("点击登录", text(mine(home).getView(), R.id.tv_type));
    }

    @Test
    public void logoutDuringTheAvatarDownloadLeavesTheUserOut() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("index", 5)).setup();
        // The name is unique per run, so the cache file found later comes from this test's
        // download.
        String name = "logout-" + System.nanoTime() + ".png";
        UserEntity user = new UserEntity();
        user.setToken("token");
        user.setName("小王");
        user.setId(7);
        user.setUser_head_url("https://www.app.example/img/" + name);
        DBService.saveUsrInfo(user);
        // back on 我的, its avatar starts downloading; the user logs out and comes back before it is done
        home.pause().resume();
        DBService.logout();
        home.pause().resume();
        // Waiting for the file, then sleeping 200 ms and idling the looper, lets the download's
        // completion reach the main thread before the check.
        await(() -> new File(FileUtil.DEFAULT_CACHE_FOLDER, name).exists());
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals("点击登录", text(mine(home.get()).getView(), R.id.tv_type));
        // A late avatar result must not log the saved user back in.
        assertFalse(DBService.isLogin());
    }

    @Test
    public void downloadOfAFileAlreadyThereReportsSuccess() throws Exception {
        // The file is written before the download starts, so DownloadFiles finds it already in its
        // folder.
        File present = new File(FileUtil.DEFAULT_CACHE_FOLDER, "present-" + System.nanoTime() + ".png");
        present.getParentFile().mkdirs();
        png(new FileOutputStream(present), 10, Color.GREEN);
        // -1 means no message has arrived yet; the handler stores the message's arg1 status.
        int[] status = {-1};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                status[0] = msg.arg1;
            }
        };
        new DownloadFiles(RuntimeEnvironment.getApplication(), FileUtil.DEFAULT_CACHE_FOLDER, handler,
                "https://www.app.example/img/" + present.getName()).start();
        await(() -> status[0] != -1);
        assertEquals(DownloadFiles.STATUE_SUCCESS, status[0]);
    }

    @Test
    public void unknownTokenIsToldToLogInAgainAndCanLogOut() {
        UserEntity user = new UserEntity();
        // A token the backend does not know, so the 我的 tab is then told to log in again.
        user.setToken("no-such-token");
        DBService.saveUsrInfo(user);
        HomeActivity home = home(5);
        TextView name = (TextView) mine(home).getView().findViewById(R.id.tv_type);
        await(() -> "请重新登录".equals(toast()));
        assertEquals("点击登录", name.getText().toString());

        AccountManagementActivity account = open(click(home, name));
        // Logging out still works from the account screen when the token was never valid.
        account.findViewById(R.id.btn_login).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvComfirm).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted(account)) != null);
        assertStarted(StartActivity.class, next[0]);
        assertFalse(DBService.isLogin());
    }
}
