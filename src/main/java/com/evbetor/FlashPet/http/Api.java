/*
 * Groups server endpoint paths as string constants, sorted by feature: account and sign-in,
 * profile, courses, pets, FlowCard posts, comment threads, parties, orders and system calls. There
 * are no methods and no mutable state. Each value is a relative path with no scheme, host or
 * leading slash, so it forms an address only once it is joined to a base. Most values end in an
 * action name. The few that end in a slash take an appended segment, while appending to any other
 * value just extends its last word, e.g. "Course/courses" + "1" gives "Course/courses1".
 */
package com.evbetor.FlashPet.http;

/**
 * The class and all its constants are package-private, so only classes in
 * com.evbetor.FlashPet.http can read them. Code outside needs a method in this package to reach a
 * path.
 */
class Api {
    static final String LOGIN = "Member/login";//登录
    static final String RESETPASSWORD = "Member/retrievePassword";//找回密码
    /**
     * Separate from GETEMSCODE's Member/vcode; the two strings differ, so swapping them targets a
     * different action.
     */
    static final String GETCODEFORPASSWORD = "Member/vcode4retrieve";// 找回密码验证表单提交接口

    static final String SIGNIN = "Member/signIn";//打卡
    static final String GETEMSCODE = "Member/vcode";//获取验证码
    /**
     * Spelled flowcard in lower case, unlike the FlowCard prefix further down. Each string is kept
     * exactly as written, so changing its case changes the path text.
     */
    static final String HOTTOPICS = "flowcard/hotsubjects";

    //banner接口
    static final String MAINBANNER = "Banner/all";// 首页轮播图
    static final String MAINBADGEDIALOG = "System/badgeDialogs";// 首页勋章领取
    static final String MAINACTIVITYDIALOG = "System/dialogWhenEnter";// 首页活动

    static final String SIGNINLIST = "Member/signInRankingList";// 打卡排行榜
    /**
     * This constant and UPDATETAG begin with memberTag rather than Member/, so they share no
     * prefix with the Member paths.
     */
    static final String ALLTAG = "memberTag/allGrouped";
    static final String UPDATETAG = "memberTag/set";// 给会员打标签

    //完善个人信息接口
    static final String CHANGENAME = "Member/updatename";// 完善个人信息上传姓名
    static final String CHANGEDESCRIBE = "Member/updateremark";// 完善个人信息上传描述
    static final String CHANGEADDRESS = "Member/updateaddress";// 完善个人信息上传地址
    static final String CHANGESEX = "Member/updatesex";// 完善个人信息上传性别
    static final String CHANGEHEAD = "Member/updatelogo";// 上传头像

    //课程接口
    static final String SECONDCATEGORY = "Coursecategory/subCategoriesAndTags";
    static final String FIRSTCATEGORY = "Coursecategory/categories";// 科普好课一级分类

    //记录
    static final String UNREADMESSAGENUM = "Member/unreadNotifies";// 获取用户未读信息数
    static final String SIGNININFO = "Member/signInList";// 获取打卡页信息
    /**
     * Sits alongside SIGNININFO but under Task/ instead of Member/, so the two are independent and
     * either can change without touching the other.
     */
    static final String SIGNININFONEW = "Task/signinBar";// 获取新版打卡页信息
    /**
     * Uses a lower-case member prefix, as INVITEDPERSON and THIRDLOGIN do, while most account
     * paths use Member.
     */
    static final String MYLABEL = "member/myTags";// 获取用户已加入的标签
    static final String MYMESSAGELIST = "Member/notifies";// 用户消息列表
    static final String INVITEDPERSON = "member/recommend";
    static final String NOTIFICATIONDETAIL = "Member/notify";// 消息详情


    /**
     * Ends in a slash, so a segment is appended: "Pet/" + "42" gives "Pet/42". It is also the
     * leading text of every Pet/ constant below.
     */
    static final String PETDETAIL = "Pet/";//宠物详情

    static final String ANIMALALL = "Animal/all";
    static final String DANGEROUSLEVEL = "Animal/grouped";//宠物危险等级
    static final String FOODLIST = "Animal/poisons";//有毒食物列表
    static final String FOODSEARCH = "Animal/search";//有毒食物搜索
    static final String SEARCHFOODPIC = "Animal/searchByImage";//拍照食物搜索毒物
    static final String FOODDETAIL = "Animal/poisonUrl";//毒物详情

    static final String COUNTRYCODE = "System/countryCodes";//国家码

    static final String SHOPALL = "Product/all";//商店列表



    static final String HISTORY = "Course/history";//浏览历史
    static final String ADDHISTORY = "Course/beginPlay";//添加浏览历史
    static final String DELETEHISTORY = "Course/deleteHistory";//删除单个浏览历史
    static final String CLEARHISTORY = "Course/clearHistory";//清楚所有浏览记录
    /**
     * Holds the same text as COMMENTPARTY. They are separate constants, so editing one leaves the
     * other on the old path.
     */
    static final String SUBMITQRJ = "PartyComment/submit";


