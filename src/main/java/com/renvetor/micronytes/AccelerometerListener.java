/*
 * Turns accelerometer readings into game input on the game thread reached through the view. What
 * each event does depends on the game's stateId and on whether an alternative control mode or coin
 * collection is active. The previous reading is kept in shakeX, shakeY and alphaX so the next
 * event can be compared against it.
 */
package com.renvetor.micronytes;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class AccelerometerListener implements SensorEventListener
{
	private PlatformView view;

	AccelerometerListener(PlatformView view)
	{
		this.view = view;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{

	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		GameThread game = view.gameThread;

		// Handle tilt input
		if(game.onTilt || game.onScreenControls || game.onIxrilia || game.onKeyboard ||
				game.collectCoins.active)
		{
			switch(game.stateId)
			{
				case 1:
					// State 1 stores the axes swapped: values[1] goes to shakeX and values[0] to
					// shakeY, unlike states 3, 5 and 9.
					game.shakeX = event.values[1];
					game.shakeY = event.values[0];
					break;
			}
		}
		else
		{
			switch(game.stateId)
			{
				case 1:
					game.shakeX = event.values[1];
					game.shakeY = event.values[0];
					break;
				case 3:
					// Each axis change is passed to updateProgress as a signed difference from the
					// previous reading; for example, previous 2.0 and new 5.5 pass -3.5.
					game.updateProgress(game.shakeX - event.values[0]);
					game.updateProgress(game.shakeY - event.values[1]);
					game.updateProgress(game.alphaX - event.values[2]);

					if(System.currentTimeMillis() - game.menu.lastMoveTime > 200)
					{
						game.menu.saveRequested = false;
						game.progressValue = 0;
					}

					game.shakeX = event.values[0];
					game.shakeY = event.values[1];
					game.alphaX = event.values[2];
					break;
				case 5:
				case 9:
					// The else-if chain gives at most one jump per event, even when several axes
					// exceed jumpTrigger.
					if(Math.abs(game.shakeX - event.values[0]) > game.jumpTrigger)
					{
						game.jump();
					}
					else if(Math.abs(game.shakeY - event.values[1]) > game.jumpTrigger)
					{
						game.jump();
					}
					else if(Math.abs(game.alphaX - event.values[2]) > game.jumpTrigger)
					{
						game.jump();
					}

					// The reading is stored even when no jump fired, so a jump needs a change
					// larger than jumpTrigger between two consecutive events, not a slow drift.
					game.shakeX = event.values[0];
					game.shakeY = event.values[1];
					game.alphaX = event.values[2];
					break;
			}
		}
	}
}
