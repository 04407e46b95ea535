/*
 * Abstract base joining ErrorCallback with CallbackContract; it adds no members.
 */
package o;

public abstract class AbstractBase extends ErrorCallback implements CallbackContract {
}
