package o;

/**
 * What a fragment hands its activity when a gesture asks for the activity's action
 * (BaseActivity2.onFragmentOptionsItem, onFragmentBackKey).
 */
public final class FragmentEvent {

    /** The gesture that reached the fragment. */
    public static final class Info {
        /** The screen edges the gesture started from; 0 when it started away from the edges. */
        public final int edges;

        public Info(int edges) {
            this.edges = edges;
        }
    }
}
