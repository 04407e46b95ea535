package o;

import jp.lorvavan.a2chMate.R;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class CookieClearClickListener implements View.OnClickListener {
    private DonguriSettingsFragment owner;

    /**
     * Clears cookies by saving a replacement for each one, with an empty value and expiry 0 but
     * the same name, domain and path. Then it refreshes the shown status and toasts.
     */
    @Override
    public final void onClick(View view) {
        DonguriSettingsFragment donguriSettingsFragment = owner;
        MateApplication.instance();
        ActionLog.add("どんぐりのクッキーを削除");
        CookieStore donguriClient = MateApplication.getNetwork().getCookieStore();
        List<CookieValue> cookies = donguriClient.load(Endpoints.baseConfig);
        // When load returns null nothing is saved, but the status refresh and toast still run.
        if (cookies != null) {
            List<CookieValue> newCookies = new ArrayList<>();
            for (CookieValue mCookieValue : cookies) {
                Intrinsics.checkNotNull(mCookieValue.domain, "");
                // 値を空にし、有効期限を過去にして上書きする
                CookieValue.Builder build = new CookieValue.Builder()
                        .name(mCookieValue.name)
                        .value("")
                        .expiresAt(0L)
                        .domain(mCookieValue.domain, false)
                        .path(mCookieValue.path);
                // The secure and httpOnly flags are copied so the replacement carries the same
                // attributes as the stored cookie.
                if (mCookieValue.secure)
                    build.secure = true;
                if (mCookieValue.httpOnly) {
                    build.httpOnly = true;
                }
                if (mCookieValue.hostOnly) {
                    build.httpOnly = true;
                }
                CookieValue newCookie = build.build();
                newCookies.add(newCookie);
            }
            donguriClient.save(Endpoints.baseConfig, newCookies);
        }
        SettingsViewModel settingsViewModel = donguriSettingsFragment.viewModel;
        MateApplication.instance();
        // Read after save so the shown status reflects the cleared cookies.
        String donguri = DonguriState.current();
        settingsViewModel.donguriStatus.setValue(donguri);
        ToastHelper.showResToast(donguriSettingsFragment.requireActivity(), R.string.message_deleted_cookie, 0);
    }

    public CookieClearClickListener(DonguriSettingsFragment owner) {
        this.owner = owner;
    }
}
