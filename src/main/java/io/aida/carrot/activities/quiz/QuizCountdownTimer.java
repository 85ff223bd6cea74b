/*
 * Drives the quiz timer for QuizQuestionsActivity: each tick writes the remaining whole seconds to
 * its timer text, and on expiry it deletes the quiz's saved answers and closes the screen.
 */
package io.aida.carrot.activities.quiz;

import android.os.CountDownTimer;

class QuizCountdownTimer extends CountDownTimer {
    final QuizQuestionsActivity activity;

    QuizCountdownTimer(QuizQuestionsActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The long division truncates, so 2,700 ms left shows "02"; values of 100 seconds or more
        // print with three digits.
        int seconds = Math.round(millisUntilFinished / 1000L);
        activity.timerText.setText(String.format("%02d", seconds));
    }

    @Override
    public void onFinish() {
        activity.service.deleteAnswers(activity.quiz.getId());
        activity.finish();
    }
}
