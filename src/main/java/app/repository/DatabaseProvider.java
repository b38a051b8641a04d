package app.repository;

import android.content.Context;

import com.quanotix.android.repo.local.RedIptvDatabase;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A deferred factory that returns RedIptvDatabase.Companion.getDatabase for the held context.
 * RecentRepository's lazy runs it on the first database access.
 */
final class DatabaseProvider extends Lambda<RedIptvDatabase> implements Function0<RedIptvDatabase> {
  final Context context;

  DatabaseProvider(Context context) {
    super(0);
    this.context = context;
  }

  @Override
  public final RedIptvDatabase invoke() {
    return RedIptvDatabase.Companion.getDatabase(context);
  }
}
