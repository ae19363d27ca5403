/*
 * Today's question and whether it is finished. The answer's content and isRight come from the
 * server; isSelected, position and currentRight are set on the client as the user answers. All
 * three classes implement Serializable, so the whole tree can be serialized together.
 */
package com.evbetor.FlashPet.model;

import java.io.Serializable;
import java.util.List;

/**
 * Today's question; question is null when there is none. The client decides whether an answer is right.
 */
public class QuestionModel implements Serializable {
    private QuestionBean question;
    /**
     * Has a setter so the client can mark the question done after the user answers.
     */
    private boolean isFinished;

    public QuestionBean getQuestion() {
        return question;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    /**
     * Has to be Serializable too; otherwise serializing QuestionModel would fail with
     * NotSerializableException at this field.
     */
    public static class QuestionBean implements Serializable {
        private String content;
        private String reason;
        /**
         * The list object must itself be serializable, such as an ArrayList, for the whole tree to
         * serialize.
         */
        private List<AnswersBean> answers;

        public String getContent() {
            return content;
        }

        public String getReason() {
            return reason;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        /**
         * An answer. isSelected, position (A, B, ...) and currentRight (0 plain, 1 shown right,
         * 2 chosen wrong) are set on the client.
         */
        public static class AnswersBean implements Serializable {
            private String content;
            /**
             * From the server; comparing it with isSelected tells whether the chosen answer is
             * right.
             */
            private boolean isRight;
            private boolean isSelected;
            private int position;
            /**
             * An int rather than a boolean, because it has three states.
             */
            private int currentRight;

            public String getContent() {
                return content;
            }

            public boolean isRight() {
                return isRight;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public int getCurrentRight() {
                return currentRight;
            }

            public void setCurrentRight(int currentRight) {
                this.currentRight = currentRight;
            }
        }
    }
}
