// The start, not a test: runs the game under Robolectric through GameHost with a short script of
// user input, saves the screen after each step to target/play/NN.png and prints the state; at its
// end it prints where the progress backup on external storage is and its size.
//   mvn -B -q test -Dtest=Play -Dplay="wait 2500; tap 400,264"
// Steps, separated by ';': pref KEY=VALUE (set before the start: true, false, a number or text),
// tap X,Y | drag X1,Y1 X2,Y2 | key NAME | hold NAME MS (NAME as in KeyEvent.KEYCODE_NAME) |
// tilt X,Y,Z | menu ITEM (1 Menu, 2 Restart, 3 Music, 4 Quit) | back | wait MS | leave (the user
// switches away) | return (and comes back). With pref onzeemote=true the stand-in controller is
// paired and connected through the controller menus first, and button N | stick X press its
// button N or move its stick to X (-128 to 127).
package com.renvetor.micronytes;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.ixrilia.device.StandInController;
import com.ixrilia.zc.ui.android.Dialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = HostSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		String[] steps = System.getProperty("play", "wait 2500; tap 400,264").split(";");
		SharedPreferences.Editor prefs = GameHost.prefs().edit();
		for (String step : steps) {
			String[] word = step.trim().split("\\s+", 2);
			if (word[0].equals("pref")) {
				String[] pair = word[1].split("=", 2);
				if (pair[1].equals("true") || pair[1].equals("false")) {
					prefs.putBoolean(pair[0], Boolean.parseBoolean(pair[1]));
				} else if (pair[1].matches("-?[0-9.]+")) {
					prefs.putFloat(pair[0], Float.parseFloat(pair[1]));
				} else {
					prefs.putString(pair[0], pair[1]);
				}
			}
		}
		prefs.commit();
		StandInController controller = null;
		if (GameHost.prefs().getBoolean("onzeemote", false)) {
			controller = new StandInController();
			controller.sendHandshake();
		}
		GameHost host = GameHost.start();
		if (controller != null) {
			Dialogs.choose("Search for controllers");
			Dialogs.choose(Dialogs.FOUND);
			System.out.println(Dialogs.prompt());
		}
		File folder = new File("target/play");
		folder.mkdirs();
		int shot = 0;
		save(host, folder, shot++, "start");
		for (String step : steps) {
			String[] word = step.trim().split("\\s+");
			switch (word[0]) {
			case "pref":
				continue;
			case "tap":
				float[] at = numbers(word[1]);
				host.tap(at[0], at[1]);
				break;
			case "drag":
				float[] from = numbers(word[1]), to = numbers(word[2]);
				host.drag(from[0], from[1], to[0], to[1]);
				break;
			case "key":
				host.key(KeyEvent.keyCodeFromString("KEYCODE_" + word[1]));
				break;
			case "hold":
				host.hold(KeyEvent.keyCodeFromString("KEYCODE_" + word[1]), Long.parseLong(word[2]));
				break;
			case "tilt":
				float[] axes = numbers(word[1]);
				host.tilt(axes[0], axes[1], axes[2]);
				break;
			case "menu":
				host.menu(Integer.parseInt(word[1]));
				break;
			case "back":
				host.back();
				break;
			case "leave":
				host.leave();
				break;
			case "return":
				host.comeBack();
				break;
			case "button":
				controller.pressButton(Integer.parseInt(word[1]));
				host.run(60);
				controller.releaseButtons();
				break;
			case "stick":
				controller.moveStick(Integer.parseInt(word[1]));
				break;
			case "wait":
				host.run(Long.parseLong(word[1]));
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step.trim());
			}
			host.run(100);
			save(host, folder, shot++, step.trim());
		}
		host.stop();
		if (controller != null) {
			controller.close();
		}
		File backup = new File(Environment.getExternalStorageDirectory(), "Micronytes.dat");
		System.out.println(backup.exists() ? "backup: " + backup + ", " + backup.length() + " bytes"
				: "backup: none");
	}

	private static float[] numbers(String text) {
		String[] parts = text.split(",");
		float[] values = new float[parts.length];
		for (int i = 0; i < parts.length; i++) {
			values[i] = Float.parseFloat(parts[i]);
		}
		return values;
	}

	private static void save(GameHost host, File folder, int shot, String step) throws IOException {
		File file = new File(folder, String.format("%02d.png", shot));
		FileOutputStream out = new FileOutputStream(file);
		host.screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		GameThread game = host.game();
		System.out.println(String.format("%s  %-24s stateId %d, episode %d, level %d", file, step,
				game.stateId, game.gameProgress.episode, game.gameProgress.level));
	}
}
