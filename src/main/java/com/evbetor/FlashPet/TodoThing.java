package com.evbetor.FlashPet;

class TodoThing {
}
