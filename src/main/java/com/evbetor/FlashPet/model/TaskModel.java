/*
 * Today's task page, read-only: task lists, exam entries, coin and sign-in numbers, the reward
 * flags and an optional exam-result notice. TaskBean links a task to a course through courseId and
 * courseTrainIndex; TestBean carries an exam's state; TestNotifyBean carries the text, coins and
 * remark of a result.
 */
package com.evbetor.FlashPet.model;

import java.util.List;

/**
 * Today's tasks: social and training tasks, exams, and the 3/5-tasks rewards (isFinished3/5 =
 * reward ready). testNotify, when set, reports an exam result.
 */
public class TaskModel {
    /**
     * Social and training tasks share the TaskBean type and differ only in which list they are in.
     */
    private List<TaskBean> socialTasks;
    private List<TaskBean> trainTasks;
    private List<TestBean> testTasks;
    private int coin;
    private int signInDays;
    /**
     * Tasks finished today; isFinished3 and isFinished5 flag the rewards at three and five.
     */
    private int finishedCount;
    private boolean isFinished3;
    private boolean isFinished5;
    /**
     * Null when there is no exam result to report.
     */
    private TestNotifyBean testNotify;

    public List<TaskBean> getSocialTasks() {
        return socialTasks;
    }

    public List<TaskBean> getTrainTasks() {
        return trainTasks;
    }

    public List<TestBean> getTestTasks() {
        return testTasks;
    }

    public int getCoin() {
        return coin;
    }

    public int getSignInDays() {
        return signInDays;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public boolean isFinished3() {
        return isFinished3;
    }

    public boolean isFinished5() {
        return isFinished5;
    }

    public TestNotifyBean getTestNotify() {
        return testNotify;
    }

    /** A task; action says where it leads, courseTrainIndex 0 means the exam of the course is due. */
    public static class TaskBean {
        private String title;
        private String image;
        private int coin;
        /**
         * A code for where tapping the task leads; the codes are not defined in this class.
         */
        private int action;
        private String courseId;
        /**
         * Position in the course's training. 0 means the course's exam is due rather than a
         * training step.
         */
        private int courseTrainIndex;
        private boolean isFinished;
        /**
         * A flag beside isFinished for each task.
         */
        private boolean isNotice;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public int getCoin() {
            return coin;
        }

        public int getAction() {
            return action;
        }

        public String getCourseId() {
            return courseId;
        }

        public int getCourseTrainIndex() {
            return courseTrainIndex;
        }

        public boolean isFinished() {
            return isFinished;
        }

        public boolean isNotice() {
            return isNotice;
        }
    }

    /** An exam; state 0 locked, 1 open, 2 under review. */
    public static class TestBean {
        private String title;
        private String image;
        private int coin;
        private String courseId;
        /**
         * Exam state: 0 locked, 1 open, 2 under review.
         */
        private int state;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public int getCoin() {
            return coin;
        }

        public String getCourseId() {
            return courseId;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * The exam-result notice: text to show, coins given and a remark.
     */
    public static class TestNotifyBean {
        private String text;
        private int coin;
        private String remark;

        public String getText() {
            return text;
        }

        public int getCoin() {
            return coin;
        }

        public String getRemark() {
            return remark;
        }
    }
}
