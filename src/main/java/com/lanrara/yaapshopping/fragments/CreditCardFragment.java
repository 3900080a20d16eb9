/*
 * Lists the user's saved cards, opening the edit screen for a tapped row or the add-card activity
 * for the add button. A tapped row's position is passed to CreditCardEditFragment, which uses it
 * to index the card list in the stored user info, so the adapter's row order must match that list.
 * The adapter is told to redraw on each resume, which is when the user comes back from either
 * screen.
 */
package com.lanrara.yaapshopping.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.CreditCardAdd;
import com.lanrara.yaapshopping.adapters.CreditCardAdapter;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Card;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.managers.PromotionManager;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

public class CreditCardFragment extends BaseFragment implements View.OnClickListener
{
    private static final String TAG = CreditCardFragment.class.getSimpleName();

    // ///////
    // ATTRIBUTES
    // ///////

    // VIEW ElEMENTS
    ListView mListViewCards;

    Button mAnadir;

    // ///////
    // LIFECYCLE METHODS
    // ///////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {   
        setScreenName(YaapTagManager.myCards);
    	
        rootView = null;
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.credit_card_list, container, false);

        // Ocultar teclado virtual
        Utils.hideKeyboard(rootView);

        // Elementos de la vista
        mListViewCards = (ListView) rootView.findViewById(R.id.listView_gestionTarjetas);
        mAnadir = (Button) rootView.findViewById(R.id.credit_card_anadir);

     // ASIGNACION ADAPTADOR
        mAnadir.setOnClickListener(this);
        mListViewCards.setAdapter(new CreditCardAdapter(getActivity()));
        // escuchador Adaptador
        mListViewCards.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Bundle bundle = new Bundle();
                bundle.putInt("fragment_title_id", R.string.credit_card_edit);
                bundle.putBoolean("is_back_enabled", true);

                // The same index the edit fragment reads back with getInt("item_position").
                bundle.putInt("item_position", position);            
                		
                // The card is looked up here only to build the analytics label; with no stored
                // user info it counts as not predetermined.
                Card card = null;                
				UserInfo userInfo = User.getInstance(activity).getUserInfo();
				if (userInfo != null) 
				{
					card = userInfo.getCard().get(position);
				}
                String predetermined;

                if (card != null && card.isSelected()) 
                {
                	predetermined = "predetermined";
                }
                else 
                {
                	predetermined = "not predetermined";
                }
                
                // The label is the base name with predetermined or not predetermined appended
                // directly, with no separator.
                YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.creditCard_edit + predetermined, getScreenName());
                
                Fragment fragment = newInstance(CreditCardEditFragment.class, bundle);
                FragmentTransaction ft = Utils.getFragmentTransaction(activity);
                // Replaces the frame content and adds the transaction to the back stack, so going
                // back from the edit screen returns to this list.
                ft.replace(R.id.frame, fragment, Constants.BackStackName.CREDIT_CARDS_EDIT.toString());
                ft.addToBackStack(Constants.BackStackName.CREDIT_CARDS_EDIT.toString());
                ft.commit();
            }
        });

        return rootView;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.credit_card_anadir: // boton anadir            
            Log.i(TAG, "Click añadir ");
            
            YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.creditCard_add, getScreenName());
            Bundle bundle = new Bundle();            
            // Extra placed in the intent's bundle for the add activity to read.
            bundle.putBoolean("credit_card_fragment", true);
            Intent intent = new Intent(getActivity(), CreditCardAdd.class);
            intent.putExtras(bundle);
            startActivity(intent);
            break;
        default:
            Log.i(TAG, "Click not processed");
            break;
        }
    }

    @Override
    public void sendCancelForm()
    {   
    	YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.profile_return, getScreenName());
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        ((CreditCardAdapter) mListViewCards.getAdapter()).notifyDataSetChanged();
        super.onResume();
        // A new promotion manager is built on every resume, so promotions are checked each time
        // the screen comes back.
        PromotionManager promotionManager = new PromotionManager(getActivity());
        promotionManager.checkPromotions();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Wallet events are not handled on this screen.
     */
    @Override
    public void onEvent(WSConnectionEvent event)
    {
        // Nothing to do
    }
}
