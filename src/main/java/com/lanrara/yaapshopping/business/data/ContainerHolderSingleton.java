package com.lanrara.yaapshopping.business.data;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Keeps the Tag Manager container loaded by the splash for the rest of the process.
 */
public class ContainerHolderSingleton {

	private static ContainerHolder containerHolder;

	private ContainerHolderSingleton() {
	}

	public static void setContainerHolder(ContainerHolder c) {
		containerHolder = c;
	}
}
