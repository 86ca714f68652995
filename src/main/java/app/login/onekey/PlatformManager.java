/*
 * Wraps one login or share backend, chosen by a numeric type, behind one object that the host
 * screen drives. Login, share, listener, activity-result and new-intent calls are forwarded to the
 * chosen LoginController, and they become no-ops when none was built. Each manager with a backend
 * also joins a process-wide broadcast receiver, shared through a static use count. It also
 * registers a lifecycle callback that leaves the receiver when the creating activity is destroyed.
 * The receiver turns state broadcasts into calls on the listeners held by the WeChat singleton.
 */
package app.login.onekey;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.torvefen.sjplatformsdk.R;

import app.callback.AuthListener;
import app.callback.LoginListener;
import app.activityresult.PlatformConfig;
import app.activityresult.ShareUtils;
import app.share.AuthResult;
import app.share.UserInfo;

public class PlatformManager {

    private LoginController platform;
    private static StateReceiver receiver;
    /**
     * Number of managers joined to the shared receiver: the move from 0 to 1 registers it and the
     * move back to 0 unregisters it. For example, two managers give 2, and destroying one of their
     * activities leaves 1 with the receiver still registered.
     */
    private static int receiverUsers = 0;
    private String actionName = "sjplat_form_action";
    private boolean registered = false;
    private boolean available = true;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public PlatformManager(int type, final Context context) {
        this(type, context, "");
    }

    /**
     * Type 1 builds a QQ backend, 2 the shared WeChat singleton with the login type stored on it,
     * 3 Weibo and 6 OneKeyLoginPresenter; any other type leaves platform null. An exception from a
     * constructor is swallowed and then handled the same way by the finally block.
     */
    public PlatformManager(int type, final Context context, String loginType) {
        try {
            if (type == 1) {
                platform = new QqPlatform(context, loginType);
            } else if (type == 2) {
                platform = WeChatPlatform.getInstance(context);
                ((WeChatPlatform) platform).setLoginState(loginType);
            } else if (type == 3) {
                platform = new WeiboPlatform(context, loginType);
            } else if (type == 6) {
                platform = new OneKeyLoginPresenter(context, loginType);
            }
            available = true;
        } catch (Exception e) {
            // a platform that could not be created is reported below
        } finally {
            // Returning from finally ends construction: the manager is marked unavailable, a toast
            // is shown and no receiver or callback is set up, so later calls do nothing.
            if (platform == null) {
                available = false;
                ShareUtils.showToast(context, R.string.not_support_current_platform_tex);
                return;
            }
        }
        if (!registered) {
            // The post-increment tests the old count, so only the first user creates and registers
            // the receiver.
            if (receiverUsers++ == 0) {
                receiver = new StateReceiver();
                IntentFilter filter = new IntentFilter(actionName);
                Context appContext = context.getApplicationContext();
                // Both branches register as not exported, so other apps cannot deliver the action;
                // API 33 and later use the framework call and older releases go through
                // ContextCompat.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    ContextCompat.registerReceiver(appContext, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
                }
            }
            registered = true;
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // The callback sees every activity in the app, so teardown happens only when
                    // the context passed to the constructor is the activity being destroyed; a
                    // non-activity context never matches.
                    if (activity == context) {
                        unregister(context);
                    }
                }
            };
            PlatformConfig.getInstance().getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Guarded by registered, so repeated calls release this manager's count only once; the
     * receiver is unregistered from the application context and cleared only when the last user
     * leaves.
     */
    private void unregister(Context context) {
        if (context == null) {
            return;
        }
        if (receiver != null && registered) {
            registered = false;
            if (--receiverUsers == 0) {
                context.getApplicationContext().unregisterReceiver(receiver);
                receiver = null;
            }
            if (lifecycleCallbacks != null) {
                PlatformConfig.getInstance().getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }

        }
    }


    public boolean isInstalled() {
        return platform != null ? platform.isInstalled() : false;
    }

    public boolean isAvailable() {
        return available;
    }

    public void login() {
        if (platform != null) {
            platform.startLogin();
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (platform != null) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void onNewIntent(Intent intent) {
        if (platform != null) {
            platform.handleIntent(intent);
        }
    }


    public void setLoginListener(LoginListener listener) {
        if (platform != null) {
            platform.setLoginCallback(listener);
        }
    }

    public void setShareListener(AuthListener authListener) {
        if (platform != null) {
            platform.setPageListener(authListener);
        }
    }

    public void setType(int type) {
        if (platform != null) {
            platform.setType(type);
        }
    }

    /**
     * A null info is ignored; the shown backends take the share target from the value given to
     * setType and the content kind from type.
     */
    public void share(UserInfo info, int type) {
        if (info != null) {
            if (platform != null) {
                platform.showResult(info, type);
            }
        }
    }


    private class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String broadCastActionName = intent.getAction();
            Log.d("aidl----ClientActivity", "LoginReceiver====action=" + broadCastActionName);
            if (!TextUtils.isEmpty(broadCastActionName) && broadCastActionName.equals(actionName)) {
                // channel picks the listener (1 login, 2 share) and state picks the outcome (3
                // success, 4 cancel, 5 error); a missing channel reads as -1 and a missing state
                // as 0, and both end without a callback.
                int resultType = intent.getIntExtra("channel", -1);
                // Listeners are read from the WeChat singleton whatever backend this manager
                // wraps, so they are the ones last set on that singleton.
                WeChatPlatform weChatPlatform = WeChatPlatform.getInstance(context);
                LoginListener loginListener = weChatPlatform.getLoginListener();
                AuthListener shareListener = weChatPlatform.getShareListener();
                switch (intent.getIntExtra("state", 0)) {
                    case 3:
                        if (resultType == 1) {
                            if (loginListener != null) {
                                // For example, state 3 with channel 1 casts the entity extra to
                                // AuthResult and passes it to onAuthResult, while state 3 with
                                // channel 2 calls the share listener's onSuccess.
                                AuthResult mAuthResult = (AuthResult) intent.getSerializableExtra("entity");
                                loginListener.onAuthResult(mAuthResult);
                            }
                        } else if (resultType == 2) {
                            if (shareListener != null) {
                                shareListener.onSuccess();
                            }
                        }
                        break;
                    case 4:
                        if (resultType == 1) {
                            if (loginListener != null) {
                                loginListener.onCancel();
                            }
                        } else if (resultType == 2) {
                            if (shareListener != null) {
                                shareListener.onCancel();
                            }
                        }
                        break;
                    case 5:
                        if (resultType == 1) {
                            if (loginListener != null) {
                                loginListener.onError("授权失败");
                            }
                        } else if (resultType == 2) {
                            if (shareListener != null) {
                                shareListener.onError("分享失败");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
