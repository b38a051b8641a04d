/*
 * Lazy initializer for ChannelViewModel's favourite repository. The shared INSTANCE goes to
 * LazyKt.lazy, and each invoke returns a new ContentRepository.
 */
package app.viewmodel;

import app.repository.ContentRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FavoriteRepoProvider extends Lambda<ContentRepository> implements Function0<ContentRepository> {
  public static final FavoriteRepoProvider INSTANCE = new FavoriteRepoProvider();

  FavoriteRepoProvider() {
    super(0);
  }

  @Override
  public final ContentRepository invoke() {
    return new ContentRepository();
  }
}
