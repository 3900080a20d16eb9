/*
 * Lists the user's valid payment cards with a masked number, an expiry date, a brand icon and a
 * status label. The cards are copied from the User singleton's UserInfo when the adapter is built
 * and again on every notifyDataSetChanged. Callers therefore refresh the list by calling
 * notifyDataSetChanged after the cards change. The context must be an Activity, because getView
 * casts it to get the layout inflater.
 */
package com.lanrara.yaapshopping.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.CardType;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Card;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.ui.FontsOverride;

import java.util.ArrayList;
import java.util.List;

public class CreditCardAdapter extends BaseAdapter {

    private static final String TAG = CreditCardAdapter.class.getSimpleName();

    Context mContext;
    private List<Card> mCards;

    public CreditCardAdapter(final Context context)
    {
        this.mContext = context;
        setCards();

    }

    /**
     * mCards stays null until user info with a card list has been seen, and until then the list
     * shows no rows.
     */
    @Override
    public int getCount() {
        return mCards == null ? 0 : mCards.size();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        if (convertView == null) {
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();

            view = inflater.inflate(R.layout.credit_card_list_item, parent, false);
        }else
            view = convertView;

        TextView tvCardPan = (TextView) view.findViewById(R.id.textView_card_number);
        TextView tvCardExpirationDate = (TextView)view.findViewById(R.id.textView_card_date);
        TextView tvCardStatus = (TextView)view.findViewById(R.id.textView_card_status);
        ImageView ivCardType = (ImageView)view.findViewById(R.id.icon_type_card);

        LinearLayout linearValidar = (LinearLayout)view.findViewById(R.id.ll_validar);
        // The validate area is always hidden in this list, including on recycled rows.
        linearValidar.setVisibility(View.INVISIBLE);

        Card card = mCards.get(position);

        // The number must have at least six characters, since its last four are shown and its
        // first six are parsed; "4111111111111111" shows as "****1111". A shorter number makes
        // substring throw StringIndexOutOfBoundsException.
        int longitud = card.getPan().length();
        String span = card.getPan().substring(longitud-4,longitud);
        tvCardPan.setText("****" + span);

        // The expiry is stored as a number in YYMM form and is shown as MM/YY: 2512 becomes
        // "2512.0", and swapping characters 2 to 4 with 0 to 2 gives "12/25". A value with fewer
        // than four integer digits would shift the characters.
        double sExpirationDate = card.getExpirationDate();
        String _expirationDate = String.valueOf(sExpirationDate);
        String expDate = _expirationDate.substring(2,4) + "/" + _expirationDate.substring(0, 2);
        tvCardExpirationDate.setText(expDate);

        String digitos_tarjeta = card.getPan().substring(0,6);
        // The brand comes from the first six digits, and without an icon the image is hidden.
        // Otherwise it is made visible again, because a recycled row may have been hidden.
        CardType cardType = CardType.parseStart(digitos_tarjeta);
        if(cardType.getIconId()==null)
            ivCardType.setVisibility(View.INVISIBLE);
        else {
            ivCardType.setVisibility(View.VISIBLE);
            ivCardType.setImageResource(cardType.getIconId());
        }

        Integer textId=null;
        // Validated and pending cards show no status label. Expired, blocked and lost or stolen
        // cards get a label, and any other status is only logged.
        switch (card.getStatusCard())
        {
            case VALIDATED:
            case PENDING:
                break;

            case EXPIRED:
                textId = R.string.credit_card_expired;
                break;

            case BLOCKED:
                textId = R.string.credit_card_blocked;
                break;

            case LOST_STOLEN:
                textId = R.string.credit_card_stolen;
                break;

            default:
                Log.w(TAG, "Card status not processed: "+card.getStatusCard());
                break;
        }

        // The default-card label replaces any status label, so an expired card that is selected
        // shows only the default text.
        if (card.isSelected()) {
            textId = R.string.credit_card_predeterminada;
        }

        // GONE removes the label's space when there is nothing to show, and the VISIBLE branch
        // restores it on recycled rows.
        if (textId == null)
        {
            tvCardStatus.setVisibility(View.GONE);
        }
        else {
            tvCardStatus.setVisibility(View.VISIBLE);
            tvCardStatus.setText(textId);
        }
        // Fonts are applied after all texts are set, over the whole row view.
        FontsOverride.overrideFontsManualByStyle(view);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // The cards are rebuilt before super is called, so observers that redraw on the
        // notification already see the current list.
        setCards();
        super.notifyDataSetChanged();
    }

    private void setCards() {
        UserInfo info = User.getInstance(mContext).getUserInfo();
        // With no user info or no card list, mCards keeps its previous contents instead of being
        // cleared. Otherwise a new list is built each time, keeping only cards whose isValid is
        // true.
        if (info == null || info.getCard() == null)
            return;

        mCards = new ArrayList<>();
        for(Card card : info.getCard())
        {
            if (card.isValid())
                mCards.add(card);
        }
    }
}
