/*
 * Handles the titles response. It saves the title list on the name fragment and rebinds the
 * spinner to those titles, with the EditMyDetailsNameFragment$3$1 listener. When the fragment
 * already holds a title from the personal details, it selects the entry whose code equals that
 * title.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import com.lorberix.mrs.client.sdk.commerce.models.MclReferenceTitle;
import com.lorberix.mrs.client.sdk.commerce.responses.MclTitlesResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.callbacks.FlagCallback;

final class EditMyDetailsNameFragment$3 extends FlagCallback
{

    final EditMyDetailsNameFragment fragment;

    EditMyDetailsNameFragment$3(EditMyDetailsNameFragment nameFragment, boolean flag)
    {
        super(flag);
        fragment = nameFragment;
    }

    @Override
    public void onSuccess(Request request, Object obj)
    {
        applyTitles((MclTitlesResponse)obj);
    }

    public void applyTitles(MclTitlesResponse response)
    {
        fragment.titles = response.getTitles().getTitles();
        // getView() must be non-null here, so this callback relies on onCreateView having run.
        fragment.titleSpinner = EditMyDetailsNameFragment.setUpTitleSpinner(fragment, fragment.getView(), R.id.title_value_spinner,
                fragment.titles, new EditMyDetailsNameFragment$3$1(this));
        // The match uses whatever title the personal-details callback has stored by the time
        // titles arrive.
        if(fragment.title != null)
        {
            int i = 0;
            MclReferenceTitle titles[] = fragment.titles;
            int length = titles.length;
            int k = 0;
            // Linear scan in which i and k advance together, so i is the matching index. For
            // example, codes [MR, MRS, MS] with title MRS stop at 1 and select it; no match leaves
            // the spinner's default selection.
            do
            {
                if(k >= length)
                    break;
                MclReferenceTitle referenceTitle = titles[k];
                if(referenceTitle.getTitleCode().equals(fragment.title))
                {
                    fragment.titleSpinner.setSelection(i);
                    break;
                }
                i++;
                k++;
            } while(true);
        }
    }
}
