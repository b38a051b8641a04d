/*
 * The shared success consumer for RecentRepository's save. Each emitted Unit writes one
 * error-level log line about the stored channel.
 */
package app.repository;

import android.util.Log;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

final class LogSavedSuccess<T> implements Consumer<Unit> {
  public static final LogSavedSuccess INSTANCE = new LogSavedSuccess<>();

  @Override
  public final void accept(Unit unit) {
    Log.e("Database Proccess", "Added to Database as last watched channels");
  }
}
