package app.repository;

import android.util.Log;

import g.b.p.c_2;

import kotlin.Unit;

/**
 * This receives the Unit result of a finished save and only writes a log line, at the error level.
 */
final class LogSavedSuccess<T> implements c_2<Unit> {
  public static final LogSavedSuccess INSTANCE = new LogSavedSuccess<>();

  @Override
  public final void a(Unit unit) {
    Log.e("Database Proccess", "Added to Database as last watched channels");
  }
}
