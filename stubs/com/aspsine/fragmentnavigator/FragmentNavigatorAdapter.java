// Stand-in for FragmentNavigator's adapter interface (com.aspsine.fragmentnavigator), which no
// registry serves.
package com.aspsine.fragmentnavigator;

import androidx.fragment.app.Fragment;

/**
 * Supplies the fragment and the fragment tag for each position of a FragmentNavigator.
 */
public interface FragmentNavigatorAdapter {

    Fragment onCreateFragment(int position);

    String getTag(int position);

    int getCount();
}
