/*
 * Starts logins through a ContentRepository that is built on first use. Before each request, the
 * "qr" preference records which login path was taken. ChannelViewModel and DeviceViewModel read
 * that preference later to choose their main-mac calls.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.quanotix.android.view.activities.MainActivity;

import java.util.List;

import app.common.resource.Resource;
import app.common.ui.AppUtilKt;
import app.guide.login.Login;
import app.repository.ContentRepository;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AuthViewModel extends AndroidViewModel {
  private final Lazy remoteRepo = LazyKt.lazy(AuthRemoteProvider.INSTANCE);

  public AuthViewModel(Application app) {
    super(app);
  }

  public final LiveData<Resource<List<Login>>> loginWithCode(String userCode, String version) {
    AppUtilKt.putBooleanPref(MainActivity.Companion.getContext(),"qr",false);
    // The device MAC is getWlanMacAddress(), the repository's default.
    return getRemoteRepo().login(userCode, version, AppUtilKt.getWlanMacAddress());
  }

  /**
   * Sets "qr" to true before the request. Because of that, later favourite and device calls also
   * send the main MAC, and the flag stays set even if this login fails.
   */
  public final LiveData<Resource<List<Login>>> loginWithMac(String userCode, String version, String mainmac) {
    AppUtilKt.putBooleanPref(MainActivity.Companion.getContext(),"qr",true);
    return getRemoteRepo().loginWithMainMac(userCode, version, mainmac, AppUtilKt.getWlanMacAddress());
  }

  private final ContentRepository getRemoteRepo() {
    return (ContentRepository) this.remoteRepo.getValue();
  }
}
