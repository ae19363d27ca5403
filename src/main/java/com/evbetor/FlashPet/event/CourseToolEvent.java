/*
 * Holds a list of CourseDetailBean.ToolDetailsBean entries in a package-visible field. The setter
 * replaces the list, and the holder keeps the caller's reference.
 */
package com.evbetor.FlashPet.event;

import com.evbetor.FlashPet.model.CourseDetailBean;

import java.util.List;

public class CourseToolEvent {
    List<CourseDetailBean.ToolDetailsBean> list;

    public CourseToolEvent(List<CourseDetailBean.ToolDetailsBean> list) {
        this.list = list;
    }

    public List<CourseDetailBean.ToolDetailsBean> getList() {
        return list;
    }

    public void setList(List<CourseDetailBean.ToolDetailsBean> list) {
        this.list = list;
    }
}
