package app.viewmodel;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.mvvm.viewModel.base.BaseViewModel;

import user.UserManager;

public class SessionViewModel extends BaseViewModel {
    
    /**
     * Read once, when the instance is constructed.
     */
    private LoginResultInfo loginInfo = UserManager.getLoginInfo();

    public SessionViewModel() {
        super();
    }


}
