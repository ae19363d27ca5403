/*
 * Holds the fields of a WeChat Pay request, each starting as an empty string.
 */
package com.evbetor.FlashPet.model

class WechatPayModel {
    var appid: String = ""
    var partnerId: String = ""
    var prepayId: String = ""
    var nonceStr: String = ""
    var timeStamp: String = ""
    var sign: String = ""
}
