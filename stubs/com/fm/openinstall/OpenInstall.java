/*
 * Plain stand-in for the OpenInstall install-attribution service, which can't be had here:
 * every install is reported with no channel and no data.
 */
package com.fm.openinstall;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public final class OpenInstall {

	public static void getInstall(AppInstallAdapter adapter) {
		adapter.onInstall(new AppData("", ""));
	}
}
