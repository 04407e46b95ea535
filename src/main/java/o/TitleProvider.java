/*
 * Maps an int position to a CharSequence title, and can be implemented as a lambda.
 */
package o;

public interface TitleProvider {
    CharSequence getTitle(int position);
}
