package com.google.android.gms.cast;

final class zzu
  implements Runnable
{
  private CastRemoteDisplayLocalService zzapJ;
  private CastRemoteDisplayLocalService.NotificationSettings zzapM;
  
  zzu(CastRemoteDisplayLocalService service, CastRemoteDisplayLocalService.NotificationSettings settings)
  {
    this.zzapJ = service;
    this.zzapM = settings;
  }
  
  @Override
  public final void run()
  {
    // Hands the service and settings captured at construction to the service's static access
    // method.
    CastRemoteDisplayLocalService.access$6400(zzapJ, zzapM);
  }
}
