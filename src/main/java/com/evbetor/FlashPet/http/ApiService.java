package com.evbetor.FlashPet.http;

import com.evbetor.FlashPet.model.ActivityBean;
import com.evbetor.FlashPet.model.BadgeBean;
import com.evbetor.FlashPet.model.BlackMemberBean;
import com.evbetor.FlashPet.model.CommentModel;
import com.evbetor.FlashPet.model.CourseBean;
import com.evbetor.FlashPet.model.CourseCategoryBean;
import com.evbetor.FlashPet.model.CourseDetailBean;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.model.DynamicBean;
import com.evbetor.FlashPet.model.DynamicBeanS;
import com.evbetor.FlashPet.model.DynamicCommentBean;
import com.evbetor.FlashPet.model.ExamBean;
import com.evbetor.FlashPet.model.FansBean;
import com.evbetor.FlashPet.model.FoodLevelBean;
import com.evbetor.FlashPet.model.InvitedBean;
import com.evbetor.FlashPet.model.LabelBean;
import com.evbetor.FlashPet.model.LetterBean;
import com.evbetor.FlashPet.model.LoginBean;
import com.evbetor.FlashPet.model.MessageBean;
import com.evbetor.FlashPet.model.NotificationBean;
import com.evbetor.FlashPet.model.OrderBean;
import com.evbetor.FlashPet.model.PersonalDataBean;
import com.evbetor.FlashPet.model.PetBean;
import com.evbetor.FlashPet.model.PetCategoryBean;
import com.evbetor.FlashPet.model.PetEventBean;
import com.evbetor.FlashPet.model.QuestionModel;
import com.evbetor.FlashPet.model.SampleDataBean;
import com.evbetor.FlashPet.model.ShowBadgeBean;
import com.evbetor.FlashPet.model.SignInBean;
import com.evbetor.FlashPet.model.TaskModel;
import com.evbetor.FlashPet.model.TipsBean;
import com.evbetor.FlashPet.model.TrainingHisBean;
import com.evbetor.FlashPet.model.VaccineBean;
import com.evbetor.FlashPet.model.VipBean;
import com.evbetor.FlashPet.model.WechatPayModel;
import com.evbetor.FlashPet.model.ZfbModel;
import com.evbetor.FlashPet.model.uploadmodel.UpBean;
import com.evbetor.FlashPet.model.uploadmodel.UpCommentBean;
import com.evbetor.FlashPet.model.uploadmodel.UpCourseBean;
import com.evbetor.FlashPet.model.uploadmodel.UpDynamicBean;
import com.evbetor.FlashPet.model.uploadmodel.UpExamBean;
import com.evbetor.FlashPet.model.uploadmodel.UpFeedBean;
import com.evbetor.FlashPet.model.uploadmodel.UpFoodBean;
import com.evbetor.FlashPet.model.uploadmodel.UpFoodBean1;
import com.evbetor.FlashPet.model.uploadmodel.UpFoodPicBean;
import com.evbetor.FlashPet.model.uploadmodel.UpPetBean;
import com.evbetor.FlashPet.model.uploadmodel.UpQRJ;
import com.evbetor.FlashPet.model.uploadmodel.UpSearchBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 接口
 */
public interface ApiService {

    /**************************************************登录相关******************************************************************************/
    /**
     * 登录
     */
    @POST("Member/login")
    Observable<ResultInfo<LoginBean>> login(@Body UpBean user);

    /**
     * 第三方登录
     */
    @POST("member/loginByThirdParty")
    Observable<ResultInfo<LoginBean>> thirdLogin(@Body HashMap<String, Object> param);

    /**
     * 获取验证码
     */
    @GET("Member/vcode")
    Observable<ResultInfo<Integer>> getEmsCode(@Query("mobile") String phone);

    /**
     * 重置密码
     */
    @POST("Member/retrievePassword")
    Observable<BaseResult> resetPassword(@Body UpBean user);
    /**************************************************动态相关******************************************************************************/

