/*
 * Checks, under Robolectric, the rules that offer browsing depends on. OfferPage paging and query
 * comparison are driven directly with hand-built pagination results. The filter spinners of
 * OffersListActivity re-run the search, the "Mis intereses" filter works after sign-in, and
 * favourites require a session. The screen helpers come from OffersBrowsingTest. TefHost.launch or
 * TefHost.run is called between steps before the visible texts are read.
 */
package com.lorberix.client.android.tefspaincommon.offers;

import static com.lorberix.client.android.tefspaincommon.offers.OffersBrowsingTest.navigate;
import static com.lorberix.client.android.tefspaincommon.offers.OffersBrowsingTest.offersOf;
import static com.lorberix.client.android.tefspaincommon.offers.OffersBrowsingTest.register;
import static com.lorberix.client.android.tefspaincommon.offers.OffersBrowsingTest.signIn;
import static com.lorberix.client.android.tefspaincommon.offers.OffersBrowsingTest.start;
import static com.lorberix.client.android.tefspaincommon.offers.OffersBrowsingTest.texts;
import static com.lorberix.client.android.tefspaincommon.offers.OffersBrowsingTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.TefHost;
import com.lorberix.client.android.tefspaincommon.activity.ActivityDelegateImpl;
import com.lorberix.client.android.tefspaincommon.activity.MainActivity;
import com.lorberix.client.android.tefspaincommon.activity.OffersListActivity;
import com.lorberix.client.android.tefspaincommon.activity.SignInActivity;
import com.lorberix.client.android.tefspaincommon.fragment.MapItem;
import com.lorberix.client.android.tefspaincommon.fragment.OfferSearchQuery;
import com.lorberix.client.android.tefspaincommon.model.Offer;
import com.lorberix.client.android.tefspaincommon.model.OfferPage;
import com.lorberix.client.android.tefspaincommon.navigation.Destination;
import com.lorberix.mrs.client.sdk.offer.models.MclPaginationResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The rules the offer browsing jobs rest on: paging and a new query starting again, the category,
 * type and area codes of the filters, and the favourites needing a session.
 */
@RunWith(RobolectricTestRunner.class)
public class OffersRulesTest {

	@Test
	public void offersArePagedAndANewQueryStartsAgain() throws Exception {
		TefHost.launch();
		// A query whose criteria are all null or empty is the unfiltered search, and executing its
		// MapItem returns the first page here without going through any screen.
		OfferSearchQuery all = new OfferSearchQuery(null, null, "", null);
		OfferPage first = new MapItem(all).execute();
		// all 8 offers fit the first page of 20
		assertEquals(8, first.getOffers().size());
		assertEquals(Long.valueOf(8), first.getTotal());
		// All 8 of 8 offers were returned from record 0, so no further page exists.
		assertFalse(first.hasNextPage());

		// 45 offers: 20 from record 0, then 20 from record 20, then the last 5
		OfferPage page = page(0, 20, 45, new MapItem(all));
		// A record index of 0 makes the page report itself as the first.
		assertTrue(page.isFirstPage());
		MapItem next = page.getNextPageRequest();
		// The next request keeps the same criteria and moves to page number 1, while a newly built
		// MapItem starts at 0.
		assertEquals(1, next.getPageNumber());
		assertEquals(all, next.getSearchCriteria());
		assertFalse(page(20, 20, 45, next).isFirstPage());
		// Record 20 with 20 returned ends at 40 of 45, so another page follows; record 40 with 5
		// returned reaches the total of 45, so none does.
		assertTrue(page(20, 20, 45, next).hasNextPage());
		assertFalse(page(40, 5, 45, next.nextPage()).hasNextPage());

		// the same query again is not sent; another one is, from its first page
		OfferSearchQuery food = new OfferSearchQuery("FDDK", null, "", null);
		// isNewQuery compares criteria by value, so a separately built query with the same values
		// does not count as new.
		assertFalse(page.isNewQuery(new OfferSearchQuery(null, null, "", null)));
		assertTrue(page.isNewQuery(food));
		assertEquals(0, new MapItem(food).getPageNumber());
		// Once a request for the food query is pending, picking that query again is no longer new.
		page.setPendingRequest(new MapItem(food));
		assertFalse(page.isNewQuery(food));
	}

	@Test
	public void filtersSendTheCategoryTypeAndAreaCodes() throws Exception {
		// the fashion bubble's code
		OffersListActivity offers = offersOf(TefHost.launch(), 4);
		assertTrue(texts(offers).contains("2 ofertas"));

		// The filters stack: each select waits before returning, so the count read next reflects
		// the type on top of the bubble's category.
		select(offers, (Spinner) offers.findViewById(R.id.offer_type_spinner), "Compra");
		List<String> shown = texts(offers);
		assertTrue(shown.contains("1 oferta"));
		assertTrue(shown.contains("Vale de 50 € por 40 €"));

		// The category spinner is found as the first view with R.id.spinner under the decor view.
		// Widening to all categories while the type stays gives 3 offers.
		select(offers, (Spinner) views(offers.getWindow().getDecorView(), R.id.spinner).get(0), "Todas las categorías");
		shown = texts(offers);
		assertTrue(shown.contains("3 ofertas"));

		// The area is added on top of the type and all categories, which leaves one offer.
		select(offers, (Spinner) offers.findViewById(R.id.offer_location_spinner), "Barcelona");
		shown = texts(offers);
		assertTrue(shown.contains("1 oferta"));
		assertTrue(shown.contains("Tarjeta regalo de 30 € por 25 €"));
	}

