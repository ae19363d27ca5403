/*
 * Shows a monthly sign-in calendar, a sign-in button and a ranking list of members, all filled
 * from three Rx requests made through HttpHelper's api. Each request runs on the io scheduler and
 * delivers its result on the main thread, where the callbacks update views directly. getInfo
 * drives the calendar grid and the button state, and getRanking numbers the returned members
 * before handing them to the list. A successful sign-in re-runs both loads, so the screen reflects
 * the new state without any local bookkeeping.
 */
package com.evbetor.FlashPet.ui.personal

import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.http.BaseObserver
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.evbetor.FlashPet.model.DataBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SignInActivity : BaseActivity(), View.OnClickListener {
    private lateinit var ivBack: ImageView
    private lateinit var tvMonth: TextView
    private lateinit var rvMonth: RecyclerView
    private lateinit var tvSignIn: TextView
    private lateinit var rvSignList: RecyclerView
    private lateinit var dayAdapter: DayAdapter
    private lateinit var rankAdapter: RankAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_sign_in
    }

    override fun initView() {
        ivBack = findViewById(R.id.iv_back)
        tvMonth = findViewById(R.id.tv_month)
        rvMonth = findViewById(R.id.rv_month)
        tvSignIn = findViewById(R.id.tv_sign_in)
        rvSignList = findViewById(R.id.rv_sign_list)

        ivBack.setOnClickListener(this)
        tvSignIn.setOnClickListener(this)

        // Seven columns lay the day cells out in calendar rows, one cell per weekday.
        rvMonth.layoutManager = GridLayoutManager(this, 7)
        rvMonth.adapter = dayAdapter
        rvSignList.layoutManager = LinearLayoutManager(this)
        rvSignList.adapter = rankAdapter
    }

    override fun initData() {
        setWhiteStatusText()
        showLoading()

        // The calendar adapter starts with no data, and the ranking adapter is built without an
        // initial list; both are filled only when their requests succeed.
        dayAdapter = DayAdapter(R.layout.item_day, null)
        rankAdapter = RankAdapter(R.layout.item_sign_list)

        getInfo()
        getRanking()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_sign_in -> signIn()
            else -> {
            }
        }
    }

    /**
     * Loads the month summary and decides whether the sign-in button is offered. Its completed
     * callback closes the loading indicator opened in initData; getRanking leaves that indicator
     * alone.
     */
    private fun getInfo() {
        HttpHelper.getInstance().api.signInfo.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<DataBean>() {

                override fun onSuccess(bean: DataBean) {
                    dayAdapter.setNewData(bean.list)
                    tvMonth.text = bean.month
                    // When today is already signed, the button is disabled and relabelled with the
                    // consecutive-day count from bean.days, so the user cannot sign twice.
                    // Otherwise it is re-enabled, which matters after a refresh.
                    if (bean.todayIsSignin) {
                        tvSignIn.isEnabled = false
                        tvSignIn.text = String.format(
                            "已连续签到%s天",
                            bean.days
                        )
                        tvSignIn.setBackgroundResource(R.drawable.gray_e1_26r)
                        tvSignIn.setTextColor(
                            ContextCompat.getColor(
                                this@SignInActivity,
                                R.color.white
                            )
                        )
                    } else {
                        tvSignIn.isEnabled = true
                        tvSignIn.text = "签到"
                        tvSignIn.setBackgroundResource(R.drawable.start_course_button)
                        tvSignIn.setTextColor(
                            ContextCompat.getColor(
                                this@SignInActivity,
                                R.color.tc44
                            )
                        )
                    }
                }

                // Server or network failures surface only as a toast; the calendar and button keep
                // whatever they showed before.
                override fun onFailed(code: Int, msg: String) {
                    showToast(msg)
                }

                override fun completed() {
                    dismissLoading()
                }
            })
    }

    /**
     * Loads the ranking and assigns each member a display position before showing the list.
     */
    private fun getRanking() {
        HttpHelper.getInstance().api.signList.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<List<DataBean>>() {

                override fun onSuccess(list: List<DataBean>) {
                    // Ranks are 1-based and follow server order, because i is incremented before
                    // it is assigned; a three-item list gets ranks 1, 2 and 3. The beans are
                    // modified in place, and an empty list produces no ranks and an empty adapter.
                    var i = 0
                    val len = list.size
                    while (i < len) {
                        val b: DataBean = list[i]
                        b.rank = ++i
                    }
                    rankAdapter.setNewData(list)
                }

                override fun completed() {}

                // Ranking failures are ignored silently, so the previous list stays on screen.
                override fun onFailed(code: Int, msg: String) {}
            })
    }

    private fun signIn() {
        HttpHelper.getInstance().api.signIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver() {

                // Both loads are repeated so the button switches to its signed state and the
                // ranking picks up the new counts.
                override fun onSuccess(msg: String?) {
                    getInfo()
                    getRanking()
                }

                override fun onFailed(code: Int, msg: String?) {
                    showToast(msg)
                }

                override fun completed() {}
            })
    }

    // Transparent status bar with the content laid out behind it
    internal fun setWhiteStatusText() {
        // Clearing the translucent flags and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
        // the window honour statusBarColor. The layout flags extend the content under the bar
        // while keeping insets stable.
        window.run {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            statusBarColor = Color.TRANSPARENT
        }

    }

    inner class DayAdapter(layoutResId: Int, data: List<DataBean.SignBean>?) :
        BaseQuickAdapter<DataBean.SignBean?, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: DataBean.SignBean?) {
            // Every entry is dereferenced with !!, so a null day in the list throws. A gray marker
            // shows today, and a resource of 0 removes the day's background when it is not signed.
            // Days outside the current month use the lighter tc99 colour.
            helper.setVisible(R.id.view_black, item!!.isToday)
                .setBackgroundRes(
                    R.id.tv_day,
                    if (item.signIn) R.drawable.yellow_oval else 0
                )
                .setText(R.id.tv_day, item.day.toString())
                .setTextColor(
                    R.id.tv_day,
                    ContextCompat.getColor(
                        this@SignInActivity,
                        if (item.currentMonth) R.color.tc44 else R.color.tc99
                    )
                )
        }
    }

    inner class RankAdapter(layoutResId: Int) :
        BaseQuickAdapter<DataBean, BaseViewHolder>(layoutResId) {

        override fun convert(helper: BaseViewHolder, item: DataBean) {
            helper.setText(R.id.tv_name, item.memberName)
                .setText(R.id.tv_days, String.format("%s签", item.days))
            // The first three drawables are medals for ranks 1 to 3, and the last is a plain oval
            // used for every other rank.
            val images = arrayOf(
                R.drawable.ic_first,
                R.drawable.ic_second,
                R.drawable.ic_third,
                R.drawable.ic_sign_oval
            )
            // Medal ranks clear the text, because the icon alone identifies them; any other rank
            // draws the oval with its number. For example, rank 2 shows images[1] with no text,
            // while rank 7 shows the oval with the text 7.
            when (item.rank) {
                1 -> {
                    helper.setBackgroundRes(R.id.tv_rank, images[0])
                        .setText(R.id.tv_rank, "")
                }

                2 -> {
                    helper.setBackgroundRes(R.id.tv_rank, images[1])
                        .setText(R.id.tv_rank, "")
                }

                3 -> {
                    helper.setBackgroundRes(R.id.tv_rank, images[2])
                        .setText(R.id.tv_rank, "")
                }

                else -> {
                    helper.setBackgroundRes(R.id.tv_rank, images[3])
                        .setText(R.id.tv_rank, item.rank.toString())
                }
            }
        }
    }
}
