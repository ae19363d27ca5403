/*
 * Holds one sign-in day: its date, signed flag, coin amount, index and day count.
 */
package com.evbetor.FlashPet.model

class SignInBean {
    var date = ""
    var isSignIn = false
    var coin = 0
    var index = 0
    var days = 0
}
