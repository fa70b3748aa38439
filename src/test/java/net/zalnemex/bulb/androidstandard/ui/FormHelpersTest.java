/*
 * Tests the annotation-driven form helpers and the crash handler. ProfileForm builds three widgets
 * with ids 1 to 3 in code. AutoLinkWidget and UIUtils.makeRelation bind the annotated fields to
 * those views by id, and AutoFillValue copies values from the @RootMap map into them. The first
 * test checks the fill, the VerifyEditText rule, saving edits back into the map, MapSearch's
 * dotted path lookup, and rejection of an ImageView field. Another test checks that coverUI opens
 * a screen over the form while openNewUI replaces it. The last test installs an AppArmorShell
 * application and checks that a background-thread crash is written to a log file and passed on to
 * the previous handler.
 */
package net.zalnemex.bulb.androidstandard.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zalnemex.bulb.androidstandard.armor.AppArmor;
import net.zalnemex.bulb.androidstandard.armor.AppArmorShell;
import net.zalnemex.bulb.androidstandard.ui.autoFillValue.AutoFillValue;
import net.zalnemex.bulb.androidstandard.ui.autoFillValue.MapSearch;
import net.zalnemex.bulb.androidstandard.ui.autoFillValue.RelationToRootMap;
import net.zalnemex.bulb.androidstandard.ui.autoFillValue.RootMap;
import net.zalnemex.bulb.androidstandard.ui.autoLinkWidget.AutoLinkWidget;
import net.zalnemex.bulb.androidstandard.ui.autoLinkWidget.RelationToWidget;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.UIUtils;
import net.zalnemex.bulb.androidstandard.utils.file.FilePathUtils;
import net.zalnemex.bulb.androidstandard.validation.VerifyAble;
import net.zalnemex.bulb.androidstandard.validation.VerifyEditText;
import net.zalnemex.bulb.androidstandard.validation.WidgetTypeException;
import net.zalnemex.zhinengweiuser.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The form helpers: widgets linked and filled from a map by annotation, saved back, checked; the crash armour. */
@RunWith(RobolectricTestRunner.class)
public class FormHelpersTest {

