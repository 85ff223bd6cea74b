/*
 * Shows the options of one quiz question and colors them once answers are revealed. Rows are
 * reused through a QuizOptionViewHolder kept in each view's tag. Coloring applies when showAnswers
 * is set or an answer has been chosen: the correct option turns green, the chosen wrong option
 * red, and the others transparent. In that same state isEnabled returns false, so options can no
 * longer be tapped.
 */
package io.aida.carrot.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import io.aida.carrot.faq.QuizAnswer;
import io.aida.carrot.faq.QuizOption;
import io.aida.carrot.tanishq.R;

import java.util.List;

public class QuizOptionsAdapter extends ArrayAdapter<QuizOption> {

   private QuizAnswer selectedAnswer;
   private final boolean showAnswers;


   public QuizOptionsAdapter(Context context, int resource, List<QuizOption> options, QuizAnswer answer, boolean showAnswers) {
      super(context, resource, options);
      this.selectedAnswer = answer;
      this.showAnswers = showAnswers;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      QuizOption option = getItem(position);
      if (convertView == null) {
         // The context is cast to Activity to reach its inflater, so the adapter must be created
         // with an Activity as its context.
         convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.quiz_option, parent, false);
         QuizOptionViewHolder holder = new QuizOptionViewHolder(this);
         holder.textView = (TextView) convertView.findViewById(R.id.text);
         convertView.setTag(holder);
      }
      QuizOptionViewHolder viewHolder = (QuizOptionViewHolder) convertView.getTag();
      viewHolder.textView.setText(option.getText());


      // When neither condition holds, the background is left as it is.
      if(showAnswers || selectedAnswer !=null){
         if(option.isCorrect()) {
            viewHolder.textView.setBackgroundColor(getContext().getResources().getColor(R.color.quiz_green));
         } else if(selectedAnswer!=null && selectedAnswer.getQuizOptionId() ==option.getId()){
            viewHolder.textView.setBackgroundColor(getContext().getResources().getColor(R.color.quiz_red));
         } else {
            viewHolder.textView.setBackgroundColor(Color.TRANSPARENT);
         }
      }

      return convertView;
   }

   /**
    * Does not redraw anything; rows pick up the new answer on their next getView call.
    */
   public void setSelectedAnswer(QuizAnswer answer){
      this.selectedAnswer = answer;
   }

   @Override
   public boolean isEnabled(int position) {
      return !showAnswers && selectedAnswer ==null;
   }


}
