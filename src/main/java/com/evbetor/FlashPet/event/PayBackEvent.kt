/*
 * Carries one mutable integer pay result between whatever code exchanges it.
 */
package com.evbetor.FlashPet.event

class PayBackEvent(var payResult: Int)
