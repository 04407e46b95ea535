package o;

/**
 * Marker: the parameter type of the list delegate's hidden "c" method, which ThreadListFragment
 * calls with ThreadLoader.LoadResult.header after a load. What it holds is not in the tree.
 */
public final class BoardHeaderInfo {
}
