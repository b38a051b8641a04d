package app.repository;

import g.b.p.c_2;

/**
 * This handler holds no state, so one shared instance serves every save. It only prints the
 * throwable it receives.
 */
final class PrintErrorOnNext<T> implements c_2<Throwable> {
  public static final PrintErrorOnNext INSTANCE = new PrintErrorOnNext<>();

  @Override
  public final void a(Throwable th) {
    th.printStackTrace();
  }
}
