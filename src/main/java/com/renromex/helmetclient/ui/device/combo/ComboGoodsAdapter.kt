/*
 * Binds DevicePackageFixed entries into combo list rows. Each row shows a recommend badge, a
 * circular picture, a name, the package content and a price, and passes taps to the item click
 * listener from BaseRecycleAdapter.
 */
package com.renromex.helmetclient.ui.device.combo

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseRecycleAdapter
import com.renromex.helmetclient.database.DevicePackageFixed
import com.util.glide.ImageLoadCouplingUtil
import kotlinx.android.synthetic.main.item_combo_goods_view.view.*

class ComboGoodsAdapter(context: Context, list: MutableList<DevicePackageFixed>) : BaseRecycleAdapter<DevicePackageFixed>(context, list) {
  override fun getLayoutId() = R.layout.item_combo_goods_view

  override fun convertContentView(itemView: View, item: DevicePackageFixed?, position: Int) {
    item?.let {
      // TextUtils.equals accepts null, so a null isRecommend hides the badge; only the exact
      // string "1" shows it.
      if (TextUtils.equals("1", it.isRecommend)) {
        itemView.recommend_iv.visibility = View.VISIBLE
      } else {
        itemView.recommend_iv.visibility = View.GONE
      }
      ImageLoadCouplingUtil.getInstance().loadCircleImage(it.picture, itemView.iv)
      itemView.name_tv.text = it.notes
      itemView.note_tv.text = it.packageContent
      // The price text is the currency string resource followed by totalPrice.
      itemView.price_tv.text = context.getString(R.string.YUN) + it.totalPrice

      itemView.setOnClickListener { view ->
        itemClickListener?.onItemClick(view, item, position)
      }
    }
  }
}
