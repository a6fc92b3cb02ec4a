/*
 * Builds a horizontal tab bar of four equally wide text tabs, each followed by a thin vertical
 * divider, whose last tab opens a filter popup laid over the bar. Tapping a tab colors it with the
 * primary color and returns the other three to the default grey. The first three tabs clear any
 * filter selection and pass their label to the tab callback. The filter tab inflates the popup,
 * binds its two three-column grids to adapters that live as long as this view, and records one
 * chosen position per grid. The OK button closes the popup and reports both positions to the
 * result callback, using -1 for a grid with no choice; tabs respond only after setOnItemTabClick
 * has been called.
 */
package com.peltavex.goldpigwallet.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.zhouwei.library.CustomPopWindow
import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.adapter.ProductFiltrateAdapter
import com.peltavex.goldpigwallet.extentions.dp2px

/**
 * 封装TabView
 * 包含四个TextView，使用权重进行居中
 */
class TabViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The four tabs are assigned once in init and never reassigned here, so the null checks later
     * on never skip a tab.
     */
    private var mDefaultTextView: TextView? = null
    private var mMinTextView: TextView? = null
    private var mMaxTextView: TextView? = null
    private var mCustomTextView: TextView? = null

    //默认的文本颜色
    private val mDefaultFontColorStr = "#333333"

    companion object {
        /**
         * Each label is both the shown tab text and the key used by getChildTextView and passed to
         * the tab callback, so changing one changes both.
         */
        const val TYPE_DEFAULT = "默认排序"
        const val TYPE_MIN_INTERREST_RATE = "最低费率"
        const val TYPE_MAX_QUOTA = "最高额度"
        const val TYPE_CUSTOM = "筛选"
    }

    /**
     * Children are added as tab, divider, tab, divider and so on, with a divider after the last
     * tab as well, so the bar holds eight children.
     */
    init {
        //设置布局方向
        orientation = LinearLayout.HORIZONTAL
        //设置子控件垂直居中
        gravity = Gravity.CENTER_VERTICAL
        //添加控件
        mDefaultTextView = addTextView(TYPE_DEFAULT)
        mMinTextView = addTextView(TYPE_MIN_INTERREST_RATE)
        mMaxTextView = addTextView(TYPE_MAX_QUOTA)
        mCustomTextView = addTextView(TYPE_CUSTOM)

        addView(mDefaultTextView)
        addView(addItemDecoration())
        addView(mMinTextView)
        addView(addItemDecoration())
        addView(mMaxTextView)
        addView(addItemDecoration())
        addView(mCustomTextView)
        addView(addItemDecoration())
    }

    /**
     * mHeight stays 0 until the first size change, and showPopListView uses it as the upward popup
     * offset.
     */
    private var mWidth = 0
    private var mHeight = 0
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.mHeight = h
        this.mWidth = w
    }

    /**
     * 构建TextView
     */
    private fun addTextView(text: String): TextView {
        // The Kotlin textSize setter takes scaled-pixel units, so 20f follows the user's font
        // scale.
        val textView = TextView(context)
        //设置文本
        textView.text = text
        //设置显示的行数
        textView.maxLines = 1
        //设置文本颜色
        textView.setTextColor(Color.parseColor(mDefaultFontColorStr))
        //设置文本大小
        textView.textSize = 20f
        textView.setPadding(
                10.dp2px(context),
                20.dp2px(context),
                10.dp2px(context),
                20.dp2px(context)
        )
        // All four tabs have identical parameters and weight 1, so they split the width equally
        // while the dividers keep their fixed size.
        textView.layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
        )
        textView.gravity = Gravity.CENTER
        return textView
    }

    /**
     * 构建一条竖线用来做为Item的分割线
     */
    private fun addItemDecoration(): View {
        val view = View(context)
        view.setBackgroundColor(Color.parseColor("#f2f2f2"))
        // A 1 by 30 divider is centered vertically by the bar's CENTER_VERTICAL gravity rather
        // than filling the bar height.
        val layoutParams = LayoutParams(
                1.dp2px(context),
                30.dp2px(context)
        )
        view.layoutParams = layoutParams
        return view
    }

    /**
     * 筛选弹出框相关控件
     */
    private var mPopMoneyRecyclerView: RecyclerView? = null
    private var mPopTypeRecyclerView: RecyclerView? = null
    private var mPopResetBtn: Button? = null
    private var mPopOKBtn: Button? = null


    /**
     * 弹出筛选
     */
    private var mPopWindow: CustomPopWindow? = null
    /**
     * The offset of -mHeight moves the popup up by the bar's own height, so its top lines up with
     * the top of the bar and covers it.
     */
    private fun showPopListView() {
        // A new popup view is inflated on every opening, but the adapters and stored positions are
        // reused, so earlier choices are still in effect when it reopens.
        val popView = LayoutInflater.from(context).inflate(R.layout.pop_filtrate, null)
        //处理Pop关联的View
        handlePopView(popView)
        //构建pop并以本控件为锚点弹出，纵向上移控件的高度
        mPopWindow = CustomPopWindow.PopupWindowBuilder(context)
                .setView(popView)
                .enableBackgroundDark(true)
                .enableOutsideTouchableDissmiss(true)
                .setBgDarkAlpha(0.7f)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create().showAsDropDown(this@TabViewGroup, 0, -mHeight)
    }

    /**
     * PopView项初始化
     */
    private fun handlePopView(popView: View) {
        // The four popup fields are rebound to the views of the newly inflated layout each time
        // the popup opens.
        mPopMoneyRecyclerView = popView.findViewById<RecyclerView>(R.id.recycler_view_money)
        mPopTypeRecyclerView = popView.findViewById<RecyclerView>(R.id.recycler_view_type)
        mPopResetBtn = popView.findViewById<Button>(R.id.btn_reset)
        mPopOKBtn = popView.findViewById<Button>(R.id.btn_ok)
        //初始化LayoutManager
        mPopMoneyRecyclerView?.layoutManager = GridLayoutManager(context, 3)
        mPopTypeRecyclerView?.layoutManager = GridLayoutManager(context, 3)
        //设置Adapter
        mPopMoneyRecyclerView?.adapter = mMoneyAdapter
        mPopTypeRecyclerView?.adapter = mTypeAdapter
        //对Item添加点击事件并实现对应的标识
        mMoneyAdapter.setOnItemClick { _, position ->
            mSelectedMoneyPosition = position
            // The stored position is what the OK button reports, and the adapter is told the same
            // position so that the highlight matches it.
            mMoneyAdapter.selectedItem(position)
        }
        mTypeAdapter.setOnItemClick { _, position ->
            mSelectedTypePosition = position
            mTypeAdapter.selectedItem(position)
        }
        //重置按钮
        setOnItemResetButtonClick()
        //确定按钮
        setOnItemOkButtonClick()
    }

    /**
     * 重置按钮
     */
    private fun setOnItemResetButtonClick() {
        mPopResetBtn?.setOnClickListener {
            resetRecyclerView()
        }
    }

    //状态重置
    private fun resetRecyclerView() {
        //标识重置
        mSelectedTypePosition = -1
        // -1 means no choice; the stored positions and both adapters are reset together so the
        // highlight never shows a choice that will not be reported. Resetting leaves the popup
        // open.
        mSelectedMoneyPosition = -1
        // 还原两个RecyclerView的状态
        mTypeAdapter.selectedItem(mSelectedTypePosition)
        mMoneyAdapter.selectedItem(mSelectedMoneyPosition)
    }

    /**
     * 确定按钮
     */
    private fun setOnItemOkButtonClick() {
        // The popup is closed before the callback runs, and it closes even if no result callback
        // is registered.
        mPopOKBtn?.setOnClickListener {
            //关闭Pop
            mPopWindow?.dissmiss()

            // Taken together, the branches always pass the stored type position first and the
            // money position second, unchanged. For example, a type at position 2 with no money
            // choice gives (2, -1), and no choice at all gives (-1, -1).
            if (mSelectedTypePosition != -1 && mSelectedMoneyPosition != -1) {
                onSearchResultClick?.invoke(mSelectedTypePosition, mSelectedMoneyPosition)
                return@setOnClickListener
            }

            if (mSelectedTypePosition != -1) {
                onSearchResultClick?.invoke(mSelectedTypePosition, -1)
                return@setOnClickListener
            }

            if (mSelectedMoneyPosition != -1) {
                onSearchResultClick?.invoke(-1, mSelectedMoneyPosition)
                return@setOnClickListener
            }

            onSearchResultClick?.invoke(-1, -1)
        }
    }

    //对Pop中筛选结果的监听
    private var onSearchResultClick: ((Int, Int) -> Unit)? = null

    /**
     * Only one result callback is kept; a later call replaces the earlier one.
     */
    fun setOnSearchResultClick(onResultClick: (Int, Int) -> Unit) {
        this@TabViewGroup.onSearchResultClick = onResultClick
    }

    //存放两个RecyclerView的Adapter和选中的状态值
    private val mMoneyAdapter: ProductFiltrateAdapter by lazy {
        // Both adapters are created on first access, whether through the popup or the public
        // getters, and then kept for the life of this view.
        ProductFiltrateAdapter(ConstantValue.PRODUCT_MONEY)
    }
    private val mTypeAdapter: ProductFiltrateAdapter by lazy {
        ProductFiltrateAdapter(ConstantValue.PRODUCT_TYPES)
    }
    /**
     * These hold positions in the adapters' lists, with -1 meaning nothing is chosen.
     */
    private var mSelectedMoneyPosition: Int = -1
    private var mSelectedTypePosition: Int = -1

    /**
     * Reading this returns the same instance the popup uses, and reading it first creates the
     * adapter.
     */
    val moneyAdapter: ProductFiltrateAdapter
        get() {
            return mMoneyAdapter
        }

    val typeAdapter: ProductFiltrateAdapter
        get() {
            return mTypeAdapter
        }

    /**
     * 根据类型得到对应的Tab
     */
    fun getChildTextView(type: String): TextView? {
        // Matching uses exact string equality against the four labels, and any other string gives
        // null.
        when (type) {
            TYPE_DEFAULT -> return mDefaultTextView
            TYPE_MIN_INTERREST_RATE -> return mMinTextView
            TYPE_MAX_QUOTA -> return mMaxTextView
            TYPE_CUSTOM -> return mCustomTextView
            else -> {
                return null
            }
        }
    }

    /**
     * 对Tab绑定点击事件
     */
    fun setOnItemTabClick(itemClick: ((String) -> Unit)) {
        // Each of the first three tab listeners clears the filter selection before calling
        // itemClick, so the caller never gets a sort label while filter choices are still stored.
        mDefaultTextView?.setOnClickListener {
            mDefaultTextView?.setTextColor(resources.getColor(R.color.colorPrimary))
            mMinTextView?.setTextColor(Color.parseColor(mDefaultFontColorStr))
            mMaxTextView?.setTextColor(Color.parseColor(mDefaultFontColorStr))
            mCustomTextView?.setTextColor(Color.parseColor(mDefaultFontColorStr))
            resetRecyclerView()
            itemClick(TYPE_DEFAULT)
        }

        mMinTextView?.setOnClickListener {
            mMinTextView?.setTextColor(resources.getColor(R.color.colorPrimary))
            mDefaultTextView?.setTextColor(Color.parseColor(mDefaultFontColorStr))
            mMaxTextView?.setTextColor(Color.parseColor(mDefaultFontColorStr))
            mCustomTextView?.setTextColor(Color.parseColor(mDefaultFontColorStr))
            resetRecyclerView()
            itemClick(TYPE_MIN_INTERREST_RATE)
        }
        mMaxTextView?.setOnClickListener {
            mMaxTextView?.setTextColor(resources.getColor(R.color.colorPrimary))
            mMinTextView?.setTextColor(Color.parseColor(mDefaultFontColorStr))
            mDefaultTextView?.setTextColor(Color.parseColor(mDefaultFontColorStr))
            mCustomTextView?.setTextColor(Color.parseColor(mDefaultFontColorStr))

            resetRecyclerView()
            itemClick(TYPE_MAX_QUOTA)
        }
        // The filter tab does not call itemClick and does not reset the selection. Its result
        // arrives only through the callback given to setOnSearchResultClick.
        mCustomTextView?.setOnClickListener {
            mCustomTextView?.setTextColor(resources.getColor(R.color.colorPrimary))
            mMinTextView?.setTextColor(Color.parseColor(mDefaultFontColorStr))
            mMaxTextView?.setTextColor(Color.parseColor(mDefaultFontColorStr))
            mDefaultTextView?.setTextColor(Color.parseColor(mDefaultFontColorStr))
            showPopListView()
        }
    }
}
