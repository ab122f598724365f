/*
 * Mirrors level progress between SharedPreferences and a text file on external storage. When
 * storage is mounted, the constructor loads the file into preferences if it exists, or writes it
 * from preferences if not; available records whether storage was mounted. The file holds 400 lines
 * in five blocks of 80: unlocked, death, secret and time flags, then timescore longs. Each block
 * is ordered by episode 1..4, then mission 1..20. load() and save() must keep this order, or
 * values shift into the wrong keys.
 */
package com.renvetor.micronytes;

import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public final class SaveManager
{
	public boolean available;

	private File storageDir;

	private File saveFile;

	private SharedPreferences preferences;

	public SaveManager(SharedPreferences preferences)
	{
		this.preferences = preferences;

		available = false;

		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			storageDir = Environment.getExternalStorageDirectory();
			available = true;

			saveFile = new File(storageDir, "Micronytes.dat");

			if(saveFile.exists())
			{
				load();
			}
			else
			{
				save();
			}
		}
	}

	private void load()
	{
		try(BufferedReader reader = new BufferedReader(new FileReader(saveFile)))
		{

			SharedPreferences.Editor editor = preferences.edit();

			// For i 2 and j 7 the key is unlocked_e2m7. Any line other than "0" counts as true.
			// readLine returns null at end of file, so a short file throws and falls to the catch
			// below.
			for(int i = 1; i <= 4; i++)
			{
				for(int j = 1; j <= 20; j++)
				{
					if(reader.readLine().equals("0"))
					{
						editor.putBoolean("unlocked_e" + i + "m" + j, false);
					}
					else
					{
						editor.putBoolean("unlocked_e" + i + "m" + j, true);
					}
				}
			}

			for(int i = 1; i <= 4; i++)
			{
				for(int j = 1; j <= 20; j++)
				{
					if(reader.readLine().equals("0"))
					{
						editor.putBoolean("death_e" + i + "m" + j, false);
					}
					else
					{
						editor.putBoolean("death_e" + i + "m" + j, true);
					}
				}
			}

			for(int i = 1; i <= 4; i++)
			{
				for(int j = 1; j <= 20; j++)
				{
					if(reader.readLine().equals("0"))
					{
						editor.putBoolean("secret_e" + i + "m" + j, false);
					}
					else
					{
						editor.putBoolean("secret_e" + i + "m" + j, true);
					}
				}
			}

			for(int i = 1; i <= 4; i++)
			{
				for(int j = 1; j <= 20; j++)
				{
					if(reader.readLine().equals("0"))
					{
						editor.putBoolean("time_e" + i + "m" + j, false);
					}
					else
					{
						editor.putBoolean("time_e" + i + "m" + j, true);
					}
				}
			}

			for(int i = 1; i <= 4; i++)
			{
				for(int j = 1; j <= 20; j++)
				{
					// Long.valueOf throws on a non-numeric line, which also lands in the catch.
					editor.putLong("timescore_e" + i + "m" + j, Long.valueOf(reader.readLine()));
				}
			}

			// Preferences change only when all 400 lines parse; an exception before this commit
			// leaves them as they were.
			editor.commit();
		}
		catch(Exception e)
		{
			// On any read or parse failure the file is rewritten from the current preferences,
			// replacing its content.
			save();
		}
	}

	public void save()
	{
		// Overwrites the whole file. saveFile is set only when the constructor found storage
		// mounted, so callers should check available first.
		try(FileOutputStream stream = new FileOutputStream(saveFile))
		{

			for(int i = 1; i <= 4; i++)
			{
				for(int j = 1; j <= 20; j++)
				{
					String unlocked;
					if(preferences.getBoolean("unlocked_e" + i + "m" + j, false))
					{
						unlocked = "1\n";
					}
					else
					{
						unlocked = "0\n";
					}
					Log.d("write", unlocked);
					stream.write(unlocked.getBytes());
				}
			}

			for(int i = 1; i <= 4; i++)
			{
				for(int j = 1; j <= 20; j++)
				{
					String death;
					if(preferences.getBoolean("death_e" + i + "m" + j, false))
					{
						death = "1\n";
					}
					else
					{
						death = "0\n";
					}
					stream.write(death.getBytes());
				}
			}

			for(int i = 1; i <= 4; i++)
			{
				for(int j = 1; j <= 20; j++)
				{
					String secret;
					if(preferences.getBoolean("secret_e" + i + "m" + j, false))
					{
						secret = "1\n";
					}
					else
					{
						secret = "0\n";
					}
					stream.write(secret.getBytes());
				}
			}

			for(int i = 1; i <= 4; i++)
			{
				for(int j = 1; j <= 20; j++)
				{
					String timefast;
					if(preferences.getBoolean("time_e" + i + "m" + j, false))
					{
						timefast = "1\n";
					}
					else
					{
						timefast = "0\n";
					}
					stream.write(timefast.getBytes());
				}
			}

			for(int i = 1; i <= 4; i++)
			{
				for(int j = 1; j <= 20; j++)
				{
					// A timescore with no stored value is written as 1000000000, which load()
					// later stores as a real value.
					stream.write((String.valueOf(preferences.getLong("timescore_e" + i + "m" +
							j, 1000000000L)) + "\n").getBytes());
				}
			}
		}
		catch(FileNotFoundException e)
		{
		}
		catch(IOException e)
		{
		}
	}
}
