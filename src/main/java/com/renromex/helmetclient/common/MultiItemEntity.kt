/*
 * Lets list items report the view type that selects their layout.
 */
package com.renromex.helmetclient.common

interface MultiItemEntity {
    val itemType: Int
}
