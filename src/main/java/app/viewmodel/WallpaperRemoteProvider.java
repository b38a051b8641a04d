/*
 * Lazy initializer passed to LazyKt.lazy in WallpaperViewModel's constructor. Invoking it creates
 * a new ContentRepository with no arguments.
 */
package app.viewmodel;

import app.repository.ContentRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WallpaperRemoteProvider extends Lambda<ContentRepository> implements Function0<ContentRepository> {
  public static final WallpaperRemoteProvider INSTANCE = new WallpaperRemoteProvider();

  WallpaperRemoteProvider() {
    super(0);
  }

  @Override
  public final ContentRepository invoke() {
    return new ContentRepository();
  }
}
