/*
 * Pages through a quiz's questions, with one QuizQuestionFragment per question. All fragments are
 * built once in the constructor. Each bundle carries the edition id, quiz id, question count, the
 * question's index, the completion flag and the serialized question. getItem returns fragments
 * from that list by position.
 */
package io.aida.carrot.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import io.aida.carrot.activities.fragments.QuizQuestionFragment;
import io.aida.carrot.faq.Quiz;
import io.aida.carrot.faq.QuizQuestion;

import java.util.ArrayList;
import java.util.List;

public class QuizPagerAdapter extends FragmentPagerAdapter {
   private final Quiz quiz;
   private List<QuizQuestionFragment> fragments;
   private boolean isQuizCompleted;

   public QuizPagerAdapter(FragmentManager fm, Quiz quiz,boolean isQuizCompleted) {
      super(fm);
      this.quiz = quiz;
      this.isQuizCompleted=isQuizCompleted;
      // Must run after isQuizCompleted is assigned, because every bundle reads that flag.
      fragments = createFragments();
   }

   /**
    * Produces one fragment per question, in the same order as the quiz's question list.
    */
   private List<QuizQuestionFragment> createFragments() {
      List<QuizQuestion> questions = quiz.getQuestions();
      List<QuizQuestionFragment> quizFragments = new ArrayList<>();
      for (int i = 0; i < questions.size(); i++) {
         Bundle bundle = new Bundle();
         bundle.putInt("editionId", quiz.getEditionId());
         bundle.putInt("quizId", quiz.getId());
         // For example, a 5-question quiz gives every fragment numOfQuizQuestions 5, with
         // questionIndex running from 0 to 4.
         bundle.putInt("numOfQuizQuestions", quiz.getQuestions().size());
         bundle.putInt("questionIndex", i);
         bundle.putBoolean("isQuizCompleted", isQuizCompleted);
         // putSerializable accepts only Serializable values, so QuizQuestion has to implement
         // Serializable for this call to compile.
         bundle.putSerializable("question", questions.get(i));
         QuizQuestionFragment fragment = new QuizQuestionFragment();
         fragment.setArguments(bundle);
         quizFragments.add(fragment);
      }
      return quizFragments;
   }



   @Override
   public Fragment getItem(int position) {
      return fragments.get(position);
   }

   /**
    * The count is read from the quiz on every call, but the fragments were built once. The two
    * must stay equal or getItem() goes out of range.
    */
   @Override
   public int getCount() {
      return quiz.getQuestions().size();
   }
}
