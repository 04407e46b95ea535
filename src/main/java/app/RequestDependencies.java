/*
 * Holds the executor, status code checker, header setter and ad session, all supplied through an
 * injected constructor. Only the executor is public; the other fields are visible within the
 * package.
 */
package app;

import java.util.concurrent.Executor;
import javax.inject.Inject;

import javax.inject.Inject;

public final class RequestDependencies {
    final StatusCodeChecker statusCodeChecker;
    final HeaderSetter headerSetter;
    final AdSession adSession;
    public final Executor executor;

    @Inject
    RequestDependencies(Executor executor, StatusCodeChecker statusCodeChecker, HeaderSetter headerSetter, AdSession adSession) {
        this.executor = executor;
        this.statusCodeChecker = statusCodeChecker;
        this.headerSetter = headerSetter;
        this.adSession = adSession;
    }
}
