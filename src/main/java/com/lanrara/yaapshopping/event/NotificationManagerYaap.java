/*
 * Turns a notification Action into in-app navigation. doAction validates the action and branches
 * on its type string. IN_APP maps the subtype through getActionType and the context string to a
 * fragment placed in R.id.frame with a back-stack entry, or to an activity started in a cleared
 * task. IN_SHOP registers a lazily created instance on the default EventBus and sends a
 * store-detail request through WSConnection. LOCATION_REFRESH restarts ServicioGPS. The static
 * fields c and self are the only state shared between calls.
 */
package com.lanrara.yaapshopping.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.CreditCardAdd;
import com.lanrara.yaapshopping.activities.MainActivity;
import com.lanrara.yaapshopping.activities.RegisterActivity;
import com.lanrara.yaapshopping.beans.BallType;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Action;
import com.lanrara.yaapshopping.business.request.offer.GetDetailStoreRequest;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.fragments.CreditCardFragment;
import com.lanrara.yaapshopping.fragments.NotificationsFragment;
import com.lanrara.yaapshopping.fragments.ProfileFragment;
import com.lanrara.yaapshopping.fragments.ShopListFragment;
import com.lanrara.yaapshopping.gps.ServicioGPS;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import de.greenrobot.event.EventBus;

public class NotificationManagerYaap implements Constants
{
	private static final String TAG = NotificationManagerYaap.class.getSimpleName();
	/**
	 * Activity from the latest IN_SHOP action. It is held only while doAction sends the request
	 * and is cleared before doAction returns.
	 */
	private static FragmentActivity c;
	/**
	 * Created on the first IN_SHOP action and reused afterwards, so the EventBus registration
	 * check always refers to the same subscriber object.
	 */
	private static NotificationManagerYaap self;
	
	/**
	 * Receives WSConnectionEvent posts while self is registered on the default EventBus; the body
	 * takes no action on them.
	 */
	public void onEvent(WSConnectionEvent e) 
	{
	}
	
	/**
	 * Subtypes that an IN_APP action can name; each constant's action string equals its own name.
	 */
	enum NotificationTypes
	{
		BALL("BALL"),
		HOME("HOME"),
		REGISTER("REGISTER"),
		NOTIFICATIONS("NOTIFICATIONS"),
		HISTORY("HISTORY"),
		PROFILE("PROFILE"),
		ADD_CARD("ADD_CARD"),
		
		IN_SHOP("IN_SHOP"),		// Not used
			;
		
		private String action;
		
		NotificationTypes(String _action)
		{
			this.action = _action;
		}
		
		String getAction()
		{
			return this.action;
		}
	};
	
	/**
	 * Matches the exact, case-sensitive subtype text, so "PROFILE" gives PROFILE but "profile"
	 * gives null. "IN_SHOP" has no case here and also gives null, and doAction then logs and
	 * returns on any null.
	 */
	private static NotificationTypes getActionType(String action)
	{
		Log.d(TAG, "subtype " + action);
		NotificationTypes actionType;
		switch (action)
		{
			case "BALL":
				actionType = NotificationTypes.BALL;
				break;
			case "HOME":
				actionType = NotificationTypes.HOME;
				break;
			case "REGISTER":
				actionType = NotificationTypes.REGISTER;
				break;
			case "NOTIFICATIONS":
				actionType = NotificationTypes.NOTIFICATIONS;
				break;
			case "HISTORY":
				actionType = NotificationTypes.HISTORY;
				break;
			case "PROFILE":
				actionType = NotificationTypes.PROFILE;
				break;
			case "ADD_CARD":
				actionType = NotificationTypes.ADD_CARD;
				break;
			default:
				actionType = null;
				break;
		}
		
		return actionType;
	}
	
