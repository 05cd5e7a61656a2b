/*
 * Small working replacement for the RootTools library, which no registry here serves: only the
 * three calls Irooted makes. su and busybox are looked for in the folders named by the system
 * property roottools.path, else by the PATH environment variable.
 */
package com.stericson.RootTools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class RootTools {

	private RootTools() {
	}

	/** Runs su, asks it for id and answers whether that showed uid 0. */
	public static boolean isAccessGiven() {
		File su = find("su");
		if (su == null)
			return false;
		try {
			Process process = new ProcessBuilder(su.getPath()).redirectErrorStream(true).start();
			try (OutputStream in = process.getOutputStream()) {
				in.write("id\nexit\n".getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream out = process.getInputStream()) {
				return new String(out.readAllBytes(), StandardCharsets.UTF_8).contains("uid=0");
			}
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean isBusyboxAvailable() {
		return find("busybox") != null;
	}

	/** Opens the store page of a Busybox installer. */
	public static void offerBusyBox(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=stericson.busybox")));
	}

	private static File find(String name) {
		// Only this stub reads roottools.path, not the RootTools library, so tests can point it at
		// fake tools.
		String path = System.getProperty("roottools.path", System.getenv("PATH"));
		if (path == null)
			return null;
		for (String dir : path.split(File.pathSeparator)) {
			File file = new File(dir, name);
			if (file.isFile() && file.canExecute())
				return file;
		}
		return null;
	}
}
