/*
 * Exercises the local database helpers. DataBaseTask collects statements with addSql, each under a
 * result key and a kind name, runs them in the order added when executed, and delivers all results
 * as one JSON string, either to the named public method of a screen or fragment or through a
 * message. The screens and fragments here only store that string, and the tests poll for it and
 * read it as a case-insensitive map. DataBaseDAO is also called directly, to check the codes it
 * returns for input it cannot store and how selections are paged.
 */
package net.zalnemex.bulb.database;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.zalnemex.bulb.Answer;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.zhinengweiuser.Backend;

import org.apache.commons.collections.MapUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The local database: DataBaseTask runs a screen's statements in the background and answers its callback. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

    /** A screen keeping drafts in the database; the task calls back its public method. */
    public static class DraftScreen extends Activity {
        /**
         * Set by dbDone when the task answers; the tests poll it for non-null.
         */
        public String answer;
        public int waitingClosed;

        public void dbDone(String result) {
            answer = result;
        }

        public void closeWaiting() {
            waitingClosed++;
        }
    }

    /**
     * A support-library fragment, to show that the task also answers this kind of fragment.
     */
    public static class DraftFragment extends android.support.v4.app.Fragment {
        public String answer;

        public void dbDone(String result) {
            answer = result;
        }

        public void closeWaiting() {
        }
    }

    /**
     * A platform fragment; onCreateView returns a plain view so it can be added to the screen's
     * content.
     */
    public static class OldFragment extends Fragment {
        public String answer;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getActivity());
        }

        public void dbDone(String result) {
            answer = result;
        }
    }

    /**
     * Builds a row from alternating column names and values, all of them strings; an odd count
     * would throw at pairs[i + 1].
     */
    private static Map<String, Object> row(String... pairs) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /**
     * Same pairing as row, but values are of mixed types (table name, row, row list, clause,
     * args), so they are Objects and each key is cast.
     */
    private static Map<String, Object> sql(Object... pairs) {
        Map<String, Object> sql = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            sql.put((String) pairs[i], pairs[i + 1]);
        }
        return sql;
    }

    @Test
    public void taskRunsTheStatementsAndAnswersTheScreen() throws Exception {
        DraftScreen screen = Robolectric.buildActivity(DraftScreen.class).setup().get();
        DataBaseTask task = new DataBaseTask(screen, "dbDone");
        // Both INSERT and insert work as kind names, so the kind is read without regard to case;
        // one gives the new row's id.
        task.addSql(sql("tableName", "znw_zizhu", "data", row("userid", "u1001", "vcl_id", "v1", "datastr", "草稿一")), "one", "INSERT");
        task.addSql(sql("tableName", "znw_zizhu", "data", Arrays.asList(row("userid", "u1001", "vcl_id", "v2", "datastr", "草稿二"),
                row("userid", "u1002", "vcl_id", "v2", "datastr", "草稿三"))), "many", "insertlist");
        // update takes the new values plus a where clause with ? and its args; only the v1 draft
        // changes.
        task.addSql(sql("tableName", "znw_zizhu", "data", row("datastr", "改过"), "clause", "vcl_id = ?", "args", new String[]{"v1"}), "changed", "update");
        // delete removes the single row of u1002 and leaves the two u1001 drafts.
        task.addSql(sql("tableName", "znw_zizhu", "clause", "userid = ?", "args", new String[]{"u1002"}), "removed", "delete");
        // This select sees the earlier update and delete because statements run in the order
        // added; ordered by _id, v1 with its changed text comes before v2.
        task.addSql(sql("sql", "select datastr from znw_zizhu where userid = ? order by _id", "args", new String[]{"u1001"}), "drafts", "select");
        task.addSql(sql("sql", "update znw_zizhu set imgdata = 'a.jpg'"), "plain", "sql");
        // An unknown kind does not stop the batch; only its key gets the text " type error ".
        task.addSql(sql(), "odd", "merge");
        task.execute("");
        // The answer reaches the screen asynchronously, so the test polls for it.
        Backend.waitFor(() -> screen.answer != null);

        // The answer is JSON; reading it into a case-insensitive map lets MapUtils look up the
        // keys.
        Map answer = JsonUtils.fromJsonToCaseInsensitiveMap(screen.answer);
        assertEquals(1, MapUtils.getIntValue(answer, "one"));      // the new row's id
        assertEquals(1, MapUtils.getIntValue(answer, "many"));     // 1: all inserted
        assertEquals(1, MapUtils.getIntValue(answer, "changed"));  // rows changed
        assertEquals(1, MapUtils.getIntValue(answer, "removed"));  // rows removed
        assertEquals(0, MapUtils.getIntValue(answer, "plain"));    // 0: done
        assertEquals(" type error ", MapUtils.getString(answer, "odd"));
        assertEquals("[{datastr=改过}, {datastr=草稿二}]", answer.get("drafts").toString());
    }

    @Test
    public void fragmentsAndMessagesGetTheAnswerToo() throws Exception {
        DraftScreen screen = Robolectric.buildActivity(DraftScreen.class).setup().get();
        DraftFragment fragment = new DraftFragment();
        OldFragment old = new OldFragment();
        // (the support fragment needs its activity; the old fragment must be shown too)
        screen.getFragmentManager().beginTransaction().add(android.R.id.content, old).commitNow();
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // Added with a tag and no container, so the fragment is attached to an activity without
        // any view.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "drafts").commitNow();

        DataBaseTask insert = new DataBaseTask(fragment, "dbDone");
        insert.addSql(sql("tableName", "znw_upload", "data", row("datastr", "{}", "type", "1", "upstate", "0")), "insert", "insert");
        insert.execute("");
        DataBaseTask select = new DataBaseTask(old, "dbDone");
        select.addSql(sql("sql", "select * from znw_upload where type = '1' "), "select", "select");
        // The select is executed only after the insert's answer arrives, so the row it counts is
        // there.
        Backend.waitFor(() -> fragment.answer != null);
        select.execute("");
        Backend.waitFor(() -> old.answer != null);
        assertEquals(1, MapUtils.getIntValue(JsonUtils.fromJsonToCaseInsensitiveMap(fragment.answer), "insert"));
        assertEquals(1, ((List) JsonUtils.fromJsonToCaseInsensitiveMap(old.answer).get("select")).size());

        Answer answer = new Answer();
        // This constructor takes a message and a screen instead of a method name, and the result
        // is read through answer.get(); values come back as strings, so the count is "1".
        DataBaseTask count = new DataBaseTask(answer.message(), screen);
        count.addSql(sql("sql", "select count(*) n from znw_upload"), "count", "select");
        count.execute("");
        assertEquals("{\"count\":[{\"n\":\"1\"}]}", answer.get());

        // a task given a database name works in that database: its first row
        DataBaseTask named = new DataBaseTask(old, "dbDone", "drafts2.db3");
        named.addSql(sql("tableName", "znw_upload", "data", row("datastr", "{}", "type", "2", "upstate", "0")), "insert", "insert");
        // Cleared so the wait below ends on this task's answer and not on the earlier select's.
        old.answer = null;
        named.execute("");
        Backend.waitFor(() -> old.answer != null);
        // The insert gets id 1 although the default database's table already held a row, so the
        // named database has tables of its own.
        assertEquals(1, MapUtils.getIntValue(JsonUtils.fromJsonToCaseInsensitiveMap(old.answer), "insert"));
        assertTrue(screen.getDatabasePath("drafts2.db3").exists());
    }

    @Test
    public void daoRefusesWhatItCannotStoreAndPagesSelections() {
        // The DAO only needs a Context, so the activity is built but not set up.
        DataBaseDAO dao = new DataBaseDAO(Robolectric.buildActivity(Activity.class).get());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            rows.add(row("userid", "u1001", "vcl_id", "v" + i));
        }
        // insertList reports success for the whole list as 1, not as a row count.
        assertEquals(1, dao.insertList("znw_paigong", rows));
        assertEquals(-1, dao.insertList("znw_paigong", new ArrayList<Map<String, Object>>()));
        // An empty row gives -2, a code separate from the -1 for an empty list or a table that
        // does not exist.
        assertEquals(-2, dao.insert("znw_paigong", new HashMap<String, Object>()));
        assertEquals(-1, dao.insert("no_such_table", row("a", "b")));
        // exeSQL and update also report failure as -1: a missing table, or no values to set.
        assertEquals(-1, dao.exeSQL("delete from no_such_table"));
        assertEquals(-1, dao.update("znw_paigong", new HashMap<String, Object>(), null, null));

        // pages of two: the second page is rows 3 and 4
        String sql = "select vcl_id from znw_paigong order by _id";
        // getLimitStr(2, 2) is appended to the SQL: two rows are skipped and two taken, so v1 and
        // v2 drop out.
        assertEquals("[{vcl_id=v3}, {vcl_id=v4}]", dao.select(sql + DataBaseUtils.getLimitStr(2, 2), null).toString());
        // The four-argument select counts pages from zero: page 1 with size 2 also gives v3 and
        // v4.
        assertEquals("[{vcl_id=v3}, {vcl_id=v4}]", dao.select(sql, null, 1, 2).toString());
        assertEquals(5, dao.selectAll("znw_paigong").size());
        // deleteAll returns 0 here even though five rows go; the count after it shows the table is
        // empty.
        assertEquals(0, dao.deleteAll("znw_paigong"));
        assertEquals(0, dao.selectAll("znw_paigong").size());
    }
}
