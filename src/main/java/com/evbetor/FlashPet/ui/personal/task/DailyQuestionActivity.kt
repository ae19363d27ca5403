/*
 * Shows one quiz question passed in the intent as a QuestionModel under "bean", lets the user pick
 * an option, and reports right or wrong to the server. initData() reads the extra and builds the
 * adapter before initView() binds it, since answerAdapter is lateinit. Picking an option records
 * selectIndex and enables tv_answer. Submitting writes each option's currentRight code, which
 * AnswerAdapter turns into colors, and posts the result. On server success a dialog appears whose
 * button reveals the explanation and locks the options, and leaving afterwards returns RESULT_OK.
 */
package com.evbetor.FlashPet.ui.personal.task

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.dialog.AnswerDialog
import com.evbetor.FlashPet.http.BaseObserver
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.model.QuestionModel
import com.evbetor.FlashPet.view.DividerLinearItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_daily_question.*

class DailyQuestionActivity : BaseActivity(), View.OnClickListener {

    private lateinit var answerAdapter : AnswerAdapter
    private var bean : QuestionModel? = null
    // Becomes true only after the server accepts an answer; onBackPressed() uses it to choose the
    // result code.
    private var isFinish = false
    // -1 means no option has been picked yet, and submitting is refused while it is negative.
    private var selectIndex = -1
    override fun initData() {
        bean = intent.getSerializableExtra("bean") as QuestionModel?
        answerAdapter = AnswerAdapter(R.layout.item_answer)
    }

    override fun initView() {
        iv_back.setOnClickListener(this)
        tv_answer.setOnClickListener(this)
        rv_answers.layoutManager = LinearLayoutManager(this)
        rv_answers.adapter = answerAdapter
        rv_answers.addItemDecoration(DividerLinearItemDecoration(this, 0, 15, ContextCompat.getColor(this, R.color.white)))
        // Marks only the tapped row as selected and every other row as unselected, then redraws
        // the list; for example, tapping position 2 of four leaves only item 2 with isSelected
        // true.
        answerAdapter.setOnItemClickListener { adapter, view, position ->
            for (item in answerAdapter.data) {
                item.isSelected = answerAdapter.data.indexOf(item) == position
            }
            answerAdapter.notifyDataSetChanged()
            selectIndex = position
            tv_answer.isEnabled = true
        }
        // Runs after the adapter is attached so that setNewData() fills the visible list.
        initData(bean)
    }

    private fun initData(bean: QuestionModel?) {
        // With no question in the intent, the screen closes at once.
        if (bean == null) {
            finish()
            return
        }
        val question = bean.question
        tv_question.text = question.content
        // Each option gets its list index as position, which drives its letter label; the right
        // option also fills tv_right, e.g. position 1 yields the letter B followed by four spaces.
        for (item in question.answers) {
            item.position = question.answers.indexOf(item)
            if (item.isRight) {
                tv_right.text = String.format("正确答案：%s", formatAnswer(item.position, ""))
            }
        }
        answerAdapter.setNewData(question.answers)
        tv_explain.text = question.reason
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_answer -> {
                if (selectIndex < 0) {
                    showToast("先选择答案")
                    return
                }
                // Codes written per option: 1 for the right one, 2 for a wrong selected one, 0 for
                // a wrong unselected one. Only the selected option calls answerQuestion(), passing
                // whether it is right.
                for (item in answerAdapter.data) {
                    if (item.isSelected) {
                        if (item.isRight) {
                            item.currentRight = 1
                            answerQuestion(true)
                        } else {
                            item.currentRight = 2
                            answerQuestion(false)
                        }
                    } else {
                        if (item.isRight) {
                            item.currentRight = 1
                        } else {
                            item.currentRight = 0
                        }
                        answerAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_daily_question

    // Maps an index to a letter label, e.g. position 2 with "cat" gives "C    cat". Only indexes 0
    // to 4 have letters, and a larger index throws ArrayIndexOutOfBoundsException.
    private fun formatAnswer(position: Int, str: String): String {
        val pos = arrayOf("A", "B", "C", "D", "E")
        return String.format("%s    %s", pos[position], str)
    }

    private fun showDialog(isRight: Boolean) {
        with(AnswerDialog.newInstance(isRight, 2)) {
            // The dialog cannot be dismissed by back or outside taps, so the user must press its
            // button to continue.
            isCancelable = false
            setClicker(object : AnswerDialog.Clicker {
                override fun click() {
                    this@DailyQuestionActivity.tv_answer.visibility = View.GONE
                    this@DailyQuestionActivity.ll_explain.visibility = View.VISIBLE
                    // Replaces the item listener with an empty one so the chosen option can no
                    // longer be changed after answering.
                    answerAdapter.setOnItemClickListener { adapter, view, position ->  }
                }
            })
            show(supportFragmentManager, "")
        }
    }

    private fun answerQuestion(isRight: Boolean) {
        // Disabled before the request so a second tap cannot send the answer twice.
        tv_answer.isEnabled = false
        HttpHelper.getInstance().api.answerQuestion(isRight).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver() {
                override fun onSuccess(msg: String?) {
                    showDialog(isRight)
                    isFinish = true
                }

                override fun onFailed(code: Int, errorMsg: String?) {
                    showToast(errorMsg)
                }

                override fun completed() {}
            })
    }
    override fun onBackPressed() {
        // RESULT_OK tells the caller the answer was recorded; otherwise no result is set before
        // closing.
        if (isFinish) setResult(RESULT_OK)
        finish()
    }

    private inner class AnswerAdapter(layoutId: Int) : BaseQuickAdapter<QuestionModel.QuestionBean.AnswersBean, BaseViewHolder>(layoutId) {
        override fun convert(helper: BaseViewHolder, item: QuestionModel.QuestionBean.AnswersBean) {
            // Background and text color follow currentRight: 1 shows as correct, 2 shows as wrong
            // only on the selected row, and 0 shows as correct only on the selected row; every
            // other case gets grayF9 with tc55.
            val colorId = when(item.currentRight) {
                1 -> R.color.rightAnswerBack
                2 -> if (item.isSelected) R.color.wrongAnswerBack else R.color.grayF9
                0 -> if (item.isSelected) R.color.rightAnswerBack else R.color.grayF9
                else -> R.color.grayF9
            }
            helper.setBackgroundColor(R.id.tv_answer, ContextCompat.getColor(this@DailyQuestionActivity, colorId))
                .setText(R.id.tv_answer, formatAnswer(item.position, item.content))
            val color = when(item.currentRight) {
                1 -> R.color.rightAnswer
                2 -> if (item.isSelected) R.color.wrongAnswer else R.color.tc55
                0 -> if (item.isSelected) R.color.rightAnswer else R.color.tc55
                else -> R.color.tc55
            }
            helper.setTextColor(R.id.tv_answer, ContextCompat.getColor(this@DailyQuestionActivity, color))
            val tvAnswer = helper.getView<TextView>(R.id.tv_answer)
            // Only the option marked correct is switched to a bold typeface.
            if (item.currentRight == 1) {
                tvAnswer.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
    }
}
