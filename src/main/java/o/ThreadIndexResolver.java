/*
 * Declares two lookups that take a URL: one returns a title, the other an index within a thread
 * list.
 */
package o;

import jp.lorvavan.a2chMate.data.BBSThreadList;

public interface ThreadIndexResolver {
  String extractTitle(String url);
  int findThreadIndex(String url, BBSThreadList threadList);
}
