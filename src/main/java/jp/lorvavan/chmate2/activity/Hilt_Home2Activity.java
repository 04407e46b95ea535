/*
 * Hilt base class that injects Home2Activity and owns its component. The constructor registers a
 * context-available listener, which ComponentActivity dispatches during its onCreate, and the
 * listener injects the activity once through the generated component. componentManager creates
 * that component's manager lazily under a lock, and onCreate and onDestroy set up and clear the
 * saved-state holder. The default ViewModel factory is wrapped with Hilt's activity factory.
 */
package jp.lorvavan.chmate2.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import common.Home2Activity_GeneratedInjector;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_Home2Activity extends ComponentActivity implements GeneratedComponentManagerHolder {

    private SavedStateHandleHolder componentHolder;

    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Set before injecting, so the activity is injected at most once even if the listener fires
     * again.
     */
    boolean injected = false;

    Hilt_Home2Activity() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public final void onContextAvailable(Context context) {
                if(!injected) {
                    injected = true;
                    // コンポーネントとアクティビティの型を確認する
                    Home2Activity_GeneratedInjector injector = (Home2Activity_GeneratedInjector) Hilt_Home2Activity.this.generatedComponent();
                    // The cast fails for any subclass other than Home2Activity; the
                    // package-private constructor limits subclasses to this package.
                    Home2Activity activity = (Home2Activity) Hilt_Home2Activity.this;
                    injector.injectHome2Activity(activity);
                }
            }
        });
    }


   /**
    * @see androidx.activity.ComponentActivity#onCreate(Bundle)
    */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is fetched only when the application hosts a generated component, so
        // componentHolder stays null otherwise and onDestroy must check for null.
        if(getApplication() instanceof GeneratedComponentManager) {
            componentHolder = componentManager().getSavedStateHandleHolder();
            // ViewModel 作成用の extras をまだ持っていなければ設定する
            if (componentHolder.isInvalid()) {
                componentHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

   /**
    * @see androidx.activity.ComponentActivity#onDestroy()
    */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (componentHolder != null) {
            componentHolder.clear();
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking on a volatile field, so one ActivityComponentManager is created
        // per activity even if two threads race here.
        if(componentManager == null) {
            synchronized (componentLock) {
                if(componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