    /**
     * Trailing slash again: "Course/" + "7" gives "Course/7". Every Course/ constant below also
     * starts with this text.
     */
    static final String COURSEDETAIL = "Course/";//课程详情
    static final String COURSELIST = "Course/courses";//课程列表
    static final String SEARCHCOURSE = "Course/search";//搜索课程
    static final String COLLECT = "Course/favorite";// 课程收藏功能
    static final String ISCOLLECT = "Course/isfavorite";// 课程是否已收藏功能
    static final String COURSESUGGEST = "Course/suggest";//提交建议
    static final String ENDPLAYVIDEO = "Course/endPlay";//结束播放视频
    static final String SHAREAPP = "Member/shareApp";// 用户app分享接口
    /**
     * Three segments with a trailing slash, so "Course/doc/" + "3" gives "Course/doc/3".
     */
    static final String ARTICLEDETAIL = "Course/doc/";//课程文档详情
    static final String ABOUTCOURSE = "Course/getCourseCognates";
    static final String GETEXAMVIDEO = "Course/getVideoTests";//视频考试测试接口
    static final String UPDATEEXAMVIDEO = "Task/submitTestVideo";
    static final String DAILYQUESTION = "Task/getTodayQuestion";//每日一问
    static final String ANSWERQUESTION = "Task/todayQuestionAnswer";//回答每日一问题中间将问题显示出来
    static final String DAILYTASKS = "Task/getTodayTasks";
    /**
     * This constant and FINISH5 differ only in the final digit of the action name.
     */
    static final String FINISH3 = "Task/finished3";
    static final String FINISH5 = "Task/finished5";

    static final String THIRDLOGIN = "member/loginByThirdParty";//新的三方登录
    static final String COURSESHARE = "Member/shareCourse";//课程分享回调给服务器
    static final String SHAREPET = "Member/sharePet";//宠物档案分享回调给服务器
    static final String SHAREBADGE = "Member/shareBadge";//勋章分享回调给服务器
    static final String SHAREARTICLE = "Member/shareDocument";//科普文章回调给服务器
    static final String SHAREACTIVITY = "Member/shareParty";//活动动分享接口
    static final String SHAREPERSONAL = "Member/shareMember";//个人详情分享接口


    static final String ISFOLLOW = "Member/isFollowed";//是否关注接口
    static final String FOLLOW = "Member/follow";
    static final String FOLLOWLIST = "Member/followList";
    static final String RECOMMENDFOLLOW = "Member/followRecommend";
    static final String CHANGENOTICESTATE = "Member/signInNotify";//开关通知状态
    static final String ISNOTICESIGN = "Member/getSignInNotify";//获取开关通知状态
    static final String ADDPET = "Pet/create";// 创建宠物档案
    static final String DELETEAPET = "Pet/delete";//删除宠物接口


    //社区接口
    static final String JOINOREXIT = "Party/join";
    static final String PERSONFOLLOWINFO = "Member/followInfo";// 获取个人关注信息


    static final String GETMYPETS = "Pet/pets";//获取宠物列表
    /**
     * Its action starts with a capital E, unlike the lower-case actions around it, so the letters
     * must stay exactly as written.
     */
    static final String PETEVENTS = "Pet/Events";// 获取宠物事件
    static final String ADDPETEVENT = "Pet/addEvent";// 增加宠物事件
    static final String DELETEPETEVENT = "Pet/removeEvent";// 取消宠物事件
    static final String VACCINESINFO = "Pet/getVaccines";// 获取宠物疫苗列表
    static final String MYPETNUM = "Pet/petsCount";//获取我的宠物数量


    //   个人界面接口
    static final String REASONOFEXIT = "ExitReason/all";// 获取所有的退出理由

    /**
     * BUYVIP and BUYZFB differ only by the final f, so a one-letter slip selects the other path.
     */
    static final String BUYVIP = "Order/charge";
    static final String BUYZFB = "Order/chargef";// 支付宝充值


    static final String ALLBADGE = "Badge/all";//所有的勋章
    /**
     * Same slash rule as PETDETAIL: "Badge/" + "5" gives "Badge/5".
     */
    static final String BADGEDETAIL = "Badge/";//勋章详情

