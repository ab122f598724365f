/*
 * Checks SaveManager's copy of the progress preferences in Micronytes.dat on external storage:
 * building one over filled preferences writes the file, and building one over empty preferences
 * reads a complete file back into them. mount() marks the storage mounted and deletes the file, so
 * every test starts without one.
 */
package com.renvetor.micronytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveManagerTest {
	private File backup;

	private SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backup = new File(Environment.getExternalStorageDirectory(), "Micronytes.dat");
		backup.delete();
	}

	@Test
	public void progressIsWrittenToTheBackupAndReadIntoFreshPreferences() {
		SharedPreferences first = prefs("first");
		first.edit().putBoolean("unlocked_e2m5", true).putBoolean("secret_e4m20", true)
				.putLong("timescore_e1m3", 12345L).commit();
		assertTrue(new SaveManager(first).available);
		assertTrue(backup.exists());

		SharedPreferences fresh = prefs("fresh");
		new SaveManager(fresh);
		assertTrue(fresh.getBoolean("unlocked_e2m5", false));
		// With a default of true, false here means the file carried e2m6 as false; the time of
		// e1m4, never set, comes back as 1000000000.
		assertFalse(fresh.getBoolean("unlocked_e2m6", true));
		assertTrue(fresh.getBoolean("secret_e4m20", false));
		assertEquals(12345L, fresh.getLong("timescore_e1m3", 0));
		assertEquals(1000000000L, fresh.getLong("timescore_e1m4", 0));
	}

	@Test
	public void aShortBackupChangesNothingAndIsRewritten() throws Exception {
		FileWriter writer = new FileWriter(backup);
		writer.write("1\n0\n");
		writer.close();
		SharedPreferences prefs = prefs("short");
		prefs.edit().putBoolean("unlocked_e1m1", false).commit();
		// Two lines are too few: unlocked_e1m1 stays false and the file is written again, this
		// time with 400 lines.
		new SaveManager(prefs);
		assertFalse(prefs.getBoolean("unlocked_e1m1", true));
		assertEquals(400, java.nio.file.Files.readAllLines(backup.toPath()).size());
	}

	@Test
	public void withoutExternalStorageNothingIsWritten() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With the storage removed, available is false and no file is made.
		assertFalse(new SaveManager(prefs("none")).available);
		assertFalse(backup.exists());
	}
}
