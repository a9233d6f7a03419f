/*
 * Pairs a view type with the layout resource inflated for it.
 */
package com.renromex.helmetclient.common

data class MultipleItemView(
        val type: Int,
        val layoutId: Int) {
}
