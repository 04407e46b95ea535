/*
 * Keeps a time stamp in a static singleton and sends it to every entry of a session list.
 * a(Context) does the setup once: it registers the onAppDetailsShown helper for activity lifecycle
 * callbacks, links the helper back to this object and seeds the current state from it. Afterwards
 * c(boolean) receives state updates, and each switch from false to true calls a(). a() stores the
 * new time only when it is later than the old one and sends it as a setLastActivity message with a
 * millisecond timestamp.
 */
package o;

import android.app.Application;
import android.content.Context;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

public final class isAdReadyToDisplay
implements onAppDetailsShown.RemoteActionCompatParcelizer {
    private static isAdReadyToDisplay b = new isAdReadyToDisplay(new onAppDetailsShown());
    private boolean i;
    public Date e;
    private onAppDetailsShown a;
    private boolean d;
    private IAppHubServiceStub c = new IAppHubServiceStub();

    public final void a() {
        Date date = new Date();
        Date previous = this.e;
        // Equal or earlier times are ignored, so e never moves backwards.
        if (previous == null || date.after(previous)) {
            this.e = date;
            // Before a(Context) has run nothing is sent, though the stored time still updates.
            if (this.d) {
                Iterator iterator = Collections.unmodifiableCollection(IAppHubDirectDownloadServiceCallback.a().e).iterator();
                while (iterator.hasNext()) {
                    AppLovinFullscreenActivitya session = (AppLovinFullscreenActivitya)iterator.next();
                    directInstall directInstall = session.e;
                    Date lastActivity;
                    if (this.e != null) {
                        // Each session gets its own clone of the time.
                        lastActivity = (Date)this.e.clone();
                    } else {
                        lastActivity = null;
                    }
                    if (lastActivity != null) {
                        JSONObject jSONObject = new JSONObject();
                        getRandomUserToken.c(jSONObject, "timestamp", Long.valueOf(lastActivity.getTime()));
                        asInterface.b().Fp_(directInstall.a.get(), "setLastActivity", jSONObject);
                    }
                }
            }
        }
    }

    public final void a(Context context) {
        if (!this.d) {
            onAppDetailsShown onAppDetailsShown = this.a;
            // A context that is not an Application skips the registration, yet setup is still
            // marked done and is not retried.
            if (context instanceof Application) {
                ((Application)context).registerActivityLifecycleCallbacks(onAppDetailsShown);
            }
            this.a.a = this;
            this.a.a();
            // The starting state comes from the helper, so a first c(true) triggers an update only
            // if the helper was not already true.
            this.i = this.a.e;
            this.d = true;
        }
    }

    @Override
    public final void c(boolean bl) {
        // Only a change from false to true updates the time; repeated true calls just keep i true.
        if (!this.i && bl) {
            this.a();
        }
        this.i = bl;
    }

    public static isAdReadyToDisplay c() {
        return b;
    }

    private isAdReadyToDisplay(onAppDetailsShown onAppDetailsShown) {
        this.a = onAppDetailsShown;
    }
}
