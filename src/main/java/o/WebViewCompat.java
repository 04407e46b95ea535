package o;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * Static helpers for WebView features that are reached through the support library boundary
 * interfaces.
 */
public class WebViewCompat {
    /**
     * Callback for use with {@link WebViewCompat#addWebMessageListener}.
     */
    public interface MessageCallback {
        /**
         * Called when a message is posted from an injected JavaScript object.
         *
         * @param view         The WebView instance.
         * @param message      The posted message.
         * @param sourceOrigin The origin of the sender.
         * @param isMainFrame  Whether the message was from the main frame, or a sub-frame.
         * @param replyProxy   The reply proxy through which to communicate with the sender.
         */
        void onPostMessage(WebView view, PostedMessage message,
                           Uri sourceOrigin, boolean isMainFrame, ReplyProxy replyProxy);
    }

    private static final Uri WILDCARD_ORIGIN = Uri.parse("*");

    private static final Uri EMPTY_ORIGIN = Uri.parse("");

    /**
     * Returns the package of the WebView implementation currently used.
     *
     * @return the WebView package, or {@code null} if it could not be read.
     */
    public static PackageInfo getPackageInfo() {
        // API 26 exposes the current WebView package directly. Older releases need the hidden
        // WebViewFactory method.
        if (Build.VERSION.SDK_INT >= 26) {
            return WebViewApi26.getCurrentWebViewPackage();
        }
        try {
            return loadPackageInfoReflectively();
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException |
                 NoSuchMethodException ignored)
        {
        }
        // Any reflection failure yields null instead of an exception.
        return null;
    }

    /**
     * Reads the loaded WebView package through the hidden WebViewFactory API.
     */
    private static PackageInfo loadPackageInfoReflectively() throws ClassNotFoundException,
            NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> webviewFactory = Class.forName("android.webkit.WebViewFactory");
        Method getLoadedPackageInfo = webviewFactory.getMethod("getLoadedPackageInfo");
        // The method is static, so the receiver is null, and it takes no arguments.
        return (PackageInfo) getLoadedPackageInfo.invoke(null, (Object[]) null);
    }

    private static WebViewProviderWrapper wrapProvider(WebView webview) {
        // A new wrapper is built on every call; nothing is cached here.
        return new WebViewProviderWrapper(getProviderInterface(webview));
    }

    /**
     * Injects a JavaScript object named {@code jsObjectName} into the frames that match
     * {@code allowedOriginRules}; messages it posts are delivered to {@code messageCallback}.
     * Throws if the WebView does not support this feature.
     *
     * @param webview             the WebView instance to inject the JavaScript object into.
     * @param jsObjectName        the name for the injected JavaScript object.
     * @param allowedOriginRules  the origin rules of the frames that get the object.
     * @param messageCallback     the app callback invoked when a message from the JavaScript object
     *                            is received.
     */
    public static void addWebMessageListener(WebView webview,
                                             String jsObjectName, Set<String> allowedOriginRules,
                                             final WebViewCompat.MessageCallback messageCallback) {
        // The feature is checked before any provider call, so an unsupported WebView fails with
        // the unsupported-operation exception.
        if (!WebViewFeatures.webMessageListener.isSupported()) {
            throw WebViewFeatures.unsupportedOperation();
        }

        WebViewProviderWrapper providerWrapper = wrapProvider(webview);
        // The boundary interface takes an array, in the set's iteration order.
        String[] allowedOriginRulesArray = allowedOriginRules.toArray(new String[0]);
        // The app callback is adapted, then wrapped as a boundary handler the provider can invoke.
        providerWrapper.provider.addWebMessageListener(jsObjectName, allowedOriginRulesArray,
                BoundaryReflection.newHandler(new MessageListenerAdapter(messageCallback)));
    }

    /**
     * Removes a JavaScript object previously added by
     * {@link WebViewCompat#addWebMessageListener}.
     * Throws if the WebView does not support this feature.
     *
     * @param webview      the WebView instance.
     * @param jsObjectName the name of the JavaScript object previously added.
     */
    public static void removeWebMessageListener(WebView webview,
                                                String jsObjectName) {
        if (!WebViewFeatures.webMessageListener.isSupported()) {
            throw WebViewFeatures.unsupportedOperation();
        }
        // The listener to remove is identified only by its object name.
        wrapProvider(webview).provider.removeWebMessageListener(jsObjectName);
    }

    /**
     * Returns whether WebView is running in multi-process mode.
     * Throws if the WebView does not support this feature.
     */
    public static boolean isMultiProcessEnabled2() {
        if (!WebViewFeatures.multiProcess.isSupported()) {
            throw WebViewFeatures.unsupportedOperation();
        }
        // This reads process-wide statics, so no WebView instance is needed.
        return getProviderFactory().getStatics().isMultiProcessEnabled();
    }

    /**
     * Mutes or unmutes the player audio for the given WebView.
     * Throws if the WebView does not support this feature.
     *
     * @param webview The WebView instance.
     * @param muted   Whether the player audio for the given WebView should be muted.
     */
    public static void setAudioMuted(WebView webview, boolean muted) {
        if (!WebViewFeatures.muteAudio.isSupported()) {
            throw WebViewFeatures.unsupportedOperation();
        }

        wrapProvider(webview).provider.setAudioMuted(muted);
    }

    private static WebViewProviderBoundaryInterface getProviderInterface(WebView webview) {
        return getProviderFactory().getWebViewProvider(webview);
    }

    private static ProviderFactory getProviderFactory() {
        // Every helper here goes through this one shared factory.
        return GlueCommunicator.Holder.factory;
    }
}
