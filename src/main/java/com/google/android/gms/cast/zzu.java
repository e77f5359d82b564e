/*
 * A Runnable that, when run, passes its stored service and notification settings to a static
 * method of CastRemoteDisplayLocalService.
 */
package com.google.android.gms.cast;

final class zzu
  implements Runnable
{
  private CastRemoteDisplayLocalService service;
  private CastRemoteDisplayLocalService.NotificationSettings settings;
  
  zzu(CastRemoteDisplayLocalService service, CastRemoteDisplayLocalService.NotificationSettings settings)
  {
    this.service = service;
    this.settings = settings;
  }
  
  @Override
  public final void run()
  {
    CastRemoteDisplayLocalService.access$6400(service, settings);
  }
}