	@Test
	public void myInterestsAreTheSignedInDefault() throws Exception {
		// The consumer is registered with a single interest code, which the interests filter later
		// searches.
		String email = register("SPRTS");
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		TefHost.run(1000);
		// The position equal to the number of destinations lies past every Destination entry, and
		// navigating to it yields the intent that signIn completes.
		Intent signIn = navigate(home.get(), Destination.values().length);
		// Home is stopped around the sign-in and restarted afterwards, as Android does while
		// another activity is on top, so its resume runs after the session exists.
		home.pause().stop();
		signIn(signIn, email);
		home.restart().resume();
		TefHost.run(1000);
		OffersListActivity offers = start(OffersListActivity.class, navigate(home.get(), Destination.OFFERS));
		TefHost.run(1000);
		assertTrue(texts(offers).contains("Mis intereses"));
		// (the first search may be answered before the interests are known: picked again, they are
		// searched)
		Spinner categories = (Spinner) views(offers.getWindow().getDecorView(), R.id.spinner).get(0);
		select(offers, categories, "Todas las categorías");
		select(offers, categories, "Mis intereses");
		List<String> shown = texts(offers);
		assertTrue(shown.contains("2 ofertas"));
		assertTrue(shown.contains("15% en meriendas y catas"));
		assertTrue(shown.contains("Tarjeta regalo de 30 € por 25 €"));
	}

	@Test
	public void favouritesNeedASession() throws Exception {
		String email = register();
		MainActivity main = TefHost.launch();
		shadowOf(main).getNextStartedActivity(); // the marketing pages
		// The detail screen is built straight from an intent carrying offer OF003 under "ID",
		// without passing through the list.
		ActivityController<OfferDetailActivity> detail = Robolectric.buildActivity(OfferDetailActivity.class,
				new Intent(main, OfferDetailActivity.class).putExtra("ID", "OF003")).setup();
		TefHost.run(1500);
		OfferDetailActivity offer = detail.get();
		shadowOf(offer).clickMenuItem(R.id.action_save_favourite);
		// Without a session, the save-favourite item starts SignInActivity instead of saving.
		Intent signIn = shadowOf(offer).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		// given up: nothing is saved
		detail.pause().stop();
		// The cancelled result is delivered while the detail is stopped, and only then is it
		// resumed, in the order Android uses for results.
		shadowOf(offer).receiveResult(signIn, Activity.RESULT_CANCELED, null);
		detail.restart().resume();
		TefHost.run(1500);
		detail.pause().stop();

		// the favourites too ask to sign in, and open after it
		signIn = navigate(main, Destination.FAVOURITES);
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		// The sign-in intent must carry the FAVOURITES ordinal under EXTRA_INTENDED_DESTINATION;
		// the -1 default makes the check fail if the extra is absent.
		assertEquals(Destination.FAVOURITES.ordinal(),
				signIn.getIntExtra(ActivityDelegateImpl.EXTRA_INTENDED_DESTINATION, -1));
		signIn(signIn, email);
		Intent favourites = shadowOf(main).getNextStartedActivity();
		// Several activities may be started after sign-in, so intents are drained until the first
		// MainActivity one; the loop also stops when none are left.
		while (favourites != null && !MainActivity.class.getName().equals(favourites.getComponent().getClassName())) {
			favourites = shadowOf(main).getNextStartedActivity();
		}
		assertTrue(texts(start(MainActivity.class, favourites)).contains("Todavía no tienes ofertas favoritas."));
	}

	/**
	 * Builds an OfferPage with no offers, only a pagination result, bound to the given request.
	 * For example, page(40, 5, 45, r) stands for records 40 to 44 of 45.
	 */
	private static OfferPage page(int index, int returned, int total, MapItem request) {
		MclPaginationResult pagination = new MclPaginationResult();
		pagination.setRecordIndex(index);
		pagination.setNumberOfRecordsReturned(returned);
		pagination.setTotalNumberOfRecords(total);
		OfferPage page = new OfferPage(new ArrayList<Offer>(), null, pagination);
		page.setRequest(request);
		return page;
	}

	/** Picks the spinner's entry that starts with this label, as the user would. */
	private static void select(Activity screen, Spinner spinner, String label) throws Exception {
		// Entries are matched by prefix, and the first match wins.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (String.valueOf(spinner.getItemAtPosition(i)).startsWith(label)) {
				spinner.setSelection(i);
				// The run after selecting is what lets the caller read the filtered results.
				TefHost.run(1500);
				return;
			}
		}
		// When nothing matches, the failure lists every entry so a changed label is easy to spot.
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++) {
			entries.add(String.valueOf(spinner.getItemAtPosition(i)));
		}
		throw new AssertionError(label + " is not among " + entries);
	}
}
