/*
 * Common abstract base for the walkthrough screens, adding nothing to TagFragment.
 */
package com.lanrara.yaapshopping.fragments.walkthrough;

import com.lanrara.yaapshopping.ui.TagFragment;

public abstract class WalkthroughFragment extends TagFragment {
    
}
