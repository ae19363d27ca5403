/*
 * Package-private class with no state; only this package can create it.
 */
package com.evbetor.FlashPet.event;

class CourseSearchEvent {
}
