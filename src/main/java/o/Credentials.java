/*
 * Holds a user ID and a password in final fields, stored exactly as passed, with no trimming or
 * null check.
 */
package o;

public final class Credentials
{
    public final String password;
    public final String userId;
    
    public Credentials(final String userId, final String password) {
        this.userId = userId;
        this.password = password;
    }
}