    /**
     * 获取所有动态
     */
    @GET("FlowCard/all")
    Observable<ResultInfo<List<DynamicBean>>> getAllDynamic(@Query("page") int page, @Query("size") int size);

    /**
     * 搜索动态
     */
    @POST("FlowCard/search")
    Observable<ResultInfo<List<DynamicBean>>> searchDynamics(@Body HashMap<String, Object> map);

    /**
     * 获取所有话题
     */
    @GET("FlowCard/searchSubject")
    Observable<ResultInfo<List<String>>> getAllTopics(@Query("content") String content);

    /**
     * 获取我关注的人的动态
     */
    @GET("FlowCard/followCards")
    Observable<ResultInfo<List<DynamicBean>>> getFollowDynamic(@Query("page") int page, @Query("size") int size);

    /**
     * 查看某个人的动态列表
     */
    @GET("FlowCard/findByOwner")
    Observable<ResultInfo<List<DynamicBean>>> getPersonalDynamic(@Query("memberId") String memberId, @Query("page") int page, @Query("size") int size);

    /**
     * 发表动态
     */
    @POST("FlowCard/create")
    Observable<BaseResult> publishDynamic(@Body UpDynamicBean upDynamicBean);

    /**
     * 查看动态信息
     */
    @GET("FlowCard/getThumbUpInfo")
    Observable<ResultInfo<DataBean>> getDynamicInfo(@Query("cardId") String cardId);

    /**
     * 点赞/取消点赞动态
     */
    @GET("FlowCard/thumbUp")
    Observable<ResultInfo<Boolean>> praiseDynamic(@Query("cardId") String cardId, @Query("cancel") boolean cancel);

    /**
     * 是否点赞动态
     */
    @GET("FlowCard/isThumbUp")
    Observable<ResultInfo<Boolean>> isPraisedDynamic(@Query("cardId") String cardId);

    /**
     * 收藏/取消收藏动态
     */
    @GET("FlowCard/favorite")
    Observable<ResultInfo<Boolean>> collectDynamic(@Query("cardId") String cardId, @Query("cancel") boolean cancel);

    /**
     * 是否收藏动态
     */
    @GET("FlowCard/isFavorite")
    Observable<ResultInfo<Boolean>> dynamicCollectState(@Query("cardId") String cardId);

    /**
     * 分享动态
     */
    @GET("FlowCard/shareCard")
    Observable<ResultInfo<DataBean>> shareDynamic(@Query("cardId") String cardId);

    /**
     * 动态详情
     */
    @GET("FlowCard/{id}")
    Observable<ResultInfo<DynamicBeanS>> getDynamicDetail(@Path("id") String id);

    /**
     * 获取热门话题
     */
    @GET("flowcard/hotsubjects")
    Observable<ResultInfo<List<TipsBean>>> getHotTopics(@Query("count") int count);

    /**
     * 删除动态评论
     */
    @GET("FlowCardComment/remove")
    Observable<BaseResult> deleteDynamicComment(@Query("commentId") String commentId);

    /**
     * 删除动态
     */
    @GET("FlowCard/delete")
    Observable<BaseResult> deleteDynamic(@Query("id") String id);

    /**
     * 获取动态评论列表
     */
    @GET("FlowCardComment/comments")
    Observable<ResultInfo<List<DynamicCommentBean>>> getDynamicComments(@Query("objectId") String objectId, @Query("page") int page, @Query("size") int size);

    /**
     * 点赞评论
     */
    @GET("FlowCardComment/thumbUp")
    Observable<BaseResult> praiseDynamicComment(@Query("objectId") String objectId);

    /**
     * 评论或回复动态评论
     */
    @POST("FlowCardComment/submit")
    Observable<ResultInfo<DynamicCommentBean>> commentDynamic(@Body UpCommentBean bean);

