/*
 * Lets callers supply a LayoutState consumer, either alone or together with an Activity and the
 * Executor to use.
 */
package o;

import android.app.Activity;
import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public interface LayoutCallbackRegistry {
   void setCallback(Consumer<LayoutState> callback);

   void show(Activity activity, Executor executor, Consumer<LayoutState> callback);
}
