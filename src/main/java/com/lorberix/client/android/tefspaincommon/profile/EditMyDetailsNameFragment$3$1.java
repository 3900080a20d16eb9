/*
 * Selection listener for the loaded title spinner, reached through the EditMyDetailsNameFragment$4
 * wrapper, which runs first. When the chosen item's text differs from the title_none string, it
 * takes the title code from fragment.titles at the same index and styles the selected row green
 * with the body text appearance.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.R;

final class EditMyDetailsNameFragment$3$1
        implements android.widget.AdapterView.OnItemSelectedListener
{

    final EditMyDetailsNameFragment$3 owner;

    EditMyDetailsNameFragment$3$1(EditMyDetailsNameFragment$3 titlesCallback)
    {
        owner = titlesCallback;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int i, long l)
    {
        String s = owner.fragment.firstNameField.getContext().getResources().getString(R.string.title_none);
        // Index i is valid for fragment.titles because the adapter was built from that same array;
        // for the none entry, titleCode keeps the value the wrapper wrote.
        if(!parent.getItemAtPosition(i).toString().equals(s))
        {
            owner.fragment.titleCode = owner.fragment.titles[i].getTitleCode();
            ((TextView)view).setTextColor(view.getContext().getResources().getColor(R.color.reg_primary_green));
            EditMyDetailsNameFragment.applyBodyTextStyle((TextView)view, owner.fragment.getActivity());
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent)
    {
    }
}
