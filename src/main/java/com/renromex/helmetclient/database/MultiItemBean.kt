/*
 * Wraps optional data of any type with a title and checked flag, and reports a fixed item type
 * through MultiItemEntity.
 */
package com.renromex.helmetclient.database

import com.renromex.helmetclient.common.MultiItemEntity

class MultiItemBean<T> (
    var data: T?,
    var title : String = "",
    private val type: Int
):MultiItemEntity{
    var isChecked:Boolean = false

    /**
     * No-argument form: null data, empty title and item type 0.
     */
    constructor() : this(null, "", 0)

    /**
     * Returns the private constructor value, so the item type never changes after construction.
     */
    override val itemType: Int
        get() = type
}
