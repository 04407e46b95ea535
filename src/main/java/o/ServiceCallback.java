/*
 * Handler contract: it supplies names and handles context, component and int events, and may throw
 * ServiceException.
 */
package o;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface ServiceCallback {
    public List<String> getNames();

    public void onServiceEvent(Context context, ComponentName componentName, int value) throws ServiceException;
}
