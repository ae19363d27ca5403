/*
 * Holds a list of CourseDetailBean.DetailsBean entries. The constructor and setter store the given
 * reference as is, and getList returns that same reference.
 */
package com.evbetor.FlashPet.event;

import com.evbetor.FlashPet.model.CourseDetailBean;

import java.util.List;

public class CourseStepEvent {
    List<CourseDetailBean.DetailsBean> list;

    public CourseStepEvent(List<CourseDetailBean.DetailsBean> list) {
        this.list = list;
    }

    public List<CourseDetailBean.DetailsBean> getList() {
        return list;
    }

    public void setList(List<CourseDetailBean.DetailsBean> list) {
        this.list = list;
    }
}
