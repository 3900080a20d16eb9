/*
 * Drives the city home screen: it inflates the layout, puts a tappable logo in the action bar that
 * opens MarketingActivity, and can drift three cloud views across the screen. A CityManager
 * created in onViewCreated sends offer summaries that update the offers count and the CityLayout.
 * Each onResume takes one of three paths: when the app is ready it shows the toolbar and search
 * menu and sets the bottom bar from the accounts response; when activation is required it starts
 * activation; otherwise it shows the signed-out bottom bar. Areas loaded in the background fill
 * the areas field, which showCityList needs before it can open the city picker.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.activity.OffersListActivity;
import com.lorberix.client.android.tefspaincommon.dialogs.CityListDialog;
import com.lorberix.client.android.tefspaincommon.marketing.MarketingActivity;
import com.lorberix.client.android.tefspaincommon.util.CityManager;
import com.lorberix.client.android.tefspaincommon.view.CategoryListener;
import com.lorberix.client.android.tefspaincommon.view.CityLayout;
import com.lorberix.client.android.tefspaincommon.view.LoadingDialog;
import com.lorberix.mrs.client.sdk.commerce.models.MclArea;
import com.lorberix.mrs.client.sdk.commerce.models.MclAreas;

import com.lorberix.client.android.tefspaincommon.accounts.AccountsRequest;
import com.lorberix.client.android.tefspaincommon.accounts.AccountsResponse;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

import com.lorberix.client.android.tefspaincommon.config.AnimationConfig;

import com.lorberix.client.android.tefspaincommon.model.OfferSummary;

import com.lorberix.client.android.tefspaincommon.navigation.Destination;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

public class MyCityFragment extends BaseFragment
{
	private static final String TAG3 = MyCityFragment.class.getSimpleName();
	static boolean initialized = false;

	/**
	 * Created in onViewCreated and used on every resume and city pick, so onViewCreated must have
	 * run before those calls.
	 */
	private CityManager cityManager;
	/**
	 * Shown in the signed-out state and hidden when the user is signed in but has no account;
	 * refreshed in the signed-out branch of onResume.
	 */
	private LoadingDialog cityBottomBarView;
	/**
	 * Stays null until the loadAreas callback delivers a result, and showCityList does nothing
	 * while it is null.
	 */
	private MclAreas areas;
	/**
	 * The last fade that was started, kept so the next fade can cancel it before starting.
	 */
	private ObjectAnimator bottomBarAnimator;

	/**
	 * Set from the accounts response: true when at least one account detail is returned.
	 */
	boolean hasAccounts = false;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.fragment_mycity, container, false );
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );

		getActionBarCompat().setDisplayShowCustomEnabled( true );
		getActionBarCompat().setDisplayShowTitleEnabled( true );
		getActionBarCompat().setIcon( R.drawable.ic_shopin_logo );
		// The custom view has to be set here, before getCustomView() below looks up the logo
		// inside it.
		getActionBarCompat().setCustomView( R.layout.action_provider_logo );

		getActionBarCompat().getCustomView().findViewById( R.id.yapp_shopping_logo ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				openMarketing();
			}
		} );

		getActivity().getApplicationContext();
		// Each cloud moves from x -128 to 1200 pixels, with y ending at +100, -50 or 0, so the
		// three drift on different paths. They take 50, 30 and 40 seconds, start after a 1 second
		// delay, repeat twice (three runs in all) and stay at their end position.
		if( !AnimationConfig.isDisabled() )
		{
			TranslateAnimation anim = new TranslateAnimation( -128, 1200, 0, 100 );
			findView( R.id.cloud1 ).setAnimation( anim );
			anim.setStartOffset( 1000 );
			anim.setDuration( 50000 );
			anim.setRepeatCount( 2 );
			anim.setFillAfter( true );
			anim.start();

			TranslateAnimation anim2 = new TranslateAnimation( -128, 1200, 0, -50 );
			findView( R.id.cloud2 ).setAnimation( anim2 );
			anim2.setStartOffset( 1000 );
			anim2.setDuration( 30000 );
			anim2.setRepeatCount( 2 );
			anim2.setFillAfter( true );
			anim2.start();

			TranslateAnimation anim3 = new TranslateAnimation( -128, 1200, 0, 0 );
			findView( R.id.cloud3 ).setAnimation( anim3 );
			anim3.setStartOffset( 1000 );
			anim3.setDuration( 40000 );
			anim3.setRepeatCount( 2 );
			anim3.setFillAfter( true );
			anim3.start();
		}
		// The marketing screen is opened here as well as from the logo, and the session manager
		// records that it was shown.
		if( getSessionManager().shouldShowMarketing() )
		{
			openMarketing();
			getSessionManager().markMarketingShown();
		}
		cityManager = new CityManager( this );
		cityManager.setSummaryListener( new CityManager.SummaryListener()
		{
			// Starts at -1 so the first summary passes the check unless its count is also -1.
			// Later summaries with an unchanged count are skipped, so the fade-in does not replay.
			private int lastCount = -1;

			@Override
			public void onSummaryUpdated( OfferSummary summary )
			{
				int offersCount = summary.getOffersCount();
				if( lastCount == offersCount )
					return;

				lastCount = offersCount;
				TextView totalOffersCount = (TextView)findView( R.id.total_offers_count );
				totalOffersCount.setText( getString( R.string.city_offers_count, offersCount ) );
				totalOffersCount.startAnimation( AnimationUtils.loadAnimation( getActivity(), R.anim.abc_fade_in ) );
				( (CityLayout)findView( R.id.city_layout ) ).setSummary( summary );
			}
		} );
		cityBottomBarView = new LoadingDialog( getActivity() );
	}

	/**
	 * On a pick, the area code is stored in the session and handed to cityManager, and then the
	 * navigation is shown.
	 */
	public void showCityList()
	{
		if( areas != null )
		{
			CityListDialog dialog = new CityListDialog( areas );
			dialog.setListener( new CityListDialog.CityPickListener()
			{
				@Override
				public void onCityPicked( MclArea mclArea )
				{
					getSessionManager().setArea( mclArea.getAreaCode() );
					cityManager.selectArea( mclArea.getAreaCode() );
					setNavigationVisible( true );
				}
			} );
			dialog.show( getActivity().getSupportFragmentManager(), "city.list" );
		}
	}

	/**
	 * There are three states. Signed in without an account shows the add-card button and fades the
	 * bar in with the loading view hidden. Signed in with an account hides add-card and fades the
	 * bar out. Signed out shows the loading view and fades the bar in.
	 */
	private synchronized void updateBottomBar( boolean isSignedIn, boolean hasAccountArg )
	{
		View cityBottomBar = findView( R.id.cityBottomBar );
		if( isSignedIn )
		{
			if( !hasAccountArg )
			{
				cityBottomBarView.setVisibility( View.GONE );
				findView( R.id.add_card ).setVisibility( View.VISIBLE );
				cityBottomBar.setVisibility( View.VISIBLE );
				animateBottomBar( cityBottomBar, true );
			}
			else
			{
				findView( R.id.add_card ).setVisibility( View.GONE );
				animateBottomBar( cityBottomBar, false );
			}
		}
		else
		{
			cityBottomBarView.setVisibility( View.VISIBLE );
			findView( R.id.add_card ).setVisibility( View.GONE );
			cityBottomBar.setVisibility( View.VISIBLE );
			animateBottomBar( cityBottomBar, true );
		}
	}

	/**
	 * Any running fade is cancelled first, so a quick show after a hide does not leave the bar
	 * hidden. A fade-in always starts from alpha 0 and lasts 1200 ms.
	 */
	private void animateBottomBar( final View bottomBarView, boolean show )
	{
		if( bottomBarAnimator != null )
			bottomBarAnimator.cancel();
		ObjectAnimator anim = null;
		if( show )
			anim = ObjectAnimator.ofFloat( bottomBarView, "alpha", new float[] { 0.f, 1.f } );
		else
		{
			anim = ObjectAnimator.ofFloat( bottomBarView, "alpha", new float[] { 1.f, 0.f } );
			anim.addListener( new AnimatorListenerAdapter()
			{
				// Animator calls onAnimationEnd after onAnimationCancel as well. Without this
				// flag, a fade-out that is cancelled by a later fade-in would still set the bar to
				// GONE.
				private boolean cancelled = false;

				@Override
				public void onAnimationCancel( Animator animation )
				{
					cancelled = true;
				}

				@Override
				public void onAnimationEnd( Animator animation )
				{
					if( !cancelled )
						bottomBarView.setVisibility( View.GONE );
				}
			} );
		}
		anim.setDuration( 1200 );
		anim.start();
		bottomBarAnimator = anim;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if( isAppReady() )
		{
			setupToolbar();
			getActionBarCompat().setTitle( R.string.title_mycity );
			// The bar fades out until the accounts response says otherwise. For example, an empty
			// account list makes the response handler call updateBottomBar(true, false), which
			// brings the bar back with add-card.
			updateBottomBar( true, true );
			setHasOptionsMenu( true );
			findView( R.id.add_card ).setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					getPresenter().navigateTo( Destination.PAYMENT );
				}
			} );
			// The account details array length decides the state: a length of 0 gives false and
			// shows the add-card bar, and any larger length hides it.
			subscribeActivity( AccountsResponse.class, new ActivityRequestCallback( getActivity(), false )
			{
				@Override
				public void onSuccess( Request request, Object result )
				{
					AccountsResponse response = ( (AccountsResponse)result );
					handleAccountsResponse( response );
				}

				public void handleAccountsResponse( AccountsResponse response )
				{
					int accountCount = response.getAccountsModel().getAccountList().getAccountDetail().length;
					boolean hasAccountArg = accountCount > 0;
					hasAccounts = hasAccountArg;
					updateBottomBar( true, hasAccounts );
				}
			}, new AccountsRequest(), true );
		}
		else if( getSessionManager().isActivationRequired() )
		{
			// The flag is cleared before activation starts, so the next resume does not start
			// activation again.
			getSessionManager().clearActivationRequired();
			startActivation();
		}
		else
		{
			setupToolbar();
			setHasOptionsMenu( false );
			// Navigation is shown only when area selection is disabled.
			setNavigationVisible( getSessionManager().isAreaSelectionEnabled() ? false : true );
			updateBottomBar( false, false );
			cityBottomBarView.refresh();
		}
		// This runs after all three branches, the activation branch included.
		if( getSessionManager().isAreaSelectionEnabled() )
			loadAreas();
		cityManager.refresh();
		( (CityLayout)findView( R.id.city_layout ) ).setCategoryListener( new CategoryListener()
		{
			@Override
			public void onCategoryClicked( String category )
			{
				startActivity( new Intent( getActivity(), OffersListActivity.class ).putExtra( "CATEGORY",
					category.toString() ) );
			}

			@Override
			public void onCategoryClicked()
			{
				showCityList();
			}
		} );
	}

	protected void loadAreas()
	{
		// Only stores the result in the areas field, which showCityList reads later.
		subscribeActivity( MclAreas.class, new ActivityRequestCallback( getActivity(), false )
		{
			@Override
			public void onSuccess( Request request, Object result )
			{
				MclAreas areas = (MclAreas)result;
				storeAreas( areas );
			}

			public void storeAreas( MclAreas areas )
			{
				MyCityFragment.this.areas = areas;
			}

		}, null, true );
	}

	private void setupToolbar()
	{
		getActionBarCompat().setDisplayShowCustomEnabled( true );
		getActionBarCompat().setDisplayHomeAsUpEnabled( true );
		setNavigationVisible( true );
	}

	@Override
	public void onPrepareOptionsMenu( final Menu menu )
	{
		super.onPrepareOptionsMenu( menu );
		// Relies on the action_search item that onCreateOptionsMenu inflates from mycity_actions.
		final SupportMenuItem searchItem = (SupportMenuItem)menu.findItem( R.id.action_search );
		final SearchView searchView = (SearchView)MenuItemCompat.getActionView( searchItem );
		searchView.setOnQueryTextListener( new SearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextSubmit( String query )
			{
				// Collapses the search item and clears the field without submitting it again, then
				// opens the offers list with the query as SEARCH_TERM.
				searchItem.collapseActionView();
				searchView.setQuery( "", false );
				startActivity( new Intent( getActivity(), OffersListActivity.class ).putExtra( "SEARCH_TERM", query ) );
				return false;
			}

			@Override
			public boolean onQueryTextChange( String newText )
			{
				return false;
			}

		} );
	}

	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
	{
		super.onCreateOptionsMenu( menu, inflater );
		// Clearing first keeps items already in the menu from remaining next to the mycity_actions
		// items.
		menu.clear();
		inflater.inflate( R.menu.mycity_actions, menu );
	}

	private void openMarketing()
	{
		Intent intent = new Intent( getActivity(), MarketingActivity.class );
		startActivityForResult( intent, 6 );
	}
}
