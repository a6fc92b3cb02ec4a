/*
 * Shows one product's details, fetched by the id passed in the intent. It lets the user pick an
 * amount on a seek bar and a term from a single-choice dialog, then shows an estimated repayment
 * per period. initView wires the clicks, and initData asks ProductPresenter for the detail. The
 * presenter calls back showProductDetail, which fills the views, sets up the seek bar and builds
 * the term list; mProductInfo and mTermArray stay null until that callback. Applying either opens
 * the login screen or calls the presenter, whose callbacks open a web page or a success page.
 */
package com.peltavex.goldpigwallet.ui.activity

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.adapter.DetailRecommendProductAdapter
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.extentions.click
import com.peltavex.goldpigwallet.extentions.showChooseSingleAlert
import com.peltavex.goldpigwallet.mvp.contract.ProductContract
import com.peltavex.goldpigwallet.mvp.model.entity.ProductClickEntity
import com.peltavex.goldpigwallet.mvp.model.entity.ProductDetail
import com.peltavex.goldpigwallet.mvp.presenter.ProductPresenter
import com.peltavex.goldpigwallet.utils.Preference
import com.peltavex.goldpigwallet.utils.glide.GlideRoundTransform
import com.zzhoujay.richtext.RichText

import kotlinx.android.synthetic.main.activity_product.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 产品详情页
 */
class ProductActivity : BaseActivity(), ProductContract.View {

    companion object {
        /**
         * Amounts move in steps of this size: seek bar progress times 100 is the amount shown.
         */
        const val INTERVAL_MONEY = 100
        const val EXTRA_PRODUCT_ID = "extra_product_id"
    }

    /**
     * Attached to this view in init when the activity is constructed and detached in onDestroy.
     */
    private val mPresenter by lazy { ProductPresenter() }

    /** 用户id */
    private var mPrefUserId: String by Preference("userId", "")

    private val mAdapter by lazy { DetailRecommendProductAdapter() }
    /**
     * Null until showProductDetail runs; the apply click and calcEachIssueShould dereference it
     * with !!, so they throw if used before the detail arrives.
     */
    private var mProductInfo: ProductDetail? = null
    /**
     * Terms from termMin to termMax as strings; while null, tapping the deadline item does
     * nothing.
     */
    private var mTermArray: Array<String>? = null

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_product

    override fun initView() {
        initAdapter()
        setChooseDeadLine()
        //判断是否已登陆
        btn_apply_for.click {
            if (mPrefUserId.isEmpty()) {
                //未登录
                startActivity<LoginVCodeActivity>()
            } else {
                mPresenter.apply(mProductInfo!!.entity.id, 1, 1)
            }
        }
        toolbar_courseDetail.backView.click { finish() }
    }

    override fun initData() {
        // The presenter's detail callback, showProductDetail, drives the rest of the screen setup.
        mPresenter.getProductDetail(intent.getStringExtra(EXTRA_PRODUCT_ID))
    }

