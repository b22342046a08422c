package com.share.share;

import java.util.HashMap;
import java.util.Map;

public final class PlatformConstants {

	/** Share platform names as the server and ShareActivity use them, to the package of their app. */
	public static final Map<String, String> PLATFORM_PACKAGE_MAP = new HashMap<>();

	static {
		PLATFORM_PACKAGE_MAP.put("WX", "com.tencent.mm");
		// WX and Circle map to one package; they differ only in the share scene.
		PLATFORM_PACKAGE_MAP.put("Circle", "com.tencent.mm");
		PLATFORM_PACKAGE_MAP.put("QQ", "com.tencent.mobileqq");
	}
}
