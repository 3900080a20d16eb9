/*
 * Offers an invite button that shares a subject and a body through whichever app the user picks
 * from a chooser. When the alias is known, two newlines and the user's alias follow the body. The
 * alias comes from the account settings in an account-details response, which arrives on the event
 * bus after onResume registers for it. Until such a response arrives, or if it carries no alias,
 * the body ends with just the two newlines.
 */
package com.lorberix.client.android.tefspaincommon.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerAccountSettings;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetAccountDetailsResponse;

import com.lorberix.client.android.tefspaincommon.requests.EventBus;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.callbacks.FlagCallback;

public class MoreInviteFragment extends Fragment
{
    private static final String TAG = MoreInviteFragment.class.getSimpleName();

    /**
     * Null until an account-details response arrives, and replaced by each later response.
     */
    private MclConsumerAccountSettings accountSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_more_invite, container, false);

        root.findViewById(R.id.more_invite_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.more_email_subject));
                // Example: with alias "ana" the shared text is the body, a blank line, then "ana".
                if(accountSettings != null && accountSettings.getAlias() != null) {

                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.more_email_body) + "\n\n" + accountSettings.getAlias());
                }
                else {
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.more_email_body) + "\n\n");
                }
                startActivity(Intent.createChooser(intent, getString(R.string.more_invite_button)));
            }
        });

        return root;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registration runs on every resume. The callback only stores the settings, and the click
        // handler reads them when the button is tapped.
        EventBus.getInstance().register(MclGetAccountDetailsResponse.class, this, new FlagCallback(false)
        {
            @Override
            public void onSuccess(Request request, Object response)
            {
                onAccountDetails((MclGetAccountDetailsResponse) response);
            }

            public void onAccountDetails(MclGetAccountDetailsResponse accountDetailsResponse)
            {


                MoreInviteFragment.this.accountSettings = accountDetailsResponse.getConsumerAccountSettings();

            }


            @Override
            public void onError(Request request, MclException exception) {

            }
        },null,true);

    }
}