    /**
     * 获取我收藏的动态列表
     */
    @GET("FlowCard/favorites")
    Observable<ResultInfo<List<DynamicBean>>> getDynamicCollection(@Query("question") boolean question, @Query("page") int page, @Query("size") int size);

    /**************************************************个人中心相关******************************************************************************/

    /**
     * 获取签到排名
     */
    @GET("Member/signInRankingList")
    Observable<ResultInfo<List<DataBean>>> getSignList();

    /**
     * 获取签到页信息
     */
    @GET("Member/signInList")
    Observable<ResultInfo<DataBean>> getSignInfo();

    /**
     * 签到
     */
    @GET("Member/signIn")
    Observable<ResultInfo<SignInBean>> signIn();

    /**
     * 搜索人
     */
    @GET("Member/findMember")
    Observable<ResultInfo<List<FansBean>>> searchPerson(@Query("keyword") String keyword, @Query("page") int page, @Query("size") int size);

    /**
     * 获取个人信息
     */
    @GET("Member/profile")
    Observable<ResultInfo<PersonalDataBean>> getInfo(@Query("memberId") String memberId);

    /**
     * 获取商品列表
     */
    @GET("Product/all")
    Observable<BaseResult> getShopAll(@Query("page") int page, @Query("size") int size);

    /**
     * 关注或取消关注
     */
    @GET("Member/follow")
    Observable<ResultInfo<Boolean>> follow(@Query("memberId") String memberId);

    /**
     * 查看是否关注他人
     */
    @GET("Member/isFollowed")
    Observable<ResultInfo<Boolean>> getFollowState(@Query("memberId") String memberId);

    /**
     * 获取关注信息
     */
    @GET("Member/followInfo")
    Observable<ResultInfo<DataBean>> getFollowInfo(@Query("memberId") String memberId);

    /**
     * 查看我的粉丝或关注列表
     */
    @GET("Member/followList")
    Observable<ResultInfo<List<FansBean>>> followList(@Query("followMe") boolean followMe, @Query("page") int page, @Query("size") int size, @Query("memberId") String memberId);


    /**
     * 查看可能感兴趣的人
     */
    @GET("Member/followRecommend")
    Observable<ResultInfo<List<FansBean>>> recommendFollowList(@Query("page") int page, @Query("size") int size);


    /**
     * 更换头像
     */
    @GET("Member/updatelogo")
    Observable<BaseResult> changeHead(@Query("value") String value);


    /**
     * 更换昵称
     */
    @GET("Member/updatename")
    Observable<BaseResult> changeName(@Query("value") String value);

    /**
     * 更换性别
     */
    @GET("Member/updatesex")
    Observable<BaseResult> changeSex(@Query("value") int value);


    /**
     * 更换个性签名 remark
     */
    @GET("Member/updateremark")
    Observable<BaseResult> changeDesc(@Query("value") String value);


    /**
     * 更换地址
     */
    @GET("Member/updateaddress")
    Observable<BaseResult> changeAddress(@QueryMap HashMap<String, String> map);

    /**************************************************商城相关******************************************************************************/

    /**
     * 获取历史填写的地址
     */
    @GET("order/lastAddress")
    Observable<ResultInfo<SampleDataBean>> getLastAddress();

    /**
     * 创建邀请订单
     */
    @POST("order/create")
    Observable<BaseResult> createInviteOrder(@Body HashMap<String, Object> map);


    /**************************************************上传相关******************************************************************************/

    /**
     * 获取上传签名地址
     */
    @GET("File/uploadSignUrl")
    Observable<ResultInfo<String>> getSignUrl(@Query("bucket") String bucket);

    /**************************************************其他相关******************************************************************************/

    /**
     * 获取热搜关键字
     */
    @GET("Course/getHotKeywords/")
    Observable<ResultInfo<List<String>>> getHotSearch();

    /**
     * 当前服务城市
     */
    @GET("Member/currentCity")
    Observable<ResultInfo<DataBean>> getCity();

