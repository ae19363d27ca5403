/*
 * Public class with no state or behaviour, so only its type carries meaning.
 */
package com.evbetor.FlashPet.event;

public class MessageEvent {
}
