/*
 * Holds one training-history record linking a member to a course, with coins, train index, and
 * finished, notice and tested flags.
 */
package com.evbetor.FlashPet.model

class TrainingHisBean {

    var coin: Int = 0
    var courseTrainIndex: Int = 0
    var isFinished: Boolean = false
    var isNotice: Boolean = false
    var isTested: Boolean = false
    var courseId: String = ""
    var courseImage: String = ""
    var courseName: String = ""
    var memberId: String = ""
    var id: String = ""
    var title: String = ""
}