    private fun setSeekBar(data: ProductDetail) {
        // 进度最大值，例如 20000 / 100 = 200；进度 × 100 即金额，最小值 quotaMin / 100
        val maxInt = data.entity.quotaMax / INTERVAL_MONEY
        // Integer division floors, so a quotaMin of 550 gives 5 and a lowest shown amount of 500.
        val minInt = data.entity.quotaMin / INTERVAL_MONEY
        seek_bar.max = maxInt
        // SeekBar.setMin exists only from API 26; older devices keep the default minimum of 0,
        // so there the amount shown stops at minInt instead.
        if (Build.VERSION.SDK_INT >= 26) {
            seek_bar.min = minInt
        }
        // Starts at the top, in step with tv_apply_for_money being set to quotaMax; with quotaMax
        // 20050 the text shows 20050 until the bar moves, then 20000.
        seek_bar.progress = maxInt
        seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                Log.i("progress", progress.toString())
                // maxOf keeps the shown amount from going below minInt × 100 even where progress
                // can reach 0.
                tv_apply_for_money.text = "${maxOf(progress, minInt) * INTERVAL_MONEY}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                tv_apply_for_money.text = "${maxOf(seekBar.progress, minInt) * INTERVAL_MONEY}"
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                tv_apply_for_money.text = "${maxOf(seekBar.progress, minInt) * INTERVAL_MONEY}"
            }
        })
    }

    private fun setChooseDeadLine() {
        val view = findViewById<ConstraintLayout>(R.id.item_deadline)
        view.setOnClickListener {
            mTermArray?.let {
                showChooseSingleAlert(items = it) { which ->
                    tv_deadline.text = mTermArray!![which]
                    // Uses whatever amount the text shows now; moving the seek bar later does not
                    // recompute the per-period figure.
                    calcEachIssueShould(mTermArray!![which].toInt())
                }
            }
        }
    }

    /**
     * 按分期期数计算每期应还金额
     * @param period 分期期数
     */
    @SuppressLint("SetTextI18n")
    fun calcEachIssueShould(period: Int) {
        // The text is only ever set to whole numbers in this class, so toInt parses it.
        val oldMoney = tv_apply_for_money.text.toString().toInt()
        // 实付金额本息 和
        val realPaidAmount = oldMoney + (mProductInfo!!.entity.interestRate * 0.01) * oldMoney * period
        // 1050 / 10 rounds to 105; Math.round of a Double yields a Long.
        val eachIssue = Math.round(realPaidAmount / period)
        tv_should_pay_each_time.text = "$eachIssue"
    }

    override fun showProductDetail(data: ProductDetail) {
        btn_apply_for.visibility = View.VISIBLE
        // Cleared first so a newly loaded detail does not show values left from the last product.
        tv_deadline.text = ""
        tv_should_pay_each_time.text = ""
        mProductInfo = data
        Glide.with(this).load(data.entity.img).apply(RequestOptions.bitmapTransform(GlideRoundTransform(this, 8))).into(imageview)
        tv_name.text = data.entity.name
        toolbar_courseDetail.titleView.text = data.entity.name
        tv_briefly_des.text = data.entity.brieflyDesc
        // The shown applicant count is applyNum plus initVal.
        tv_apply_for_people.text = "${data.entity.applyNum + data.entity.initVal}"
        tv_quota_range.text = "${data.entity.quotaMin}-${data.entity.quotaMax}元"
        tv_interest_rate.text = "${data.entity.interestRate}%"
        tv_term_rate.text = "${data.entity.termMin}-${data.entity.termMax}日"
        tv_apply_condition.text = data.detailsEntity.applyCondition
        tv_material_science.text = data.detailsEntity.materiaScience
        tv_apply_for_money.text = "${data.entity.quotaMax}"
        // Any repaymentType other than 0 or 1 leaves the label as it was.
        if (data.entity.repaymentType == 0) {
            tv_rate_type.text = "日利率"
        } else if (data.entity.repaymentType == 1) {
            tv_rate_type.text = "月利率"
        }
        tv_price.text = data.entity.price
        tv_cycle.text = "${data.entity.cycle}"
        if (!TextUtils.isEmpty(data.detaiInfo.contents)) {
            RichText.fromHtml(data.detaiInfo.contents).into(tv_class_intro)
        }
        // A null or empty list hides the section; INVISIBLE keeps its space in the layout.
        if (data.tjList == null || data.tjList.isEmpty()) {
            recycler_view.visibility = View.INVISIBLE
            textView_product_moreTitle.visibility = View.INVISIBLE

        } else {
            recycler_view.visibility = View.VISIBLE
            textView_product_moreTitle.visibility = View.VISIBLE

            mAdapter.setNewData(data.tjList)
        }
        setSeekBar(data)
        val termMin = mProductInfo!!.entity.termMin
        val termMax = mProductInfo!!.entity.termMax
        // One slot per term: termMin 7 and termMax 14 give 8 entries, filled below with "7" to
        // "14".
        mTermArray = Array(termMax - termMin + 1) { "0" }
        var tempIndex = 0
        for (i in termMin..termMax) {
            mTermArray!![tempIndex++] = i.toString()
        }
        // The first term is preselected and costed against the seek bar's starting amount,
        // quotaMax.
        if (mTermArray!!.isNotEmpty()) {
            tv_deadline.text = mTermArray!![0]
            calcEachIssueShould(mTermArray!![0].toInt())
        }
    }

    override fun showSkipUrl(data: ProductClickEntity) {
        if (mProductInfo != null) {
            // The response data is not used; the page comes from the loaded product's linkUrl.
            WebViewActivity.actionStart(this, mProductInfo!!.detaiInfo.linkUrl, "申请页面")
        }
    }

    override fun showSuccessPage(data: ProductClickEntity) {
        if (mProductInfo != null) {
            ApplyForSuccessActivity.actionStart(this, mProductInfo!!)
        }
    }

    override fun showToast(toast: String) {
        toast(toast)
    }

    override fun showLoading(msg: String) {
        showDialog(msg)
    }

    override fun dismissLoading() {
        dismissDialog()
    }

    private fun initAdapter() {
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        recycler_view.layoutManager = LinearLayoutManager(this@ProductActivity)
        // A tapped recommendation opens another instance of this activity for that product's id.
        mAdapter.itemClickListener.setListen { _, data, _, _ -> startActivity<ProductActivity>(EXTRA_PRODUCT_ID to data.id) }
        recycler_view.adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached here so presenter callbacks stop reaching this destroyed view.
        mPresenter.detachView()
    }

}
