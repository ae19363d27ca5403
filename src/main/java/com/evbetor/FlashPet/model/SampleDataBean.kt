/*
 * Holds one contact and address entry with a selection flag; all strings start empty.
 */
package com.evbetor.FlashPet.model

class SampleDataBean {

    var isSelected = false
    var contactMobile: String = ""
    var contact: String = ""
    var province: String = ""
    var city: String = ""
    var district: String = ""
    var address: String = ""
}
