/*
 * Shows a splash layout and waits for RemoteConfigManager.fetchValues to call back. After a fixed
 * delay it then opens HomeActivity and closes itself.
 */
package net.wellavik.android.wedshoots.presentation;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.RemoteConfigManager;

public class SplashScreen extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Navigation starts only from this callback, so the splash stays on screen until
		// fetchValues invokes it.
		RemoteConfigManager.fetchValues(this, 1L, new Function0<Unit>() {
			@Override
			public Unit invoke() {
				makeSplashScreen();
				return Unit.INSTANCE;
			}
		});
	}
	
	/**Creates splash (loading) screen*/
	private void makeSplashScreen() {
		//Hide title bar
		if(getSupportActionBar() != null){
			getSupportActionBar().hide();
		}

		//Wait (pause) for specified time (in ms) before loading next activity
		Timer timer = new Timer();
		// The task runs on the Timer's own thread, not the main thread. finish() removes the
		// splash, so Back from HomeActivity does not return to it.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				startActivity(new Intent().setClass(SplashScreen.this, HomeActivity.class));
				finish();
			}
		}, Constants.Miscellaneous.SPLASH_SCREEN_DELAY); //Time pause is 1000ms
	}
	
}
