/*
 * Shows three check boxes for reminder, sound and vibration settings, and keeps each state in its
 * own private SharedPreferences file. onCreate binds the boxes and their listeners first, then
 * initStatus opens the files, loads the saved values and sets each box. Each listener copies the
 * new state into its status field and at once writes it through the matching set method, so each
 * file holds the last state its box showed.
 */
package com.quanolin.android.qxmall.activity;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quanolin.android.qxmall.R;

/***
 * 消息提醒
 */
public class MySettingsMsgalertsActivity extends CommonActivity {
	
	private CheckBox cb_remind;
	private CheckBox cb_sound;
	private CheckBox cb_vibration;
	private Vibrator      vibrator;
	private AudioManager  audioManager;
	/**
	 * These start values are the first-run defaults, used when no key has been saved yet:
	 * reminders off, sound and vibration on.
	 */
	private boolean       Remind_Status = false;
	private boolean       Sound_Status  = true ;
	private boolean       Shake_Status  = true ;
	
	private SharedPreferences Remind_sp;	
	private SharedPreferences Sound_sp;
	private SharedPreferences Shake_sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_settings_msgalerts);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		initButton();
		initStatus();
	}

	/***
	 * 初始化
	 */
	private void initButton() {
		cb_remind = (CheckBox) findViewById(R.id.my_settings_msgalerts_remind_cb);
		cb_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Remind_Status = isChecked;		
				setRemind();
			}
		});
		cb_sound = (CheckBox) findViewById(R.id.my_settings_msgalerts_sound_cb);
		cb_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Sound_Status = isChecked;
				setSound();	
			}
		});
		
		cb_vibration = (CheckBox) findViewById(R.id.my_settings_msgalerts_vibration_cb);
		cb_vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Shake_Status = isChecked;
				setShake();
			}
		});
	}
	
	private void initStatus() {
		// Each setting lives in its own preferences file holding a single key.
		Remind_sp = getSharedPreferences("remind_config", MODE_PRIVATE);
		Sound_sp = getSharedPreferences("sound_config", MODE_PRIVATE);
		Shake_sp = getSharedPreferences("shake_config", MODE_PRIVATE);
		
		// The field's start value is passed as the default, so a missing key leaves it unchanged.
		Remind_Status = Remind_sp.getBoolean("Remind_Status", Remind_Status);
		Sound_Status  = Sound_sp.getBoolean("Sound_Status", Sound_Status);
		Shake_Status  = Shake_sp.getBoolean("Shake_Status", Shake_Status);
		
		// The preferences must already be open here. setChecked fires a box's listener when its
		// state changes, and that listener writes through the matching preferences object. For
		// example, on first run, if the sound box starts unchecked in the layout, setChecked(true)
		// triggers setSound and saves true.
		if(Remind_Status){
			cb_remind.setChecked(true);
		}else {
			cb_remind.setChecked(false);
		}
		
		if(Sound_Status){
			cb_sound.setChecked(true);
		}else{
			cb_sound.setChecked(false);
		}
		
		if(Shake_Status){
			cb_vibration.setChecked(true);
		}else{
			cb_vibration.setChecked(false);
		}	
		
	}
	
	private void setSound(){
		SharedPreferences.Editor sound_e = Sound_sp.edit();
		sound_e.putBoolean("Sound_Status", Sound_Status);
		// commit writes the file synchronously before returning, so the value is stored as soon as
		// the listener ends.
		sound_e.commit();
		
	}

	private void setRemind(){
		SharedPreferences.Editor remind_e = Remind_sp.edit();
		remind_e.putBoolean("Remind_Status", Remind_Status);
		remind_e.commit();		
	}

	private void setShake(){
		SharedPreferences.Editor shake_e = Shake_sp.edit();
		shake_e.putBoolean("Shake_Status", Shake_Status);
		shake_e.commit();		
	}

}
