/*
 * Reads the login info from UserPrefs when created and adds nothing else to BaseViewModel.
 */
package app.viewmodel;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.mvvm.viewModel.base.BaseViewModel;

import app.util.UserPrefs;

public class SessionViewModel extends BaseViewModel {
    
    private LoginResultInfo loginInfo = UserPrefs.getLoginInfo();

    public SessionViewModel() {
        super();
    }


}
