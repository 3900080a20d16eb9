/*
 * Adapts the offers controller to a location-based search shown on a map. The code "9999999" is
 * the default location and is placed first in the area filter under the nav_nearme title. When a
 * search has that code or no code at all, buildSearchRequest adds the last known device location
 * and orders results by store distance, nearest first. The sort button appears only on refresh,
 * and only when an area other than that code is selected.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorberix.client.android.tefspaincommon.activity.ActivityDelegateImpl;
import com.lorberix.client.android.tefspaincommon.dialogs.OfferSortDialog;
import com.lorberix.client.android.tefspaincommon.map.LocationProvider;
import com.lorberix.client.android.tefspaincommon.map.MapConfig;
import com.lorberix.mrs.client.sdk.offer.models.MclItemSummary;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchResultsOrderEnum;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchResultsReturnByEnum;

import com.lorberix.client.android.tefspaincommon.model.FilterItem;
import com.lorberix.client.android.tefspaincommon.model.OfferCategory;
import com.lorberix.client.android.tefspaincommon.model.OfferType;

import com.lorberix.client.android.tefspaincommon.R;

import java.util.List;

public class NearMeFragment extends OffersControllerFragment
{
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		return super.onCreateView( inflater, container, savedInstanceState );
	}

	@Override
	protected void configureSortDialog( OfferSortDialog dialog )
	{
		dialog.setListener( new NearMeSortListener() );
	}

	@Override
	protected void showOffersList( boolean animate )
	{
		// The map is added already visible only when no animation is requested. Its MapConfig asks
		// for the offers-list screen with the user's-location marker.
		boolean visible = !animate;
		Bundle args = new Bundle();
		args.putParcelable( "merchantshoplocations",
			new MapConfig( MapConfig.MapScreen.OFFERS_LIST, MapConfig.MarkerMode.MY_LOCATION ) );
		ActivityDelegateImpl.showMap( getActivity(), getChildFragmentManager(), null, visible, args );
	}

	@Override
	protected void loadDefaultLocation()
	{
		// Resets category and type to "all" and selects the location code. A search is submitted
		// only when no results exist yet, so results that are already loaded are kept.
		category = OfferCategory.ALL_CATEGORIES;
		offerType = OfferType.ALL_TYPES;
		location = "9999999";
		if( searchSummary == null )
			submitCurrentSearch();
	}

	@Override
	protected void inflateMenu( Menu menu, MenuInflater inflater, boolean visible )
	{
		// The base class receives the inverse of the visible flag.
		super.inflateMenu( menu, inflater, !visible );
	}

	@Override
	protected void updateSortButton( boolean refresh )
	{
		if( refresh )
		{
			// For example, "9999999" or null hides the button, and any other area code shows it.
			boolean showSort = location != null && !"9999999".contentEquals( location );
			setSortButtonVisible( showSort );
		}
		else
			setSortButtonVisible( false );
	}

	@Override
	protected List<FilterItem> buildAreaItems( Resources res, MclItemSummary summary )
	{
		List<FilterItem> list = super.buildAreaItems( res, summary );
		String title = getActivity().getResources().getString( R.string.nav_nearme );
		FilterItem item = new FilterItem();
		item.setCode( "9999999".toString() );
		item.setTitle( title );
		// Index 0 puts this item first, so the base class must return a list that allows add.
		list.add( 0, item );
		return list;
	}

	@Override
	protected OfferSearchQuery buildSearchRequest()
	{
		OfferSearchQuery query = super.buildSearchRequest();
		// A null area code is handled the same as the location-based code. Results are returned by
		// store distance, nearest first.
		if( query.getAreaCode() == null || "9999999".contentEquals( query.getAreaCode() ) )
		{
			// This runs for a null area code as well as for "9999999".
			query.setLocation( LocationProvider.getInstance( (Context)getActivity() ).getLastLocation() );
			query.setReturnBy( MclSearchResultsReturnByEnum.STORE_DISTANCE );
			query.setOrder( MclSearchResultsOrderEnum.ASCENDING );
		}
		return query;
	}

	protected final class NearMeSortListener extends SortChangeListener
	{
		protected NearMeSortListener()
		{
			super();
		}

		@Override
		public void onSortChosen( MclSearchResultsReturnByEnum selectedReturnBy, MclSearchResultsOrderEnum selectedOrder,
				boolean shouldHideSort )
		{
			// The sort button is updated before the base listener handles the chosen sort.
			setSortButtonVisible( !shouldHideSort );
			super.onSortChosen( selectedReturnBy, selectedOrder, shouldHideSort );
		}
	}
}