	public static void doAction(FragmentActivity context, Action a)
	{
		// The subtype must be present even for IN_SHOP and LOCATION_REFRESH, which never read it.
		if ((a == null) || (a.action == null) || (a.action.subtype == null))
		{
			Log.i(TAG, "Action null");
			return;
		}
		
		Log.d(TAG, "Action " + a.action.type + " context " + a.action.context);
		
		// compareTo returning 0 means the strings are equal, so the type is matched
		// case-sensitively; a type matching none of the three branches does nothing.
		if (a.action.type.compareTo("IN_APP") == 0)
		{
			NotificationTypes actionType = getActionType(a.action.subtype);
			if (actionType == null)
			{
				Log.w(TAG, "Action type not valid");
				return;
			}
			
			switch (actionType)
			{
				case BALL:
					BallType bType;
					// The context picks the ball screen, for example "BALL3" gives RASCA_Y_GANA;
					// any value outside "BALL0" to "BALL12" logs and returns before a transaction
					// is started.
					switch (a.action.context)
					{
						case "BALL0":
							bType = BallType.LISTADO_ESTABLECIMIENTOS;
							break;
						case "BALL1":
							bType = BallType.IR_DE_SHOPPING;
							break;
						case "BALL2":
							bType = BallType.CHOLLOS;
							break;
						case "BALL3":
							bType = BallType.RASCA_Y_GANA;
							break;
						case "BALL4":
							bType = BallType.COTILLEAR;
							break;
						case "BALL5":
							bType = BallType.COMPRA_Y_SUMA;
							break;
						case "BALL6":
							bType = BallType.COMER_Y_CENAR;
							break;
						case "BALL7":
							bType = BallType.CUIDATE;
							break;
						case "BALL8":
							bType = BallType.MEMBER;
							break;
						case "BALL9":
							bType = BallType.CHECK_IN;
							break;
						case "BALL10":
							bType = BallType.COMER_Y_CENAR_CON_DESCUENTO;
							break;
						case "BALL11":
							bType = BallType.IR_A_LA_ULTIMA_CON_DESCUENTO;
							break;
						case "BALL12":
							bType = BallType.CUIDARME_CON_DESCUENTO;
							break;
						default:
							Log.w(TAG, "Action context not valid");
							return;
					}
					// The title, back-button flag and menu layout all come from the chosen
					// BallType.
					Bundle b = new Bundle();
					b.putInt("fragment_title_id", bType.getActionbarTitleId());
					b.putBoolean("is_back_enabled", bType.getBackEnabled());
					b.putInt("menu_layout_id", bType.getMenuLayoutId());
					Class sfClazz = bType.getClazz();
					
					// For shop-list targets the stored stores are cleared and the ball's search
					// event is set on the user before the fragment is created, so the list starts
					// from that search.
					if (sfClazz == ShopListFragment.class)
					{
						
						MasterData.clearStores();
						User.getInstance(context).setSearchEvent(bType.getSearchEvent());
					}
					
					Fragment f1 = BaseFragment.newInstance(bType.getClazz(), b);   
					
					FragmentTransaction ft1 = Utils.getFragmentTransaction(context);
					// The back-stack name is used both as the fragment tag and as the back-stack
					// entry name, so the screen can be found or popped by that name.
					ft1.replace(R.id.frame, f1, bType.getBackStackName().toString());
					ft1.addToBackStack(bType.getBackStackName().toString());
					ft1.commit();
					
					break;
					
				case HOME:
					Intent i1 = new Intent(context, MainActivity.class);
					// NEW_TASK with CLEAR_TASK removes the current task's activities, so
					// MainActivity becomes the only one and Back cannot return to earlier screens.
					i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(i1);
					break;
					
				case REGISTER:
					Intent i = new Intent(context, RegisterActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(i);
					break;
					
				case NOTIFICATIONS:
					Bundle b1 = new Bundle();
					b1.putInt("fragment_title_id", R.string.notifications_title);
					b1.putBoolean("is_back_enabled", true);
					Fragment f = BaseFragment.newInstance(NotificationsFragment.class, b1);   
					
					FragmentTransaction ft = Utils.getFragmentTransaction(context);
					ft.replace(R.id.frame, f, BackStackName.NOTIFICATIONS.toString());
					ft.addToBackStack(BackStackName.NOTIFICATIONS.toString());
					ft.commit();
					break;
					
				case PROFILE:
					// "PROFILE" and "GUSTOS" both open ProfileFragment under the PROFILE
					// back-stack name, and "GUSTOS" adds the MisGustos flag; "CARDS" opens
					// CreditCardFragment; any other context leaves the screen unchanged.
					switch (a.action.context)
					{
						case "PROFILE":
							Bundle b2 = new Bundle();
							b2.putInt("fragment_title_id", R.string.profile_title);
							b2.putBoolean("is_back_enabled", true);
							Fragment f2 = BaseFragment.newInstance(ProfileFragment.class, b2);   
							
							FragmentTransaction ft2 = Utils.getFragmentTransaction(context);
							ft2.replace(R.id.frame, f2, BackStackName.PROFILE.toString());
							ft2.addToBackStack(BackStackName.PROFILE.toString());
							ft2.commit();
							break;
						case "GUSTOS":
							Bundle b3 = new Bundle();
							b3.putInt("fragment_title_id", R.string.profile_title);
							b3.putBoolean("is_back_enabled", true);
							b3.putBoolean("MisGustos", true);
							Fragment f3 = BaseFragment.newInstance(ProfileFragment.class, b3);   
							
							FragmentTransaction ft3 = Utils.getFragmentTransaction(context);
							ft3.replace(R.id.frame, f3, BackStackName.PROFILE.toString());
							ft3.addToBackStack(BackStackName.PROFILE.toString());
							ft3.commit();
							break;
						case "CARDS":
							Bundle b4 = new Bundle();
							b4.putInt("fragment_title_id", R.string.credit_card_title_mistarjetas);
							b4.putBoolean("is_back_enabled", true);
							
							Fragment f4 = BaseFragment.newInstance(CreditCardFragment.class, b4);   
							
							FragmentTransaction trans;
							
							trans = Utils.getFragmentTransaction(context);
							trans.replace(R.id.frame, f4, BackStackName.CREDIT_CARDS.toString());
							trans.addToBackStack(BackStackName.CREDIT_CARDS.toString());
							trans.commit();
							break;
					}
					break;
				// Like HOME and REGISTER, this starts the activity in a cleared task instead of
				// pushing a fragment.
				case ADD_CARD:
					Intent i2 = new Intent(context, CreditCardAdd.class);
					i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(i2);
					break;
					
				default:
					break;
			}
		}
		
		else if (a.action.type.compareTo("IN_SHOP") == 0)
		{
			// The response arrives later through the EventBus. The activity is stored only while
			// the request is sent.
			c = context;
			
			if (NotificationManagerYaap.self == null)
			{
				NotificationManagerYaap.self = new NotificationManagerYaap();
			}
			
			// Repeated IN_SHOP actions reuse self, so this check keeps the same subscriber from
			// being registered twice.
			if (!EventBus.getDefault().isRegistered(self))
			{
				// Register to events, so we can receive the detail store response
				EventBus.getDefault().register(self);
			}
			
			User user = User.getInstance(c);
			// For IN_SHOP the action context carries the store id that the detail request asks
			// for.
			String itemId = a.action.context;
			
			GetDetailStoreRequest request_detail_store = new GetDetailStoreRequest(itemId);
			// Logged-in users get the registered variant of the detail service and others get the
			// anonymous one; a send failure in either case is logged and shown to the user as a
			// dialog.
			if (user.isUserLogged())
			{
				try {
					Log.d("Action", "Calling service");
					WSConnection.send(WSType.OFFER_GET_DETAIL_STORE_REGISTERED, c, request_detail_store);
				} catch (Exception e) {
					Log.w(TAG, "Error sending get detail store (registered) request", e);
					Utils.showDialog(c, null, R.string.error_sending_add_card_request, R.string.button_accept, null);
				}
			}
			else
			{
            	try {
            		WSConnection.send(WSType.OFFER_GET_DETAIL_STORE, c, request_detail_store);
				} catch (Exception e) {
					Log.w(TAG, "Error sending get detail store request", e);
					Utils.showDialog(c, null, R.string.error_sending_add_card_request, R.string.button_accept, null);
				}
			}			
			c = null;
		}
		
		else if (a.action.type.compareTo("LOCATION_REFRESH") == 0)
		{
			// Stopping before starting restarts the GPS service, so it begins again even if it was
			// already running.
			context.stopService(new Intent(context, ServicioGPS.class));
			context.startService(new Intent(context, ServicioGPS.class));
		}
	}
}
