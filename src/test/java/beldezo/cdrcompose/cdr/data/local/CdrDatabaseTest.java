package beldezo.cdrcompose.cdr.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CdrDatabaseTest {

    @Test
    public void savedResultsAreReadBackByIdAndASecondSaveReplacesTheFirst() throws Exception {
        SavedResultDao dao = CdrDatabase.Companion.getDatabase(ApplicationProvider.getApplicationContext()).getCdrDao();

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                dao.insertAll(Arrays.asList(new SaveData("cost", "4711"), new SaveData("project", "P-9")), cont));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                dao.insertAll(Collections.singletonList(new SaveData("cost", "4712")), cont));

        SaveData cost = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.findById("cost", cont));
        SaveData project = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.findById("project", cont));
        SaveData none = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.findById("unknown", cont));
        assertEquals("4712", cost.getValue());
        assertEquals("P-9", project.getValue());
        assertNull(none);
    }
}
