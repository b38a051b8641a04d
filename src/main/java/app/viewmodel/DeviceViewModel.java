/*
 * Requests device logins and the adult-content setting through a lazily built ContentRepository.
 * Both methods read the "qr" preference that AuthViewModel's logins write. True selects the
 * requests that also send the main MAC, false the plain ones, and both branches send the WLAN MAC.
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

public final class DeviceViewModel extends AndroidViewModel {
  private final Lazy remoteRepo = LazyKt.lazy(DeviceRemoteProvider.INSTANCE);

  public DeviceViewModel(Application app) {
    super(app);
  }

  /**
   * When "qr" is false, mainMac is ignored and this is the same request as loginWithCode, but it
   * does not rewrite the preference.
   */
  public final LiveData<Resource<List<Login>>> getDevicesByCode(String userCode, String version, String mainMac) {
    if (AppUtilKt.getPrefBoolean(MainActivity.Companion.getContext(),"qr"))
     return getRemoteRepo().loginWithMainMac(userCode, version, mainMac, AppUtilKt.getWlanMacAddress());

    else return getRemoteRepo().login(userCode, version, AppUtilKt.getWlanMacAddress());

  }

  /**
   * The plain branch drops mainMac. Its arguments are userId, version and then the WLAN MAC.
   */
  public final LiveData<Resource<List<Object>>> updateAdultSetting(String userId, String mainMac, String version) {
    if (AppUtilKt.getPrefBoolean(MainActivity.Companion.getContext(),"qr"))
     return getRemoteRepo().updateAdultSettingWithMainMac(userId, mainMac, version, AppUtilKt.getWlanMacAddress());

    else
    return getRemoteRepo().updateAdultSetting(userId, version, AppUtilKt.getWlanMacAddress());
  }

  private final ContentRepository getRemoteRepo() {
    return (ContentRepository) this.remoteRepo.getValue();
  }
}
