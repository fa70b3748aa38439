package net.zalnemex.zhinengweiuser.setting;

import android.app.Activity;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.CutImage;
import net.zalnemex.zhinengweiuser.main.NewMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** What the settings tests do on the screens: open the mine page, tap, type, read, answer dialogs. */
public class SettingScreens {

    /** zhangsan's mine page (tab four of the main screen). */
    public static NewMainActivity minePage() throws Exception {
        NewMainActivity main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        main.findViewById(R.id.main_tab_four).performClick();
        Backend.waitFor(() -> main.findViewById(R.id.tv_nikname) != null && main.findViewById(R.id.tv_nikname).isShown());
        return main;
    }

    /** Waits until the app's server calls started so far have answered (they run one after another). */
    public static void settle() throws Exception {
        // A task queued on the serial executor runs only after every task queued before it, so its
        // countdown means the earlier server calls have finished.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        // Their results are posted to the main looper, so it is idled to let them reach the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view (a ButterKnife-bound one is re-enabled by a message on the main looper). */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and builds the screen the tap started. */
    public static <T extends Activity> T open(Activity from, int id, Class<T> screen) throws Exception {
        tap(from, id);
        // The new screen is built from the intent the tap started, so it gets the same extras the
        // app passed.
        return Robolectric.buildActivity(screen, Backend.next(from)).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The message of the latest dialog, "" when none. */
    public static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Both "no dialog yet" and "a dialog without a message" give "", so callers can poll with
        // equals() without a null check.
        return dialog == null || shadowOf(dialog).getMessage() == null ? "" : shadowOf(dialog).getMessage().toString();
    }

    /** Presses a button of the latest dialog (the app's "确定" is often the negative one). */
    public static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of the list (without its header and footer). */
    public static int rows(ListView list) {
        // For example, 6 items with one header and one footer give 4 rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of the list's row (data position), laid out. */
    public static android.view.View row(ListView list, int position) {
        // Idled first so the list has laid out its rows before a child is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only visible children, headers included. With 1 header, position 2 and
        // first visible 0, this is child 3. A row scrolled off the screen gives null.
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    /** Taps the list's row (data position) as the user does. */
    public static void tapRow(ListView list, int position) {
        // The adapter position counts the headers, so data position 0 under one header is 1.
        int at = list.getHeaderViewsCount() + position;
        list.performItemClick(row(list, position), at, list.getItemIdAtPosition(at));
    }

    /**
     * Pressed on the app's yes-or-no dialogs. OK is for the dialogs that only report a result.
     */
    public static final int CONFIRM = DialogInterface.BUTTON_NEGATIVE;
    public static final int OK = DialogInterface.BUTTON_POSITIVE;

    /** Picks a picture from the album and cuts it, on the screen (activity or the host of the fragment) whose view was tapped. */
    public static void photoFromTheAlbum(Activity page, int photoView) throws Exception {
        // A real 300x300 JPEG, so the album result points to a file the screen and the cutter can
        // read.
        File picture = new File(page.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Granted before the tap, so a permission check on the tap passes instead of asking.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tap(page, photoView);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // 手机相册
        // The album pick is answered with the file's Uri. The screen then starts the cut screen,
        // read next.
        Intent album = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cut = shadowOf(page).getNextStartedActivity();
        CutImage cutter = Robolectric.buildActivity(CutImage.class, cut).setup().get();
        cutter.findViewById(R.id.cut_image_ok).performClick();
        // The cutter's result goes back under the cut intent, so the page treats it as the answer
        // to its own request.
        shadowOf(page).receiveResult(cut, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());
    }
}
