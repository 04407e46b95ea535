/*
 * Builds and sends an ad request once the request parameters are ready. onRequestReady first
 * stores the pair's value on the publisher's RequestParams. It then gathers device details:
 * connection type, language, locale, time zone, screen size in dp, model, OS release, SIM carrier,
 * primary ABI and its bitness. It also gathers app details and appends the query built from all of
 * these to a fixed endpoint URL. Finally it runs an AdRequestTask on the shared AsyncTask thread
 * pool and keeps that task on the publisher, with AdPublisher$3 as the task's callback.
 */
package o;

import app.RequestParams;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.RejectedExecutionException;

public final class RequestReadyHandler implements RequestReadyCallback.Listener {
    private AdPublisher publisher;

    @Override
    public final void onRequestReady(ValuePair valuePair) {
        AdPublisher publisher = this.publisher;
        publisher.requestParams.value = valuePair.value;
        StringBuilder sb = new StringBuilder("https://d.socdm.com/adsv/v1");
        RequestParams params = publisher.requestParams;
        Context context = publisher.context;
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                .getActiveNetworkInfo();
        String carrier = "";
        String connectionType;
        // With no active network, or any type other than mobile (0) or Wi-Fi (1), the connection
        // type stays an empty string.
        if (activeNetworkInfo != null) {
            int type = activeNetworkInfo.getType();
            if (type == 0) {
                connectionType = "carrier";
            } else if (type == 1) {
                connectionType = "wifi";
            } else {
                connectionType = "";
            }
        } else {
            connectionType = "";
        }
        String language = Locale.getDefault().getLanguage();
        String locale = Locale.getDefault().toString();
        String timeZoneId = TimeZone.getDefault().getID();
        DisplayUtils.ScreenSize screenSize = DisplayUtils.getScreenSize(context);
        // Screen size converted from pixels to dp
        Resources resources = context.getResources();
        // densityDpi / 160 is the dp scale, so 1080 px at 480 dpi gives 1080 / 3.0 = 360 dp; the
        // cast truncates toward zero.
        int width = (int) (screenSize.width / (resources.getDisplayMetrics().densityDpi / 160.0F));
        Resources heightResources = context.getResources();
        int height = (int) (screenSize.height / (heightResources.getDisplayMetrics().densityDpi / 160.0F));
        String model = Build.MODEL;
        String osVersion = String.valueOf(Build.VERSION.RELEASE);
        String simOperator = ((TelephonyManager) context.getSystemService("phone")).getSimOperator();
        // An operator code such as "44010" becomes "440-10". insert at offset 3 assumes the code
        // has at least three characters. An empty code leaves carrier empty.
        if (!simOperator.isEmpty()) {
            StringBuilder carrierBuilder = new StringBuilder();
            carrierBuilder.append(simOperator);
            carrierBuilder.insert(3, "-");
            carrier = carrierBuilder.toString();
        }
        String[] abis = Build.SUPPORTED_ABIS;
        String abi;
        // Falls back to the single legacy CPU_ABI when the supported list is null or empty.
        if (abis != null && abis.length > 0) {
            abi = abis[0];
        } else {
            abi = Build.CPU_ABI;
        }
        // Bitness is 64 only if the chosen ABI also appears in the 64-bit ABI list; otherwise it
        // is 32.
        int bitness = Arrays.asList(Build.SUPPORTED_64_BIT_ABIS).contains(abi) ? 64 : 32;
        DeviceInfo deviceInfo = new DeviceInfo(connectionType, language, locale, timeZoneId, width, height, model, osVersion, carrier, abi, bitness);
        AppInfo appInfo;
        // Any exception while reading the package info or label leaves appInfo null, and the
        // request is still built and sent.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appInfo = new AppInfo(packageManager.getApplicationLabel(context.getApplicationInfo()).toString(),
                    context.getPackageName(), packageInfo.versionName);
        } catch (Exception e) {
            // A trace is written only when the SDK log level is 5 or lower.
            if (5 >= SdkLog.level) {
                SdkLog.trace(Thread.currentThread().getStackTrace()[4]);
            }
            appInfo = null;
        }
        StringBuilder url = sb.append(params.buildQuery(deviceInfo, appInfo, ContextParams.from(context), SdkParams.get()));
        AdRequestTask task = publisher.requestTask = new AdRequestTask(url.toString(), new AdPublisher$3(publisher));
        String[] noArgs = new String[0];
        try {
            // If the pool rejects the task, the handler at most writes a trace and returns. The
            // task stays stored on the publisher but never runs.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, noArgs);
            return;
        } catch (RejectedExecutionException e) {
            e.getMessage();
            if (5 >= SdkLog.level) {
                SdkLog.trace(Thread.currentThread().getStackTrace()[4]);
            }
            return;
        }
    }

    public RequestReadyHandler(AdPublisher publisher) {
        this.publisher = publisher;
    }
}
