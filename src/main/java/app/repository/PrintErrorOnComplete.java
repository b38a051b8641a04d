package app.repository;

import g.b.p.c_2;

/**
 * This is passed to k alongside LogSavedSuccess. It holds no state and only prints the stack
 * trace.
 */
final class PrintErrorOnComplete<T> implements c_2<Throwable> {
  public static final PrintErrorOnComplete INSTANCE = new PrintErrorOnComplete<>();

  @Override
  public final void a(Throwable th) {
    th.printStackTrace();
  }
}
