/*
 * Reports the adapter version as a fixed string constant.
 */
package ads;

public final class AdapterVersion
{
    public static String getVersion() {
        return "4.0.0";
    }
}
