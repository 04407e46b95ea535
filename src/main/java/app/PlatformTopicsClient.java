/*
 * Builds a topics client from the platform TopicsManager system service, obtained from the given
 * context.
 */
package app;

import android.adservices.topics.TopicsManager;
import android.content.Context;

public final class PlatformTopicsClient extends TopicsClient {
    public PlatformTopicsClient(Context context) {
        super(context.getSystemService(TopicsManager.class));
    }
}
