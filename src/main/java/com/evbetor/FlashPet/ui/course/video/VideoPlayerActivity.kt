/*
 * Plays a local course video full screen, split into numbered steps, with an optional pre-roll ad,
 * a trial limit for non-members, timed subtitles, timed related-course cards and a floating panel
 * of actions. onCreate reads the intent extras and sends two requests, binds the views, then
 * builds the player and either plays the ad or starts the course. The ad path reaches startCourse
 * through its countdown, the skip button or the return from the ad page. After that, one progress
 * listener does most of the work: it maps playback time onto the step boundaries in ranges, loops
 * a step in repeat mode, and updates subtitles, related cards, step buttons and both progress
 * bars. The same listener also pauses non-members once the trial time is passed.
 */
package com.evbetor.FlashPet.ui.course.video

import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.billy.android.swipe.SmartSwipe
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.AppActivity
import com.evbetor.FlashPet.app.MyApplication
import com.evbetor.FlashPet.event.SuggestEvent
import com.evbetor.FlashPet.http.HttpGetter
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.evbetor.FlashPet.model.DataBean
import com.evbetor.FlashPet.model.CourseBean
import com.evbetor.FlashPet.model.CourseDetailBean
import com.evbetor.FlashPet.model.VipBean
import com.evbetor.FlashPet.sql.UserDb
import com.evbetor.FlashPet.tools.TimeDown
import com.evbetor.FlashPet.ui.course.CourseApi
import com.evbetor.FlashPet.ui.course.detail.CourseDetailActivity
import com.evbetor.FlashPet.ui.personal.vip.VipActivity
import com.evbetor.FlashPet.utils.GlideUtils
import com.evbetor.FlashPet.utils.MobileUtils
import com.evbetor.FlashPet.utils.TextViewUtils
import com.evbetor.FlashPet.utils.ToastUtils
import com.evbetor.FlashPet.utils.WebViewUtils
import com.evbetor.FlashPet.view.CircleProgressBar
import com.evbetor.FlashPet.view.MyProgressBar
import com.evbetor.FlashPet.view.floatveiw.DragFloatView
import com.evbetor.FlashPet.view.video.CustomVideoView
import com.evbetor.FlashPet.view.video.EmptyControlVideo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.GSYVideoType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.math.roundToLong

import org.greenrobot.eventbus.EventBus

/**
 * Implements View.OnClickListener so that one onClick handles the step arrows, pause, guide,
 * repeat and non-member exit buttons. The ad and floating-panel buttons get their own listeners.
 */
class VideoPlayerActivity : AppActivity(), View.OnClickListener {
    /**
     * Does not call super, so the system back key leaves this screen in place. Leaving goes
     * through the exit, course or member buttons, which start other screens.
     */
    override fun onBackPressed() {
    }


    /**
     * Index of the current step (segment) in ranges, not a time. Step i runs from ranges[i] + 0.1
     * s to ranges[i + 1] s.
     */
    private var currentPosition = 0
    /**
     * Step that repeat mode loops. It is reset when repeat is toggled, when a step arrow is used
     * and after a touch seek.
     */
    private var replayIndex = 0
    /**
     * Full video length in seconds from the intent. Zero turns off the trial banner in initVip.
     */
    private var totalDuration = 0f
    private var surl = ""
    private var thumb = ""
    private var videoId = ""
    private var playId = ""
    /**
     * Step boundaries in seconds, in ascending order. It has one more entry than there are steps,
     * so ranges [0, 5, 12] gives two steps.
     */
    private lateinit var ranges: ArrayList<Float>
    private lateinit var descList: ArrayList<String>
    private lateinit var titleList: ArrayList<String>
    /**
     * Subtitle cues with begin and end in seconds, or null when the intent carries none.
     */
    private var subtitle: List<CourseDetailBean.SubTitleBean>? = null
    private var subtitleIndex = -1
    private lateinit var detailPlayer: EmptyControlVideo
    private lateinit var roundBar: CircleProgressBar
    /**
     * Set to ranges.size, so the last step index is totalItemNum - 2 and the step count is
     * totalItemNum - 1.
     */
    private var totalItemNum = 0
    private lateinit var tvJump: TextView
    private lateinit var ivXiang: ImageView
    private lateinit var tvTime: TextView
    private lateinit var rlAd: RelativeLayout
    /**
     * Set when the user seeks by dragging on the player. The next progress tick that falls inside
     * a step clears it and moves replayIndex to that step.
     */
    private var isTouchSlide = false
    private var isRePlay = false
    /**
     * Chooses the subtitle colour: tc22 when true, white when false.
     */
    private var isBlack = true
    private var adFile = ""
    private var adUrl = ""
    private lateinit var vvAd: CustomVideoView
    /**
     * Seconds of the ad that cannot be skipped. Zero or less shows the skip button at once and
     * runs no countdown.
     */
    private var adDuration = 0
    /**
     * True when the suggestion request returned an empty list. It keeps the suggested-course block
     * hidden and disables its button.
     */
    private var isEmptySuggest = false
    /**
     * Start offset in seconds, passed to the player as a seek-on-start position.
     */
    private var begin = 0
    /**
     * Tracks whether the course video is meant to be running. animationSlide uses it to decide
     * whether to resume before a step jump.
     */
    private var isPlaying = false
    private lateinit var floatView1: DragFloatView
    /**
     * Trial length in seconds for non-members, one tenth of totalDuration.
     */
    private var testTime = 0
    private lateinit var ivBg: ImageView
    /**
     * Latest playback position in milliseconds, copied from every progress tick. The exit button
     * reports it in seconds.
     */
    private var currentDuration = 0
    /**
     * Countdown for the ad. It is created in onPrepared, cancelled on pause, skip, click-through
     * and destroy, and started again in onResume while the ad is showing.
     */
    private var timeDown: TimeDown? = null
    /**
     * Timed related-course entries. It stays null until initAbout succeeds, and the progress
     * listener skips it while null or empty.
     */
    private var aboutList: List<DataBean>? = null
    private var url: String? = null
    private lateinit var ivLeft: ImageView
    private lateinit var ivRight: ImageView
    private lateinit var ivPause: ImageView
    private lateinit var llProgress: LinearLayout
    private lateinit var ivRePlay: ImageView
    private lateinit var ivThumb: ImageView
    private lateinit var progressBar: MyProgressBar

