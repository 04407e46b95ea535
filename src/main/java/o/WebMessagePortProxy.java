/*
 * Wraps a reflection invocation handler in a proxy that implements WebMessagePortBoundaryInterface
 * and stores it as the delegate.
 */
package o;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

public final class WebMessagePortProxy extends WebMessagePortBase {
    private WebMessagePortBoundaryInterface delegate;

    public WebMessagePortProxy(InvocationHandler invocationHandler) {
        this.delegate = ProxyFactory.createProxy(WebMessagePortBoundaryInterface.class, invocationHandler);
    }
}
