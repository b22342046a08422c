/* Plain stand-in for the OpenInstall install-attribution service's listener (see OpenInstall). */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppInstallAdapter {

	public abstract void onInstall(AppData appData);
}
