/*
 * Holds one message record: ids for the member, target, commenter and link, display names and
 * images, content and quoted content, time values, type codes, and read, notify, deleted and
 * follow flags. Some fields are public properties. The other twelve are private and reached only
 * through the explicit getter and setter pairs below.
 */
package com.evbetor.FlashPet.model

class MessageBean {

    /**
     * Private fields start as null or false and change only through their own setters.
     */
    private var id: String? = null
    private var isDeleted: Boolean = false
    var appendData: String? = null
    var memberId: String? = null
    private var targetId: String? = null
    private var commenterId: String? = null
    private var linkId: String? = null
    private var commenterName: String? = null
    private var commenterImage: String? = null
    var memberName: String? = null
    var memberImage: String? = null
    private var refContent: String? = null
    var time: String? = null
    private var content: String? = null
    var type: Int = 0
    var subType: Int = 0
    /**
     * sendTime is a numeric value kept apart from the text time field, and it starts at 0.
     */
    var sendTime: Long = 0
    private var isRead: Boolean = false
    private var isNotify: Boolean = false
    private var notifyResult: String? = null

    var isCustomerService: Boolean = false

    /**
     * 关注
     */
    var isFollowed = false

    /**
     * Getters return nullable values because each backing field stays null until its setter runs.
     */
    fun getLinkId(): String? {
        return linkId
    }

    /**
     * Setters take a non-null String, so once a field is set, these setters cannot clear it back
     * to null.
     */
    fun setLinkId(linkId: String) {
        this.linkId = linkId
    }

    fun getRefContent(): String? {
        return refContent
    }

    fun setRefContent(refContent: String) {
        this.refContent = refContent
    }

    fun getTargetId(): String? {
        return targetId
    }

    fun setTargetId(targetId: String) {
        this.targetId = targetId
    }

    fun getCommenterId(): String? {
        return commenterId
    }

    fun setCommenterId(commenterId: String) {
        this.commenterId = commenterId
    }

    fun getCommenterName(): String? {
        return commenterName
    }

    fun setCommenterName(commenterName: String) {
        this.commenterName = commenterName
    }

    fun getCommenterImage(): String? {
        return commenterImage
    }

    fun setCommenterImage(commenterImage: String) {
        this.commenterImage = commenterImage
    }

    fun getContent(): String? {
        return content
    }

    fun setContent(content: String) {
        this.content = content
    }

    /**
     * Boolean accessors add an is prefix to fields already named is..., which gives isIsRead,
     * isIsNotify and isIsDeleted.
     */
    fun isIsRead(): Boolean {
        return isRead
    }

    fun setIsRead(isRead: Boolean) {
        this.isRead = isRead
    }

    fun isIsNotify(): Boolean {
        return isNotify
    }

    fun setIsNotify(isNotify: Boolean) {
        this.isNotify = isNotify
    }

    fun getNotifyResult(): String? {
        return notifyResult
    }

    fun setNotifyResult(notifyResult: String) {
        this.notifyResult = notifyResult
    }

    fun getId(): String? {
        return id
    }

    fun setId(id: String) {
        this.id = id
    }

    fun isIsDeleted(): Boolean {
        return isDeleted
    }

    fun setIsDeleted(isDeleted: Boolean) {
        this.isDeleted = isDeleted
    }

}