    override fun getLayoutId(): Int {
        return R.layout.activity_video_player
    }

    /**
     * The order matters: initData sets surl and reads ranges, initView needs both, and setVideo
     * needs the player view bound by initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideBottomUIMenu()
        initData()
        initView()
        setVideo(begin, surl)
    }

    /**
     * Built and applied to detailPlayer in setVideo.
     */
    private lateinit var gsyVideoOption: GSYVideoOptionBuilder
    fun initData() {
        Log.i("TAG", surl)
        // Removes every swipe consumer wrapped around this activity, so no swipe gesture acts on
        // this screen.
        SmartSwipe.wrap(this).removeAllConsumers()
        //当前Activity的全屏显示，即隐藏状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The !! on thumb, id, playId, descList and titleList makes a missing extra throw here.
        // The cast of "list" also throws if that extra is absent.
        thumb = intent.getStringExtra("thumb")!!
        videoId = intent.getStringExtra("id")!!
        playId = intent.getStringExtra("playId")!!
        ranges = intent.getSerializableExtra("list") as ArrayList<Float>
        descList = intent.getStringArrayListExtra("descList")!!
        titleList = intent.getStringArrayListExtra("titleList")!!
        // May be null. The subtitle loop checks for that before use.
        subtitle = intent.getParcelableArrayListExtra("subtitle")
        totalDuration = intent.getFloatExtra("duration", 0f)
        isBlack = intent.getBooleanExtra("isBlack", true)
        begin = intent.getIntExtra("begin", 0)
        adFile = intent.getStringExtra("adFile") ?: ""
        adUrl = intent.getStringExtra("adUrl") ?: ""
        adDuration = intent.getIntExtra("adDuration", 0)
        // Integer seconds, for example a 125.5 s video gives a trial of 12 s.
        testTime = (totalDuration / 10).toInt()
        // Both requests run asynchronously. Their results land on the main thread later and fill
        // the float panel and aboutList.
        getSuggestCourses(videoId)
        initAbout()
        // Reads the member flag stored locally. The server state is only checked after returning
        // from the member screen.
        initVip(UserDb.getInstance().isVip)
        // Builds a file URI from the local path in the "file" extra. initView's thumbnail and
        // setVideo read surl after this point.
        surl = "file://" + intent.getStringExtra("file")
    }

