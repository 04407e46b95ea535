/*
 * A single-method interface that receives one boolean, so a lambda can implement it.
 */
package o;

public interface RequiredCallback {
    void onRequired(boolean required);
}
