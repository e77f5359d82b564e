/*
 * A session callback that, when the remote display ends, passes a message with the status code to
 * zzb on zzapq, then calls a static service method with false.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

final class zzv implements CastRemoteDisplay.CastRemoteDisplaySessionCallbacks
{
  zzv(CastRemoteDisplayLocalService service) {}
  
  @Override
  public final void onRemoteDisplayEnded(Status status)
  {
    CastRemoteDisplayLocalService.zzapq.zzb(String.format("Cast screen has ended: %d", status.getStatusCode()));
    CastRemoteDisplayLocalService.access$5900(false);
  }
}
