/*
 * Mutable data holder with empty-string, zero and false defaults that can move between Android
 * components as a Parcelable. writeToParcel writes only a subset of fields, and the parcel
 * constructor reads that subset back in the same order. Every other field, including list, comes
 * back at its default after a round trip.
 */
package com.evbetor.FlashPet.model

import android.os.Parcel
import android.os.Parcelable

class DataBean() : Parcelable {
    var date = ""
    var month = ""


    var memberId = ""
    var memberName = ""
    var memberImage = ""
    var petName = ""
    var petImage = ""
    var petSex = 0
    var age = 0
    var isCustom = false
    var petCategory = ""
    var comment = 0
    var show = false
    var follow = 0
    var followMe = 0
    var petBirthday = ""
    var qrCode = ""

    var id = ""
    var reason = ""
    var name = ""
    var favorite = 0
    var thumbUp = 0
    var seconds = 0
    var type = 0

    var image = ""
    var url = ""
    var media = ""
    var playId = ""
    var upgradeDescription = ""
    var shareTitle = ""
    var shareSubTitle = ""
    var subTitle = ""
    var shareUrl = ""
    var client = ""
    var version = ""
    var downloadUrl = ""

    var badgeImage = ""
    var badgeName = ""
    var imageDown = ""
    var imageUp = ""
    var title = ""
    var description = ""
    var condition = ""

    var province = ""
    var city = ""
    var country = ""
    var code = ""
    var pinying = ""

    var showCourseId = ""
    var showCourseCover = ""
    var showCourseTitle = ""

    var unread = 0
    var days = 0
    var rank = 0

    var todayIsSignin = false
    var isForce = false
    var begin = 0

    var music = ""

    /**
     * Never written to the parcel, so on a rebuilt instance it stays uninitialized and reading it
     * throws until it is assigned.
     */
    lateinit var list: List<SignBean>

    /**
     * Reads values in exactly the order writeToParcel writes them, since the parcel is positional
     * and any mismatch shifts every later value into the wrong property. A null string becomes the
     * text "null" through toString(), not empty.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        unread = parcel.readInt()
        days = parcel.readInt()
        date = parcel.readString().toString()
        month = parcel.readString().toString()
        memberId = parcel.readString().toString()
        memberName = parcel.readString().toString()
        memberImage = parcel.readString().toString()
        id = parcel.readString().toString()
        reason = parcel.readString().toString()
        name = parcel.readString().toString()
        rank = parcel.readInt()
        // Booleans travel as one byte; any non-zero byte reads as true.
        todayIsSignin = parcel.readByte().toInt() != 0
        isForce = parcel.readByte().toInt() != 0
        image = parcel.readString().toString()
        url = parcel.readString().toString()
        media = parcel.readString().toString()
        playId = parcel.readString().toString()
        upgradeDescription = parcel.readString().toString()
        shareTitle = parcel.readString().toString()
        shareSubTitle = parcel.readString().toString()
        subTitle = parcel.readString().toString()
        shareUrl = parcel.readString().toString()
        client = parcel.readString().toString()
        version = parcel.readString().toString()
        downloadUrl = parcel.readString().toString()
        begin = parcel.readInt()
    }

    /**
     * Writes 27 values, with begin last; fields such as petName, badgeName, province and music are
     * skipped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(unread)
        parcel.writeInt(days)
        parcel.writeString(date)
        parcel.writeString(month)
        parcel.writeString(memberId)
        parcel.writeString(memberName)
        parcel.writeString(memberImage)
        parcel.writeString(id)
        parcel.writeString(reason)
        parcel.writeString(name)
        parcel.writeInt(rank)
        parcel.writeByte(if (todayIsSignin) 1 else 0)
        parcel.writeByte(if (isForce) 1 else 0)
        parcel.writeString(image)
        parcel.writeString(url)
        parcel.writeString(media)
        parcel.writeString(playId)
        parcel.writeString(upgradeDescription)
        parcel.writeString(shareTitle)
        parcel.writeString(shareSubTitle)
        parcel.writeString(subTitle)
        parcel.writeString(shareUrl)
        parcel.writeString(client)
        parcel.writeString(version)
        parcel.writeString(downloadUrl)
        parcel.writeInt(begin)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable mechanism can find it and rebuild instances through the
     * parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<DataBean> {
        override fun createFromParcel(parcel: Parcel): DataBean {
            return DataBean(parcel)
        }

        override fun newArray(size: Int): Array<DataBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Inner, so each SignBean keeps a reference to its outer DataBean and is created through one,
     * as in dataBean.SignBean().
     */
    inner class SignBean {
        var day = 28
        var isToday: Boolean = false
        var signIn: Boolean = false
        var currentMonth: Boolean = false

        constructor() {
        }

    }
}
