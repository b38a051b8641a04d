/*
 * Lazy initializer for ChannelViewModel's RecentRepository. It holds the Application and, when
 * invoked, hands the repository the application context rather than an activity context.
 */
package app.viewmodel;

import android.app.Application;

import app.repository.RecentRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RecentRepoProvider extends Lambda<RecentRepository> implements Function0<RecentRepository> {
  final Application app;

  RecentRepoProvider(Application application) {
    super(0);
    this.app = application;
  }

  @Override
  public final RecentRepository invoke() {
    return new RecentRepository(app.getApplicationContext());
  }
}
