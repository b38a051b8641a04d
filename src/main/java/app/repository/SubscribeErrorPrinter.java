package app.repository;

import io.reactivex.functions.Consumer;

/**
 * This is passed to subscribe alongside LogSavedSuccess. It holds no state and only prints the stack
 * trace.
 */
final class SubscribeErrorPrinter<T> implements Consumer<Throwable> {
  public static final SubscribeErrorPrinter INSTANCE = new SubscribeErrorPrinter<>();

  @Override
  public final void accept(Throwable th) {
    th.printStackTrace();
  }
}
