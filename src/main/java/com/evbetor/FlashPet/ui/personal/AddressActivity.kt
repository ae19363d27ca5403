/*
 * Shows a delivery-address form for claiming an invite gift, pre-filled from the user's last saved
 * address. The "count" and "count1" extras decide in initData which pack text is shown, and
 * initView must run after that. Name, phone, region and street are held in fields that are filled
 * from the server, the region picker or the edit boxes. Tapping confirm posts them with the chosen
 * quantity and closes the screen on success.
 */
package com.evbetor.FlashPet.ui.personal

import android.view.View

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.http.BaseObserver
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.evbetor.FlashPet.model.SampleDataBean
import com.evbetor.FlashPet.ui.personal.address.AddressPickDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_address.*

class AddressActivity : BaseActivity(), View.OnClickListener {
    private var count = 0
    private var count1 = 0
    private var addressMain = ""
    private var addressDetail = ""
    private var phoneNum = ""
    private var name = ""
    private var province = ""
    private var city = ""
    private var district = ""
    private var isFirst = true
    // Number of full-size packs shown on both gift options, derived in initData.
    private var canChargeNum = 0
    // Selected gift option: 1 for the cat row (the default), 2 for the dog row; sent as "quantity"
    // when the order is created.
    private var quantity = 1

    override fun initData() {
        count = intent.getIntExtra("count", 0)
        count1 = intent.getIntExtra("count1", 0)
        // A missing extra reads as 0, so either one absent or zero closes the screen.
        if (count == 0 || count1 == 0) finish()
        // When count1 is at least count, the trial pack is added to the shown text.
        isFirst = (count1 >= count)
        // Integer division: count=20, count1=25 gives isFirst and (25-5)/15 = 1; count=30,
        // count1=20 gives 20/15 = 1. A negative numerator such as 3-5 truncates to 0.
        canChargeNum = (if (isFirst) count1 - 5 else count1) / 15
    }

    override fun initView() {
        iv_back.setOnClickListener(this)
        tv_address.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
        ll_cat.setOnClickListener(this)
        ll_dog.setOnClickListener(this)
        getAddress()
        if (isFirst) {
            // With no full-size packs, only the trial-pack entry is shown.
            tv_dog_num.text = if (canChargeNum > 0) String.format("正式装*%s,试吃装*1", canChargeNum) else "试吃装*1"
            tv_cat_num.text = if (canChargeNum > 0) String.format("正式装*%s,试吃装*1", canChargeNum) else "试吃装*1"
        } else {
            tv_dog_num.text = String.format("正式装*%s", canChargeNum)
            tv_cat_num.text = String.format("正式装*%s", canChargeNum)
        }
    }

    // Pre-fills the form from the last address on the server. The region parts are stored too, so
    // confirm can send them without the picker being opened. A failure leaves every field empty.
    private fun getAddress() {
        HttpHelper.getInstance().api.lastAddress.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : ResultObserver<SampleDataBean>() {
            override fun onSuccess(t: SampleDataBean) {
                name = t.contact
                phoneNum = t.contactMobile
                province = t.province
                city = t.city
                district = t.district
                // Combined region line; its being non-empty is one of the checks before confirm.
                addressMain = String.format("%s %s %s", t.province, t.city, t.district)
                addressDetail = t.address
                et_name.setText(name)
                et_phone.setText(phoneNum)
                tv_address.text = addressMain
                et_address.setText(addressDetail)
            }

            override fun completed() {}
            override fun onFailed(code: Int, msg: String) {}
        })
    }

    // Sends the order fields plus the current quantity. On success the screen closes; on failure
    // the server's message is shown as a toast.
    private fun confirm(province: String, city: String, district: String, address: String, name: String, phone: String) {
        val map = HashMap<String, Any>()
        map["province"] = province
        map["city"] = city
        map["district"] = district
        map["address"] = address
        map["contact"] = name
        map["contactMobile"] = phone
        map["quantity"] = quantity
        HttpHelper.getInstance().api.createInviteOrder(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver() {
                override fun onSuccess(msg: String) {
                    finish()
                }

                override fun onFailed(code: Int, msg: String) {
                    showToast(msg)
                }

                override fun completed() {

                }

            })
    }

    override fun onClick(p0: View) {
        when (p0.id) {
            R.id.ll_cat -> {
                if (quantity != 1) {
                    quantity = 1
                    iv_cat_state.setImageResource(R.drawable.ic_gift_selected)
                    iv_dog_state.setImageResource(R.drawable.ic_gift_unselected)
                }
            }
            R.id.ll_dog -> {
                if (quantity != 2) {
                    quantity = 2
                    iv_cat_state.setImageResource(R.drawable.ic_gift_unselected)
                    iv_dog_state.setImageResource(R.drawable.ic_gift_selected)
                }
            }
            R.id.tv_address -> {
                // The picker's callback replaces both the display line and the three region parts,
                // so they stay from the same source.
                val pickDialog = AddressPickDialog(this)
                pickDialog.address(object : AddressPickDialog.Address {
                    override fun getAddress(address: String, province: String, city: String, district: String) {
                        tv_address.text = address
                        addressMain = address
                        this@AddressActivity.province = province
                        this@AddressActivity.city = city
                        this@AddressActivity.district = district
                    }
                })
                pickDialog.show()
            }
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_confirm -> {
                // The text fields are read only at submit, so edits made after the pre-fill are
                // what get sent.
                addressDetail = et_address.text.toString()
                phoneNum = et_phone.text.toString()
                name = et_name.text.toString()
                // The region is checked only through addressMain, which the pre-fill or the picker
                // sets together with province, city and district.
                if (addressMain.isNotEmpty() && addressDetail.isNotEmpty() && phoneNum.isNotEmpty() && name.isNotEmpty())
                    confirm(province, city, district, addressDetail, name, phoneNum)
                else showToast("请先完善必要信息")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_address
    }
}