    /**
     * 获取所有动物列表
     */
    @GET("Animal/all")
    Observable<ResultInfo<List<DataBean>>> getAllAnimals(@Query("page") int page, @Query("size") int size);

    /**
     * 根据动物获取毒物等级
     */
    @GET("Animal/grouped")
    Observable<ResultInfo<List<FoodLevelBean>>> getAllLevel(@Query("animalId") String animalId);

    /**
     * 获取毒物详情网址
     */
    @GET("Animal/poisonUrl")
    Observable<ResultInfo<DataBean>> getFoodDetail(@Query("poisonId") String poisonId);

    /**
     * 根据动物Id、毒性、毒物名称搜索毒物
     */
    @POST("Animal/search")
    Observable<ResultInfo<List<FoodLevelBean.Top5Bean>>> searchFood(@Body UpFoodBean bean);

    /**
     * 根据动物Id、毒性、毒物名称搜索毒物
     */
    @POST("Animal/search")
    Observable<ResultInfo<List<FoodLevelBean.Top5Bean>>> searchAllFood(@Body UpFoodBean1 bean);

    /**
     * 根据动物Id、食物名称上传图片查询毒物
     */
    @POST("Animal/searchByImage")
    Observable<ResultInfo<DataBean>> searchFoodByPic(@Body UpFoodPicBean bean);

    /**
     * 根据动物、毒性、页码、页数获取毒物列表
     */
    @GET("Animal/poisons")
    Observable<ResultInfo<List<FoodLevelBean.Top5Bean>>> getFoodList(@Query("animalId") String animalId, @Query("severity") int severity, @Query("page") int page, @Query("size") int size);

    /**
     * 用户反馈
     */
    @POST("Feedback/submit")
    Observable<BaseResult> feedback(@Body UpFeedBean bean);

    /**
     * 分享个人主页
     */
    @GET("Member/shareMember")
    Observable<ResultInfo<DataBean>> sharePerson(@Query("memberId") String memberId);

    /**
     * 分享应用
     */
    @GET("Member/shareApp")
    Observable<ResultInfo<DataBean>> shareApp();


    /**************************************************部落相关******************************************************************************/


    /**
     * 获取闪电部落活动
     */
    @GET("Party/all")
    Observable<ResultInfo<List<ActivityBean>>> getAllActivities(@QueryMap HashMap<String, Object> map);

    /**
     * 按城市获取闪电部落活动
     */
    @GET("Party/bycity")
    Observable<Response<ResultInfo<List<ActivityBean>>>> getActivities(@QueryMap HashMap<String, Object> map);

    /**
     * 搜索活动
     */
    @POST("Party/search")
    Observable<ResultInfo<List<ActivityBean>>> searchParty(@Body UpSearchBean bean);

    /**
     * 获取活动详情
     */
    @GET("Party/{id}")
    Observable<ResultInfo<ActivityBean>> getParty(@Path("id") String id);


    /**
     * 分享活动
     */
    @GET("Member/shareParty")
    Observable<ResultInfo<DataBean>> shareActivity(@Query("id") String id);


    /**
     * 是否收藏活动
     */
    @GET("Party/isfavorite")
    Observable<ResultInfo<Boolean>> getPartyIsCollected(@Query("partyId") String partyId);


    /**
     * 获取我的活动列表
     */
    @GET("Party/favorites")
    Observable<ResultInfo<List<ActivityBean>>> getMyParty(@Query("page") int page, @Query("size") int size);


    /**
     * 加入或取消活动
     */
    @GET("Party/join")
    Observable<ResultInfo<Boolean>> joinParty(@QueryMap HashMap<String, Object> map);


    /**
     * 收藏或取消活动
     */
    @GET("Party/favorite")
    Observable<BaseResult> collectParty(@QueryMap HashMap<String, Object> map);


    /**
     * 是否已经加入活动
     */
    @GET("Party/isjoin")
    Observable<ResultInfo<Boolean>> getIsJoin(@Query("partyId") String partyId);


