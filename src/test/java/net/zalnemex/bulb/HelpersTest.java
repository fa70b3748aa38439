/*
 * Checks the shared helpers under Robolectric: version comparison, app name and file paths, JSON
 * conversion of a login answer, how task answers are checked and their failures shown, date
 * parsing and comparison, the loading dialog, permission requests, and HTTPUtil callbacks. Tests
 * that need a server answer call the private post method, which runs SpringHttpsPostTask and
 * returns the result it reads through Answer. Each test sets the state it depends on itself:
 * storage state, active network, default time zone and the install permission. The time-zone test
 * puts the old default back in a finally block, because the default applies to the whole JVM.
 */
package net.zalnemex.bulb;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.google.gson.annotations.Expose;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.PackageManagerUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.androidstandard.utils.VersionUtils;
import net.zalnemex.bulb.androidstandard.utils.file.FileNameUtils;
import net.zalnemex.bulb.androidstandard.utils.file.FilePathUtils;
import net.zalnemex.bulb.bases.http.task.SpringHttpsPostTask;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.DateUtil;
import net.zalnemex.myplatform.http.HTTPUtil;
import net.zalnemex.myplatform.http.IOnResponseListener;
import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.util.Json;
import net.zalnemex.zhinengweiuser.util.PermissionsTool;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static net.zalnemex.bulb.androidstandard.utils.VersionUtils.VersionResult.Equal;
import static net.zalnemex.bulb.androidstandard.utils.VersionUtils.VersionResult.GreaterThan;
import static net.zalnemex.bulb.androidstandard.utils.VersionUtils.VersionResult.LessThan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The small shared helpers: versions, app information, file names, JSON, answers of the server, dates, permissions. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * JSON data of a login call, sent unchanged as the form's data field, so the pwd must already
     * be in the form the server checks.
     */
    private static final String LOGIN = "{\"uid\":\"zhangsan\",\"pwd\":\"e10adc3949ba59abbe56e057f20f883e\"}";

    /**
     * JUnit applies the rule around each test and needs the field to be public; the tests reach
     * its server through posts.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Robolectric
     * application.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    public static class User {
        @Expose
        public String userid;
        public String nickname;
    }

    /** A screen of the app's own kind, to ask for permissions from. */
    public static class Screen extends BaseActivity {
        /**
         * Empty implementation of BaseActivity's dialog-click method; no test here clicks a dialog
         * of this screen.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    @Test
    public void versionsCompareSegmentBySegment() {
        // Segments are compared left to right: 1 equals 1, then 1 > 0 decides, so the third
        // segments are never compared.
        assertEquals(GreaterThan, VersionUtils.compareVersion("1.1.2", "1.0.5"));
        // The equal segments 3 and 4 run out, and the extra .1 makes the longer version the
        // greater one.
        assertEquals(LessThan, VersionUtils.compareVersion("3.4", "3.4.1"));
        // Missing segments count as zero, so trailing .0 segments do not change the result.
        assertEquals(Equal, VersionUtils.compareVersion("1.0.0", "1"));
        // Segments compare as numbers and the first difference (2 > 1) decides, whatever the 99s
        // after it.
        assertEquals(GreaterThan, VersionUtils.compareVersion("2.1", "1.99.99"));
        // An empty string counts as lower than a real version.
        assertEquals(LessThan, VersionUtils.compareVersion("", "1.0"));
        // A null second argument makes the first version the greater one.
        assertEquals(GreaterThan, VersionUtils.compareVersion("1.0", null));
    }

    @Test
    public void appInformationAndItsFilePlaces() {
        // Name and version name come from the app's resources and manifest as Robolectric loads
        // them.
        PackageManagerUtils info = PackageManagerUtils.getInstance(app);
        assertEquals("智能维用户端", info.getAppName());
        assertEquals("1.0", info.getVersionName());
        // on the SD card when there is one, else in the app's own folder
        assertEquals(app.getFilesDir().getAbsolutePath(), FilePathUtils.getFilePath(app));
        // The assertion above ran in Robolectric's default storage state and got the app's files
        // folder; once MEDIA_MOUNTED is set, the path becomes a folder named after the app on
        // external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "智能维用户端").getPath(), FilePathUtils.getFilePath(app));
        // Calendar months count from zero, so 2 is the third month; the name packs year, month,
        // day, hour, minute and second, each two digits after the four-digit year, plus three
        // millisecond digits: 17 digits in all.
        assertEquals("20240301080910000",
                FileNameUtils.genFileNameByDateTime(new GregorianCalendar(2024, 2, 1, 8, 9, 10).getTime()));
    }

    @Test
    public void jsonOfTheServerIntoMapsAndBack() throws Exception {
        // getResponse turns the task's answer into the JSON text that the Json helpers parse.
        String answer = ParseJosnUtil.getResponse(post("login", "", LOGIN));
        Map<String, Object> map = Json.getMap(answer);
        // Nested JSON objects come back as maps, so the data member can be cast to a map without a
        // check.
        Map<String, Object> data = (Map<String, Object>) map.get("data");
        assertEquals("老张", data.get("nickname"));
        // JSON arrays come back as Lists, compared element by element in order.
        assertEquals(Arrays.asList("501", "505", "506", "508"), data.get("fun_list"));
        // The round trip compares toString output, so key order and value formatting must survive
        // as well as the values.
        assertEquals(map.toString(), Json.getMap(Json.getJsonStr(map)).toString());
        // getListJson reads a top-level array; two objects give two entries.
        assertEquals(2, Json.getListJson("[{\"a\":1},{\"a\":2}]").size());

        // JsonUtils: maps read without regard to case; beans written with their @Expose fields only
        assertEquals("老张", JsonUtils.fromJsonToCaseInsensitiveMap(JsonUtils.toJson(data)).get("NICKNAME"));
        // Reading the data member into a User and writing it back gives only the @Expose field.
        assertEquals("{\"userid\":\"u1001\"}", JsonUtils.toJson(ParseJosnUtil.getBean(answer, "data", User.class)));
    }

    /** A post to the stand-in through SpringHttpsPostTask, as the screens make it: the task's answer. */
    private String post(String fun, String token, String data) throws Exception {
        // data is itself a JSON string, so it is nested as text inside the outer JSON of the form.
        Map<String, String> fields = new HashMap<>();
        fields.put("fun", fun);
        fields.put("token", token);
        fields.put("data", data);
        Answer answer = new Answer();
        // The whole form goes to execute as a single JSON string, and the result is read back
        // through answer.get().
        new SpringHttpsPostTask(app, answer.message()).execute(JsonUtils.toJson(fields));
        return (String) answer.get();
    }

    @Test
    public void taskAnswersAreCheckedAndTheirErrorsShown() throws Exception {
        String login = post("login", "", LOGIN);
        // The login answer passes parseJson.
        assertTrue(ParseJosnUtil.parseJson(login, app));
        // Without a member name, getBean still yields the userid that the JSON test read from
        // data.
        assertEquals("u1001", ((User) ParseJosnUtil.getBean(login, User.class)).userid);

        // A non-login call with a token the server never issued; parseJson treats the answer as a
        // token failure.
        String expired = post("getMsgTypeList", "not-a-token", "{}");
        assertFalse(ParseJosnUtil.parseJson(expired, app));
        // The toast text is compared with the string resource for that failure, not with literal
        // text.
        assertEquals(app.getString(R.string.NET_FAIL_TOKEN_401), ShadowToast.getTextOfLatestToast());
        // For a failed answer, getBean returns null rather than throwing.
        assertNull(ParseJosnUtil.getBean(expired, User.class));

        // With no active network, the same login post no longer passes parseJson, and the toast
        // shows the no-network string instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(ParseJosnUtil.parseJson(post("login", "", LOGIN), app));
        assertEquals(app.getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void datesAreParsedAndCompared() {
        // The pattern is year-month-day hour:minute; month index 2 is the third month, and seconds
        // and milliseconds are zero on both sides.
        assertEquals(new GregorianCalendar(2024, 2, 1, 8, 9).getTime(), DateUtil.StringformatDate("2024-03-01 08:09"));
        // Without the time part the text does not parse, and the helper returns null instead of
        // throwing.
        assertNull(DateUtil.StringformatDate("2024-03-01"));
        // comparetimess is true when the first year-month is not after the second, so the equal
        // months on the next line are also true.
        assertTrue(DateUtil.comparetimess("2024-02", "2024-03"));
        assertTrue(DateUtil.comparetimess("2024-03", "2024-03"));
        // An unparseable second month gives false, not an exception.
        assertFalse(DateUtil.comparetimess("2024-03", "坏的"));
        // comparetimeymdhm is strict: an earlier minute gives true and the same minute gives
        // false.
        assertTrue(DateUtil.comparetimeymdhm("2024-03-01 08:09", "2024-03-01 08:10"));
        assertFalse(DateUtil.comparetimeymdhm("2024-03-01 08:10", "2024-03-01 08:10"));
        // Only the length and the digits are checked, since the value differs on each call.
        assertTrue(DateUtil.getsuijima().matches("\\d{18}"));
        // today's midnight where it is now 2 o'clock at night
        TimeZone zone = TimeZone.getDefault();
        try {
            int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            // The offset makes the local hour 2: for UTC hour 10, (2 - 10 + 36) % 24 - 12 = -8, so
            // the zone is "GMT-08:00" and 10 - 8 = 2. Adding 36 keeps the modulo positive,
            // subtracting 12 keeps offsets within -12..+11, and %+03d writes the sign with two
            // digits.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (2 - utcHour + 36) % 24 - 12)));
            Calendar midnight = Calendar.getInstance();
            // set with six fields keeps the shifted zone's date and zeroes the time but leaves
            // milliseconds as they were, hence the next line.
            midnight.set(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH), midnight.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            assertEquals(midnight.getTimeInMillis(), DateUtil.getTodayZero());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void loadingDialogGoesWithItsScreen() {
        // setup() creates, starts and resumes the screen, so it is showing before the dialog opens
        // on it.
        org.robolectric.android.controller.ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).setup();
        // show and hide are static and hide takes no arguments, so ProgressUtil keeps the current
        // dialog itself.
        ProgressUtil.show(first.get(), R.string.loading);
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        // Destroying the owning screen must dismiss the dialog ProgressUtil still holds.
        first.pause().stop().destroy();
        assertFalse(shown.isShowing());
        // the next screen gets a loading dialog of its own
        ProgressUtil.show(Robolectric.buildActivity(Screen.class).setup().get(), R.string.loading);
        // The new screen must get a different dialog that is showing, not the one tied to the
        // destroyed screen.
        assertTrue(ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing());
        // Hides the second dialog so none is left held in the static helper after the test.
        ProgressUtil.hide();
    }

    @Test
    public void permissionsAreAskedForAndTheAnswerPassedOn() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        final List<String> answers = new ArrayList<>();
        String[] wanted = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        // Two PermissionsTool classes are used: this one first, then the one in bases.tool; both
        // take the wanted permissions, a (permissions, ok) callback and the screen.
        PermissionsTool.requestPermiss(wanted, (permissions, ok) -> answers.add(ok + " " + Arrays.toString(permissions)), screen);
        // Neither permission is granted yet, so the screen asks the system for both, in the given
        // order.
        assertEquals(Arrays.asList(wanted), Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        // The result comes back with one grant and one denial; the callback runs once, with ok
        // false and only the denied permission.
        screen.onRequestPermissionsResult(1, wanted, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("false [android.permission.ACCESS_FINE_LOCATION]", answers.get(0));

        // When both are already granted, the other tool calls back during the call itself with ok
        // true and both permissions, which is why answers.get(1) can be read straight after.
        shadowOf(screen.getApplication()).grantPermissions(wanted);
        net.zalnemex.bulb.bases.tool.PermissionsTool.requestPermiss(wanted, (permissions, ok) -> answers.add(ok + " " + permissions.length), screen);
        assertEquals("true 2", answers.get(1));

        // installing packages: the settings page is opened, and its return passes it on
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        // With installs not allowed, the two-argument overload opens the settings page for a
        // result under requestInstall and does not call back yet, so the count stays 2.
        PermissionsTool.requestPermiss(screen, (permissions, ok) -> answers.add("install " + ok));
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PermissionsTool.requestInstall, settings.requestCode);
        assertEquals(2, answers.size());
        // Installs are allowed before the settings page returns, so RESULT_OK leads to a callback
        // with true.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals("install true", answers.get(2));
        // back from the settings page without allowing it: not passed
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        PermissionsTool.requestPermiss(screen, (permissions, ok) -> answers.add("install " + ok));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("install false", answers.get(3));
    }

    @Test
    public void httpUtilHandsTheAnswerToItsListener() throws Exception {
        final List<String> heard = new ArrayList<>();
        // Success records the message and the answer map's nickname; a fault records its status.
        IOnResponseListener listener = new IOnResponseListener() {
            public void OnResponsSuccess(Object obj, String msg) {
                heard.add(msg + " " + ((Map) obj).get("nickname"));
            }

            public void OnResponseFault(Object obj, int status) {
                heard.add("fault " + status);
            }
        };
        // A known call and an unknown fun name, each sent with no token.
        String[][] calls = {{"login", LOGIN}, {"no_such_fun", "{}"}};
        for (String[] call : calls) {
            Map<String, Object> form = new HashMap<>();
            form.put("fun", call[0]);
            form.put("data", call[1]);
            new HTTPUtil(app, "http://localhost:18080/api", listener).execute(form);
        }
        // A third request for a missing download, with an empty form.
        new HTTPUtil(app, "http://localhost:18080/download/none.png", listener).execute(new HashMap<String, Object>());
        // The three answers arrive in no fixed order, so the test waits for three entries and then
        // checks them as a set with containsAll.
        Backend.waitFor(() -> heard.size() == 3);
        assertTrue(heard.containsAll(Arrays.asList("success 老张", "fault 404", "fault -1")));
    }
}
