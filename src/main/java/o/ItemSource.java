/*
 * Indexed source of NGWord items, with isEmpty to check for none.
 */
package o;

import jp.lorvavan.a2chMate.ng.NGWord;

public interface ItemSource {
    NGWord.Item getItem(int index);

    boolean isEmpty();
}
