/*
 * Delivers download start and stop events to the listeners registered for a URL. It runs on the
 * looper it is given, which MediaManager sets to the main looper. MediaManager posts a message
 * with the URL as obj when a worker begins and when it finishes or is cancelled.
 */
package o;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

final class MediaHandler extends Handler {
  private MediaManager manager;

  MediaHandler(MediaManager paramMediaManager, Looper paramLooper)  {
    super(paramLooper);
    manager = paramMediaManager;
  }

  @Override
  public final void handleMessage(Message message) {
    super.handleMessage(message);
    String url;
    ArrayList<MediaLoadListener> listeners;
    // Message 1 calls start on every listener for the URL and message 2 calls stop. Other codes
    // are ignored, and a URL with no listeners does nothing.
    switch(message.what) {
      case 1:
        url = (String)message.obj;
        listeners = manager.listenersByUrl.get(url);

        if (listeners != null) {
          Iterator<MediaLoadListener> iterator = listeners.iterator();

          while (iterator.hasNext()) {
            MediaLoadListener listener = iterator.next();
            listener.start();
          }
        }

        break;
      case 2:
        url = (String)message.obj;
        listeners = manager.listenersByUrl.get(url);

        if (listeners != null) {
          Iterator<MediaLoadListener> iterator = listeners.iterator();

          while (iterator.hasNext()) {
            MediaLoadListener listener = iterator.next();
            listener.stop();
          }
        }

        break;
    }
  }

}
