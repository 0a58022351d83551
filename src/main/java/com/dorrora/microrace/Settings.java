/*
 * Holds game settings and level progress as static state. load reads them from shared preferences
 * and must run before save, which needs the stored activity. The count of open levels is stored as
 * one token from the to table rather than as a number. Only the scores of open levels are read and
 * written.
 */
package com.dorrora.microrace;

import android.app.Activity;
import android.content.SharedPreferences;

public class Settings {

	public static final String PREFS_NAME = "microrace";
	
	private static Activity myActivity;
	
	public static boolean soundEnabled = true;
	public static boolean leftRight = true;
	public static boolean table1 = true;
	
	public static int maxLevel = 44;
	public static int[] highScores = new int[maxLevel];
	
	/**
	 * One entry per level (44, matching maxLevel), indexed by level - 1, as are requiredPoints and
	 * highScores.
	 */
	public static int[] fullPoints = new int[] {
		61, 106, 125, 175,  169, 100, 97, 163, 124, 112,
		151, 81, 141, 125, 175, 225, 133, 121, 217, 165, 149,
		151, 101, 141, 125, 175, 225, 166, 121, 217, 206, 186,
		151, 101, 141, 125, 175, 225, 166, 121, 217, 206, 186,
		151
	}; // сумма поинтов на каждом уровне
	
	// для получения следующего уровня
	public static int[] requiredPoints = new int[] {
		50, 90, 110, 160, 150, 80, 70, 150, 110, 100,
		120, 70, 120, 110, 150, 210, 110, 100, 190, 150, 130,
		110, 90, 120, 110, 150, 210, 140, 100, 190, 190, 170,
		110, 90, 130, 110, 160, 210, 150, 110, 200, 190, 170,
		1000000
	};
	
	public static int lastLevel = 1;
	public static int openLevels = 1;
	
	/**
	 * One token per level; the token at index openLevels - 1 records how many levels are open.
	 */
	private static String[] to = {
		"p3o3vuc", "trdi5ct", "st8Hark", "vzLu1rl", "klUo9pre",
		"f6r0tlo", "aWi2wkc", "qker5cb", "br2gbec", "hpL3rhx",
		"sk2w1ei", "qmDkefp", "ijFerto", "plLertv", "cnIzrod",
		"wer4tbs", "hnejwoi", "kuesrbf", "juet3sg", "oksuens",
		"wistqd", "pklevg", "29ghe3", "dVtd4ss", "hnzIX89",
		"vb7r6s0", "dgr6se", "plevbq", "criLnga", "n4f7s20",
		"Djhi3Es", "ki4Rc2", "lprKFl3", "ntHn6dm", "slcKeqp",
		"loe2so", "dfroj9e", "ki5f1m", "gh4co9", "mj3wqw",
		"klik5rv", "lobq8d", "nhewdn", "loMevbs"
	};
	
	public static void load(Activity activity) {
		myActivity = activity;
		SharedPreferences settings = myActivity.getSharedPreferences(PREFS_NAME, 0);
		soundEnabled = settings.getBoolean("soundEnabled", true);
		leftRight = settings.getBoolean("driveSide", true);
		lastLevel = settings.getInt("lastLevel", 1);
		
		// проверяю, все ли доступны
		String tomije = settings.getString("tomije", "");
		// counter reaches maxLevel + 1 only when no token matched, as with an empty or unknown
		// string, and progress then resets to level 1.
		int counter = 1;
		for (int t = 0; t < maxLevel; t++) {
			if (tomije.equals(to[t])) {
				openLevels = t + 1;
				break;
			}
			counter ++;
		}
		
		if (counter > maxLevel) {
			openLevels = 1;
			lastLevel = 1;
		}

		// Scores of levels that are not open keep their array value, 0 at start.
		for (int i = 0; i < openLevels; i++) {
			highScores[i] = settings.getInt("hScore" + Integer.toString(i), 0);
		}
	}
	
	public static void save() {
		SharedPreferences settings = myActivity.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("soundEnabled", soundEnabled);
		editor.putBoolean("driveSide", leftRight);
		editor.putInt("lastLevel", lastLevel);
		
		// Requires openLevels between 1 and maxLevel, or the lookup goes out of bounds.
		String tomije = to[openLevels - 1];
		editor.putString("tomije", tomije);
		
		for (int i = 0; i < openLevels; i++) {
			editor.putInt("hScore" + Integer.toString(i), highScores[i]);
		}
		
		// commit writes synchronously before returning.
		editor.commit();
	}
	
	// considered only be one score per level
	public static void addScore(int score, int level) {

		// Only a level from 1 to openLevels can be updated, and a score replaces the record only
		// when it is higher.
		for (int i = 0; i < openLevels; i++) {
			if (i + 1 == level) {
				// добавляю только если выше рекорд
				if (highScores[i] < score) {
					highScores[i] = score;
					break;
				}
			}
		}
	}

}
