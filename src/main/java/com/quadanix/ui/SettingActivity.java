package com.quadanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.ui.BaseActivity;
import com.quadanix.utils.UpdateVersionUtil;

/**
 * 设置: the text size ("font_size"), the version check and the company info. A new text size
 * returns RESULT_OK so the main screen reloads.
 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.menuleft_setting);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingFragment()).commit();
	}

	public static class SettingFragment extends PreferenceFragment implements
			Preference.OnPreferenceChangeListener {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.setting);
			findPreference("font_size").setOnPreferenceChangeListener(this);
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			int size = Integer.valueOf((String) newValue);
			if (size != QuadanixApplication.font_size) {
				QuadanixApplication.font_size = size;
				getActivity().setResult(Activity.RESULT_OK);
			}
			return true;
		}

		@Override
		public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
				Preference preference) {
			if ("check_version".equals(preference.getKey())) {
				UpdateVersionUtil.updateVersion(getActivity(), true);
				return true;
			}
			if ("company_info".equals(preference.getKey())) {
				startActivity(new Intent(getActivity(), CompanyInfoActivity.class));
				return true;
			}
			return super.onPreferenceTreeClick(preferenceScreen, preference);
		}
	}
}
