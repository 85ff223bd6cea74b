/*
 * Orders quizzes newest first by publication date, and is used to sort the quiz list.
 */
package io.aida.carrot.activities.quiz;

import io.aida.carrot.faq.Quiz;

import java.util.Comparator;

class QuizDateComparator implements Comparator {
    final QuizzesListCallback owner;

    QuizDateComparator(QuizzesListCallback owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareDescending((Quiz) lhs, (Quiz) rhs);
    }

    public int compareDescending(Quiz o1, Quiz o2) {
        // The operands are swapped to reverse the natural order, so a quiz published later sorts
        // before an earlier one.
        return o2.getPublishedAt().compareTo(o1.getPublishedAt());
    }
}