    /**
     * 查看评论活动列表
     */
    @GET("PartyComment/comments")
    Observable<ResultInfo<List<CommentModel>>> getPartyComments(@Query("page") int page, @Query("size") int size, @Query("objectId") String objectId);


    /**
     * 回复或评论活动
     */
    @POST("PartyComment/submit")
    Observable<ResultInfo<CommentModel>> commentParty(@Body UpCommentBean bean);


    /**
     * 提交活动评论
     */
    @POST("PartyComment/submit")
    Observable<BaseResult> submitQRJComment(@Body UpQRJ bean);

    /**
     * 获取评论信息
     */
    @GET("PartyComment/comment")
    Observable<ResultInfo<CommentModel>> getPartyCommentDetail(@Query("commentId") String commentId);

    /**
     * 点赞活动评论
     */
    @GET("PartyComment/thumbUp")
    Observable<BaseResult> praisePartyComment(@Query("objectId") String objectId);

    /**
     * 删除评论
     */
    @GET("PartyComment/remove")
    Observable<BaseResult> deletePartyComment(@Query("commentId") String commentId);


    /**********************************************文章相关********************************************************************************/


    /**
     * 搜索课程
     */
    @POST("Course/search")
    Observable<ResultInfo<List<CourseBean>>> searchCourse(@Body UpSearchBean bean);

    /**
     * 查看文章评论
     */
    @GET("DocumentComment/comments")
    Observable<ResultInfo<List<CommentModel>>> getArticleComments(@Query("page") int page, @Query("size") int size, @Query("objectId") String objectId);

    /**
     * 回复或评论文章
     */
    @POST("DocumentComment/submit")
    Observable<ResultInfo<CommentModel>> commentArticle(@Body UpCommentBean bean);

    /**
     * 获取评论信息
     */
    @GET("DocumentComment/comment")
    Observable<ResultInfo<CommentModel>> getArticleCommentDetail(@Query("commentId") String commentId);

    /**
     * 求赞
     */
    @GET("DocumentComment/thumbUp")
    Observable<BaseResult> praiseArticleComment(@Query("objectId") String objectId);

    /**
     * 删除评论
     */
    @GET("DocumentComment/remove")
    Observable<BaseResult> deleteArticleComment(@Query("commentId") String commentId);

    /**
     * 获取文章详情网址
     */
    @GET("Course/doc/{id}")
    Observable<ResultInfo<CourseDetailBean>> getArticleDetail(@Path("id") String id);


    /**
     * 获取相关课程
     */
    @GET("Course/getCourseCognates")
    Observable<ResultInfo<List<DataBean>>> getAboutCourse(@Query("courseId") String courseId);

    /**************************************************课程相关******************************************************************************/

    /**
     * 获取首页banner图
     */
    @GET("Banner/all")
    Observable<ResultInfo<List<DataBean>>> getBanner(@Query("page") int page, @Query("size") int size);


    /**
     * 查看一级分类
     */
    @GET("Coursecategory/categories")
    Observable<ResultInfo<List<CourseCategoryBean>>> getFirstCategory();

    /**
     * 查看二级分类
     */
    @GET("Coursecategory/subCategoriesAndTags")
    Observable<ResultInfo<CourseCategoryBean>> getSecondCategory(@Query("category") String category);


    /**
     * 获取所有课程
     */
    @POST("Course/courses")
    Observable<ResultInfo<List<CourseBean>>> getCourseList(@Body UpCourseBean bean);


    /**
     * 根据分类/标签/关键字/名词获取相关课程
     */
    @GET("Course/suggest")
    Observable<ResultInfo<List<CourseBean>>> getSuggestCourses(@QueryMap HashMap<String, Object> map);

    /**
     * 课程详情
     */
    @GET("Course/{id}")
    Observable<ResultInfo<CourseDetailBean>> getCourseDetail(@Path("id") String id);


