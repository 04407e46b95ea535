/*
 * Abstract contract whose implementations supply a Context, two getCurrentAdEvents values and a
 * String.
 */
package o;

import android.content.Context;

public abstract class lambdaverifyRegistration0 {
    public abstract Context c();

    public abstract getCurrentAdEvents d();

    public abstract getCurrentAdEvents e();

    public abstract String b();
}
