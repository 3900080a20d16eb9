/*
 * Pages the current user's personalized messages in a ViewPager. It reads the list from the User
 * singleton on each getCount and instantiateItem call instead of keeping its own copy. Each page
 * shows the message icon, name and text. A tap sends a link-click tag and passes the message's
 * action to NotificationManagerYaap.
 */
package com.lanrara.yaapshopping.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.PersonalizedMessage;
import com.lanrara.yaapshopping.event.NotificationManagerYaap;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.UIUtils;

import java.util.List;

public class PersonalizedMessagesAdapter extends PagerAdapter {
	private static final String TAG = PersonalizedMessagesAdapter.class.getSimpleName();
	
    FragmentActivity mContext;

    public PersonalizedMessagesAdapter(FragmentActivity c) {
        mContext = c;
    }

    @Override
    public int getCount() {
        // Reading the list on every call makes the page count follow the user's current messages;
        // a null list counts as zero pages.
        List<PersonalizedMessage> personalizedMessages = User.getInstance(mContext).getPersonalizedMessages();
        return personalizedMessages == null ? 0 : personalizedMessages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
    	
    	// Inflated before the empty check, so this view is dropped when there are no messages.
    	View itemView = LayoutInflater.from(container.getContext()).inflate(
                R.layout.personalized_messages_layout, null);
    	
    	final List<PersonalizedMessage> personalizedMessages = User.getInstance(mContext).getPersonalizedMessages();
    	if (personalizedMessages == null || personalizedMessages.size() == 0) {
    		Log.i(TAG, "No personalized messages available");
    		// The blank view returned here is never added to the container.
    		return new View(mContext);
    	}
        final PersonalizedMessage personalizedMessage = personalizedMessages.get(position);

        ImageView iconImageView = (ImageView) itemView.findViewById(R.id.pm_icon);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.pm_title);
        TextView tvMessage = (TextView) itemView.findViewById(R.id.pm_message);

        UIUtils.loadImage(mContext, personalizedMessage.getIconUrl(), iconImageView, null);
        // A null name or message is shown as empty text rather than passed to setText.
        String name = "";
        if(personalizedMessage.getName()!=null){
        	name = personalizedMessage.getName();
        }
        tvTitle.setText(name);
        String message = "";
        if(personalizedMessage.getMessage()!=null){
        	message = personalizedMessage.getMessage();
        }
        tvMessage.setText(message);
        
        container.addView(itemView);
        // position and personalizedMessage are final so the listener keeps this page's values; for
        // page 2 the tag label reads notifications + "_Order_2_Id_" + identifier +
        // "_Type_PUSH_Screen_".
        itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//BI
				YaapTagManager.getInstance().sendLinkClick(mContext, YaapTagManager.notifications + "_Order_" + position + "_Id_" + personalizedMessage.getIdentifier() + "_Type_PUSH_Screen_", YaapTagManager.homeScreen);
				NotificationManagerYaap.doAction(mContext, personalizedMessage.getAction());
			}
		});
        return itemView;
    }
}
