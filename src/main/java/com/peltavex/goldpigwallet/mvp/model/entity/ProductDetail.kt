/*
 * Parcels a product detail in a fixed order: the embedded HomePageProductEntity through its own
 * writeToParcel, then the four strings of the nested details and info, then the recommended list.
 * The Parcel constructor reads them back in that same order.
 */
package com.peltavex.goldpigwallet.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 产品详情：产品本身(entity)、申请条件与材料(detailsEntity)、介绍与申请链接(detaiInfo)、推荐产品(tjList)。
 * Parcelable so ApplyForSuccessActivity can receive it as an extra.
 */
data class ProductDetail(
        val entity: HomePageProductEntity = HomePageProductEntity(),
        val detailsEntity: DetailsEntity = DetailsEntity(),
        val detaiInfo: DetaiInfo = DetaiInfo(),
        val tjList: List<HomePageProductEntity>? = null
) : Parcelable {

    /**
     * Kotlin evaluates arguments left to right, so the reads run entity, applyCondition,
     * materiaScience, contents, linkUrl, then the list. A null list written by writeTypedList
     * comes back as null.
     */
    constructor(parcel: Parcel) : this(
            HomePageProductEntity(parcel),
            DetailsEntity(parcel.readString() ?: "", parcel.readString() ?: ""),
            DetaiInfo(parcel.readString() ?: "", parcel.readString() ?: ""),
            parcel.createTypedArrayList(HomePageProductEntity.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        entity.writeToParcel(parcel, flags)
        parcel.writeString(detailsEntity.applyCondition)
        parcel.writeString(detailsEntity.materiaScience)
        parcel.writeString(detaiInfo.contents)
        parcel.writeString(detaiInfo.linkUrl)
        // The nested classes are not Parcelable themselves, so their strings are written one by
        // one.
        parcel.writeTypedList(tjList)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductDetail> {
            override fun createFromParcel(parcel: Parcel) = ProductDetail(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ProductDetail>(size)
        }
    }

    /** 申请条件、所需材料 */
    data class DetailsEntity(
            val applyCondition: String = "",
            val materiaScience: String = ""
    )

    /** 产品介绍(html)与申请链接 */
    data class DetaiInfo(
            val contents: String = "",
            val linkUrl: String = ""
    )
}
