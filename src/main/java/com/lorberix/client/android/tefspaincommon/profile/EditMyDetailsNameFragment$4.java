/*
 * Wrapper listener installed by setUpTitleSpinner. On each selection it first writes the selected
 * item's toString into fragment.titleCode, then forwards the same call to the wrapped listener,
 * which may overwrite that value. Clearing the selection does nothing.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.view.View;
import android.widget.AdapterView;

final class EditMyDetailsNameFragment$4 implements android.widget.AdapterView.OnItemSelectedListener
{

    final EditMyDetailsNameFragment fragment;
    final android.widget.AdapterView.OnItemSelectedListener listener;

    EditMyDetailsNameFragment$4(EditMyDetailsNameFragment nameFragment, android.widget.AdapterView.OnItemSelectedListener delegate)
    {
        fragment = nameFragment;
        listener = delegate;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int i, long l)
    {
        fragment.titleCode = parent.getItemAtPosition(i).toString();
        listener.onItemSelected(parent, view, i, l);
    }

    @Override
    public void onNothingSelected(AdapterView parent)
    {
    }
}
