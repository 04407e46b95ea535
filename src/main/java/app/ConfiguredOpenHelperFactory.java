/*
 * Builds database open helpers with fixed options: only the name and the callback are taken from
 * the request, while the no-backup directory and data loss on recovery are always switched on
 * before the work is handed to DefaultOpenHelperFactory.
 */
package app;

import android.content.Context;

public final class ConfiguredOpenHelperFactory implements OpenHelper.Factory {

  public final Context context;

  public ConfiguredOpenHelperFactory(Context context) {
    this.context = context;
  }

  @Override
  public final OpenHelper createRequest(OpenHelper.Configuration request) {
    OpenHelper.Configuration.Builder builder = new OpenHelper.Configuration.Builder(context);
    builder.name = request.name;
    builder.callback = request.callback;
    builder.useNoBackupDirectory = true;
    builder.allowDataLossOnRecovery = true;
    return new DefaultOpenHelperFactory().createRequest(builder.build());
  }
}
