package jp.lorvavan.chmate2.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import common.Home2Activity_GeneratedInjector;
import o.Kjv6;
import o.generatorModel;
import o.getPackageName;
import o.i_;
import o.loss;
import o.onRewardedAdLoadFailed;
import o.setSupportImageTintList;

public abstract class Hilt_Home2Activity extends ComponentActivity implements i_ {

    private Kjv6 componentHolder;

    private volatile generatorModel componentManager;

    private final Object componentLock = new Object();

    boolean injected = false;

    Hilt_Home2Activity() {
        // The listener is registered in the constructor. The injected flag keeps its body to one
        // run even if it is called again.
        a(new setSupportImageTintList() {
            @Override
            public final void d(Context context) {
                if(!injected) {
                    injected = true;
                    // コンポーネントとアクティビティの型を確認する
                    Home2Activity_GeneratedInjector injector = (Home2Activity_GeneratedInjector) Hilt_Home2Activity.this.b();
                    Home2Activity activity = (Home2Activity) Hilt_Home2Activity.this;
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
        // Other application types leave componentHolder null, so onDestroy skips clearing.
        if(getApplication() instanceof loss) {
            componentHolder = getComponentManager().c();
            // ViewModel 作成用の extras をまだ持っていなければ設定する
            if (componentHolder.b == null) {
                componentHolder.b = getDefaultViewModelCreationExtras();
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
            // The extras are dropped on destroy, and the null check in onCreate lets them be set
            // again.
            componentHolder.b = null;
        }
    }

    @Override
    public final Object b() {
        return getComponentManager().b();
    }

    private generatorModel getComponentManager() {
        // Double-checked locking on a volatile field creates one manager per activity, even if
        // called from several threads.
        if(componentManager == null) {
            synchronized (componentLock) {
                if(componentManager == null) {
                    componentManager = new generatorModel(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public onRewardedAdLoadFailed.RemoteActionCompatParcelizer getDefaultViewModelProviderFactory() {
        // The superclass default factory is wrapped, not replaced.
        return getPackageName.c(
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
