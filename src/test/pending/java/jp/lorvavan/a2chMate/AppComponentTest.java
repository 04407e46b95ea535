package jp.lorvavan.a2chMate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import jp.lorvavan.a2chMate.feature.archive.ArchiveRootViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The app's component tree (RoidonApp_HiltComponents) under the hilt-android runtime: the
 * application's Hilt base creates it, an activity gets its component through Hilt's
 * ActivityComponentManager, and a view model with Hilt's key module is built from its @Inject
 * constructor with the activity's saved state. RoidonApp itself is not built yet, so the test
 * application is its Hilt base with nothing added.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppComponentTest.App.class)
public class AppComponentTest {
    public static class App extends Hilt_RoidonApp {
    }

    /** An activity shaped like the Hilt_ bases of the tree (Hilt_StartActivity): same manager, same factory. */
    public static class Host extends ComponentActivity implements GeneratedComponentManagerHolder {
        final ActivityComponentManager manager = new ActivityComponentManager(this);

        @Override
        public ActivityComponentManager componentManager() {
            return manager;
        }

        @Override
        public Object generatedComponent() {
            return manager.generatedComponent();
        }

        @Override
        public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
            return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
        }
    }

    @Test
    public void hiltViewModelGetsTheActivitysSavedState() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("startDestination", "/sdcard/2chMate");
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class, intent).setup();
        Host host = controller.get();
        // ArchiveRootViewModel_HiltModules marks it as a Hilt view model: built by the view-model component
        assertTrue(new RoidonApp_HiltComponents.ViewModelKeys().containsKey(ArchiveRootViewModel.class));
        ArchiveRootViewModel model = new ViewModelProvider(host).get(ArchiveRootViewModel.class);
        assertEquals("/sdcard/2chMate", model.getStartDestination());
        assertSame(model, new ViewModelProvider(host).get(ArchiveRootViewModel.class));
        // one activity component per activity
        assertSame(host.generatedComponent(), host.generatedComponent());
        Host other = Robolectric.buildActivity(Host.class, intent).setup().get();
        assertNotSame(host.generatedComponent(), other.generatedComponent());
    }

    @Test
    public void startCreatesTheNotificationChannels() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        o.Api26Setup.apply(app);
        android.app.NotificationManager manager = app.getSystemService(android.app.NotificationManager.class);
        assertEquals(android.app.NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("running").getImportance());
        assertEquals("マークしたレスへの返信", manager.getNotificationChannel("reply2").getName().toString());
        assertEquals(6, manager.getNotificationChannels().size());
    }

    @Test(expected = IllegalStateException.class)
    public void aTypeWithNoBindingIsAnError() {
        Object component = ((App) RuntimeEnvironment.getApplication()).generatedComponent();
        RoidonApp_HiltComponents.inject(component, new Object() {
            @javax.inject.Inject
            Runnable missing;
        });
    }
}
