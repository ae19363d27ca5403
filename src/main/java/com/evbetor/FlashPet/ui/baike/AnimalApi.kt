/*
 * Fetches the animal list and searches foods through the HTTP api. Each request runs on the io
 * scheduler and reports on the Android main thread. Every outcome goes to the single CallBack
 * given at construction: onSuccess tagged with a request code, onFail with the message, and onEnd
 * from completed.
 */
package com.evbetor.FlashPet.ui.baike

import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.evbetor.FlashPet.model.DataBean
import com.evbetor.FlashPet.model.FoodLevelBean
import com.evbetor.FlashPet.model.uploadmodel.UpFoodBean
import com.evbetor.FlashPet.model.uploadmodel.UpFoodBean1

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AnimalApi(private val callBack: AnimalApi.CallBack) {

    /**
     * These private codes are passed as the type to onSuccess, so callers must compare against the
     * literal values 1 and 2.
     */
    private val ANIMALS = 1
    private val SEARCH = 2

    fun getAnimals() {
        // Sends the same fixed arguments, 1 and 49, on every call.
        HttpHelper.getInstance().api.getAllAnimals(1, 49).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<List<DataBean>>() {

            override fun onSuccess(t: List<DataBean>?) {
                // The list is handed over as Any, so the callback must cast it back to
                // List<DataBean>.
                callBack.onSuccess(ANIMALS, t as Any)
            }

            override fun onFailed(code: Int, msg: String) {

                callBack.onFail(msg)
            }

            override fun completed() {

                callBack.onEnd()
            }
        })
    }

    fun searchFood(animalId: String, severity: Int, keyword: String, page: Int) {
        // A negative severity picks the request that carries no severity. With -1,
        // UpFoodBean1(animalId, keyword, page, 10) goes to searchAllFood. With 2,
        // UpFoodBean(animalId, 2, keyword, page, 10) goes to searchFood.
        if (severity < 0) {
            var bean = UpFoodBean1(animalId, keyword, page, 10)
            HttpHelper.getInstance().api.searchAllFood(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<List<FoodLevelBean.Top5Bean>>() {

                override fun onSuccess(t: List<FoodLevelBean.Top5Bean>?) {
                    callBack.onSuccess(SEARCH, t!!)
                }

                override fun onFailed(code: Int, msg: String) {
                    callBack.onFail(msg)
                }

                override fun completed() {
                    callBack.onEnd()
                }
            })
        } else {
            var bean = UpFoodBean(animalId, severity, keyword, page, 10)
            HttpHelper.getInstance().api.searchFood(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<List<FoodLevelBean.Top5Bean>>() {

                override fun onSuccess(t: List<FoodLevelBean.Top5Bean>?) {
                    // Both branches tag results with SEARCH, so the callback cannot tell which of
                    // the two requests answered.
                    callBack.onSuccess(SEARCH, t!!)
                }

                override fun onFailed(code: Int, msg: String) {
                    callBack.onFail(msg)
                }

                override fun completed() {
                    callBack.onEnd()
                }
            })
        }
    }


    /**
     * Receives every outcome on the main thread. The data in onSuccess is a List<DataBean> for
     * code 1 and a List<FoodLevelBean.Top5Bean> for code 2.
     */
    interface CallBack {
        fun onSuccess(type: Int, data: Any)

        fun onFail(msg: String)

        fun onEnd()
    }
}
