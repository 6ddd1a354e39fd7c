/*
 * Exercises the Room storage of saved CDR values two ways: through the DAO's suspend methods, each
 * run to completion on the test thread with runBlocking, and through the raw SQLite helper of a
 * database built by file name. The first test checks lookup by id and that saving an existing id
 * overwrites it. The second checks that a file already stamped with the schema version survives
 * reopening under a destructive-migration fallback.
 */
package beldezo.cdrcompose.cdr.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.test.core.app.ApplicationProvider;

import beldezo.cdrcompose.cdr.data.entities.SaveData;

import java.util.Arrays;
import java.util.Collections;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric supplies the Android context Room needs, and the plain Application replaces the
 * app's own Application class in these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CdrDatabaseTest {

    @Test
    public void savedResultsAreReadBackByIdAndASecondSaveReplacesTheFirst() throws Exception {
        SavedResultDao dao = CdrDatabase.Companion.getDatabase(ApplicationProvider.getApplicationContext()).getCdrDao();

        // The lambda's continuation is handed to the suspend DAO method, and runBlocking returns
        // only once the insert has finished, so the two inserts run in order.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                dao.insertAll(Arrays.asList(new SaveData("cost", "4711"), new SaveData("project", "P-9")), cont));
        // This reuses the id "cost" from the first batch, and reading back "4712" shows that the
        // later insert replaced the earlier row instead of failing or keeping "4711".
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                dao.insertAll(Collections.singletonList(new SaveData("cost", "4712")), cont));

        SaveData cost = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.findById("cost", cont));
        SaveData project = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.findById("project", cont));
        // An id that was never saved reads back as null rather than throwing.
        SaveData none = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.findById("unknown", cont));
        assertEquals("4712", cost.getValue());
        assertEquals("P-9", project.getValue());
        assertNull(none);
    }

    @Test
    public void resultsSavedAtTheDeclaredSchemaVersionAreKeptWhenTheDatabaseOpensAgain() {
        Context context = ApplicationProvider.getApplicationContext();
        // With fallbackToDestructiveMigration, a version mismatch on reopen would drop the table,
        // so finding the row again shows that the stored version and the declared one agree.
        CdrDatabase first = Room.databaseBuilder(context, CdrDatabase.class, "cdrs").fallbackToDestructiveMigration().build();
        SupportSQLiteDatabase db = first.getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO saved_result (id, value) VALUES ('department', 'D-7')");
        // As an install of the declared schema, version 1, left it.
        db.setVersion(1);
        first.close();

        // A second instance opens the same file name and checks the stored version as it opens.
        CdrDatabase next = Room.databaseBuilder(context, CdrDatabase.class, "cdrs").fallbackToDestructiveMigration().build();
        Cursor cursor = next.getOpenHelper().getReadableDatabase().query("SELECT value FROM saved_result WHERE id = 'department'");
        assertTrue(cursor.moveToFirst());
        assertEquals("D-7", cursor.getString(0));
        cursor.close();
        next.close();
    }
}