    /**
     * Paths from here to DYNAMICCOLLECTION start with FlowCard/ or FlowCardComment/. DYNAMICDETAIL
     * is FlowCard/ alone, so "FlowCard/" + "9" gives "FlowCard/9".
     */
    static final String ALLTIPS = "FlowCard/searchSubject";
    static final String DYNAMICALL = "FlowCard/all";
    static final String DYNAMICFOLLOW = "FlowCard/followCards";
    static final String DYNAMICPERSONAL = "FlowCard/findByOwner";
    static final String DYNAMICCOMMENTS = "FlowCardComment/comments";
    static final String DYNAMICSEARCH = "FlowCard/search";
    static final String DYNAMICDETAIL = "FlowCard/";
    static final String DELETEDYNAMIC = "FlowCard/delete";
    static final String DELETEDYNAMICCOMMENT = "FlowCardComment/remove";
    static final String SHAREDYNAMIC = "FlowCard/shareCard";
    static final String PRIASEDYNAMICCOMMENT = "FlowCardComment/thumbUp";
    static final String PUBLISHDYNAMIC = "FlowCard/create";
    static final String COMMENTDYNAMIC = "FlowCardComment/submit";
    static final String DYNAMICPRAISE = "FlowCard/thumbUp";
    static final String DYNAMICPRAISESTATE = "FlowCard/isThumbUp";
    static final String DYNAMICPRAISENUM = "FlowCard/getThumbUpInfo";
    static final String DYNAMICCOLLECTSTATE = "FlowCard/isFavorite";
    static final String DYNAMICCOLLECT = "FlowCard/favorite";
    static final String DYNAMICCOLLECTION = "FlowCard/favorites";


    /**
     * PartyComment, DocumentComment and VideoComment each repeat the actions submit, comments,
     * comment, thumbUp and remove, so the groups line up name for name.
     */
    static final String COMMENTPARTY = "PartyComment/submit";
    static final String PARTYCOMMENTS = "PartyComment/comments";
    static final String PARTYCOMMENTDETAIL = "PartyComment/comment";
    static final String PARTYCOMMENTPRAISE = "PartyComment/thumbUp";
    static final String PARTYDELETECOMMENT = "PartyComment/remove";

    static final String COMMENTARTICLE = "DocumentComment/submit";
    static final String ARTICLECOMMENTS = "DocumentComment/comments";
    static final String ARTICLECOMMENTDETAIL = "DocumentComment/comment";
    static final String ARTICLECOMMENTPRAISE = "DocumentComment/thumbUp";
    static final String ARTICLEDELETECOMMENT = "DocumentComment/remove";

    static final String VIDEOCOMMENTS = "VideoComment/comments";
    static final String VIDEOCOMMENTDETAIL = "VideoComment/comment";
    static final String VIDEOCOMMENTPRAISE = "VideoComment/thumbUp";
    static final String VIDEODELETECOMMENT = "VideoComment/remove";
    /**
     * Same text as VIDEOCOMMENTDETAIL; both hold VideoComment/comment, and changing one leaves the
     * other unchanged.
     */
    static final String VIDEOREPLYS = "VideoComment/comment";
    static final String COMMENTVIDEO = "VideoComment/submit";


    static final String ALLACTIVITIES = "Party/all";
    static final String SEARCHPARTY = "Party/search";
    /**
     * Trailing slash under Course/, so "Course/getHotKeywords/" + "1" gives
     * "Course/getHotKeywords/1".
     */
    static final String HOTSEARCHKEY = "Course/getHotKeywords/";

    static final String PARTYISCOLLECT = "Party/isfavorite";
    static final String SEARCHPERSON = "Member/findMember";

    static final String ISJOIN = "Party/isjoin";

    static final String PARTYCOLLECT = "Party/favorite";
    /**
     * The favorites action appears under Course, Party and FlowCard; this constant covers only the
     * Course one.
     */
    static final String MYCOLLECTION = "Course/favorites";
    static final String MYCOLLECTIONPARTY = "Party/favorites";


    /**
     * Both PetCategory actions end in New, as SERVERCHAT's does.
     */
    static final String GETALLSORT = "PetCategory/allNew";
    static final String SEARCHPETCATEGORY = "PetCategory/searchNew";

    static final String TRAININGHISTORY = "Task/trainHistories";//训犬历史

    static final String BLACKLIST = "Member/blackList";//黑名单列表
    static final String LAHEI = "Member/addToBlackList";//拉黑
    static final String QUXIAOLAHEI = "Member/removeFromBlackList";//取消拉黑


    static final String PERSONALINFORMATION = "Member/profile"; //获取个人信息

    static final String GETACTIVITIES = "Party/bycity";

    static final String ISVIP = "Member/isCharged";// 是否为vip用户
    /**
     * Uses a lower-case order prefix, shared with DELETEORDER and LASTADDRESS, while ORDERLIST,
     * ORDERALL and the two buy paths use Order.
     */
    static final String CREATEINVITEORDER = "order/create";//  创建订单
    static final String ORDERLIST = "Order/findByState";//  根据分类获类获取所有的订单列表
    static final String ORDERALL = "Order/all";//  获取所有的订单
    static final String DELETEORDER = "order/delete";//  删除订单
    static final String LASTADDRESS = "order/lastAddress";// 获取用户最近一次输入的地址

    static final String CHECHVERSION = "System/checkForUpdate";// 检查版本更新

    static final String MYVOICESOURCE = "System/clicker";// 获取用户自定义声音接口

    static final String GETSIGNURL = "File/uploadSignUrl";// 获取上传签名地址
    static final String SERVERCHAT = "System/getCustomServiceNotifyNew";// 客服跳转地址
    static final String FEEDBACK = "Feedback/submit";// 意见反馈
    static final String GETCITY = "Member/currentCity";// 获取当前定位
}
