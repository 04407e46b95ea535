/*
 * On click, opens a WebViewFragment2 for the string form of DonguriLinks.baseConfig and shows it
 * through the host fragment's child fragment manager under the tag "monaWeb".
 */
package o;

import android.view.View;

public final class WebDialogClickListener implements View.OnClickListener {
    private DonguriSettingsFragment host;

    public WebDialogClickListener(DonguriSettingsFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        DonguriSettingsFragment host2 = this.host;
        String baseUrl = DonguriLinks.baseConfig.toString();
        WebViewFragment2 frag = WebViewFragment2.newInstance(baseUrl);
        frag.show(host2.getChildFragmentManager(), "monaWeb");
    }
}
