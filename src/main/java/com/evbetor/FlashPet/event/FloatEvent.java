/*
 * Public class with no fields or methods; its type is its only content.
 */
package com.evbetor.FlashPet.event;

public class FloatEvent {
}
