/*
 * Shows the daily-task screen. It has a seven-column sign-in strip, social and training task
 * lists, an optional exam list, a daily question card, a coin total, a progress bar over five
 * tasks, and two reward milestones at three and five finished tasks. initData creates the adapters
 * and mActivity, and initView's setup reads them, so initData must come first. Each section loads
 * through its own Rx request run on the io scheduler and delivered on the main thread. Sign-ins,
 * reward claims and returns from other screens reload the affected sections from the server.
 * EventBus registration spans initData to onDestroy, and a LoginEvent with code 1 reloads
 * everything.
 */
package com.evbetor.FlashPet.ui.personal.task

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseFragment
import com.evbetor.FlashPet.dialog.AnswerDialog
import com.evbetor.FlashPet.event.LoginEvent
import com.evbetor.FlashPet.event.SignEvent
import com.evbetor.FlashPet.event.TaskEvent
import com.evbetor.FlashPet.http.BaseObserver
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.evbetor.FlashPet.model.QuestionModel
import com.evbetor.FlashPet.model.SignInBean
import com.evbetor.FlashPet.model.TaskModel
import com.evbetor.FlashPet.model.TaskModel.TestBean
import com.evbetor.FlashPet.sql.UserDb
import com.evbetor.FlashPet.ui.course.detail.CourseDetailActivity
import com.evbetor.FlashPet.ui.login.LoginActivity
import com.evbetor.FlashPet.ui.personal.MyBadgesActivity
import com.evbetor.FlashPet.utils.MobileUtils
import com.evbetor.FlashPet.utils.TextViewUtils
import com.evbetor.FlashPet.utils.ToastUtils
import com.evbetor.FlashPet.utils.WebViewUtils
import com.evbetor.FlashPet.view.DividerLinearItemDecoration
import com.evbetor.FlashPet.view.image.CircleImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 每日任务
 */
class DailyTaskFragment : BaseFragment(), View.OnClickListener {
    /**
     * Every findViewById lookup in this class resolves ids inside this layout.
     */
    override fun getPageLayoutID(): Int {
        return R.layout.activity_daily_task
    }

    /**
     * Routes the seven clickable views to onClick, then builds the sign-in grid and the task
     * lists. Both helpers read the lateinit adapters and mActivity that initData sets; touching
     * them before that throws UninitializedPropertyAccessException.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.iv_back).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_rule).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_sign).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_exchange).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tb_notice).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_task3).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_task5).setOnClickListener(this)
        initSign()
        initTaskView()
    }

    /**
     * Captured with !! in initData, so the fragment must be attached by then. It is used as the
     * Context for colors, toasts, inflation and intents.
     */
    private lateinit var mActivity: Activity
    override fun initData(savedInstanceState: Bundle?) {
        mActivity = activity!!
        // Paired with the guarded unregister in onDestroy. EventBus rejects a second register of
        // the same subscriber, so this must run only once per instance.
        EventBus.getDefault().register(this)

        signAdapter = SignAdapter(R.layout.item_sign)
        // The social and training lists share one adapter class and item layout; only their
        // child-click handling differs.
        taskAdapter = TaskAdapter(R.layout.item_task)
        trainAdapter = TaskAdapter(R.layout.item_task)
        taskAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean: TaskModel.TaskBean = taskAdapter.data.get(position) as TaskModel.TaskBean

            // Finished tasks ignore the tap. An unfinished one broadcasts its action through
            // TaskEvent and then closes the host activity.
            if (!bean.isFinished()) {
                EventBus.getDefault().post(TaskEvent(bean.action))

                activity?.let {
                    activity?.finish()
                }
            }
        }

        trainAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean: TaskModel.TaskBean = trainAdapter.getData().get(position) as TaskModel.TaskBean
            // Training tasks open the course only when unfinished and not marked for tomorrow.
            // Request code 1010 has no branch of its own, but onActivityResult reloads the daily
            // tasks for any result.
            if (!bean.isFinished() && !bean.isNotice()) {
                startActivityForResult(
                    Intent(activity, CourseDetailActivity::class.java).putExtra("id", bean.courseId),
                    1010
                )
            }
        }
    }

    /**
     * All three adapters are lateinit, assigned in initData and attached in initView's helpers.
     */
    private lateinit var signAdapter: SignAdapter
    private lateinit var taskAdapter: TaskAdapter
    private lateinit var trainAdapter: TaskAdapter

    private fun initSign() {
        // Lays out seven cells per row, one per SignInBean; a longer list wraps onto further rows.
        requireView().findViewById<RecyclerView>(R.id.rv_sign).layoutManager =
            GridLayoutManager(mActivity, 7, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_sign).adapter = signAdapter
        getSignInInfo()
    }

    private fun initTaskView() {
        // The seek bar only displays progress (initTask sets it to 20 per finished task), so user
        // input is switched off.
        requireView().findViewById<SeekBar>(R.id.seekBar).isEnabled = false
        requireView().findViewById<SeekBar>(R.id.seekBar).isClickable = false
        requireView().findViewById<SeekBar>(R.id.seekBar).isFocusable = false
        requireView().findViewById<RecyclerView>(R.id.rv_daily_task).layoutManager =
            LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.rv_daily_task).adapter = taskAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_daily_task).addItemDecoration(
            DividerLinearItemDecoration(
                mActivity,
                0,
                1,
                ContextCompat.getColor(mActivity, R.color.grayF5),
                15,
                15
            )
        )
        // A plain TextView serves as the social list's header. setHeaderAndEmpty(true) keeps the
        // header visible alongside the empty view when there are no tasks.
        val headerView = TextView(mActivity)
        headerView.text = "社交任务"
        headerView.setPadding(dp(15), dp(15), dp(15), dp(15))
        headerView.setTextColor(ContextCompat.getColor(mActivity, R.color.tc22))
        headerView.textSize = 18f
        taskAdapter.addHeaderView(headerView)
        taskAdapter.setHeaderAndEmpty(true)

        requireView().findViewById<RecyclerView>(R.id.rv_training_task).layoutManager =
            LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.rv_training_task).adapter = trainAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_training_task).addItemDecoration(
            DividerLinearItemDecoration(
                mActivity,
                0,
                1,
                ContextCompat.getColor(mActivity, R.color.grayF5),
                15,
                15
            )
        )
        // The training list's header is inflated from a layout, and its history link opens
        // TrainingHistoryActivity.
        val headView = View.inflate(mActivity, R.layout.head_task_list, null)
        val tvHead = headView.findViewById<TextView>(R.id.tv_head)
        headView.findViewById<TextView>(R.id.tv_history).setOnClickListener {
            startActivity(Intent(mActivity, TrainingHistoryActivity::class.java))
        }
        trainAdapter.addHeaderView(headView)
        trainAdapter.setHeaderAndEmpty(true)

        // The two loads are independent requests, so their responses may arrive in either order.
        getDailyTasks()
        getDailyQuestion()
    }

    override fun onClick(v: View) {
        // tb_notice does not decide its own state: changeNoticeState overwrites isChecked with the
        // value the server returns.
        when (v.id) {
            R.id.iv_back -> activity?.finish()
            R.id.tv_rule -> WebViewUtils.goToWeb(activity, "https://api.service.example:5002/pages/coin/coin.html")
            R.id.tb_notice -> changeNoticeState()
            R.id.tv_sign -> signIn()
            R.id.iv_task3 -> getTaskCoin3()
            R.id.iv_task5 -> getTaskCoin5()
            R.id.ll_exchange -> {
                // TextUtils.isEmpty treats a null token as empty too. Without a token the user is
                // sent to login with a toast, and the return stops the mall page from opening.
                if (TextUtils.isEmpty(UserDb.getInstance().token)) {
                    startActivity(Intent(mActivity, LoginActivity::class.java))
                    Toast.makeText(mActivity, "需要登录", Toast.LENGTH_SHORT).show()
                    return
                }
                WebViewUtils.goToWeb(mActivity, "https://api.service.example:5002/pages/paw_mall?t=@T")
            }
        }
    }

    /**
     * Renders one sign-in day. index is the list position set in getSignInInfo, where 2 is today,
     * below 2 are past days and above 2 are future days. Past days show a signed or unsigned icon
     * with no text. Today shows the signed icon once signed. Any other cell shows the coin reward,
     * e.g. a future day with coin 10 reads "+10".
     */
    private inner class SignAdapter(layoutId: Int) : BaseQuickAdapter<SignInBean, BaseViewHolder>(layoutId) {
        override fun convert(helper: BaseViewHolder, item: SignInBean?) {
            // Only today's cell (index 2) gets the fixed "today" label and the darker color; every
            // other cell shows its date.
            helper.setText(R.id.tv_day, if (item?.index == 2) "今天" else item?.date)
                .setTextColor(
                    R.id.tv_day,
                    ContextCompat.getColor(mActivity, if (item?.index == 2) R.color.tc44 else R.color.tcaa)
                )
            if (item!!.index < 2) {
                helper.setText(R.id.tv_state, "")
                    .setBackgroundRes(
                        R.id.tv_state,
                        if (item.isSignIn) R.drawable.ic_signed else R.drawable.ic_unsign
                    )
            } else if (item.index == 2 && item.isSignIn) {
                helper.setText(R.id.tv_state, "")
                    .setBackgroundRes(R.id.tv_state, R.drawable.ic_signed)

            } else {
                helper.setText(R.id.tv_state,String.format("+%s", item.coin))
            }
        }
    }

    /**
     * Label precedence for the action button: isNotice wins ("tomorrow"), then courseTrainIndex 0
     * while unfinished ("go to exam"), then finished ("done"), else "go do it". For example,
     * courseTrainIndex 0 with isFinished true reads "done". Notice and finished items get the
     * unchecked background; all others get the checked one. addOnClickListener makes the button
     * report to the adapter's child-click listener.
     */
    private inner class TaskAdapter(layoutId: Int) : BaseQuickAdapter<TaskModel.TaskBean, BaseViewHolder>(layoutId) {
        override fun convert(helper: BaseViewHolder, item: TaskModel.TaskBean?) {
            val ivTask = helper.getView<CircleImageView>(R.id.iv_task)
            helper.setText(R.id.tv_task, item?.title)
                .setText(R.id.tv_coin, "爪币+" + item?.coin)
                .setText(
                    R.id.tv_do_task,
                    if (item!!.isNotice) "明日完成" else if (item.courseTrainIndex == 0 && !item.isFinished) "去考试" else if (item.isFinished) "已完成" else "去完成"
                )
                .addOnClickListener(R.id.tv_do_task)
            if (item.isNotice) {
                helper.setBackgroundRes(R.id.tv_do_task, R.drawable.label_uncheck)
            } else {
                helper.setBackgroundRes(
                    R.id.tv_do_task,
                    if (item.isFinished) R.drawable.label_uncheck else R.drawable.label_checked
                )
            }
            Glide.with(activity!!)
                .load(item.image)
                .into(ivTask)
        }
    }

    /**
     * Converts dp to pixels through MobileUtils for the header padding.
     */
    private fun dp(num: Int): Int {
        return MobileUtils.dip2px(num)
    }

    // 获取签到信息
    private fun getSignInInfo() {
        // Fetches the sign-in strip, stamps each entry with its list position and treats entry 2
        // as today. The response therefore needs at least three non-null entries, or indexing
        // beans[2] fails.
        HttpHelper.getInstance().api.signInInfo
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<List<SignInBean?>>() {
                public override fun onSuccess(beans: List<SignInBean?>) {
                    // The view is gone once the user has left the screen.
                    if (view == null) return
                    // The index must be set before setNewData, because SignAdapter.convert decides
                    // past, today or future from it.
                    val size = beans.size
                    for (i in 0 until size) {
                        beans[i]!!.index = i
                    }
                    signAdapter.setNewData(beans)
                    // Today's flag drives the sign button. Signed shows grey on grey, reading
                    // "signed" and disabled. Unsigned shows red text on white, reading "sign in"
                    // and enabled. This is also where the button is re-enabled after signIn
                    // disables it.
                    if (beans[2]!!.isSignIn) {
                        requireView().findViewById<TextView>(R.id.tv_sign).setTextColor(Color.parseColor("#b2b2b2"))
                        requireView().findViewById<TextView>(R.id.tv_sign)
                            .setBackgroundColor(Color.parseColor("#dddddd"))
                        requireView().findViewById<TextView>(R.id.tv_sign).text =
                            "已签到"
                        requireView().findViewById<TextView>(R.id.tv_sign).isEnabled =
                            false
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_sign).setTextColor(
                            ContextCompat.getColor(
                                mActivity,
                                R.color.redCoin
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tv_sign).setBackgroundColor(
                            ContextCompat.getColor(
                                mActivity,
                                R.color.white
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tv_sign).text =
                            "签到"
                        requireView().findViewById<TextView>(R.id.tv_sign).isEnabled =
                            true
                    }
                }

                override fun onFailed(
                    code: Int,
                    msg: String
                ) {
                    ToastUtils.toastShortCenter(mActivity, msg)
                }

                override fun completed() {}
            })
    }

    // 签到
    private fun signIn() {
        // Disabled before the request so repeated taps cannot send duplicate sign-ins. Failure
        // re-enables it, and success leaves the enabled state to the refreshed sign-in info.
        requireView().findViewById<TextView>(R.id.tv_sign).isEnabled = false
        HttpHelper.getInstance().api.signIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<SignInBean>() {
                public override fun onSuccess(bean: SignInBean) {
                    // Both the refresh and the SignEvent happen before the view check, so other
                    // subscribers hear about the sign-in even if this view is gone.
                    getSignInInfo()
                    EventBus.getDefault().post(SignEvent(true))
                    if (view == null) return

                    // Adds the earned coins to the total from the last task load without updating
                    // coinNum, e.g. 120 + 5 shows "125". The next getDailyTasks replaces it with
                    // the server total.
                    requireView().findViewById<TextView>(R.id.tv_coin_num).text =
                        (coinNum + bean.coin).toString()
                    // changeTextSize receives start 5 and end length - 1, bracketing the day count
                    // between the five-character prefix and the final character. For "已连续签到 12 天"
                    // (length 10) that is 5 to 9.
                    val str =
                        String.format("已连续签到 %s 天", bean.days)
                    requireView().findViewById<TextView>(R.id.tv_sign_num)
                        .text = TextViewUtils.changeTextSize(str, 5, str.length - 1, 1.5f)
                }

                override fun onFailed(
                    code: Int,
                    msg: String?
                ) {
                    // Uses ?. because the view may already be destroyed when the failure arrives.
                    view?.findViewById<TextView>(R.id.tv_sign)?.isEnabled = true
                    ToastUtils.toastShortCenter(mActivity, msg)
                }

                override fun completed() {}
            })
    }

    // 获取每日任务信息
    private fun getDailyTasks() {
        // Loads the task summary and all task lists. It is called on start, after any activity
        // result, after each reward claim and on login refresh.
        HttpHelper.getInstance().api.dailyTasks
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<TaskModel>() {
                public override fun onSuccess(bean: TaskModel) {
                    if (view == null) return

                    initTask(bean)
                }

                override fun onFailed(
                    code: Int,
                    msg: String?
                ) {
                    ToastUtils.toastShortCenter(mActivity, msg)
                }

                override fun completed() {}
            })
    }

    /**
     * Assigned before the view check, so it holds the question even when rendering is skipped.
     * tv_answer's click, which leads to the 10010 result, is only wired in initQuestion after this
     * assignment, so onActivityResult finds it set.
     */
    private lateinit var questionBean: QuestionModel
    private fun getDailyQuestion() {
        HttpHelper.getInstance().api.dailyQuestion
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<QuestionModel>() {
                public override fun onSuccess(questionModel: QuestionModel) {
                    questionBean = questionModel
                    if (view == null) return
                    initQuestion(questionBean)
                }

                override fun onFailed(
                    code: Int,
                    msg: String?
                ) {
                    ToastUtils.toastShortCenter(mActivity, msg)
                }

                override fun completed() {}
            })
    }

    // 初始化任务信息
    private var coinNum = 0
    private fun initTask(bean: TaskModel) {
        // setNewData replaces each adapter's whole list, so reloads never append duplicates.
        taskAdapter.setNewData(bean.socialTasks)
        trainAdapter.setNewData(bean.trainTasks)
        // An empty test list hides the exam card; a non-empty one rebuilds it in initExam.
        if (!bean.testTasks.isEmpty()) {
            initExam(bean.testTasks)
        } else {
            requireView().findViewById<CardView>(R.id.card_exam).visibility = View.GONE
        }
        if (bean.trainTasks == null || bean.trainTasks.isEmpty()) {
            requireView().findViewById<CardView>(R.id.card_train).visibility = View.GONE
        } else {
            requireView().findViewById<CardView>(R.id.card_train).visibility = View.VISIBLE
        }

        coinNum = bean.coin
        requireView().findViewById<TextView>(R.id.tv_coin_num).text = coinNum.toString()
        val str = String.format("已连续签到 %s 天", bean.signInDays)
        requireView().findViewById<TextView>(R.id.tv_sign_num).text =
            TextViewUtils.changeTextSize(str, 5, str.length - 1, 1.5f)
        requireView().findViewById<TextView>(R.id.tv_task_num).text =
            String.format("已完成%s/5", bean.finishedCount)
        // Each of the five tasks is worth 20 progress, e.g. 3 finished gives 60 and 5 gives 100.
        requireView().findViewById<SeekBar>(R.id.seekBar).progress = 20 * bean.finishedCount
        // The dialog appears only when testNotify has non-empty text. Its first argument is true
        // when coin > 0, and its click opens MyBadgesActivity. Because tasks reload after every
        // activity result, the dialog shows again on each reload while the server keeps returning
        // the notice.
        if (bean.testNotify != null) {
            val testBean = bean.testNotify
            if (testBean!!.text != null && testBean.text!!.length != 0) {
                val dialog = AnswerDialog.newInstance(
                    testBean.coin > 0,
                    testBean.coin,
                    testBean.text,
                    testBean.remark
                )
                dialog.setClicker(object : AnswerDialog.Clicker {
                    override fun click() {
                        startActivity(Intent(mActivity, MyBadgesActivity::class.java))
                    }
                })
                dialog.show(childFragmentManager, "")
            }
        }

        // The three-task milestone unlocks at finishedCount ≥ 3, and the five-task one only at
        // exactly 5. Below the threshold the icon shows the undo image, stays disabled and is
        // labeled with the threshold number. Once reached, the icon and the enabled state follow
        // isFinished3 or isFinished5. For example, finishedCount 4 leaves iv_task5 disabled with
        // "5".
        if (bean.finishedCount >= 3) {
            requireView().findViewById<ImageView>(R.id.iv_task3).setImageResource(if (bean.isFinished3) R.drawable.ic_task_end else R.drawable.ic_task_start)
            requireView().findViewById<ImageView>(R.id.iv_task3).isEnabled = bean.isFinished3
            requireView().findViewById<TextView>(R.id.tv_task3).text = if (bean.isFinished3) "可领取" else "已领取"
        } else {
            requireView().findViewById<ImageView>(R.id.iv_task3).setImageResource(R.drawable.ic_task_undo)
            requireView().findViewById<ImageView>(R.id.iv_task3).isEnabled = false
            requireView().findViewById<TextView>(R.id.tv_task3).text = "3"
        }

        if (bean.finishedCount == 5) {
            requireView().findViewById<ImageView>(R.id.iv_task5)
                .setImageResource(if (bean.isFinished5) R.drawable.ic_task_end else R.drawable.ic_task_start)
            requireView().findViewById<ImageView>(R.id.iv_task5).isEnabled = bean.isFinished5
            requireView().findViewById<TextView>(R.id.tv_task5).text = if (bean.isFinished5) "可领取" else "已领取"
        } else {
            requireView().findViewById<ImageView>(R.id.iv_task5).isEnabled = false
            requireView().findViewById<ImageView>(R.id.iv_task5).setImageResource(R.drawable.ic_task_undo)
            requireView().findViewById<TextView>(R.id.tv_task5).text = "5"
        }
    }

    /**
     * A fresh ExamAdapter is built on every call, so each reload adds its header to a new adapter
     * rather than stacking headers on an old one.
     */
    private fun initExam(bean: List<TestBean>) {
        requireView().findViewById<CardView>(R.id.card_exam).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv_exam).layoutManager =
            LinearLayoutManager(mActivity)
        val examAdapter = ExamAdapter(R.layout.item_task)
        examAdapter.setNewData(bean)
        examAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean: TestBean = examAdapter.data.get(position) as TestBean
            // Handles taps by state. State 0 is locked and shows a toast asking the user to watch
            // the course video. State 1 opens the exam with request code 1111. State 2 shows a
            // pending-review toast. Any other state does nothing.
            when (bean.state) {
                0 -> ToastUtils.toastShortCenter(mActivity, "观看[${bean.title}]视频解锁考试")
                1 -> startActivityForResult(
                    Intent(mActivity, ExamActivity::class.java)
                        .putExtra("title", bean.title)
                        .putExtra("id", bean.courseId), 1111
                )
                2 -> {
                    ToastUtils.toastShortCenter(mActivity, "等待后台审核")
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_exam).adapter = examAdapter
        // The RecyclerView outlives the adapter across reloads, so the divider is added only when
        // none exists; otherwise each reload would draw one more.
        if (requireView().findViewById<RecyclerView>(R.id.rv_exam).itemDecorationCount == 0) requireView().findViewById<RecyclerView>(R.id.rv_exam).addItemDecoration(
            DividerLinearItemDecoration(
                mActivity,
                0,
                1,
                ContextCompat.getColor(mActivity, R.color.grayF5),
                15,
                15
            )
        )

        val headerView = TextView(mActivity)
        headerView.text = "考试"
        headerView.setPadding(dp(15), dp(15), dp(15), dp(15))
        headerView.setTextColor(ContextCompat.getColor(mActivity, R.color.tc22))
        headerView.textSize = 18f
        examAdapter.addHeaderView(headerView)
        examAdapter.setHeaderAndEmpty(true)
    }

    /**
     * Maps exam state to a label: 0 locked, 1 take exam, 2 awaiting review, and blank for anything
     * else. Only state 1 gets the checked background, matching the only state the click handler
     * acts on.
     */
    private inner class ExamAdapter(layoutId: Int) : BaseQuickAdapter<TestBean, BaseViewHolder>(layoutId) {
        override fun convert(helper: BaseViewHolder, item: TestBean) {
            val ivTask = helper.getView<CircleImageView>(R.id.iv_task)
            helper.setText(R.id.tv_task, item.title)
                .setText(R.id.tv_coin, "爪币+" + item.coin)
                .setText(
                    R.id.tv_do_task,
                    when {
                        item.state == 0 -> "待解锁"
                        item.state == 1 -> "去考试"
                        item.state == 2 -> "待审核"
                        else -> ""
                    }
                )
                .setBackgroundRes(
                    R.id.tv_do_task,
                    if (item.state == 1) R.drawable.label_checked else R.drawable.label_uncheck
                )
                .addOnClickListener(R.id.tv_do_task)
            Glide.with(mActivity)
                .load(item.image)
                .into(ivTask)
        }
    }

    /**
     * A null question hides the whole card. Otherwise a finished question shows "done", uses the
     * unchecked background and disables the button. An open question launches
     * DailyQuestionActivity with the bean under "bean" and request code 10010.
     */
    private fun initQuestion(bean: QuestionModel) {
        if (bean.question == null) {
            requireView().findViewById<CardView>(R.id.card_question).visibility = View.GONE
            return
        }
        requireView().findViewById<CardView>(R.id.card_question).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_answer).text = if (bean.isFinished()) "已完成" else "去回答"
        requireView().findViewById<TextView>(R.id.tv_answer)
            .setBackgroundResource(if (bean.isFinished()) R.drawable.label_uncheck else R.drawable.label_checked)
        requireView().findViewById<TextView>(R.id.tv_answer).isEnabled = !bean.isFinished()
        requireView().findViewById<TextView>(R.id.tv_answer).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    startActivityForResult(
                        Intent(mActivity, DailyQuestionActivity::class.java).putExtra("bean", bean as Serializable),
                        10010
                    )
                }
            })
    }

    /**
     * A successful 10010 result marks the cached question finished and updates the button locally
     * without refetching the question. Every result, including cancels and codes 1010 and 1111,
     * then reloads the daily tasks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 10010) {
            questionBean.setFinished(true)
            requireView().findViewById<TextView>(R.id.tv_answer).text = "已完成"
            requireView().findViewById<TextView>(R.id.tv_answer)
                .setBackgroundResource(R.drawable.label_uncheck)
            requireView().findViewById<TextView>(R.id.tv_answer).isEnabled = false
        }
        getDailyTasks()
    }


    /**
     * Delivered on the main thread. Only code 1 triggers a full reload; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: LoginEvent) {
        if (event.code == 1) {
            onRefresh()
        }
    }


    /**
     * 领取完成 3 个每日任务的奖励
     */
    private fun getTaskCoin3() {
        // Claims the three-task reward. Success shows no message; it reloads the tasks so the
        // milestone icon and label reflect the server's new flags.
        HttpHelper.getInstance().api.finishTask3()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver() {
                public override fun onSuccess(msg: String?) {
                    getDailyTasks()
                }

                override fun onFailed(
                    code: Int,
                    msg: String?
                ) {
                    ToastUtils.toastShortCenter(mActivity, msg)
                }

                override fun completed() {}
            })
    }


    /**
     * 领取完成 5 个每日任务的奖励
     */
    private fun getTaskCoin5() {
        // Same flow as the three-task claim, for the five-task milestone.
        HttpHelper.getInstance().api.finishTask5()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver() {
                public override fun onSuccess(msg: String?) {
                    getDailyTasks()
                }

                override fun onFailed(
                    code: Int,
                    msg: String?
                ) {
                    ToastUtils.toastShortCenter(mActivity, msg)
                }

                override fun completed() {}
            })
    }

    /**
     * 获取签到通知状态
     */
    private fun getNoticeState() {
        // Runs on every onResume, so the toggle resyncs with the server each time the screen
        // returns. The ?. chain skips the update when the view is gone.
        HttpHelper.getInstance().api.noticeState
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<Boolean>() {
                public override fun onSuccess(open: Boolean) {
                    view?.findViewById<ToggleButton>(R.id.tb_notice)?.isChecked =
                        open
                }

                override fun onFailed(
                    code: Int,
                    msg: String
                ) {
                    ToastUtils.toastShortCenter(mActivity, msg)
                }

                override fun completed() {}
            })
    }

    /**
     * 切换签到提醒状态
     */
    private fun changeNoticeState() {
        // The server performs the toggle and returns the new state. The button and the toast both
        // follow that returned value.
        HttpHelper.getInstance().api.changeNoticeState()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<Boolean>() {
                public override fun onSuccess(t: Boolean) {
                    if (view == null) return
                    requireView().findViewById<ToggleButton>(R.id.tb_notice).isChecked = t
                    ToastUtils.toastShortCenter(
                        mActivity,
                        if (t) "已开启签到提醒" else "已关闭签到提醒"
                    )
                }

                override fun onFailed(
                    code: Int,
                    msg: String?
                ) {
                    ToastUtils.toastShortCenter(mActivity, msg)
                }

                override fun completed() {}
            })
    }

    /**
     * Notice state is fetched here rather than in initView, so it refreshes each time the fragment
     * resumes.
     */
    override fun onResume() {
        super.onResume()
        getNoticeState()
    }

    /**
     * Reloads the question, the tasks and the sign-in strip; the notice state is left to onResume.
     */
    private fun onRefresh() {
        getDailyQuestion()
        getDailyTasks()
        getSignInInfo()
    }

    /**
     * Builds a new fragment with an empty arguments bundle.
     */
    fun newInstance(): DailyTaskFragment {
        val args = Bundle()
        val fragment = DailyTaskFragment()
        fragment.arguments = args
        return fragment
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isRegistered guard means an instance whose initData never ran can be destroyed
        // without an unregister error.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
