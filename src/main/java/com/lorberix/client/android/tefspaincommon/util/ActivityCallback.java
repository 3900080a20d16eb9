package com.lorberix.client.android.tefspaincommon.util;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.client.android.tefspaincommon.requests.ResponseListener;
import com.lorberix.client.android.tefspaincommon.view.MessageDialogBuilder;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.client.models.MclUpgrade;
import com.lorberix.mrs.client.sdk.client.models.MclUpgradePathEnum;
import com.lorberix.mrs.client.sdk.client.responses.MclGetClientUpgradeResponse;

/**
 * Checks whether this version of the app must or may be upgraded (ClientManager.getClientUpgrade,
 * asked once and then kept on the event bus). When the server prompts for an upgrade the user is
 * told with the text {@code upgrade_mandatory}, {@code upgrade_optional_prompted} or
 * {@code upgrade_device_not_supported}, and onUpgradeHandled follows;
 * otherwise, or when the check fails, onNoUpgrade.
 */
public abstract class ActivityCallback {

    private final FragmentActivity activity;

    public ActivityCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    public void check() {
        EventBus.getInstance().register(MclGetClientUpgradeResponse.class, this,
                new ResponseListener<MclGetClientUpgradeResponse>() {
                    @Override
                    public void onSuccess(Request<MclGetClientUpgradeResponse> request,
                            MclGetClientUpgradeResponse response) {
                        EventBus.getInstance().unregister(ActivityCallback.this);
                        handle(response.getUpgrade());
                    }

                    @Override
                    public void onError(Request<MclGetClientUpgradeResponse> request, MclException exception) {
                        EventBus.getInstance().unregister(ActivityCallback.this);
                        onNoUpgrade();
                    }
                }, true);
    }

    private void handle(MclUpgrade upgrade) {
        MclUpgradePathEnum path = upgrade == null ? null : upgrade.getPath();
        if (path == null || path == MclUpgradePathEnum.NO_UPGRADE || path == MclUpgradePathEnum.OPTIONAL) {
            onNoUpgrade();
            return;
        }
        int text = path == MclUpgradePathEnum.MANDATORY ? R.string.upgrade_mandatory
                : path == MclUpgradePathEnum.OPTIONAL_PROMPTED ? R.string.upgrade_optional_prompted
                : R.string.upgrade_device_not_supported;
        if (activity == null || activity.isFinishing()) {
            onUpgradeHandled();
            return;
        }
        new MessageDialogBuilder(activity)
                .setMessage(activity.getString(text))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onUpgradeHandled();
                    }
                })
                .create()
                .show();
    }

    /**
     * The user has been told about the upgrade.
     */
    public abstract void onUpgradeHandled();

    /**
     * No upgrade is asked for (or the check failed).
     */
    public abstract void onNoUpgrade();
}
