/*
 * Saves the logged-in user's LoginBean as Gson JSON under one key in the login_bean preferences
 * file, reached through a lazily created shared instance.
 */
package com.quadalin.education.share;

import com.quadalin.education.bean.LoginBean;
import com.google.gson.Gson;

public class SharedPreferencesLogin extends BaseSharedPreferences {


	public static SharedPreferencesLogin instance = null;
	public static final String LOGIN_BEAN = "loginbean";
	@Override
	public String getFilename() {
		return "login_bean";
	}



	// 单例
	public static SharedPreferencesLogin getInstance() {
		if (null == instance) {
			instance = new SharedPreferencesLogin();
		}
		return instance;
	}

	//----------------------- yonghuxinxi ---------------------------
	public void setLoginBean(LoginBean loginBean){
		set(LOGIN_BEAN,new Gson().toJson(loginBean));
	}
	public LoginBean getLoginBean(){
		String loginbean = get(LOGIN_BEAN);
		LoginBean userBean = null;
		// A string of one character or fewer counts as nothing stored and returns null. A
		// serialized object is at least two characters long, as in {}.
		if (loginbean.length()>1) {
			Gson gson = new Gson();
			userBean = gson.fromJson(loginbean, LoginBean.class);
		}
		return userBean;
	}

}
