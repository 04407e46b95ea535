/*
 * Click handler on the donguri settings screen that clears the cookies stored for the DonguriLinks
 * host, then refreshes the shown user id and shows a confirmation toast. Each stored cookie is
 * overwritten in the app's PersistentCookieJar by an empty, already-expired copy, and the view
 * model's userId is then reread from DonguriManager.findCookieValue.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import kotlin.jvm.internal.Intrinsics;

public final class CookieClearClickListener implements View.OnClickListener {
    private DonguriSettingsFragment owner;

    @Override
    public final void onClick(View view) {
        DonguriSettingsFragment donguriSettingsFragment = owner;
        MateApplication.currentInstance();
        DebugLog.log("どんぐりのクッキーを削除");
        PersistentCookieJar donguriClient = MateApplication.getFullscreenAd().getCookieJar();
        List<Cookie> cookies = donguriClient.loadForRequest(DonguriLinks.host());
        if (cookies != null) {
            List<Cookie> newCookies = new ArrayList<>();
            for (Cookie mCookieValue : cookies) {
                Intrinsics.checkNotNull(mCookieValue.domain(), "");
                // 値を空にし、有効期限を過去にして上書きする
                Cookie.Builder build = new Cookie.Builder()
                        .name(mCookieValue.name())
                        .value("")
                        .expiresAt(0L)
                        .domain(mCookieValue.domain())
                        .path(mCookieValue.path());
                // The copy keeps the name, domain, path and the secure, httpOnly and host-only
                // flags so that it matches the stored cookie and replaces it rather than being
                // saved beside it.
                if (mCookieValue.secure())
                    build.secure();
                if (mCookieValue.httpOnly()) {
                    build.httpOnly();
                }
                // hostOnlyDomain is set after domain and overrides it, so a host-only cookie stays
                // host-only.
                if (mCookieValue.hostOnly()) {
                    build.hostOnlyDomain(mCookieValue.domain());
                }
                Cookie newCookie = build.build();
                newCookies.add(newCookie);
            }
            // All expired copies are saved in one call, for the same host the cookies were loaded
            // from.
            donguriClient.saveFromResponse(DonguriLinks.host(), newCookies);
        }
        SettingsViewModel settingsViewModel = donguriSettingsFragment.viewModel;
        MateApplication.getDonguriManager();
        String donguri = DonguriManager.findCookieValue();
        settingsViewModel.userId.setValue(donguri);
        ToastHelper.showResToast(donguriSettingsFragment.requireActivity(), R.string.message_deleted_cookie, Toast.LENGTH_SHORT);
    }

    public CookieClearClickListener(DonguriSettingsFragment owner) {
        this.owner = owner;
    }
}
