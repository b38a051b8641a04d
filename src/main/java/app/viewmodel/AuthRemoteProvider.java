/*
 * Lazy initializer for AuthViewModel's repository. INSTANCE is passed to LazyKt.lazy, and each
 * invoke builds a new ContentRepository.
 */
package app.viewmodel;

import app.repository.ContentRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AuthRemoteProvider extends Lambda<ContentRepository> implements Function0<ContentRepository> {
  public static final AuthRemoteProvider INSTANCE = new AuthRemoteProvider();

  AuthRemoteProvider() {
    super(0);
  }

  @Override
  public final ContentRepository invoke() {
    return new ContentRepository();
  }
}
