/*
 * Shows a paged list of offers inside a parent fragment, which must be an OffersScreen and the
 * list's refresh listener. onViewCreated wires the list to the parent and checks whether state
 * outlived the previous view. onResume subscribes to OfferPage results; each result replaces or
 * extends the kept offer list, then showOffers builds or updates the adapter, count header and
 * no-matches panel. onRegistered and onUnregistered show and hide the progress view. Scrolling to
 * the end asks the parent for the next page only while the current page reports more.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.offers.OfferItemClickListener;
import com.lorberix.client.android.tefspaincommon.view.PullRefreshListView;
import com.lorberix.client.android.tefspaincommon.view.EndlessScrollListener;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.adapter.OffersAdapter;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

import com.lorberix.client.android.tefspaincommon.model.Offer;
import com.lorberix.client.android.tefspaincommon.model.OfferPage;

import com.lorberix.client.android.tefspaincommon.analytics.Analytics;

import android.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OffersListFragment extends BaseFragment {

    private static final String TAG = OffersListFragment.class.getSimpleName();

    protected List<Offer> offers;
    private OfferPage page;
    private OffersAdapter adapter;
    private PullRefreshListView listView;
    private TextView countView;
    private boolean restored;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (PullRefreshListView) findView(R.id.list);

        Fragment parent = getParentFragment();
        // Both casts fail with a ClassCastException unless the parent fragment implements
        // RefreshListener and its view holds a PullProgress view implementing ProgressListener.
        listView.setActionBar(getActionBarCompat(), (PullRefreshListView.RefreshListener) parent);
        listView.setProgressListener((PullRefreshListView.ProgressListener) parent.getView().findViewById(R.id.PullProgress));
        listView.setOnItemClickListener(new OfferItemClickListener(getPresenter()));
        listView.setOnScrollListener(new EndlessScrollListener(new EndlessScrollListener.Callback() {
            @Override
            public void onLoadMore() {
                // Before any result arrives, page is the empty default set below, so its hasMore
                // decides whether scrolling loads anything.
                if (page != null && page.hasMore()) {
                    ((OffersScreen)getParentFragment()).loadNextPage();
                }
            }

            @Override
            public void onIdle() {
                if (adapter != null) {
                    adapter.onScrolled();
                }
            }
        }));

        // A non-null page here means the fragment instance kept its fields while its view was
        // rebuilt. The old adapter belonged to the previous ListView, so it is dropped and
        // showOffers creates a new one. onResume clears restored once it has redrawn.
        restored = page != null;

        if (restored) { // restore previous state
            adapter = null;
        }
        else {
            // by default we use an empty offer list
            page = new OfferPage(Collections.<Offer>emptyList());
            offers = new ArrayList<Offer>();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        subscribeActivity(OfferPage.class,
                new ActivityRequestCallback<OfferPage>(this.getActivity(), this, OfferPage.class, true) {
                    @Override
                    public void onSuccess(Request<OfferPage> request, OfferPage offerPage) {
                        page = offerPage;
                        page.setRequest(request);

                        // A first page replaces the accumulated list and shares the page's own
                        // list object; later pages are appended to it.
                        if (page.isFirstPage()) {
                            offers = offerPage.getOffers();
                        }
                        else {
                            offers.addAll(offerPage.getOffers());
                        }

                        // Only this page's offers are passed, because an existing adapter keeps
                        // earlier pages and appends to them.
                        showOffers(page.getOffers());
                        setProgressVisibility(View.GONE);

                        ((OffersScreen)OffersListFragment.this.getParentFragment()).onLoadFinished();
                    }
        }, true);

        if (restored) {
            // A rebuilt view gets the whole accumulated list, not just the last page.
            showOffers(offers);
            setProgressVisibility(View.GONE);
            restored = false;
        }
    }

    private void showOffers(List<Offer> offers) {
        if (adapter == null) {
            // The header is added only when the list has none, so rebuilding the adapter never
            // stacks a second count header.
            if (listView.getHeaderViewsCount() == 0) {
                View list_header = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_count, listView, false);
                countView = (TextView)list_header.findViewById(android.R.id.text1);
                listView.addHeaderView(list_header);
            }

            adapter = new OffersAdapter(getActivity(), offers);
            listView.setAdapter(adapter);
        }
        else {
            // A first page, such as after a pull refresh, clears the adapter so the new results
            // are not appended to the old ones.
            if (page.isFirstPage()) {
                adapter.clear();
            }

            adapter.addOffers(offers);
            adapter.notifyDataSetChanged();
        }

        Long count = page.getTotal();

        if (count != null && count > 0) {
            countView.setVisibility(View.VISIBLE);

            int i = count.intValue();
            // The count picks the plural form and is also the format argument: a total of 1
            // selects the singular form, 3 the other form.
            String text = getResources().getQuantityString(R.plurals.offers, i, i);
            countView.setText(text);
        }
        else {
            countView.setVisibility(View.INVISIBLE);
        }

        // Only an explicit total of 0 shows the no-matches panel; a null total hides it and is
        // tracked as matches.
        if(page.getTotal() != null && page.getTotal() == 0) {
            findView(R.id.rl_no_matches).setVisibility(View.VISIBLE);
            Analytics.trackNoMatches();
        }
        else {
            findView(R.id.rl_no_matches).setVisibility(View.GONE);
            Analytics.trackMatches();
        }

        // animate show
        final View view = findView(R.id.list);


        // The fade runs only while the list is hidden: after 400 ms the list becomes visible and
        // its alpha goes from 0 to 1 over 800 ms. Later calls find it visible and skip this.
        if (view.getVisibility() != View.VISIBLE){
            ViewCompat.postOnAnimationDelayed(view, new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f});
                    animator.setDuration(800L);
                    animator.start();
                }
            }, 400L);
        }
    }

    @Override
    public void onUnregistered(Class<?> clazz) {
        setProgressVisibility(View.GONE);
        // The options menu is rebuilt once the subscription ends.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onRegistered(Class<?> clazz) {
        // The count header exists only after showOffers has run once, so it may still be null
        // here.
        if (countView != null)
            countView.setVisibility(View.INVISIBLE);

        View noMatches = findView(R.id.rl_no_matches);
        if (noMatches != null)
            noMatches.setVisibility(View.GONE);

        setProgressVisibility(View.VISIBLE);
    }

    private void setProgressVisibility(int visibility) {
        // The progress view is optional in the layout, so a missing one is ignored.
        View progressView = findView(R.id.cv_progress);

        if (progressView != null) {
            progressView.setVisibility(visibility);
        }
    }
}
