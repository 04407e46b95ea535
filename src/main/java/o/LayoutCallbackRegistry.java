package o;

import android.app.Activity;

import java.util.concurrent.Executor;

/**
 * Registry for callbacks that receive LayoutState values.
 */
public interface LayoutCallbackRegistry {
   void setCallback(DataCallback<LayoutState> callback);

   void show(Activity activity, Executor executor, DataCallback<LayoutState> callback);
}
