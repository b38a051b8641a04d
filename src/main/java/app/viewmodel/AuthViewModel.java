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

  /**
   * Setting "qr" false before the request sends later channel and device calls to the code-only
   * variants.
   */
  public final LiveData<Resource<List<Login>>> loginWithCode(String userCode, String version) {
    AppUtilKt.putBooleanPref(MainActivity.Companion.getContext(),"qr",false);
    // Mask 4 sets bit 2, so the third parameter, passed as null, takes its default.
    return ContentRepository.loginWithCode$default(getRemoteRepo(), userCode, version, null, 4, null);
  }

  /**
   * Setting "qr" true sends later channel and device calls to the main-mac variants.
   */
  public final LiveData<Resource<List<Login>>> loginWithMac(String userCode, String version, String mainmac) {
    AppUtilKt.putBooleanPref(MainActivity.Companion.getContext(),"qr",true);
    return ContentRepository.loginWithMacAddress$default(getRemoteRepo(), userCode, version, mainmac, null, 8, null);
  }

  private final ContentRepository getRemoteRepo() {
    return (ContentRepository) this.remoteRepo.getValue();
  }
}
