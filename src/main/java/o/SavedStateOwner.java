package o;

/**
 * Every saved-state owner is also a LifecycleHolder.
 */
public interface SavedStateOwner extends LifecycleHolder {
    SavedStateStore getSavedStateRegistry();
}