    /**
     * 查看课程评论
     */
    @GET("VideoComment/comments")
    Observable<ResultInfo<List<CommentModel>>> getComments(@Query("page") int page, @Query("size") int size, @Query("objectId") String objectId);

    /**
     * 回复或评论课程
     */
    @POST("VideoComment/submit")
    Observable<ResultInfo<CommentModel>> commentVideo(@Body UpCommentBean bean);

    /**
     * 获取评论信息
     */
    @GET("VideoComment/comment")
    Observable<ResultInfo<CommentModel>> getVideoCommentDetail(@Query("commentId") String commentId);

    /**
     * 求赞
     */
    @GET("VideoComment/thumbUp")
    Observable<BaseResult> praiseVideoComment(@Query("objectId") String objectId);

    /**
     * 查看回复
     */
    @GET("VideoComment/comment")
    Observable<BaseResult> getReply(@Query("page") int page, @Query("size") int size, @Query("commentId") String commentId);

    /**
     * 删除评论
     */
    @GET("VideoComment/remove")
    Observable<BaseResult> deleteVideoComment(@Query("commentId") String commentId);

    /**
     * 开始播放课程
     */
    @GET("Course/beginPlay")
    Observable<ResultInfo<DataBean>> addHistory(@Query("courseId") String courseId);

    /**
     * 结束播放课程
     */
    @GET("Course/endPlay")
    Observable<BaseResult> setReasonForEndPlay(@QueryMap HashMap<String, Object> map);

    /**
     * 课程/收藏
     */
    @GET("Course/favorite")
    Observable<BaseResult> collect(@QueryMap HashMap<String, Object> map);

    /**
     * 是否收藏课程
     */
    @GET("Course/isfavorite")
    Observable<ResultInfo<Boolean>> getIsCollected(@Query("courseId") String courseId);

    /**
     * 获取观看课程记录
     */
    @GET("Course/history")
    Observable<ResultInfo<List<CourseBean>>> getHistory(@Query("page") int page, @Query("size") int size);

    /**
     * 获取考试视频列表
     */
    @GET("Course/getVideoTests")
    Observable<ResultInfo<List<ExamBean>>> getExamVideo(@Query("courseId") String courseId, @Query("page") int page, @Query("size") int size);

    /**
     * 上传考试视频
     */
    @POST("Task/submitTestVideo")
    Observable<BaseResult> updateExamVideo(@Body UpExamBean bean);

    /**
     * 清空观看记录
     */
    @GET("Course/clearHistory")
    Observable<BaseResult> clearHistory();

    /**
     * 删除单个观看记录
     */
    @GET("Course/deleteHistory")
    Observable<BaseResult> deleteHistory(@Query("courseId") String courseId);


    /**
     * 我的收藏
     */
    @GET("Course/favorites")
    Observable<ResultInfo<List<CourseBean>>> getMyCollection(@QueryMap HashMap<String, Object> map);

    /**************************************************宠物相关******************************************************************************/

    /**
     * 获取宠物分类
     */
    @GET("PetCategory/allNew")
    Observable<ResultInfo<List<PetCategoryBean>>> getCategory(@QueryMap HashMap<String, Object> map);

    /**
     * 搜索分类和品种
     */
    @GET("PetCategory/searchNew")
    Observable<ResultInfo<List<PetCategoryBean>>> searchCategory(@QueryMap HashMap<String, Object> map);

    /**
     * 创建宠物
     */
    @POST("Pet/create")
    Observable<BaseResult> addPet(@Body UpPetBean bean);

    /**
     * 编辑宠物
     */
    @POST("Pet/{id}")
    Observable<ResultInfo<PetBean>> editPet(@Path("id") String id, @Body UpPetBean bean);

    /**
     * 删除宠物
     */
    @GET("Pet/delete")
    Observable<BaseResult> deleteAPet(@Query("id") String id);

    /**
     * 获取宠物数量
     */
    @GET("Pet/petsCount")
    Observable<ResultInfo<Integer>> getPetsNum();

