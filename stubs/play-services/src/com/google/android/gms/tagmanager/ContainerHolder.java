package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;

/**
 * Stand-in for Google Tag Manager's ContainerHolder (Play services is not on this host): the result
 * of TagManager.loadContainerPreferNonDefault; its status tells whether the container was loaded.
 */
public interface ContainerHolder extends Result {
}
