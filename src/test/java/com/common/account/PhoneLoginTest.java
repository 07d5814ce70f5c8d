/*
 * Exercises the phone login channel end to end under Robolectric, against a local AccountServer
 * that records requests and the codes it sends. setUp points LoginApi at that server, fakes a
 * connected Wi-Fi network, turns UI on and makes PhoneLoginAdapter the active channel. Its
 * listener records each host event as a string and keeps the last account. Tests drive the panels
 * by clicking views found by their text, and wait with await while the main looper advances. They
 * then compare the event list, the views and toasts shown, and the requests the server saw.
 */
package com.common.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.account.bean.AreaPhoneBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.core.LoadingView;
import com.common.account.core.PhoneLoginAdapter;
import com.common.account.utils.AreaPhoneAdapter;
import com.common.account.utils.ChannelParams;
import com.common.account.utils.LoginApi;
import com.common.account.utils.LoginResources;
import com.common.account.view.LoginSelectCnBar;
import com.common.common.utils.ConfigStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import accountserver.AccountServer;
import manager.LoginManager;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /**
     * A new server for each test, stopped in tearDown.
     */
    private AccountServer server;
    private Activity activity;
    private final PhoneLoginAdapter phone = new PhoneLoginAdapter();
    /**
     * Host events in arrival order, such as "login", "fail -2", "bind failed" or "close"; tests
     * compare the whole list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The last account from a login, bind or unbind event; tests reset it to null to wait for the
     * next one.
     */
    private LoginResultBean result;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        // Written before the channel sends anything, so every request in the test reaches the
        // local server.
        ConfigStore.getInstance().putString(LoginApi.SERVER_URL_SETTING, server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection so that code reading it sees WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(network()).setActiveNetworkInfo(wifi);
        // LoginManager is a singleton that outlives a test, and one test turns UI off, so it is
        // switched back on here.
        LoginManager.getInstance().setShowUi(true);
        LoginManager.getInstance().init(RuntimeEnvironment.getApplication(), phone, new LoginManager.LoginListener() {
            public void onLoginSuccess(LoginResultBean bean) { got("login", bean); }
            public void onLoginFail(String message, String status) { events.add("fail " + status); }
            public void onBindSuccess(LoginResultBean bean) { got("bind", bean); }
            public void onBindFailed(String message) { events.add("bind failed"); }
            public void onUnBindSuccess(LoginResultBean bean) { got("unbind", bean); }
            // Every close is recorded the same way, whatever actionType and account it carries.
            public void onClose(int actionType, String dependAccount) { events.add("close"); }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ConnectivityManager network() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void got(String event, LoginResultBean bean) {
        events.add(event);
        result = bean;
    }

    private static String str(String name) {
        return LoginResources.getInstance().getString(name);
    }

    private <T extends View> T find(Class<T> type, String text) {
        return find(activity.getWindow().getDecorView(), type, text);
    }

    /**
     * Depth-first search for the first view of the type whose text or hint equals text; a null
     * text matches any view of the type. A non-null text is compared after a cast to TextView, so
     * it must be null for other types such as ListView.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    private View tagged(String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    /**
     * Polls up to 300 times. Each round sleeps 10 ms of real time for the server's threads and
     * runs 100 ms of main-looper time. A condition therefore gets about 3 s real and 30 s virtual
     * before the final assertion fails the test.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    /** Types the number into the open panel, asks for a code, types the code that was sent (or a wrong one), submits. */
    private String submit(String number, String button, boolean rightCode) throws Exception {
        find(EditText.class, str("jh_enter_phone")).setText(number);
        find(TextView.class, str("jh_pl_get_code")).performClick();
        // The server keys sent codes by area code, underscore and number; the default area is +1,
        // so "555" gives "+1_555".
        final String tel = "+1_" + number;
        await(() -> server.codeFor(tel) != null);
        // With rightCode false, "000" is typed, which the server is expected to reject.
        find(EditText.class, str("jh_pl_enter_code")).setText(rightCode ? server.codeFor(tel) : "000");
        find(TextView.class, str(button)).performClick();
        return tel;
    }

    @Test
    public void panelChecksItsFieldsPicksAnAreaCountsDownAndCloses() throws Exception {
        phone.login("", "");
        assertNotNull(find(TextView.class, str("jh_login_phone_login")));
        TextView getCode = find(TextView.class, str("jh_pl_get_code"));
        // Invalid input comes first: empty fields, then a two-digit number and code. Each of the
        // three toasts checked below must have been shown along the way.
        getCode.performClick();
        find(TextView.class, str("jh_login")).performClick();
        find(EditText.class, str("jh_enter_phone")).setText("12");
        getCode.performClick();
        find(EditText.class, str("jh_pl_enter_code")).setText("12");
        find(TextView.class, str("jh_login")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (String toast : new String[]{"jh_no_phone", "jh_empty_phone_code", "jh_error_phone"}) {
            assertTrue(toast, ShadowToast.showedToast(str(toast)));
        }
        find(EditText.class, str("jh_enter_phone")).setText("555");
        find(TextView.class, str("jh_login")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once number "555" is accepted, the two-digit code is what gets rejected, and its toast
        // is the latest one.
        assertEquals(str("jh_enter_error_code"), ShadowToast.getTextOfLatestToast());

        TextView area = find(TextView.class, "+1");
        ((View) area.getParent().getParent()).performClick();
        ListView list = find(ListView.class, null);
        LoginSelectCnBar bar = find(LoginSelectCnBar.class, null);
        // The letter bar gets a fixed 20 by 260 size, so the touch at height 185 lands on a fixed
        // letter, which must scroll the list to the Singapore row.
        bar.layout(0, 0, 20, 260);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 185, 0));
        List<AreaPhoneBean> rows = ((AreaPhoneAdapter) list.getAdapter()).getAreaList();
        int singapore = rows.indexOf(find(rows, "Singapore"));
        assertEquals(singapore, list.getSelectedItemPosition());
        list.performItemClick(null, singapore, 0);
        assertEquals("+65", area.getText().toString());
        // Picking a row sets the area code and removes the list from the panel.
        assertNull(list.getParent().getParent());

        getCode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After one idle the countdown shows its first value, "29s", and the button stays
        // unclickable while it runs.
        assertEquals("29s", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // The code request goes out with the newly picked area code.
        await(() -> server.codeFor("+65_555") != null);
        View panel = tagged("phone_login_tag");
        assertTrue(((LoadingView) panel).isShowing());
        ((ViewGroup) panel).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(panel.getParent());
        assertFalse(((LoadingView) panel).isShowing());
        assertEquals(List.of("close"), events);
    }

    private static AreaPhoneBean find(List<AreaPhoneBean> rows, String name) {
        for (AreaPhoneBean row : rows) if (row.name.equals(name)) return row;
        return null;
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void panelTitlesAndChineseAreaListByPinyin() {
        // Each mode gives a status tag, the expected title and the expected button: "0" login, "1"
        // bind, "2" change number.
        String[][] modes = {{"0", "jh_login_phone_login", "jh_login"}, {"1", "jh_dl_bind_phone", "jh_bind"}, {"2", "jh_change_phone", "jh_dl_gh"}};
        for (String[] mode : modes) {
            LoginManager.getInstance().getViewManager().showView("phone_login_tag", mode[0], null);
            assertNotNull(find(TextView.class, str(mode[1])));
            assertNotNull(find(TextView.class, str(mode[2])));
            ((View) find(TextView.class, "+86").getParent().getParent()).performClick();
            StringBuilder codes = new StringBuilder();
            for (AreaPhoneBean row : ((AreaPhoneAdapter) find(ListView.class, null).getAdapter()).getAreaList()) {
                codes.append(row.firstSpell).append(row.code);
            }
            // Rows come sorted by firstSpell. The string joins each row's letter and code, and it
            // must be the same in every mode.
            assertEquals("A+54A+61B+55D+49F+33H+82M+1R+81X+65Y+91Y+44Z+86Z+886Z+852", codes.toString());
        }
    }

    @Test
    public void phoneLoginEndsInSuccessAndTheHostGetsTheAccount() throws Exception {
        phone.login("", "");
        String tel = submit("13800138000", "jh_login", true);
        // A status view confirms success, the host gets the account with the number as the server
        // keys it, and the phone panel is gone afterwards.
        await(() -> tagged("login_status_tag") != null);
        assertNotNull(find(TextView.class, str("jh_login_success")));
        await(() -> result != null);
        assertEquals(tel, result.phone);
        assertEquals(List.of("login"), events);
        assertNull(tagged("phone_login_tag"));
    }

    @Test
    public void resultsReachTheHostWithoutAnActivityAndViewsCloseInTheOneInFront() throws Exception {
        // The only activity is finishing, so showView has no screen and the login runs without
        // views.
        activity.finish();
        phone.login("", "");
        // The adapter is driven directly: onStatus asks for a code for the number, and
        // onStatusDetail submits it.
        phone.onStatus("+1_555");
        await(() -> server.codeFor("+1_555") != null);
        phone.onStatusDetail("+1_555", server.codeFor("+1_555"));
        await(() -> result != null);
        phone.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("login", "close"), events);

        // A second activity is opened, handed to the channel through loadActivity and then
        // finished. A bind started with a third activity in front must show its panel there, with
        // no loading view left on it.
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        phone.loadActivity();
        second.finish();
        Activity third = Robolectric.buildActivity(Activity.class).setup().get();
        phone.bind("", "");
        await(() -> third.getWindow().getDecorView().findViewWithTag("phone_login_tag") != null);
        assertNull(third.getWindow().getDecorView().findViewWithTag("loading_login_tag"));
    }

    @Test
    public void wrongCodeShowsFailAndReportsIt() throws Exception {
        phone.login("", "");
        submit("13800138000", "jh_login", false);
        await(() -> find(TextView.class, str("jh_login_fail")) != null);
        await(() -> events.contains("close"));
        // A rejected code reports status "-2", after the fail view, and then a close.
        assertEquals(List.of("fail -2", "close"), events);
    }

    @Test
    public void numberOfAnotherAccountAsksWithUiAndLogsInDirectlyWithout() throws Exception {
        phone.login("", "");
        // This first login creates the account that owns the number.
        String tel = submit("13800138000", "jh_login", true);
        await(() -> result != null);
        LoginResultBean owner = result;
        result = null;
        phone.bind("", "");
        await(() -> tagged("phone_login_tag") != null);
        // Binding the same number again hits a conflict. With UI a view asks, and confirming logs
        // into the owner, so the host sees "bind failed" and then "login".
        submit("13800138000", "jh_bind", true);
        await(() -> tagged("bind_fail_exist_account") != null);
        find(TextView.class, str("jh_confirm")).performClick();
        await(() -> result != null);
        assertEquals(owner.userId, result.userId);

        result = null;
        // Without UI the same conflict skips the question and logs straight into the owner.
        LoginManager.getInstance().setShowUi(false);
        phone.bind("", "");
        // Without UI nothing shows that bind's device login has answered but the token it leaves.
        await(() -> !owner.token.equals(ReflectionHelpers.getField(LoginApi.getInstance(), "token")));
        phone.onStatus(tel);
        await(() -> server.codeFor(tel) != null);
        phone.onStatusDetail(tel, server.codeFor(tel));
        await(() -> result != null);
        assertEquals(owner.userId, result.userId);
        assertEquals(List.of("login", "bind failed", "login", "bind failed", "login"), events);
    }

    @Test
    public void noNetworkToastsAndFailsWithMinusOne() throws Exception {
        // With no active network, the channel must stop before sending any request.
        shadowOf(network()).setActiveNetworkInfo(null);
        phone.login("", "");
        find(EditText.class, str("jh_enter_phone")).setText("13800138000");
        find(EditText.class, str("jh_pl_enter_code")).setText("123456");
        find(TextView.class, str("jh_login")).performClick();
        await(() -> events.contains("close"));
        assertTrue(ShadowToast.showedToast(str("jh_net_error_code")));
        assertEquals(List.of("fail -1", "close"), events);
        // Status "-1" is followed by a close, and the server saw no request at all.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void bindAndUnbindOnThePhoneChannel() throws Exception {
        phone.login("", "");
        submit("13800138000", "jh_login", true);
        await(() -> result != null);
        LoginResultBean account = result;
        result = null;
        // Binding with the account's id and token attaches a second number to the same user.
        phone.bind(account.userId, account.token);
        await(() -> tagged("phone_login_tag") != null);
        String tel = submit("13900139000", "jh_bind", true);
        await(() -> result != null);
        assertEquals(account.userId, result.userId);
        assertEquals(tel, result.phone);

        result = null;
        // Unbinding "phone" leaves the same user with an empty phone.
        phone.unBind(account.userId, account.token, "phone");
        await(() -> result != null);
        assertEquals(account.userId, result.userId);
        assertEquals("", result.phone);
        assertEquals(List.of("login", "bind", "unbind"), events);
    }

    @Test
    public void channelParamsAreBuiltOnceAndSentWithEveryRequest() throws Exception {
        HashMap<String, Object> params = ChannelParams.getInstance().getChannelParams();
        // The map is built once, and the same instance is returned each time.
        assertSame(params, ChannelParams.getInstance().getChannelParams());
        assertEquals(activity.getPackageName(), params.get("pkg"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), params.get("osVer"));
        assertEquals(Build.BRAND, params.get("deviceModel"));
        assertEquals("en", params.get("lang"));
        // Each field comes from the device: the package name, SDK_INT as a string, Build.BRAND,
        // the locale's language and a non-empty dbtId.
        assertFalse(((String) params.get("dbtId")).isEmpty());
        phone.bind("", "");
        phone.onStatus("+1_555");
        // Both requests, from bind and from onStatus, must carry every channel param, compared as
        // strings.
        await(() -> server.requests().size() == 2);
        for (JSONObject request : server.requests()) {
            for (String key : params.keySet()) {
                assertEquals(key, String.valueOf(params.get(key)), request.optString(key));
            }
        }
    }
}
