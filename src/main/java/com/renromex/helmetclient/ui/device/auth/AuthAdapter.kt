/*
 * Binds each AuthUser to one item_authed_user_view row showing avatar, real name, mobile number
 * and a duration label. Taps on the row's cancel button go to the adapter's childClickListener
 * together with the item and its position.
 */
package com.renromex.helmetclient.ui.device.auth

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseRecycleAdapter
import com.renromex.helmetclient.database.AuthUser
import com.util.glide.ImageLoadCouplingUtil

class AuthAdapter(context: Context, list: MutableList<AuthUser>) :
    BaseRecycleAdapter<AuthUser>(context, list) {

    override fun getLayoutId(): Int {
        return R.layout.item_authed_user_view
    }

    override fun convertContentView(itemView: View, item: AuthUser?, position: Int) {
        if (item != null) {
            // A null avatarUrl is replaced with an empty string, so the loader is never handed a
            // null URL.
            ImageLoadCouplingUtil.getInstance().loadImage(
                item.avatarUrl ?: "",
                itemView.findViewById<ImageView>(R.id.head_iv)
            )

            itemView.findViewById<TextView>(R.id.name_tv).text = item.realName

            itemView.findViewById<TextView>(R.id.phone_tv).text = item.mobile

            itemView.findViewById<TextView>(R.id.duration_tv).text =
                context.getString(R.string.authorized_user_duration, "0")

            // The listener is attached only when item is non-null, so handlers receive a non-null
            // item. The safe call makes taps do nothing until a listener is assigned.
            itemView.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
                childClickListener?.onItemClick(it, item, position)
            }
        }
    }
}
