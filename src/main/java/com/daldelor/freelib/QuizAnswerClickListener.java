/*
 * Compares a tapped answer, read from the view's Integer tag, with the current question's "right"
 * value. A wrong answer only shows a retry dialog. A right answer moves to the next question, or
 * on the last one shows the loading view and starts the save task.
 */
package com.daldelor.freelib;

import android.app.AlertDialog;
import android.view.View;

import java.util.Map;

class QuizAnswerClickListener implements View.OnClickListener {
    final FreeJC owner;

    QuizAnswerClickListener(FreeJC jc) {
        this.owner = jc;
    }

    @Override
    public void onClick(View v) {
        int _answer = ((Integer) v.getTag()).intValue();
        Map _question = (Map) this.owner.questions.get(this.owner.currentIndex);
        int _right = ((Integer) _question.get("right")).intValue();
        if (_answer == _right) {
            if (this.owner.currentIndex >= this.owner.questions.size() - 1) {
                // busy stops repeated taps on the last answer from starting a second save task.
                if (!this.owner.busy) {
                    this.owner.busy = true;
                    this.owner.loadingView.show();
                    (this.owner.new SaveJcTask()).execute();
                }
            } else {
                // Example: with 3 questions and currentIndex 1, a right answer moves to index 2
                // and refreshes the question and both answer texts.
                ++this.owner.currentIndex;
                _question = (Map) this.owner.questions.get(this.owner.currentIndex);
                this.owner.questionText.setText((String) _question.get("question"));
                this.owner.answer1Text.setText((String) _question.get("answer1"));
                this.owner.answer2Text.setText((String) _question.get("answer2"));
            }
        } else {
            new AlertDialog.Builder(this.owner).setMessage("回答错误，请重新选择").setPositiveButton("好的", null).show();
        }
    }
}
