/*
 * Callable that, when run, calls the host's service with 3, the package name, the type, the token
 * and null, and returns the result. A RemoteException from the service passes to the caller.
 */
package o;

import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class triggerCallBack implements Callable {
    private String token;
    private initializeOnLoadAndDisplay host;
    private String type;

    @Override
    public final Object call() throws RemoteException {
        return this.host.service.zzf(3, this.host.context.getPackageName(), this.type, this.token, null);
    }

    public triggerCallBack(initializeOnLoadAndDisplay host, String type, String token) {
        this.host = host;
        this.type = type;
        this.token = token;
    }
}
