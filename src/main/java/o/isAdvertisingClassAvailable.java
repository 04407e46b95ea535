/*
 * Factory that builds a new hasLocationPermission on every d() call. It asks each of its five
 * providers for a value in the order Executor, initializeAds, setHeaders, isHttpStatusCodeOK,
 * getCurrentAdSession, and passes them to the constructor in that same order.
 */
package o;

import java.util.concurrent.Executor;

public final class isAdvertisingClassAvailable
implements DtbDeviceRegistrationExternalSyntheticLambda0<hasLocationPermission> {
    private final Converterb<Executor> c;
    private final Converterb<initializeAds> a;
    private final Converterb<setHeaders> e;
    private final Converterb<isHttpStatusCodeOK> b;
    private final Converterb<getCurrentAdSession> d;

    public isAdvertisingClassAvailable(Converterb<Executor> executorProvider, Converterb<initializeAds> adsProvider, Converterb<setHeaders> headersProvider, Converterb<isHttpStatusCodeOK> statusProvider, Converterb<getCurrentAdSession> sessionProvider) {
        this.c = executorProvider;
        this.a = adsProvider;
        this.e = headersProvider;
        this.b = statusProvider;
        this.d = sessionProvider;
    }

    @Override
    public final Object d() {
        Object t = this.c.d();
        initializeAds initializeAds = this.a.d();
        setHeaders setHeaders = this.e.d();
        isHttpStatusCodeOK isHttpStatusCodeOK = this.b.d();
        getCurrentAdSession getCurrentAdSession = this.d.d();
        t = new hasLocationPermission((Executor)t, initializeAds, setHeaders, isHttpStatusCodeOK, getCurrentAdSession);
        return t;
    }
}
