package o;

import androidx.savedstate.SavedStateRegistry;
import androidx.lifecycle.LifecycleOwner;

/**
 * Every saved-state owner is also a LifecycleOwner.
 */
public interface SavedStateOwner extends LifecycleOwner {
    SavedStateRegistry getSavedStateRegistry();
}
