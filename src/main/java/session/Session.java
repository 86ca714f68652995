/*
 * Process-wide session singleton that pairs the current user's AppInfoProvider with an
 * app-supplied SessionCallback. Getters for user fields return null when there is no user, except
 * getLoginType, which returns an empty string. Token and account getters return null until
 * setCallback has been called. Setting a user also pushes its extra request params and server URLs
 * into static fields of RequestBuilder and ServerUrls, so those globals follow the last user set
 * here.
 */
package session;

import com.sjnet.AppInfoProvider;

import app.http.RequestBuilder;

import common.ContextUtils;

public class Session {

	// 是否登录
	public boolean loggedIn = false;

	private static Session instance = null;

	private AppInfoProvider user;

	public SessionCallback urls;
	
	private Session() {
		// Runs setUser with a fresh provider, so the static URLs and params are set as soon as the
		// session first exists.
		setUser(new AppInfoProvider());
	}
	
	public interface SessionCallback {
		
		/**
		 * @return 获取（当前用户）的access token
		 */
		public String getAccessToken();
		
		/**
		 * 写入（当前用户）的access token
		 */
		public default void setAccessToken(String accessToken) {}

		/**
		 * 退出登录时调用
		 */
		public default void clear() {}
		
		/**
		 * @return 用户账号
		 */
		public default String getUserName() { return null; }

		/**
		 * @return 用户id
		 */
		public default String getUserId() { return null; }

	}

	/**
	 * The app's side of the session: tokens, the top screen, and a new login when the server
	 * refuses the token.
	 */
	public interface Callback extends SessionCallback {
		void onEvent(String reason);

		String getTopActivityName();

		String getLoginToken();

		void onReLogin();
	}

	/**
	 * Called when the server refuses the access token (HTTP 401).
	 */
	public void reLogin() {
		// A plain SessionCallback gets no re-login request, so nothing happens in that case.
		if (urls instanceof Callback) {
			((Callback) urls).onReLogin();
		}
	}
	
	public static Session getInstance() {
		if (instance  == null) {
			instance = new Session();
		}
		return instance;
	}
	
	/**
	 * @return 返回当前用户的accessToken
	 */
	public String getAccessToken2() {
		if (urls != null)
			return urls.getAccessToken();
		else
			return null;
	}

	public String getUid(){
		return user==null? null : user.uid;
	}

	public String getSessionKey(){
		return user==null? null : user.sessionKey;
	}

	public String getRefreshToken(){
		return user==null? null : user.refreshToken;
	}

	public String getOpenId(){
		return user==null? null : user.openId;
	}

	/**
	 * @return 返回当前用户的系统账号
	 */
	public String getUserName() {
		if (urls != null)
			return urls.getUserName();
		else
			return null;
	}

	public String getNickname() {
		return user == null ? null : user.nickname;
	}

	public String getUserId() {
		if (urls != null)
			return urls.getUserId();
		else
			return null;
	}

	public String getPhone() {
		return user == null ? null : user.getPhone();
	}

	public AppInfoProvider getUser() {
		return user;
	}

	/**
	 * 获取登录类型
	 */
	public String getLoginType(){
		return user == null ? "" : user.getLoginType();
	}

	public String getAvatar(){
		return user == null? null:user.avatar;
	}

	public String getCity(){
		return user == null? null:user.city;
	}

	public String getEmail(){
		return user == null? null : user.getEmail();
	}

	public void setUser(AppInfoProvider user) {
		this.user = user;
		// The user must be non-null because its fields are read here; loggedIn is a copy and does
		// not follow later changes to user.loggedIn.
		this.loggedIn = user.loggedIn;
		RequestBuilder.extraParams = user.extraParams;
		ServerUrls.infoUrl = user.infoUrl;
		ServerUrls.csUrl = user.csUrl;
	}

	public void saveToken(String token){
		Payload payload = new Payload();
		payload.setText(token);
		// Wraps the token as the text of a new Payload and hands it to ContextUtils.postPayload.
		ContextUtils.postPayload(payload);
	}
	
	public void logout(){
		if(urls!=null) {
			urls.clear();
		}
	}

	public void setAccessToken(String accessToken){
		if(urls!=null)
			urls.setAccessToken(accessToken);
	}

	public void setCallback(SessionCallback callback){
		// Until this is called, the token, user name and user id getters return null and logout
		// and setAccessToken do nothing.
		this.urls = callback;
	}

}
