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

    constructor(parcel: Parcel) : this(
            HomePageProductEntity(parcel),
            DetailsEntity(parcel),
            DetaiInfo(parcel),
            parcel.createTypedArrayList(HomePageProductEntity.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        entity.writeToParcel(parcel, flags)
        detailsEntity.writeToParcel(parcel, flags)
        detaiInfo.writeToParcel(parcel, flags)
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
    ) : Parcelable {
        constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(applyCondition)
            parcel.writeString(materiaScience)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<DetailsEntity> {
                override fun createFromParcel(parcel: Parcel) = DetailsEntity(parcel)
                override fun newArray(size: Int) = arrayOfNulls<DetailsEntity>(size)
            }
        }
    }

    /** 产品介绍(html)与申请链接 */
    data class DetaiInfo(
            val contents: String = "",
            val linkUrl: String = ""
    ) : Parcelable {
        constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(contents)
            parcel.writeString(linkUrl)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<DetaiInfo> {
                override fun createFromParcel(parcel: Parcel) = DetaiInfo(parcel)
                override fun newArray(size: Int) = arrayOfNulls<DetaiInfo>(size)
            }
        }
    }
}