    /**
     * 获取我的宠物列表
     */
    @GET("Pet/pets")
    Observable<ResultInfo<List<PetBean>>> getMyPets(@QueryMap HashMap<String, Object> map);

    /**
     * 获取宠物详情
     */
    @GET("Pet/{id}")
    Observable<ResultInfo<PetBean>> petDetail(@Path("id") String id);

    /**
     * 分享宠物
     */
    @GET("Member/sharePet")
    Observable<ResultInfo<DataBean>> sharePet(@Query("id") String id);


    /**
     * 添加事件
     */
    @POST("Pet/addEvent")
    Observable<BaseResult> addPetEvent(@Body HashMap<String, Object> map);

    /**
     * 获取事件
     */
    @GET("Pet/Events")
    Observable<ResultInfo<List<PetEventBean>>> getPetEvents(@Query("petId") String petId);

    /**
     * 获取疫苗
     */
    @GET("Pet/getVaccines")
    Observable<ResultInfo<List<VaccineBean>>> getVaccinesInfo(@Query("petId") String petId);


    /**
     * 删除事件
     */
    @GET("Pet/removeEvent")
    Observable<BaseResult> deletePetEvent(@Query("eventId") String eventId);

    /**************************************************消息相关******************************************************************************/

    /**
     * 消息列表
     */
    @GET("Member/notifies")
    Observable<ResultInfo<List<MessageBean>>> getMessages(@Query("page") int page, @Query("size") int size, @Query("type") int type);


    /**
     * 消息详情
     */
    @GET("Member/notify")
    Observable<ResultInfo<NotificationBean>> getNotification(@Query("notifyId") String notifyId);

    /**
     * 客服消息列表
     */
    @GET("System/getCustomServiceNotifyNew")
    Observable<ResultInfo<List<LetterBean>>> getServerChat();

    /**
     * 获取签到提醒状态
     */
    @GET("Member/getSignInNotify")
    Observable<ResultInfo<Boolean>> getNoticeState();

    /**
     * 切换签到提醒状态
     */
    @GET("Member/signInNotify")
    Observable<ResultInfo<Boolean>> changeNoticeState();


    /**
     * 获取响片声音资源
     */
    @GET("System/clicker")
    Observable<ResultInfo<DataBean>> getVoiceSource();


    /**
     * 获取个人标签
     */
    @GET("memberTag/allGrouped")
    Observable<ResultInfo<List<LabelBean>>> getAllLabel();

    /**
     * 查看已选标签
     */
    @GET("member/myTags")
    Observable<ResultInfo<List<String>>> getMyLabel();

    /**
     * 设置个人标签
     */
    @POST("memberTag/set")
    Observable<BaseResult> updateLabel(@Body List<LabelBean.TagsBean> groups);

    /**
     * 获取推荐信息
     */
    @GET("member/recommend")
    Observable<ResultInfo<InvitedBean>> getInvitedDetail();


    /**
     * 获取订单
     */
    @GET("Order/all")
    Observable<ResultInfo<List<OrderBean>>> getOrderAll(@Query("page") int page, @Query("size") int size);

    /**
     * 根据状态获取订单
     */
    @GET("Order/findByState")
    Observable<ResultInfo<List<OrderBean>>> getOrderList(@Query("state") int state, @Query("page") int page, @Query("size") int size);

    /**
     * 删除一个订单
     */
    @GET("order/delete")
    Observable<BaseResult> deleteOrder(@Query("id") String id);

    /**
     * 获取未读消息数
     */
    @GET("Member/unreadNotifies")
    Observable<ResultInfo<List<DataBean>>> getUnreadNum();

    /**
     * 获取训练记录
     */
    @GET("Task/trainHistories")
    Observable<ResultInfo<List<TrainingHisBean>>> getTrainingHis(@Query("page") int page, @Query("size") int size);

    /**
     * 获取训练打卡详情
     */
    @GET("Task/signinBar")
    Observable<ResultInfo<List<SignInBean>>> getSignInInfo();


