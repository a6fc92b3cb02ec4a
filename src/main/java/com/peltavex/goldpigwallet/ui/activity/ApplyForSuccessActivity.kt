package com.peltavex.goldpigwallet.ui.activity

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.mvp.model.entity.ProductDetail
import com.peltavex.goldpigwallet.utils.ToolbarManager
import kotlinx.android.synthetic.main.activity_apply_for_success.*
import org.jetbrains.anko.startActivity

/**
 * Class describe：订单申请成功界面
 *
 */
class ApplyForSuccessActivity : BaseActivity(), ToolbarManager {

    override val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private var mProductInfo: ProductDetail? = null

    override fun layoutId(): Int {
        return R.layout.activity_apply_for_success
    }

    override fun initView() {

        //设置toolbar
        setToolbarTitle("申请成功")
        enableHomeAsFinish(this) {}

        //设置点击事件
        btn_return.setOnClickListener {
            // Both buttons go to MainActivity; this screen is not finished here.
            startActivity<MainActivity>()
        }
        btn_continue.setOnClickListener {
            startActivity<MainActivity>()
        }
    }

    override fun initData() {
        //获取商品信息
        mProductInfo = intent.getParcelableExtra(EXTRA_PRODUCT_INFO)

        // With no product, no image is loaded and the layout's default stays.
        mProductInfo?.let { productInfo ->
            Glide.with(this).load(productInfo.entity.img).into(iv_photo)
        }
    }

    companion object {
        private val EXTRA_PRODUCT_INFO = "product_info"

        /**
         * Puts the product under the same key that initData reads back.
         */
        fun actionStart(context: Activity, product: ProductDetail) {
            context.startActivity<ApplyForSuccessActivity>(EXTRA_PRODUCT_INFO to product)
        }
    }
}
