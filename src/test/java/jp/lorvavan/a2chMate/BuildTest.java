package jp.lorvavan.a2chMate;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's resource wiring: the ids the code writes as numbers resolve to the resources they name. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void numericIdsAndResourcesApk() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("jp.co.torvovo.android.a2chMate", app.getPackageName());
        // the data-binding tag key, written as 2131362051 by the generated binding classes
        assertEquals(2131362051, R.id.dataBinding);
        assertEquals(R.id.dataBinding, jp.co.torvovo.android.a2chMate.R.id.dataBinding);
        assertEquals("dataBinding", app.getResources().getResourceEntryName(2131362051));
        assertEquals(app.getString(R.string.app_name), app.getResources().getString(0x7f120000));
    }
}