    /** A form as a screen would declare it: its widgets by id, each tied to a key of its data map. */
    public static class ProfileForm extends Activity {
        /**
         * Keys match regardless of case: the map's Nickname fills the field whose path is
         * nickname.
         */
        @RootMap
        Map<String, Object> profile = JsonUtils.fromJsonToHashMap("{\"Nickname\":\"老张\",\"push\":\"true\",\"phone\":\"13800000001\"}");
        @RelationToWidget(id = 1)
        @RelationToRootMap(path = "nickname")
        EditText nickname;
        @RelationToWidget(id = 2)
        @RelationToRootMap(path = "push")
        CheckBox push;
        /**
         * This field carries the utils package's RelationToWidget rather than the autoLinkWidget
         * one, so it is the one bound by UIUtils.makeRelation in onCreate.
         */
        @net.zalnemex.bulb.androidstandard.utils.RelationToWidget(id = 3)
        @RelationToRootMap(path = "phone")
        TextView phone;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout form = new LinearLayout(this);
            View[] widgets = {new EditText(this), new CheckBox(this), new TextView(this)};
            for (int i = 0; i < widgets.length; i++) {
                // Ids start at 1 to match the ids in the field annotations, and the views are
                // added to the content view before linking looks them up.
                widgets[i].setId(i + 1);
                form.addView(widgets[i]);
            }
            setContentView(form);
            // Linking must come before filling, because autoGetValue writes into the fields that
            // the two linking calls set.
            try {
                new AutoLinkWidget().autoLinkWidget(this);
                UIUtils.makeRelation(this);
                new AutoFillValue().autoGetValue(this);
            } catch (Exception e) {
                // Any helper failure becomes an unchecked exception, so activity setup fails the
                // test.
                throw new IllegalStateException(e);
            }
        }
    }

    /** A form with a widget the filler does not know. */
    public static class PictureForm extends Activity {
        @RootMap
        Map<String, Object> data = JsonUtils.fromJsonToHashMap("{\"picture\":\"a.jpg\"}");
        /**
         * The field has no widget annotation and the activity no layout, so the test assigns the
         * view by hand before filling.
         */
        @RelationToRootMap(path = "picture")
        ImageView picture;
    }

    @Test
    public void formIsLinkedFilledCheckedAndSavedBack() throws Exception {
        ProfileForm form = Robolectric.buildActivity(ProfileForm.class).setup().get();
        assertEquals("老张", form.nickname.getText().toString());
        // The string "true" in the map ticks the box; saving later writes the string "false", not
        // a boolean.
        assertTrue(form.push.isChecked());
        assertEquals("13800000001", form.phone.getText().toString());

        VerifyAble rule = new VerifyEditText();
        // VerifyEditText gives EFFECTIVE for text, INVALID for empty text and IGNORE for a hidden
        // field, and throws WidgetTypeException for any widget that is not an EditText.
        assertEquals(VerifyAble.Result.EFFECTIVE, rule.verify(form.nickname));
        form.nickname.setText("");
        assertEquals(VerifyAble.Result.INVALID, rule.verify(form.nickname));
        form.nickname.setVisibility(View.GONE);
        assertEquals(VerifyAble.Result.IGNORE, rule.verify(form.nickname));
        try {
            rule.verify(form.push);
            fail("a check box is not an edit text");
        } catch (WidgetTypeException expected) {
        }

        form.nickname.setText("张老板");
        form.push.setChecked(false);
        new AutoFillValue().autoSaveValue(form);
        // MapSearch finds the saved nickname whatever case the key is asked in.
        assertEquals("张老板", MapSearch.getString(form.profile, "NICKNAME"));
        assertEquals("false", form.profile.get("push"));

        // the path search of the data map
        Map<String, Object> answer = JsonUtils.fromJsonToHashMap("{\"data\":{\"user\":{\"nickname\":\"老张\"}}}");
        // Dotted paths descend through nested maps; a missing step such as car yields the given
        // default.
        assertEquals("老张", MapSearch.getString(answer, "data.user.nickname"));
        assertEquals("无", MapSearch.getString(answer, "data.car.no", "无"));

        PictureForm pictures = Robolectric.buildActivity(PictureForm.class).setup().get();
        pictures.picture = new ImageView(pictures);
        try {
            new AutoFillValue().autoGetValue(pictures);
            fail("an image view is not filled");
        } catch (Exception expected) {
            // Filling an unsupported widget type fails with exactly this message.
            assertEquals("not support the type android.widget.ImageView", expected.getMessage());
        }
    }

    @Test
    public void screensAreOpenedOverOrInsteadOfTheForm() throws Exception {
        ProfileForm form = Robolectric.buildActivity(ProfileForm.class).setup().get();
        UIUtils.coverUI(form, PictureForm.class);
        // coverUI starts the screen and leaves the form running; openNewUI starts it and finishes
        // the form.
        assertEquals(PictureForm.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertFalse(form.isFinishing());
        UIUtils.openNewUI(form, PictureForm.class);
        assertEquals(PictureForm.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    /** The armour put on by an application of the AppArmorShell kind. */
    public static class ArmouredApp extends AppArmorShell {
        /**
         * handedOn records what reached the test's handler; original is kept so the test's finally
         * block can restore the process-wide handler.
         */
        static Throwable handedOn;
        static Thread.UncaughtExceptionHandler original;

        @Override
        public void onCreate() {
            // the handler the armour hands crashes on to
            original = Thread.getDefaultUncaughtExceptionHandler();
            // Installed before super.onCreate, because the armour takes over the default handler
            // during that call, as the instanceof check in the test confirms.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn = e);
            super.onCreate();
        }
    }

    @Test
    @Config(application = ArmouredApp.class)
    public void armourWritesTheCrashToTheLogFolderAndHandsItOn() throws Exception {
        try {
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppArmor);
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("坏了");
            });
            crashing.start();
            crashing.join();
            File logs = new File(FilePathUtils.getFilePath(RuntimeEnvironment.getApplication()));
            // The log is written asynchronously to the folder FilePathUtils names, so the test
            // polls until exactly one file is there.
            Backend.waitFor(() -> logs.listFiles() != null && logs.listFiles().length == 1);
            File log = logs.listFiles()[0];
            // File names end in -error-, then seventeen digits, then .log.
            assertTrue(log.getName().matches(".*-error-\\d{17}\\.log"));
            Backend.waitFor(() -> new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("IllegalStateException: 坏了"));
            assertEquals("坏了", ArmouredApp.handedOn.getMessage());
        } finally {
            // Restores the handler that was in place before the test application's onCreate ran.
            Thread.setDefaultUncaughtExceptionHandler(ArmouredApp.original);
        }
    }
}
