/*
 * Forwards a preference click to the handler's openAppNotificationSettings and returns its result
 * as the flag that tells the preference framework whether the click was handled.
 */
package o;

/**
 * 設定項目のクリックで通知設定を開く
 *
 */
public final class NotificationSettingsClickListener
        implements androidx.preference.Preference.OnPreferenceClickListener
{
    /**
     * ハンドラ
     */
    private NotificationSettingsHandler handler;

    /**
     * @param handler 通知設定ハンドラ
     */
    public NotificationSettingsClickListener( NotificationSettingsHandler handler )
    {
        this.handler = handler;
    }

    @Override
    public boolean onPreferenceClick( androidx.preference.Preference preference )
    {
        return handler.openAppNotificationSettings();
    }
}
