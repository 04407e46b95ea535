/*
 * Callbacks for an item moving between two positions and for a path being changed or selected.
 */
package o;

public interface PathListListener {
   void onItemMoved(int from, int to);

   void onPathChanged(String path);

   void onPathSelected(String path);
}
