/*
 * Builds a fixed folder tree on external storage and returns each folder as a File: a root folder,
 * a cache folder inside it, and image, audio and json folders inside the cache folder. init() must
 * run before any getter, because the fields stay null until it assigns them. After that, each
 * getter recreates its folder if it has been deleted.
 */
package com.elvofen.speax.common.ui;

import android.os.Environment;

import java.io.File;

public class AppDirs {

	private static File rootDir;
	private static File cacheDir;
	private static File imageDir;
	private static File audioDir;
	private static File jsonDir;

	/**
	 * Each level is created only after its parent exists, because mkdir makes a single directory
	 * and fails when the parent is missing.
	 */
	public static void init() {
		rootDir = new File(Environment.getExternalStorageDirectory(), "HLSpeax");
		if (!rootDir.exists())
			rootDir.mkdir();

		cacheDir = new File(rootDir, "cache");
		if (!cacheDir.exists())
			cacheDir.mkdir();

		imageDir = new File(cacheDir, "image");
		if (!imageDir.exists())
			imageDir.mkdir();
		
		audioDir = new File(cacheDir, "audio");
		if (!audioDir.exists())
			audioDir.mkdir();

		jsonDir = new File(cacheDir, "json");
		if (!jsonDir.exists())
			jsonDir.mkdir();
	}

	public static File getRootDir() {
		if (!rootDir.exists())
			rootDir.mkdir();
		return rootDir;
	}

	public static File getCacheDir() {
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		return cacheDir;
	}

	public static File getImageDir() {
		if (!imageDir.exists())
			imageDir.mkdirs();
		return imageDir;
	}

	public static File getAudioDir() {
		if (!audioDir.exists())
			audioDir.mkdirs();
		return audioDir;
	}
	public static File getJsonDir() {
		if (!jsonDir.exists())
			jsonDir.mkdirs();
		return jsonDir;
	}
}