    /**************************************************闪电测试相关******************************************************************************/

    /**
     * 获取每日问答
     */
    @GET("Task/getTodayQuestion")
    Observable<ResultInfo<QuestionModel>> getDailyQuestion();

    /**
     * 答题
     */
    @GET("Task/todayQuestionAnswer")
    Observable<BaseResult> answerQuestion(@Query("isRight") boolean isRight);

    /**
     * 获取勋章
     */
    @GET("Badge/all")
    Observable<ResultInfo<List<BadgeBean>>> getAllBadge(@QueryMap HashMap<String, Integer> map);

    /**
     * 获取勋章详情
     */
    @GET("Badge/{id}")
    Observable<ResultInfo<BadgeBean>> getBadgeDetail(@Path("id") String id);

    /**
     * 分享勋章
     */
    @GET("Member/shareBadge")
    Observable<ResultInfo<DataBean>> shareBadge(@Query("id") String id);

    /**
     * 分享课程
     */
    @GET("Member/shareCourse")
    Observable<ResultInfo<DataBean>> shareCourse(@Query("id") String id);

    /**
     * 分享文章
     */
    @GET("Member/shareDocument")
    Observable<ResultInfo<DataBean>> shareArticle(@Query("id") String id);

    /**
     * 勋章弹框
     */
    @GET("System/badgeDialogs")
    Observable<ResultInfo<ShowBadgeBean>> showBadgeDialog();

    /**
     * 获取退出原因
     */
    @GET("ExitReason/all")
    Observable<ResultInfo<List<DataBean>>> getReasons(@Query("page") int page, @Query("size") int size);

    /**
     * 获取每日任务
     */
    @GET("Task/getTodayTasks")
    Observable<ResultInfo<TaskModel>> getDailyTasks();

    /**
     * 完成任务3
     */
    @GET("Task/finished3")
    Observable<BaseResult> finishTask3();

    /**
     * 完成任务5
     */
    @GET("Task/finished5")
    Observable<BaseResult> finishTask5();

    /**
     * 获取广告弹窗
     */
    @GET("System/dialogWhenEnter")
    Observable<ResultInfo<DataBean>> showActivityDialog(@Query("deviceId") String deviceId);

    /**************************************************其他******************************************************************************/


    /**
     * 加入黑名单
     */
    @GET("Member/addToBlackList")
    Observable<BaseResult> addToBlack(@Query("memberId") String memberId);

    /**
     * 移除黑名单
     */
    @GET("Member/removeFromBlackList")
    Observable<BaseResult> removeBlack(@Query("memberId") String memberId);

    /**
     * 获取黑名单列表
     */
    @GET("Member/blackList")
    Observable<ResultInfo<List<BlackMemberBean>>> getBlackList();

    /**
     * 获取找回密码验证码
     */
    @GET("Member/vcode4retrieve")
    Observable<BaseResult> getCodeForPW();

    /**
     * 微信购买会员
     */
    @POST("Order/charge")
    Observable<ResultInfo<WechatPayModel>> buyVip(@Body HashMap<String, Object> map);

    /**
     * 支付宝购买会员
     */
    @POST("Order/charge")
    Observable<ResultInfo<ZfbModel>> buyVipZFB(@Body HashMap<String, Object> map);


    /**
     * 支付宝异步回调
     */
    @GET("Order/chargef")
    Observable<ResultInfo<Boolean>> zfbCallback(@Query("id") String id);

    /**
     * 用户版本更新
     */
    @GET("System/checkForUpdate")
    Observable<ResultInfo<DataBean>> checkVersion();

    /**
     * 检查是否为会员
     */
    @GET("Member/isCharged")
    Observable<ResultInfo<VipBean>> getVipState();


    /**
     * 获取国家码
     */
    @GET("System/countryCodes")
    Observable<ResultInfo<List<DataBean>>> getCountryCode();

}
