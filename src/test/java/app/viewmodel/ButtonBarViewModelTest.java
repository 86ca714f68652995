package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvaren.domain.LoginResultInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util.UserPrefs;
import core.AppContext;

/** Signing out from the settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ButtonBarViewModelTest.App.class)
public class ButtonBarViewModelTest {
    public static class App extends AppContext {
    }

    @Test
    public void logOutDropsTheStoredLoginAndPostsState1() {
        LoginResultInfo info = new LoginResultInfo();
        info.uid = 42;
        info.loginToken = "login";
        info.accessToken = "access";
        UserPrefs.saveLoginInfo(info);
        assertTrue(UserPrefs.isLogin());

        ButtonBarViewModel viewModel = new ButtonBarViewModel();
        viewModel.logOut();

        assertEquals(Integer.valueOf(1), viewModel.getStateLiveData().getValue());
        LoginResultInfo stored = UserPrefs.loadLoginInfo(true);
        assertEquals(0, stored.uid);
        assertFalse(UserPrefs.isLogin());
    }
}
