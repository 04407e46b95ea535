/*
 * Declares an observers accessor and a subscribe method that takes one target.
 */
package o;

public interface Subscribable {
    jp.obnotia.vamp.core.utils.c<Subscribable> observers();
    void subscribe(jp.obnotia.vamp.w target);
}
