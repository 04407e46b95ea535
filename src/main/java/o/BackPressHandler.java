package o;

/**
 * A fragment that takes the back key before its activity does (the activity asks the fragment
 * tagged "main"). Returns true when it handled the key.
 */
public interface BackPressHandler {
    boolean onBackPressed();
}