    fun initView() {
        vvAd = findViewById(R.id.vv_ad)
        tvJump = findViewById(R.id.tv_jump)
        tvTime = findViewById(R.id.tv_time)
        rlAd = findViewById(R.id.rl_ad)

        tvJump.setOnClickListener(this)
        rlAd.setOnClickListener(this)


        ivLeft = findViewById(R.id.iv_left)
        ivRight = findViewById(R.id.iv_right)
        ivPause = findViewById(R.id.iv_play)
        llProgress = findViewById(R.id.ll_progress)
        roundBar = findViewById(R.id.roundBar)
        ivBg = findViewById(R.id.iv_bg)
        ivXiang = findViewById(R.id.iv_xiang)
        ivRePlay = findViewById(R.id.iv_rePlay)
        ivRePlay.setOnClickListener(this)
        floatView1 = findViewById(R.id.floatView)
        floatView1.setClickState(object : DragFloatView.ClickState {
            override fun up() {
                Glide.with(this@VideoPlayerActivity)
                    .load(UserDb.getInstance().floatImage)
                    .apply(RequestOptions.errorOf(R.drawable.ic_voice_up as Int).placeholder(R.drawable.ic_voice_up).centerCrop())
                    .into(ivXiang)
            }

            override fun down() {
                Glide.with(this@VideoPlayerActivity)
                    .load(UserDb.getInstance().floatImageDown)
                    .apply(RequestOptions.errorOf(R.drawable.ic_voice_down as Int).placeholder(R.drawable.ic_voice_down).centerCrop())
                    .into(ivXiang)
            }

        })
        floatView1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startPlay()
            }

        })
        ivThumb = findViewById(R.id.iv_thumb)
        // Loads a thumbnail from the local video into the thumb view, which the player uses as its
        // cover until startCourse hides it.
        GlideUtils.loadVideoThumb(this, surl, ivThumb, 1)
        progressBar = findViewById(R.id.progressBar)
        ivLeft.setOnClickListener(this)
        ivRight.setOnClickListener(this)
        ivPause.setOnClickListener(this)
        val ivGuide = findViewById<ImageView>(R.id.iv_guide)
        ivGuide.setOnClickListener(this)
        //分镜数不大于1时，隐藏进度条
        if (descList.size > 1) {
            for (i in 1 until ranges.size) {
                //设置视频进度条信息
                val new = ranges[i] - (ranges[i - 1] + 0.1f)
                val weight = new / totalDuration
                val view = View.inflate(this, R.layout.view_progress_dot, null)
                val params = LinearLayout.LayoutParams(0, MobileUtils.dip2px(10f), weight)
                view.layoutParams = params
                llProgress.addView(view)
            }
        } else {
            llProgress.visibility = View.INVISIBLE
        }
        // Must be set before any progress tick, because next and subscribePosition compare against
        // it.
        totalItemNum = ranges.size

        detailPlayer = findViewById(R.id.detail_player)
        detailPlayer.setShowPauseCover(true)

        // These lateinit views are bound here and used by showAbout and hideAbout from the
        // progress listener, so initView must run before setVideo starts playback.
        cardAbout = findViewById(R.id.card_about)
        ivCourseAbout = findViewById(R.id.iv_course_about)
        tvCourseAbout = findViewById(R.id.tv_title_about)


    }

    /**
     * Wires the floating panel's resume, exit and suggested-course buttons. It runs once the
     * suggestion request completes, so until then these buttons have no listeners. bean is the
     * first suggestion, or an empty CourseBean when there were none.
     */
    private fun initFloatView(bean: CourseBean) {
        //继续
        val iv_resume: ImageView = findViewById(R.id.iv_resume)
        iv_resume.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A full progress bar means the video has ended. Resume then restarts playback
                // from the beginning and resets the step to 0 before resuming.
                if (progressBar.progress == progressBar.max) {
                    detailPlayer.currentPlayer.seekTo(1)
                    detailPlayer.currentPlayer.startPlayLogic()
                    currentPosition = 0
                }
                detailPlayer.currentPlayer.onVideoResume()
                isPlaying = true
                dismissFloat()
            }

        })
        //退出
        val iv_exit: ImageView = findViewById(R.id.iv_exit)
        iv_exit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // After the end, it posts an empty SuggestEvent and reports a finished play with
                // the full length. Before the end, it posts the seconds watched, for example 73500
                // ms gives 73. Either way it then opens the course detail screen for videoId.
                if (progressBar.progress == progressBar.max) {
                    EventBus.getDefault().post(SuggestEvent(""))
                    CourseApi().setReasonForEnd(playId, true, totalDuration.toInt(), "")
                } else {
                    EventBus.getDefault().post(SuggestEvent(playId, false, currentDuration / 1000, ""))
                }
                val intent = Intent(this@VideoPlayerActivity, CourseDetailActivity::class.java)
                intent.putExtra("id", videoId)
                startActivity(intent)
            }

        })
        //推荐课程
        val iv_course: ImageView = findViewById(R.id.iv_course)
        iv_course.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Does nothing when there are no suggestions, so the empty default bean is never
                // opened.
                if (!isEmptySuggest) {
                    val intent = Intent(this@VideoPlayerActivity, VideoPrepareActivity::class.java)
                    intent.putExtra("id", bean.id)
                    startActivity(intent)
                    CourseApi().setReasonForEnd(playId, true, totalDuration.toInt(), "")
                }
            }
        })
        // Fills the title, cover and view count only when a suggestion exists. Otherwise the block
        // keeps whatever the layout shows.
        if (!isEmptySuggest) {
            val tv_title: TextView = findViewById(R.id.tv_title)
            val tv_play_num: TextView = findViewById(R.id.tv_play_num)
            tv_title.text = bean.title
            Glide.with(MyApplication.getContext()).load(bean.cover).into(iv_course)
            //播放数量
            tv_play_num.text = String.format("%s人已看过", bean.view)
        }
    }

    private fun initVip(vip: Boolean) {
        // Only for non-members when the length is known. It shows the trial banner with "开通会员"
        // coloured by TextViewUtils, and tapping it opens the member screen with request code
        // 2020.
        if (totalDuration != 0f && !vip) {
            findViewById<TextView>(R.id.tv_test_vip).visibility = View.VISIBLE
            val text = "试看$testTime" + "秒，观看完整视频请开通会员"
            val matcherText = TextViewUtils.matcherText(ContextCompat.getColor(mContext, R.color.tcVipUn), text, "开通会员")
            findViewById<TextView>(R.id.tv_test_vip).text = matcherText
            findViewById<TextView>(R.id.tv_test_vip).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivityForResult(Intent(this@VideoPlayerActivity, VipActivity::class.java), 2020)
                }

            })
            findViewById<ImageView>(R.id.iv_no_vip).setOnClickListener(this)
        }
    }

    /**
     * Called on every progress tick past the trial time, and after the member check. A member gets
     * the overlays hidden, playback resumed and the panel dismissed. A non-member gets the member
     * overlay shown, the banner hidden and playback paused.
     */
    private fun showVip(vip: Boolean) {
        if (vip) {
            findViewById<RelativeLayout>(R.id.rl_vip).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_test_vip).visibility = View.INVISIBLE
            detailPlayer.currentPlayer.onVideoResume()
            dismissFloat()
        } else {
            findViewById<RelativeLayout>(R.id.rl_vip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_test_vip).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_open_vip).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivityForResult(Intent(this@VideoPlayerActivity, VipActivity::class.java), 2020)
                }

            })
            detailPlayer.currentPlayer.onVideoPause()
        }
    }

    private lateinit var cardAbout: CardView
    private lateinit var ivCourseAbout: ImageView
    private lateinit var tvCourseAbout: TextView

    /**
     * second is the start offset in seconds, for example begin = 30 makes the player seek to 30000
     * ms when it starts. url is the file URI from initData. Caching while playing is off.
     */
    private fun setVideo(second: Int, url: String) {
        gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption
            .setIsTouchWiget(true)
            .setHideKey(true)
            .setNeedShowWifiTip(true) //移动网络提醒
            .setRotateViewAuto(false) //自动旋转
            .setLockLand(true) //锁屏旋转
            .setNeedLockFull(true) //支持锁屏
            .setFullHideActionBar(true) //支持隐藏AppBar
            .setUrl(url)
            .setSeekOnStart(second * 1000L)
            .setCacheWithPlay(false)
            .setIsTouchWiget(true)
            .setIsTouchWigetFull(false)
            .setThumbImageView(ivThumb)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                // At the natural end, both bars are filled and the panel opens in end mode, with
                // suggestions and the replay label.
                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    progressBar.progress = progressBar.max
                    roundBar.initProgress(100)
                    showFloat(true)
                }

                // Only marks that a drag seek happened. The step and replay bookkeeping is done on
                // the next progress tick.
                override fun onTouchScreenSeekPosition(url: String?, vararg objects: Any?) {
                    super.onTouchScreenSeekPosition(url, *objects)
                    isTouchSlide = true
                }
            }).build(detailPlayer)
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
        // The lambda's currentPosition is the playback time in milliseconds and shadows the step
        // index field. The field is reached through this@VideoPlayerActivity, so keep that
        // qualifier when editing here.
        detailPlayer.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
            //更新当前的currentDuration
            this@VideoPlayerActivity.currentDuration = currentPosition
            // Step tracking and repeat only run before the last boundary. After it, the step index
            // keeps its last value.
            if (currentPosition < ranges[ranges.size - 1] * 1000) {
                for (i in ranges.indices) {
                    // Checks whether the time falls in step i. For the last index, the first test
                    // is already false under the guard above, so ranges[i + 1] is never read out
                    // of bounds. A time inside a 0.1 s gap matches no step and leaves the index
                    // unchanged.
                    if (currentPosition >= (ranges[i] + 0.1) * 1000 && currentPosition <= ranges[i + 1] * 1000) {
                        this@VideoPlayerActivity.currentPosition = i
                        if (isTouchSlide) {
                            isTouchSlide = false
                            replayIndex = this@VideoPlayerActivity.currentPosition
                        }
                    }
                }
                // In repeat mode, the player seeks back to the start of replayIndex once whole
                // seconds pass the step's end minus one. For ranges [0, 5, 12] and step 0, the
                // threshold is 4, so at 5000 ms it seeks to 100 ms.
                if (isRePlay && !isTouchSlide)
                    if (currentDuration / 1000 > ranges[replayIndex + 1].toInt() - 1) {
                        detailPlayer.currentPlayer.seekTo(((ranges[replayIndex] + 0.1) * 1000).roundToLong())
                    }
            }
            //刷新关于视频时的显示
            if (aboutList != null && aboutList!!.isNotEmpty())
                // Compares whole seconds with strict bounds, so a time equal to begin or begin +
                // seconds leaves the card as it was. The hide tests use the first and last entries
                // as the outer limits and neighbouring entries for gaps, which relies on entries
                // being in ascending begin order.
                for (i in aboutList!!.indices) {    //如果当前时间大于了该视频最小的开始时间，则先刷新
                    if (this@VideoPlayerActivity.currentDuration / 1000 > aboutList!![i].begin &&
                        this@VideoPlayerActivity.currentDuration / 1000 < aboutList!![i].begin + aboutList!![i].seconds
                    ) {
                        showAbout(
                            aboutList!![i].showCourseId!!,
                            aboutList!![i].showCourseCover!!,
                            aboutList!![i].showCourseTitle!!
                        )
                    } else if (this@VideoPlayerActivity.currentDuration / 1000 < aboutList!![0].begin ||
                        this@VideoPlayerActivity.currentDuration / 1000 > aboutList!![aboutList!!.size - 1].begin + aboutList!![aboutList!!.size - 1].seconds
                    ) {
                        //判断当前时间小于最小的开始时间或者时间大于了最大开始时间，则隐藏
                        hideAbout()
                    } else if (i < aboutList!!.size - 1 && this@VideoPlayerActivity.currentDuration / 1000 > aboutList!![i].begin + aboutList!![i].seconds &&
                        this@VideoPlayerActivity.currentDuration / 1000 < aboutList!![i + 1].begin
                    ) {
                        //判断时间在两个视频的中间
                        hideAbout()
                    }
                }

            //刷新字幕
            if (subtitle != null && subtitle!!.isNotEmpty()) {
                //如果当前时间大于了该字幕最小的开始时间，则刷新
                for (i in subtitle!!.indices) {
                    // Works like the related-card loop, with begin and end in seconds. The
                    // boundary seconds themselves keep the previous text, and the hide tests also
                    // rely on ascending order.
                    if (this@VideoPlayerActivity.currentDuration / 1000 > subtitle!![i].begin &&
                        this@VideoPlayerActivity.currentDuration / 1000 < subtitle!![i].end
                    ) {
                        showSubtitle(subtitle!![i].content)
                        subtitleIndex = i
                    } else if (this@VideoPlayerActivity.currentDuration / 1000 < subtitle!![0].begin ||
                        this@VideoPlayerActivity.currentDuration / 1000 > subtitle!![subtitle!!.size - 1].end
                    ) {
                        //判断当前时间小于最小的开始时间或者时间大于了最大开始时间，则隐藏
                        hideSubtitle()
                    } else if (i < subtitle!!.size - 1 && this@VideoPlayerActivity.currentDuration / 1000 > subtitle!![i].end &&
                        this@VideoPlayerActivity.currentDuration / 1000 < subtitle!![i + 1].begin
                    ) {
                        //判断时间在两个字幕的中间
                        hideSubtitle()
                    }
                }
            }

            // Called on every tick with the step index, not the time. It refreshes the arrows and
            // step text even when the step has not changed.
            subscribePosition(this@VideoPlayerActivity.currentPosition)
            // Integer seconds of playback compared with testTime. For a 12 s trial, this fires
            // from 13000 ms on and keeps calling showVip on each tick.
            if (currentPosition / 1000 > testTime) {
                showVip(UserDb.getInstance().isVip)
            }
            // Percent through the current step. For step 1 of [0, 5, 12] at 8550 ms, (8550 - 5100)
            // / (12000 - 5100) × 100 = 50.
            roundBar.initProgress(
                ((currentPosition - (ranges[this@VideoPlayerActivity.currentPosition] + 0.1) * 1000) /
                        (ranges[this@VideoPlayerActivity.currentPosition + 1] * 1000 - (ranges[this@VideoPlayerActivity.currentPosition] + 0.1) * 1000) * 100).toInt()
            )
            // The bottom bar uses the raw millisecond duration and position. A full bar is how the
            // panel buttons detect that the video has ended.
            progressBar.max = duration
            progressBar.progress = currentPosition
        }
        detailPlayer.onAutoCompletion()
        // The ad plays only when an ad file path was passed and the user is not a member.
        // Otherwise the course starts at once.
        if (!TextUtils.isEmpty(adFile) && !UserDb.getInstance().isVip) {
            //播放广告
            playAd(adFile, adUrl, adDuration)
        } else {
            startCourse()
        }
    }

    override fun onClick(v: View?) {
        // Only views registered with this listener arrive here. Each branch is keyed by view id.
        when (v!!.id) {
            R.id.iv_left -> {
                // currentPosition is never negative here, so every tap reaches previous, which
                // handles the first-step case.
                if (currentPosition >= 0) {
                    previous()
                }
            }
            R.id.iv_guide -> {
                UserDb.getInstance().setFirstVideo(false)
                val ivGuide = findViewById<ImageView>(R.id.iv_guide)
                ivGuide.visibility = View.GONE
                startCourse()
            }
            R.id.iv_right -> {
                next()
            }
            R.id.iv_play -> {
                // Calls the activity's own onPause to pause the player, cancel the ad countdown
                // and open the panel. Then the panel is set to the mid-video mode.
                onPause()
                showFloat(false)
            }
            // Gives up on a non-member play. It reports the play as ended with the full length and
            // opens the course detail screen for videoId.
            R.id.iv_no_vip -> {
                EventBus.getDefault().post(SuggestEvent(""))
                CourseApi().setReasonForEnd(playId, true, totalDuration.toInt(), "")
                val intent = Intent(this@VideoPlayerActivity, CourseDetailActivity::class.java)
                intent.putExtra("id", videoId)
                startActivity(intent)
            }
            // Toggles repeat mode, which loops the current step, and swaps the icon to match the
            // new state.
            R.id.iv_rePlay -> {
                isRePlay = !isRePlay
                replayIndex = currentPosition
                ivRePlay.setImageResource(if (isRePlay) R.drawable.ic_voice_open else R.drawable.ic_voice_close)
            }
        }
    }


    //上一段
    private fun previous() {
        // On step 0 it only shows a toast. Otherwise it steps back and seeks to the new step's
        // start, using 1 ms for step 0 and ranges[i] + 0.1 s for any other step.
        if (currentPosition == 0
            || currentPosition > totalItemNum
        ) {
            ToastUtils.toastShort("这是第一段视频")
        } else {
            animationSlide(true)
            if (--currentPosition == 0) {
                replayIndex = currentPosition
                detailPlayer.currentPlayer.seekTo(1)
            } else {
                replayIndex = currentPosition
                // ranges[i] × 1000 + 100 is the same start the listener uses, so the next tick
                // maps the time back to this step. For example, ranges[1] = 5 seeks to 5100 ms.
                detailPlayer.currentPlayer.seekTo((ranges[currentPosition] * 1000 + 100).roundToLong())
            }

        }
    }

    private fun next() {
        // Stops at the last step index (totalItemNum - 2). Otherwise it moves to the next step,
        // points repeat at it and seeks to its start.
        if (currentPosition >= totalItemNum - 2
        ) {
            ToastUtils.toastShortCenter(this, "没了")
        } else {
            animationSlide(false)
            currentPosition++
            replayIndex = currentPosition
            detailPlayer.currentPlayer.seekTo((ranges[currentPosition] * 1000 + 100).roundToLong())
        }
    }

    /**
     * left is not read. The method only resumes the player when it was not playing and then marks
     * it as playing.
     */
    private fun animationSlide(left: Boolean) {
        if (!isPlaying) {
            detailPlayer.currentPlayer.onVideoResume()
        }
        isPlaying = true
    }

    /**
     * isEnd selects the end mode, which shows the suggested course and the "再看一遍" label, but only
     * when a suggestion exists. Every other call hides suggestions and shows "继续训练".
     */
    private fun showFloat(isEnd: Boolean) {
        findViewById<LinearLayout>(R.id.ll_float).visibility = View.VISIBLE
        findViewById<View>(R.id.ll_float).animation = AnimationUtils.makeInAnimation(this, false)
        if (isEnd && !isEmptySuggest) {
            findViewById<View>(R.id.ll_suggest).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_continue).text = "再看一遍"
        } else {
            findViewById<View>(R.id.ll_suggest).visibility = View.GONE
            findViewById<TextView>(R.id.tv_continue).text = "继续训练"
        }
    }

    /**
     * Animates out only when the panel is visible, so calling it on a hidden panel does nothing.
     */
    fun dismissFloat() {
        if (findViewById<LinearLayout>(R.id.ll_float).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_float).visibility = View.INVISIBLE
            findViewById<View>(R.id.ll_float).animation = AnimationUtils.makeOutAnimation(this, true)
        }
    }


    /**
     * Requests up to 10 suggestions for the course, but only the first is used. Because bean
     * starts as an empty CourseBean, initFloatView gets a non-null bean even when the list is
     * empty.
     */
    private fun getSuggestCourses(courseId: String) {
        var bean = CourseBean()
        val map = HashMap<String, Any>()
        map["courseId"] = courseId
        map["suggestsCount"] = 10
        HttpHelper.getInstance().api.getSuggestCourses(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<List<CourseBean>>() {
                override fun onSuccess(list: List<CourseBean>) {
                    if (list.isEmpty()) {
                        isEmptySuggest = true
                    } else {
                        bean = list[0]
                        isEmptySuggest = false
                    }
                }

                // The panel buttons are wired here, after onSuccess has set bean and
                // isEmptySuggest.
                override fun completed() {
                    initFloatView(bean)
                }

                override fun onFailed(code: Int, msg: String) {
                }
            })
    }

    //根据分镜的位置刷新左右按钮和步骤说明
    private fun subscribePosition(position: Int) {
        // Indices outside the description list are ignored. The left arrow is hidden on the first
        // step and the right arrow on the last (totalItemNum - 2).
        if (position in 0 until descList.size) {
            if (position == 0) {
                ivLeft.visibility = View.INVISIBLE
                ivRight.visibility = View.VISIBLE
            } else if (position == totalItemNum - 2) {
                ivLeft.visibility = View.VISIBLE
                ivRight.visibility = View.INVISIBLE
            } else {
                ivLeft.visibility = View.VISIBLE
                ivRight.visibility = View.VISIBLE
            }
            if (descList.size > 1) {
                // Shows "current/total" with the total equal to the number of steps. For ranges
                // [0, 5, 12] on step 0, it shows "1/2".
                findViewById<TextView>(R.id.tv_step).text =
                    String.format("%s/%s", position + 1, totalItemNum - 1)
                findViewById<TextView>(R.id.tv_describe).text = descList[position]
            }
        }

    }

    /**
     * 隐藏虚拟按键
     */
    private fun hideBottomUIMenu() {
        val currentApiVersion = Build.VERSION.SDK_INT
        val flags: Int
        // API 12 to 18 only hides the navigation bar. API 19 and up use immersive sticky mode with
        // fullscreen. It is called again in onResume to reapply the flags after the screen
        // returns.
        if (12 <= currentApiVersion && currentApiVersion <= 18) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN
            window.decorView.systemUiVisibility = flags
        }
    }


    /**
     * Loads the timed related-course entries for videoId into aboutList. Failures are ignored,
     * which leaves no cards.
     */
    private fun initAbout() {
        HttpHelper.getInstance().api.getAboutCourse(videoId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<List<DataBean>>() {
                override fun completed() {
                }

                override fun onFailed(code: Int, msg: String?) {
                }

                override fun onSuccess(t: List<DataBean>?) {
                    aboutList = t
                }
            })

    }

    /**
     * Acts only when the card is INVISIBLE, so while it is already visible a new entry's content
     * is not applied.
     */
    private fun showAbout(id: String, image: String, title: String) {
        if (cardAbout.visibility == View.INVISIBLE) {
            cardAbout.visibility = View.VISIBLE
            cardAbout.animation = AnimationUtils.makeInAnimation(this, false)
            //判断当前id是否包含了https
            if (id.startsWith("https")) {
                findViewById<ImageView>(R.id.iv_good).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_about_course).visibility = View.GONE
                cardAbout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        WebViewUtils.goToWeb(this@VideoPlayerActivity, id)
                    }
                })
                Glide.with(this).load(image).into(findViewById<ImageView>(R.id.iv_good))
            } else {
                findViewById<ImageView>(R.id.iv_good).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_about_course).visibility = View.VISIBLE
                cardAbout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(this@VideoPlayerActivity, VideoPrepareActivity::class.java)
                        intent.putExtra("id", id)
                        startActivity(intent)
                        CourseApi().setReasonForEnd(playId, true, totalDuration.toInt(), "")
                    }

                })
                Glide.with(this).load(image).into(ivCourseAbout)
                tvCourseAbout.text = title
            }

        }
    }

    /**
     * Animates out only when the card is visible, so repeated ticks do not restart the animation.
     */
    private fun hideAbout() {
        if (cardAbout.visibility == View.VISIBLE) {
            cardAbout.visibility = View.INVISIBLE
            cardAbout.animation = AnimationUtils.makeOutAnimation(this, true)
        }
    }


    private fun showSubtitle(str: String) {
        findViewById<TextView>(R.id.tv_subtitle).text = str
        if (isBlack)
            findViewById<TextView>(R.id.tv_subtitle).setTextColor(ContextCompat.getColor(this, R.color.tc22))
        else
            findViewById<TextView>(R.id.tv_subtitle).setTextColor(ContextCompat.getColor(this, R.color.white))
    }

    /**
     * Clears the text instead of hiding the view, so the subtitle view keeps its place in the
     * layout.
     */
    private fun hideSubtitle() {
        findViewById<TextView>(R.id.tv_subtitle).text = ""
    }

    /**
     * Shows the ad overlay and plays the file. The course starts when the countdown completes,
     * when skip is tapped, or when the ad's web page returns with request code 2121.
     */
    private fun playAd(adFile: String, adUrl: String, duration: Int) {
        rlAd.visibility = View.VISIBLE
        vvAd.visibility = View.VISIBLE
        vvAd.setVideoPath(adFile)
        vvAd.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(player: MediaPlayer?) {
                vvAd.start()
                if (duration > 0) {
                    // The countdown runs for the whole ad length read from the prepared player,
                    // not for duration. The view prepares again when its surface comes back, so a
                    // countdown already running is cancelled first.
                    cancelTime()
                    timeDown = TimeDown(player?.duration!!.toLong(), 1000, object : TimeDown.OnTime {
                        override fun onComplete() {
                            vvAd.pause()
                            rlAd.visibility = View.GONE
                            vvAd.visibility = View.GONE
                            isPlaying = true
                            if (findViewById<LinearLayout>(R.id.ll_float).visibility == View.VISIBLE) {
                                dismissFloat()
                            }
                            startCourse()
                        }

                        override fun onTick(time: Int) {
                            tvTime.text = String.format("%ss", time)
                            // Hides skip while the seconds left exceed the ad length minus the
                            // unskippable part. For a 15000 ms ad with duration 5, ticks 15 down
                            // to 11 hide it, and from 10 on it is shown.
                            if (time > player!!.duration / 1000 - duration) {
                                tvJump.visibility = View.GONE
                            } else {
                                tvJump.visibility = View.VISIBLE
                            }
                        }

                    })
                    timeDown!!.start()
                } else {
                    // With no unskippable time, skip is offered at once and no countdown runs.
                    tvJump.visibility = View.VISIBLE
                }
            }
        })
        // Taps do nothing without a link. With one, the page opens with request code 2121, the
        // countdown is cancelled and the ad is paused until the page returns.
        vvAd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(adUrl))
                    return
                WebViewUtils.goToWeb(this@VideoPlayerActivity, adUrl, 2121)
                cancelTime()
                vvAd.pause()
            }

        })
        // Skips the ad: stops the countdown and the ad, removes the overlay, dismisses the panel
        // and starts the course.
        tvJump.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                cancelTime()
                vvAd.pause()
                rlAd.visibility = View.GONE
                vvAd.visibility = View.GONE
                isPlaying = true
                dismissFloat()
                startCourse()
            }

        })

    }

    /**
     * Starts playback through the player's own start logic, which applies the seek-on-start set in
     * setVideo. It hides the thumbnail cover.
     */
    fun startCourse() {
        detailPlayer.startPlayLogic()
        ivThumb.visibility = View.INVISIBLE
        isPlaying = true
    }


    /**
     * Request code 2121 is the return from the ad's web page and leaves the ad for the course.
     * Request code 2020 is the return from the member screen and re-checks membership on the
     * server.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2121) {
            vvAd.pause()
            rlAd.visibility = View.GONE
            vvAd.visibility = View.GONE
            isPlaying = true
            if (findViewById<LinearLayout>(R.id.ll_float).visibility == View.VISIBLE) {
                dismissFloat()
            }
            startCourse()
        } else if (requestCode == 2020) {
            isVip()
        }
    }

    /**
     * Safe to call before any countdown exists, because it checks for null first.
     */
    private fun cancelTime() {
        if (timeDown != null) {
            timeDown!!.cancel()
        }
    }

    /**
     * Asks the server for the member state. showVip then resumes or pauses based on isCharged, and
     * failures change nothing.
     */
    private fun isVip() {
        HttpGetter(object : HttpGetter.CallBack {
            override fun onSuccess(type: Int, any: Any) {
                val vipBean = any as VipBean
                showVip(vipBean.isCharged)
            }

            override fun onCompleted() {

            }

            override fun onFailed(code: Int, msg: String) {

            }

        }).getVipState(this, false)
    }

    /**
     * Pauses the course, cancels the ad countdown and opens the panel in mid-video mode before the
     * system pause. This runs both when leaving the screen and when the pause button is tapped.
     */
    override fun onPause() {
        detailPlayer.currentPlayer.onVideoPause()
        isPlaying = false
        cancelTime()
        showFloat(false)
        super.onPause()
    }

    /**
     * Reapplies the immersive flags. If the ad is still on screen, it starts the countdown that
     * onPause cancelled again.
     */
    override fun onResume() {
        hideBottomUIMenu()
        super.onResume()
        if (rlAd.visibility == View.VISIBLE) {
            timeDown?.start()
        }

    }

    /**
     * Releases the player only while it is in a playing state, then cancels any ad countdown.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (detailPlayer.currentPlayer.isInPlayingState) {
            detailPlayer.currentPlayer.release()
        }
        isPlaying = false
        cancelTime()
    }
}
