/*
 * Read-only holder of three strings, each fixed empty by this code.
 */
package com.evbetor.FlashPet.model

class BlackMemberBean {
    val blackListMemberId: String = ""
    val name: String = ""
    val image: String = ""
}
