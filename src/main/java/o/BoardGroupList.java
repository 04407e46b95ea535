/*
 * Builds the ordered board groups. Each loaded GroupDefinition becomes a group, and each scale in
 * settings goes to the first group whose matcher accepts its bid key. Unmatched scales collect in
 * a fallback group. Empty defined groups are removed and their entries sorted with
 * BoardScale.COMPARATOR. The fallback group is appended after that sort, only when it holds
 * entries, so its entries keep the map's iteration order.
 */
package o;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class BoardGroupList extends ArrayList<BoardGroup> {
   public BoardGroupList(Context context, BoardSettings settings) {
      for (GroupDefinition definition : MateApplication.getOnLoadResource()) {
         this.add(new BoardGroup(definition));
      }

      // Entries that match no group are collected in a trailing "other" group.
      BoardGroup otherGroup = new BoardGroup("<otherGroup>", null, "その他");
      nextScale:
      for (BoardScale scale : settings.scales.values()) {
         for (BoardGroup group : this) {
            if (group.matcher != null && group.matcher.matches(scale.bid.key)) {
               group.entries.add(scale);
               continue nextScale;
            }
         }

         otherGroup.entries.add(scale);
      }

      // Iterates backwards so that removing an index does not shift elements that have not been
      // checked yet.
      for (int i = this.size() - 1; i >= 0; i--) {
         if (this.get(i).entries.size() == 0) {
            this.remove(i);
         }
      }

      Iterator<BoardGroup> iterator = this.iterator();

      while (iterator.hasNext()) {
         Collections.sort(iterator.next().entries, BoardScale.COMPARATOR);
      }

      if (otherGroup.entries.size() > 0) {
         this.add(otherGroup);
      }
   }
}
