/*
 * Screen for adding or viewing one pet record of three kinds, chosen by the intent's "type" extra:
 * vaccine (0), deworming (1) or weight (2). initData copies the intent extras into fields, and
 * initView reads those fields to show one section, so initData's values must be in place before
 * initView runs. In add mode, user choices go into shared fields (vaccine, zhen, selectedPosition,
 * quChongType, the selected date and time), and the save click checks them and posts them through
 * addPetEvent. When that post succeeds, a vaccine or deworming record may lead on to startIntent,
 * which opens the system calendar's insert screen. In edit mode, inputs are locked and only
 * deletion by note id is offered.
 */
package com.evbetor.FlashPet.ui.petInfo;

import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.dialog.AddClockDialog;
import com.evbetor.FlashPet.dialog.NoticeDialog;
import com.evbetor.FlashPet.dialog.QuChongDialog;
import com.evbetor.FlashPet.dialog.SelectDateDialog;
import com.evbetor.FlashPet.dialog.VaccinesDialog;
import com.evbetor.FlashPet.http.BaseObserver;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.VaccineBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class PetNoteActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_time_detail)
    TextView tvTimeDetail;
    @BindView(R.id.ll_vaccine)
    LinearLayout llVaccine;
    @BindView(R.id.ll_quchong)
    LinearLayout llQuchong;
    @BindView(R.id.ll_weight)
    LinearLayout llWeight;
    @BindView(R.id.tv_vaccine)
    TextView tvVaccine;
    @BindView(R.id.tv_zhen)
    TextView tvZhen;
    @BindView(R.id.tv_quchong)
    TextView tvQuchong;
    @BindView(R.id.et_weight)
    EditText etWeight;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    /**
     * Selects the section in initView and is sent as "type" on save; any value other than 0, 1 or
     * 2 leaves all three sections at their layout defaults and runs no field checks on save.
     */
    private int type = 0;
    /**
     * Stays 0 until the deworming dialog returns a kind; 1 gives the internal text, any other
     * value the external text, and startIntent uses it to pick the repeat interval.
     */
    private int quChongType = 0;
    /**
     * In edit mode this comes from the intent; on save it is rebuilt from the inputs of the
     * current type before it is sent.
     */
    private String content = "";
    /**
     * In add mode only the date dialog sets this, as "yyyy.MM.dd", so an empty value means no date
     * was picked; in edit mode it comes from the intent and is cut to 10 characters for display.
     */
    private String time = "";
    private boolean isAdd = true;//添加 or 编辑
    private String petId;//添加时用
    private String noteId;//修改时用
    private int petMonth;//添加时用

    @BindView(R.id.tb_notice)
    ToggleButton tbNotice;
    @BindView(R.id.tv_notice)
    TextView tvNotice;


    @Override
    protected void initView() {
        switch (type) {
            case 0://疫苗
                llVaccine.setVisibility(View.VISIBLE);
                llQuchong.setVisibility(View.GONE);
                llWeight.setVisibility(View.GONE);
                if (!isAdd) {
                    // Splits at the first hyphen, the same format the save click builds: "A-B"
                    // shows A as the vaccine and B as the dose.
                    if (content.contains("-")) {
                        int i = content.indexOf("-");
                        tvVaccine.setText(content.substring(0, i));
                        tvZhen.setText(content.substring(i + 1));
                    } else {
                        tvVaccine.setText(content);
                        tvZhen.setText("未设置针数");
                    }
                    // Disabled views get no clicks, so in edit mode the vaccine and dose pickers
                    // cannot open.
                    tvVaccine.setEnabled(false);
                    tvZhen.setEnabled(false);
                }
                tvTimeDetail.setText(formatTimeStr(time));
                tvTime.setText("疫苗时间");
                tvTitle.setText("疫苗记录");
                // Loads the vaccine list in the background; until it arrives, the vaccine picker
                // gets an empty typeList.
                if (isAdd) getVaccines();
                break;
            case 1://驱虫
                llVaccine.setVisibility(View.GONE);
                llQuchong.setVisibility(View.VISIBLE);
                llWeight.setVisibility(View.GONE);
                llNotice.setVisibility(View.VISIBLE);
                // The reminder section is shown only when adding; in edit mode it is hidden after
                // being made visible above.
                if (isAdd) {
                    content = "";
                } else {
                    tvQuchong.setText(content);
                    llNotice.setVisibility(View.GONE);
                }

                tvTimeDetail.setText(formatTimeStr(time));
                tvTime.setText("驱虫时间");
                tvTitle.setText("驱虫记录");

                // A quChongType of 0 means no kind has been picked yet, so the combined internal
                // plus external text is shown.
                tbNotice.setOnCheckedChangeListener(((buttonView, isChecked) -> {
                    if (isChecked) {
                        if (quChongType == 1) {
                            tvNotice.setText("根据WSAVA(国际小动物兽医协会)的建议，家养宠物的体内驱虫周期为年龄3个月以下每2周一次；年龄3个月以上每3个月一次。");
                        } else if (quChongType == 2) {
                            tvNotice.setText("根据WSAVA(国际小动物兽医协会)的建议，家养宠物的体外驱虫周期为每1个月一次。");
                        } else {
                            tvNotice.setText("根据WSAVA(国际小动物兽医协会)的建议，家养宠物的体内驱虫周期为年龄3个月以下每2周一次；年龄3个月以上每3个月一次；体外驱虫周期为每1个月一次。");
                        }
                    } else {
                        tvNotice.setText("根据WSAVA(国际小动物兽医协会)的建议，我们建议您开启周期提醒");
                    }
                }));
                break;
            case 2://称重
                llVaccine.setVisibility(View.GONE);
                llQuchong.setVisibility(View.GONE);
                llWeight.setVisibility(View.VISIBLE);
                // In add mode content is still its empty default here, so the field starts blank.
                etWeight.setText(content);
                if (!isAdd) {
                    etWeight.setEnabled(false);
                }
                tvTimeDetail.setText(formatTimeStr(time));
                tvTime.setText("时间");
                tvTitle.setText("称重记录");
                break;
        }
        // INVISIBLE rather than GONE keeps both buttons' layout space, so only one of delete or
        // save is usable in each mode.
        tvDelete.setVisibility(isAdd ? View.INVISIBLE : View.VISIBLE);
        tvSave.setVisibility(isAdd ? View.VISIBLE : View.INVISIBLE);
        tvBack.setText(isAdd ? "取消" : "返回");
    }

    @OnClick({R.id.tv_back, R.id.tv_save, R.id.tv_vaccine, R.id.tv_zhen, R.id.tv_quchong, R.id.tv_time_detail, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                deleteEvent(noteId);
                break;
            case R.id.tv_vaccine:
                VaccinesDialog dialog = new VaccinesDialog(this, typeList, vaccine);
                // A new vaccine clears the dose, because the dose choices come from that vaccine's
                // details; position indexes into list, which is parallel to typeList.
                dialog.setSelect((string, position) -> {
                    tvVaccine.setText(string);
                    vaccine = string;
                    zhen = "";
                    tvZhen.setText("");
                    selectedPosition = position;
                });
                dialog.show();
                break;
            case R.id.tv_zhen:
                // selectedPosition is -1 until a vaccine has been picked in this screen.
                if (selectedPosition < 0) {
                    showToast("请先选择疫苗种类");
                } else {
                    // This local typeList shadows the field and holds only the dose names of the
                    // chosen vaccine.
                    VaccineBean bean = list.get(selectedPosition);
                    List<String> typeList = new ArrayList<>();
                    for (VaccineBean.DetailsBean bean1 : bean.getDetails()) {
                        typeList.add(bean1.getName());
                    }
                    VaccinesDialog dialog1 = new VaccinesDialog(this, typeList, zhen);
                    dialog1.setSelect((string, position) -> {
                        tvZhen.setText(string);
                        zhen = string;
                    });
                    dialog1.show();
                }
                break;
            case R.id.tv_quchong:
                if (isAdd) {
                    QuChongDialog quChongDialog = new QuChongDialog(this);
                    quChongDialog.setiSelect(quChongType, (k) -> {
                        String quChongDetail = k == 1 ? "体内驱虫" : "体外驱虫 ";
                        content = quChongDetail;
                        tvQuchong.setText(quChongDetail);
                        quChongType = k;
                        // Refreshes the notice only if the toggle is already on; otherwise the
                        // toggle listener sets the text when it is switched on.
                        if (tbNotice.isChecked()) {
                            if (quChongType == 1) {
                                tvNotice.setText("根据WSAVA(国际小动物兽医协会)的建议，家养宠物的体内驱虫周期为年龄3个月以下每2周一次；年龄3个月以上每3个月一次。");
                            } else {
                                tvNotice.setText("根据WSAVA(国际小动物兽医协会)的建议，家养宠物的体外驱虫周期为每1个月一次。");
                            }
                        }
                    });
                    quChongDialog.show();
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_time_detail:
                // The date can only be changed when adding; edit mode keeps the time from the
                // intent.
                if (isAdd) {
                    SelectDateDialog selectDateDialog = new SelectDateDialog(this);
                    selectDateDialog.setDateGetter((year, month, day) -> {
                        selectedYear = year;
                        selectedMonth = month;
                        selectedDay = day;
                        // Example: year 2021, month 3, day 7 gives "2021.03.07"; the same three
                        // numbers are kept for startIntent and the booster preset.
                        time = String.format("%s.%s.%s", year, format(month), format(day));
                        tvTimeDetail.setText(time);
                    });
                    selectDateDialog.show();
                }
                break;
            case R.id.tv_save:
                if (type == 0) {
                    if (TextUtils.isEmpty(vaccine)) {
                        showToast("请选择疫苗种类");
                        return;
                    }
                    if (TextUtils.isEmpty(zhen)) {
                        showToast("请选择疫苗针数");
                        return;
                    }
                    // Joins name and dose as "name-dose", the form initView splits again in edit
                    // mode.
                    content = vaccine + "-" + zhen;
                }
                if (type == 1) {
                    content = tvQuchong.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        showToast("请选择驱虫种类");
                        return;
                    }
                }

                if (type == 2) {
                    content = etWeight.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        showToast("请输入体重");
                        return;
                    }
                }
                // Checked after the type-specific inputs, so a missing kind or weight is reported
                // before a missing date.
                if (TextUtils.isEmpty(time)) {
                    showToast("请选择时间");
                    return;
                }
                addPetEvent(petId, content, time, type);
                break;
        }
    }

    /**
     * Pads values below 10 with a leading zero: 5 becomes "05", 12 stays "12".
     */
    private String format(int month) {
        if (month < 10) {
            return String.format("0%s", month);
        } else {
            return String.valueOf(month);
        }
    }

    /**
     * time must be non-null; longer strings keep their first 10 characters, e.g. "2021.03.07
     * 12:00" shows as "2021.03.07".
     */
    private String formatTimeStr(String time) {
        if (time.length() > 10) {
            return time.substring(0, 10);
        }
        return time;
    }

    /**
     * Opens the system calendar's insert screen with a one-hour event from 9:00 to 10:00 on the
     * given day; type 1 gives a deworming title, any other type a vaccine title.
     */
    final void startIntent(int year, int month, int day, int type) {
        String name = type == 1 ? "驱虫" : "疫苗";
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI);
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so month 3 (March) becomes 2; seconds and milliseconds keep
        // the values from the current time.
        calendar.set(year, month - 1, day, 9, 0);
        //设置开始时间
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.getTimeInMillis());
        calendar.set(year, month - 1, day, 10, 0);
        //设置结束时间
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendar.getTimeInMillis());
        //标题
        intent.putExtra(CalendarContract.Events.TITLE, String.format("%s提醒", name));
        //事件地点
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, "宠物医院");
        //关联重复规则
        if (tbNotice.isChecked()) {
            // The "rrule" extra sets a daily repeat: every 14 days for internal deworming when
            // petMonth is 3 or less (including the default 0), every 90 days above that, and every
            // 30 days for every other quChongType. None of them has an end date.
            if (quChongType == 1) {
                if (petMonth <= 3) {
                    intent.putExtra("rrule", "FREQ=DAILY;INTERVAL=14");
                } else {
                    intent.putExtra("rrule", "FREQ=DAILY;INTERVAL=90");
                }
            } else {
                intent.putExtra("rrule", "FREQ=DAILY;INTERVAL=30");
            }
        }
        // The event is only pre-filled; startActivity hands it to the calendar app, which saves it
        // only if the user confirms.
        intent.putExtra(CalendarContract.Events.DESCRIPTION, "该带宠物去医院啦");
        //调用系统日历
        startActivity(intent);
    }

    /**
     * Replaced whole by getVaccines; typeList holds the names in the same order, so a picker
     * position indexes both.
     */
    private List<VaccineBean> list = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    private int selectedPosition = -1;
    private String vaccine = "";
    /**
     * The chosen dose name; addPetEvent compares it with the booster dose name to preset a
     * reminder date.
     */
    String zhen = "";

    /**
     * Runs the request on the io scheduler and handles the result on the main thread; success
     * closes the screen, failure shows the server message and keeps it open.
     */
    private void deleteEvent(String id) {
        HttpHelper.getInstance().getApi().deletePetEvent(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(String str) {
                        finish();
                    }

                    @Override
                    public void completed() {

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * Sends petId, content, createTime and type as one map; the type parameter is captured by the
     * success callback below.
     */
    private void addPetEvent(String id, String content, String time, int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("petId", id);
        map.put("content", content);
        map.put("createTime", time);
        map.put("type", type);
        HttpHelper.getInstance().getApi().addPetEvent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(String str) {
                        // && binds tighter than ||, so vaccines always get the dialog, deworming
                        // gets it only with the reminder off, deworming with the reminder on goes
                        // straight to the calendar, and weight just closes.
                        if (type == 0 || type == 1 && !tbNotice.isChecked()) {
                            //疫苗或未开启周期提醒的驱虫，添加成功后有弹窗
                            NoticeDialog dialog = new NoticeDialog(mContext);
                            dialog.setDialogClick((k) -> {
                                // Choice 2 asks for a reminder date; any other choice closes the
                                // screen.
                                if (k == 2) {
                                    AddClockDialog dialog1 = new AddClockDialog(mContext);
                                    dialog1.setDateGetter(new AddClockDialog.DateGetter() {
                                        @Override
                                        public void get(int year, int month, int day) {
                                            startIntent(year, month, day, type);
                                            finish();
                                        }

                                        @Override
                                        public void cancel() {
                                            finish();
                                        }
                                    });
                                    // For a booster dose, the preset is the picked date's year
                                    // plus one and month minus one: 2021.03.07 gives setDate(2022,
                                    // 2, 7).
                                    if (zhen.equals("加强针")) {
                                        dialog1.setDate(selectedYear + 1, selectedMonth - 1, selectedDay);
                                    }
                                    dialog1.show();
                                } else {
                                    finish();
                                }
                            });
                            // The dialog cannot be dismissed, so the user must pick a choice, and
                            // every choice leads to finish.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else if (type == 1 && tbNotice.isChecked()) {
                            // The selected fields were set by the same date dialog that filled
                            // time, which save requires, so they hold the picked date.
                            startIntent(selectedYear, selectedMonth, selectedDay, type);
                            finish();
                        } else {
                            finish();
                        }

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void completed() {

                    }
                });
    }


    /**
     * Appends names to typeList rather than replacing it, so it relies on being called once, from
     * initView in add mode.
     */
    private void getVaccines() {
        HttpHelper.getInstance().getApi().getVaccinesInfo(petId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<VaccineBean>>() {
                    @Override
                    public void onSuccess(List<VaccineBean> beans) {
                        PetNoteActivity.this.list = beans;
                        for (VaccineBean bean : beans) {
                            typeList.add(bean.getName());
                        }
                    }

                    @Override
                    public void completed() {

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        showToast(msg);
                    }
                });
    }


    @Override
    protected void initData() {
        // The "id" extra is a pet id when adding and a note id when editing; adding also reads the
        // pet's age in months for the repeat interval.
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        type = getIntent().getIntExtra("type", 0);
        if (isAdd) {
            petId = getIntent().getStringExtra("id");
            petMonth = getIntent().getIntExtra("month", 0);
        } else {
            noteId = getIntent().getStringExtra("id");
            content = getIntent().getStringExtra("content");
            time = getIntent().getStringExtra("time");
        }
    }

    /**
     * Defaults used until the date dialog sets them; month and day here are the values the dialog
     * returned.
     */
    int selectedYear = 2020;
    int selectedMonth = 1;
    int selectedDay = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_note;
    }
}
