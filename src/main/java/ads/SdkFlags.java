/*
 * Stores one boolean behind synchronized accessors, while isEnabled and isPaused always return
 * false whatever it holds.
 */
package ads;

public class SdkFlags
{
    private static boolean flag;
    
    public static synchronized boolean isEnabled() {
        return false;
    }
    
    public static synchronized boolean isPaused() {
        return false;
    }
    
    public static synchronized void setFlag(final boolean flag) {
        SdkFlags.flag = flag;
    }
    
    public static synchronized boolean getFlag() {
        return SdkFlags.flag;
    }
}
