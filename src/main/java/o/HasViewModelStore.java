package o;

/**
 * Owner of a {@link ViewModelStore}.
 */
public interface HasViewModelStore {

    /**
     * Returns the store this owner holds for its retained models.
     */
    ViewModelStore getViewModelStore();
}
