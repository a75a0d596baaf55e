package com.rentalia.duomiyunyyb.activity;

/**
 * Registration screen: only named by LoginActivity, which gives it no way in.
 */
public class RegisterActivity extends BaseActivity {
}
