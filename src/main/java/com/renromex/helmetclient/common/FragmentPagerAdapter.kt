/*
 * Serves a fixed fragment list to a ViewPager; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
 * page on screen reaches resumed, and the rest stop at started.
 */
package com.renromex.helmetclient.common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Pages for a ViewPager; titles[i] is the tab title of fragments[i].
 */
class FragmentPagerAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: Array<String>
) : androidx.fragment.app.FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * titles needs at least as many entries as fragments, or this throws for the later pages.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
