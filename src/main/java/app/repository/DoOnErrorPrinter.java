/*
 * A shared, stateless RxJava error consumer that prints each throwable it receives.
 */
package app.repository;

import io.reactivex.functions.Consumer;

final class DoOnErrorPrinter<T> implements Consumer<Throwable> {
  public static final DoOnErrorPrinter INSTANCE = new DoOnErrorPrinter<>();

  @Override
  public final void accept(Throwable th) {
    th.printStackTrace();
  }
}
