package com.lorberix.client.android.tefspaincommon.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.callbacks.ActivityCallbacks;
import com.lorberix.client.android.tefspaincommon.session.SessionException;

/**
 * Base of the app's screens: an ActionBarActivity (BaseFragment reads the support action bar)
 * hosting one fragment in the container {@code R.id.parent_fragment}, and giving its fragments
 * their presenter ({@link #getPresenter()}, which BaseFragment.getPresenter() returns).
 * <p>
 * onCreate sets no content view, so subclasses may still request window features. The container
 * is the one of the content view when the subclass set one (layout {@code activity_parent});
 * otherwise {@link #addFragment} sets a plain FrameLayout with that id as the content view.
 * <p>
 * The presenter cannot be returned by {@code getDelegate()}: AppCompatActivity already has that
 * method (it returns the AppCompatDelegate).
 */
public class BaseActivity extends ActionBarActivity {

    private ActivityCallbacks presenter;

    /**
     * @return this screen's presenter (navigator), created on first use
     */
    public ActivityCallbacks getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    /**
     * Builds the presenter returned by {@link #getPresenter()}.
     */
    protected ActivityCallbacks createPresenter() {
        return new ActivityDelegateImpl(this);
    }

    /**
     * Shows a fragment of this class in the container, with the launching intent's extras as its
     * arguments (an empty bundle when there are none, since BaseFragment reads its arguments).
     * Nothing is done when the container already holds a fragment of this class (for example
     * one restored after a configuration change).
     */
    public void addFragment(Class<? extends Fragment> fragmentClass) {
        Fragment current = getCurrentFragment();
        if (current != null && current.getClass() == fragmentClass) {
            return;
        }
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), getExtras());
        showFragment(fragment, fragmentClass.getName());
    }

    /**
     * Shows this fragment in the container under the tag, unless the container already holds it.
     */
    public void showFragment(Fragment fragment, String tag) {
        int containerId = ensureContainer();
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(containerId) == fragment) {
            return;
        }
        fm.beginTransaction().replace(containerId, fragment, tag).commit();
    }

    /**
     * @return the fragment in the container, or null
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.parent_fragment);
    }

    /**
     * @return a copy of the launching intent's extras, never null
     */
    protected Bundle getExtras() {
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        return extras != null ? new Bundle(extras) : new Bundle();
    }

    /**
     * Makes sure the content view has the fragment container and returns its id.
     */
    protected int ensureContainer() {
        if (findViewById(R.id.parent_fragment) == null) {
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.parent_fragment);
            setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return R.id.parent_fragment;
    }

    /**
     * Keeps the session alive while the user uses the app: the application refreshes it (at most
     * every 5 s, off the main thread), and forgets it when the server no longer has it.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TelefonicaApplication.getInstance().refreshSession();
                } catch (SessionException e) {
                    Log.w("BaseActivity", "Session refresh failed", e);
                }
            }
        });
    }

    /**
     * Back first closes the secure keyboard when it shows; otherwise it leaves as usual.
     */
    @Override
    public void onBackPressed() {
        View keyboard = findViewById(R.id.secure_keyboard);
        if (keyboard != null && keyboard.getVisibility() == View.VISIBLE) {
            keyboard.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The action bar's up button, when no fragment handled it and no parent activity is declared,
     * goes back (unless a fragment already finished the screen).
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (!super.onSupportNavigateUp() && !isFinishing()) {
            onBackPressed();
        }
        return true;
    }
}
